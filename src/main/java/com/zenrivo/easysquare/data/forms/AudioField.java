/*
 * Holds a form field's single audio recording, read from an optional "audio" XML element. The
 * field counts as filled out whenever a recording is set. findElementByXmlId resolves the field
 * itself or its recording by id. setValueFromEditScript can rebuild the recording from a local
 * path, although isSupportedByEditScript reports false.
 */
package com.zenrivo.easysquare.data.forms;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.editscript.Edit;
import com.zenrivo.easysquare.data.editscript.EditArray;
import com.zenrivo.easysquare.data.editscript.EditChangeFieldContent;
import com.zenrivo.easysquare.data.editscript.EditDict;
import com.zenrivo.easysquare.data.editscript.EditDictElement;
import com.zenrivo.easysquare.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Element;

public class AudioField extends Field {
    @Element(name = "audio", required = false)
    private Audio audio;

    public AudioField() {
        this.type = "af";
    }

    public AudioField(BaseElement prototype) {
        super(prototype);
        // The copy shares the prototype's Audio object instead of duplicating it.
        audio = ((AudioField) prototype).audio;
        this.type = "af";
    }

    public Audio getAudio() {
        return audio;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    @Override
    public BaseElement findElementByXmlId(final String XMLId) {
        if (Objects.equals(this.xmlId, XMLId)) {
            return this;
        } else if (audio != null && Objects.equals(audio.getId(), XMLId)) {
                return this.audio;
        } else {
            return null;
        }
    }
    @Override
    public boolean isSupportedByEditScript() {
        return false;
    }

    @Override
    public String getEditScriptIdentifier() {
        return "OPAudioField";
    }

    @Override
    public int getLayoutID() {
        return R.layout.viewgroup_formelement_audiofield;
    }

    @Override
    public boolean isFilledOut() {
        return audio != null;
    }

    @Override
    public String getFieldIcon() {
        return "microphone";
    }

    @Override
    public void setValueFromEditScript(Edit editScript, EditChangeFieldContent editChangeFieldContent) {
        EditArray editScriptArray = editChangeFieldContent.getNewValue().getRootArray();
        List<String> audios = new ArrayList<>();

        //noinspection Convert2streamapi
        for (int i = 0; i < editScriptArray.getChanges().size(); i++) {
            EditDict editAudio = (EditDict)editScriptArray.getChanges().get(i);
            EditDictElement dictElement = (EditDictElement) editAudio.getEditDictionary().get(0);
            audios.add((String) dictElement.getValue());
        }
        Audio audio = new Audio();
        audio.setLocalDirtyFilePath(audios.get(0));
        Utils.getDurationForAudioFile(audio.getLocalDirtyFilePath());
        setAudio(audio);
    }
}
