/*
 * Shows a form as alternating header and body rows, one pair per group of fields. findSections
 * splits the flat field list into groups that each begin at a Section, and getItemCount and
 * getItemViewType map even positions to a group's header and odd positions to its body.
 * onBindViewHolder builds each body by packing the group's non-Section fields into rows of
 * weighted children. updateFieldList swaps in a new list and rebuilds the groups before notifying.
 */
package com.zenrivo.easysquare.usecases.sheet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.common.FormElementControllerFactory;
import com.zenrivo.easysquare.data.forms.Field;
import com.zenrivo.easysquare.data.forms.Section;

import java.util.ArrayList;
import java.util.List;

public class ChatSheetRecyclerViewAdapter extends SheetRecyclerViewAdapter {

    /**
     * Header and body types alternate with position parity, so position 2k is the header and 2k+1
     * the body of group k.
     */
    private static final int VIEWTYPE_SECTION_HEADER = 1;
    private static final int VIEWTYPE_NORMAL = 2;

    /**
     * Each entry lists indices into fields for one group; the first index is the Section that
     * opened it, which the header uses and the body skips.
     */
    private final List<List<Integer>> sections = new ArrayList<>();

    /**
     * Built once from the first parent's resources and then shared by every header view this
     * adapter creates.
     */
    LinearLayout.LayoutParams params;

    public ChatSheetRecyclerViewAdapter(final ArrayList<Field> fields, final ArrayList<Integer> spanList, final FormElementControllerFactory factory, final String sessionId) {
        super(fields, spanList, factory, sessionId);
        findSections();
    }


    @Override
    public FieldViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View v;
        if (viewType == VIEWTYPE_NORMAL) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_row_card, parent, false);
        } else {

            if (params == null) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int margin = (int) parent.getResources().getDimension(R.dimen.field_secondary_margin);
                params.setMargins(margin, margin, margin, 0);
            }

            // Header rows are bare LinearLayouts with no base_row child, so their holder's baseRow
            // stays null and the header is bound through itemView instead.
            v = new LinearLayout(parent.getContext());
            v.setLayoutParams(params);
        }
        return new FieldViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final FieldViewHolder holder, final int position) {
        // Both rows of a pair map to the same group: positions 4 and 5 both read group 2.
        final List<Integer> section = sections.get(position / 2);

        if (isSectionHeader(position)) {
            LinearLayout base = (LinearLayout) holder.itemView;
            // Recycled views keep their old children, so they are emptied before new ones are
            // added.
            base.removeAllViews();
            final Section section1 = (Section) fields.get(section.get(0));
            base.addView(factory.createChatHeader(section1, base, sessionId));
        } else {
            if (holder.baseRow == null) {
                return;
            }
            holder.baseRow.removeAllViews();
            holder.baseRow.setBackgroundColor(ContextCompat.getColor(holder.baseRow.getContext(), R.color.colorChatFormSectionBackground));

            LinearLayout sectionWrapper = new LinearLayout(holder.baseRow.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            int wrapperWidthSum = 0;
            // A weight sum of 12 matches the span scale, so a field with span 6 takes half the row
            // width.
            sectionWrapper.setWeightSum(12);
            sectionWrapper.setLayoutParams(params);

            // Fields are laid out in rows of at most 12 span units; a field that does not fit starts a new row.
            for (int index = 1; index < section.size(); index++) {
                final int i = section.get(index);
                final Field field = fields.get(i);
                if (field instanceof Section) {
                    continue;
                }
                int span = field.getSpan(EasysquareApplication.getInstance().isTablet());
                // Example with spans 6, 4 and 4: the sums run 6, then 10, and the third field
                // would make 14, so the current row is added and a new row starts with a sum of 4.
                if (wrapperWidthSum + span <= 12) {
                    wrapperWidthSum += span;
                } else {
                    holder.baseRow.addView(sectionWrapper);
                    sectionWrapper = new LinearLayout(holder.baseRow.getContext());
                    sectionWrapper.setWeightSum(12);
                    sectionWrapper.setLayoutParams(params);
                    wrapperWidthSum = span;
                }
                View child = factory.createFormElement(field, sectionWrapper, sessionId);
                LinearLayout.LayoutParams weightLp = (LinearLayout.LayoutParams) child.getLayoutParams();
                weightLp.weight = span;
                // Width 0 lets the weight alone decide each child's share of the row.
                weightLp.width = 0;
                child.setLayoutParams(weightLp);
                sectionWrapper.addView(child);
            }
            // Adds the last row, which the loop never adds itself.
            holder.baseRow.addView(sectionWrapper);

            if (position == getItemCount() - 1) {
                holder.baseRow.requestLayout();
            }
        }
    }

    @Override
    public int getItemCount() {
        return sections.size() * 2;
    }

    @Override
    public int getItemViewType(final int position) {
        return position % 2 == 0 ? VIEWTYPE_SECTION_HEADER : VIEWTYPE_NORMAL;
    }

    @Override
    public void updateFieldList(final ArrayList<Field> fields) {
        this.fields.clear();
        // The adapter now holds the caller's list itself, not a copy, so later changes to that
        // list are seen here.
        this.fields = fields;
        // Old groups must be cleared first because findSections only appends.
        sections.clear();
        findSections();
        notifyDataSetChanged();
    }

    private boolean isSectionHeader(final int position) {
        return this.getItemViewType(position) == VIEWTYPE_SECTION_HEADER;
    }

    // Groups field indices by section: a Section opens a group, the next Section closes it.
    private void findSections() {
        boolean inSection = false;
        int sectionIndex = -1;

        for (int i = 0, fieldsSize = fields.size(); i < fieldsSize; i++) {
            final Field field = fields.get(i);
            if (field instanceof Section) {
                if (!inSection) {
                    inSection = true;
                    sectionIndex++;
                    sections.add(new ArrayList<>());
                } else {
                    inSection = false;
                }
            }

            // Every index goes into the current group, including a closing Section and any fields
            // after it, so a group lasts until the next Section opens a new one. Example: Section,
            // A, B, Section, Section, C gives groups [0,1,2,3] and [4,5].
            sections.get(sectionIndex).add(i);
        }
    }

    @Override
    public int getSpan(final int position) {
        // Each item reports all 12 span units, so header and body rows fill the full width.
        return 12;
    }
}
