package com.zenrivo.easysquare.data.editscript;

import com.zenrivo.easysquare.data.forms.Section;

/**
 * Removes a section. Only class and path are written; replay finds the section by its path.
 */
public class EditRemoveSection extends EditChange {

    transient Section section;

    @Override
    public Section getSection() {
        return section;
    }

    @Override
    public EditChangeType getChangeType() {
        return EditChangeType.REMOVE_SECTION;
    }
}
