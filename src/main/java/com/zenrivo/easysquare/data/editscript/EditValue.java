/*
 * Builds the value of a field change as a nesting of strings, EditArray and EditDict, with one
 * root EditArray as its first entry. Factories fill that root from image or attachment resources,
 * from audio, or from a contact name and email. For resources, each item becomes a dict with a
 * single key: resourceId when the item has a server id, otherwise dirtyPath with its local file
 * path. getRootArray reads back the first entry, so callers see the root array or an empty one.
 */
package com.zenrivo.easysquare.data.editscript;

import com.zenrivo.easysquare.data.Image;
import com.zenrivo.easysquare.data.forms.AttachedFile;
import com.zenrivo.easysquare.data.forms.AttachmentField;
import com.zenrivo.easysquare.data.forms.AudioField;
import com.zenrivo.easysquare.data.forms.ImageAddingField;
import com.zenrivo.easysquare.data.forms.ImageField;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;

public class EditValue {

    @ElementListUnion({
            @ElementList(entry = "string", inline = true, type = String.class, required = false),
            @ElementList(entry = "array", inline = true, type = EditArray.class, required = false),
            @ElementList(entry = "dict", inline = true, type = EditDict.class, required = false)
    })
    private List<Object> changes;

    /**
     * Returns null as soon as any image or file has neither a resource id nor a local path,
     * dropping the items already gathered. A field that is neither ImageField nor AttachmentField
     * yields a value with an empty root array. Example: two images, the first with resourceId "r1"
     * and the second with only a local path, give an array of two dicts, resourceId=r1 and
     * dirtyPath=<path>, each carrying that item's timestamp.
     */
    public static EditValue editValueFromResources(final ImageAddingField field) {
        EditValue editValue = new EditValue();
        // The instance was just created, so this always creates the list.
        if (editValue.changes == null) {
            editValue.changes = new ArrayList<>();
        }
        EditArray editArray = new EditArray();
        //determine type of resource
        if (field instanceof ImageField) {
            final ImageField photoField = (ImageField) field;
            for (Image image : photoField.getImages()) {
                EditDict editDict = new EditDict();
                final EditDictElement dictElement = new EditDictElement();
                if (image.getResourceId() != null) {
                    dictElement.setKey("resourceId");
                    dictElement.setValue(image.getResourceId());
                    dictElement.setTimestamp(image.getTimestamp());
                } else if (image.getLocalDirtyFilePath() != null) {
                    dictElement.setKey("dirtyPath");
                    dictElement.setValue(image.getLocalDirtyFilePath());
                    dictElement.setTimestamp(image.getTimestamp());
                } else {
                    return null;
                }
                editDict.addDictElement(dictElement);
                editArray.addChange(editDict);
            }
        } else if (field instanceof AttachmentField) {
            final AttachmentField attachmentField = (AttachmentField) field;
            for (AttachedFile file : attachmentField.getFiles()) {
                EditDict editDict = new EditDict();
                final EditDictElement dictElement = new EditDictElement();
                if (file.getResourceId() != null) {
                    dictElement.setKey("resourceId");
                    dictElement.setTimestamp(file.getDate());
                    dictElement.setValue(file.getResourceId());
                } else if (file.getLocalDirtyFilePath() != null) {
                    dictElement.setKey("dirtyPath");
                    dictElement.setValue(file.getLocalDirtyFilePath());
                    dictElement.setTimestamp(file.getDate());
                } else {
                    return null;
                }
                editDict.addDictElement(dictElement);
                editArray.addChange(editDict);
            }
        }

        editValue.addChange(editArray);
        return editValue;
    }

    /**
     * Produces one dict with a resourceId or dirtyPath key and no timestamp; returns null when the
     * field has no audio or the audio has neither an id nor a local path.
     */
    public static EditValue editValueFromAudio(final AudioField audioField) {
        EditValue editValue = new EditValue();
        if (editValue.changes == null) {
            editValue.changes = new ArrayList<>();
        }
        EditArray editArray = new EditArray();
        EditDict editDict = new EditDict();
        final EditDictElement dictElement = new EditDictElement();
        if (audioField.getAudio() != null && audioField.getAudio().getResourceId() != null) {
            dictElement.setKey("resourceId");
            dictElement.setValue(audioField.getAudio().getResourceId());
        } else if (audioField.getAudio() != null && audioField.getAudio().getLocalDirtyFilePath() != null) {
            dictElement.setKey("dirtyPath");
            dictElement.setValue(audioField.getAudio().getLocalDirtyFilePath());
        } else {
            return null;
        }
        editDict.addDictElement(dictElement);
        editArray.addChange(editDict);

        editValue.addChange(editArray);
        return editValue;
    }

    /**
     * The root array holds two plain strings in order, name then email, with null mapped to an
     * empty string; unlike the other factories, no dict is used.
     */
    public static EditValue editValueForContact(String username, String email) {
        EditArray editArray = new EditArray();
        editArray.addChange(username == null ? "" : username);
        editArray.addChange(email == null ? "" : email);

        EditValue editValue = new EditValue();
        editValue.addChange(editArray);

        return editValue;
    }

    private List<Object> getChanges() {
        if (changes == null) {
            return new ArrayList<>();
        }

        return changes;
    }

    /**
     * Assumes the first entry is an EditArray, as every factory here puts it; a value with no
     * entries gives a new empty array instead of null.
     */
    public EditArray getRootArray() {
        if (changes == null || changes.size() == 0) {
            return new EditArray();
        }

        return (EditArray) getChanges().get(0);
    }

    /**
     * Private, so only the factories here add entries; anything but a String, EditArray or
     * EditDict throws IllegalStateException.
     */
    private void addChange(Object change) {
        if (!(change instanceof String) && !(change instanceof EditArray) && !(change instanceof EditDict)) {
            throw new IllegalStateException("There are only changes of type string / dict or array allowed");
        }

        if (changes == null) {
            changes = new ArrayList<>();
        }
        changes.add(change);
    }
}
