/*
 * Holds a form field's list of attached files, with upload limits read from XML attributes. A
 * missing limit reads as Integer.MAX_VALUE. Files arrive either through addResource, which wraps
 * each resource with AttachedFile.fromResource, or through setValueFromEditScript, which replaces
 * the whole list from an edit-script array. findInvalidElement checks the file count, each file's
 * size and the total size. Sizes are compared in kilobytes against the limits. The pipe-separated
 * allowedExtensions string, defaulting to jpg|jpeg|png|pdf, decides which resource types may be
 * uploaded and therefore whether the field is editable.
 */
package com.zenrivo.easysquare.data.forms;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.api.APIConstants;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.Resource;
import com.zenrivo.easysquare.data.editscript.Edit;
import com.zenrivo.easysquare.data.editscript.EditArray;
import com.zenrivo.easysquare.data.editscript.EditChangeFieldContent;
import com.zenrivo.easysquare.data.editscript.EditDict;
import com.zenrivo.easysquare.data.editscript.EditDictElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

import timber.log.Timber;

public class AttachmentField extends ImageAddingField {

    /**
     * getAllowedUploadTypes writes this into allowedExtensions the first time it finds that
     * attribute null.
     */
    private final static String ALLOWED_EXTENSIONS = "jpg|jpeg|png|pdf";

    /**
     * Compared with getCurrentTotalSize, so the limit is in kilobytes. maxFileSize is compared
     * with each file's bytes divided by 1024, so it is also in kilobytes.
     */
    @Attribute(name = "maxUploadSize", required = false)
    private Integer maxUploadSize;

    @Attribute(name = "maxFilesAllowed", required = false)
    private Integer maxFilesAllowed;

    @Attribute(name = "maxFileSize", required = false)
    private Integer maxFileSize;

    @Attribute(name = "allowedExtensions", required = false)
    private String allowedExtensions;

    @ElementList(inline = true, entry = "file", type = AttachedFile.class, required = false)
    private List<AttachedFile> files;

    //region Constructors
    public AttachmentField() {
        type = "atf";
    }

    /**
     * The prototype must be an AttachmentField or the cast throws. The files list is a new
     * ArrayList, but it holds the same AttachedFile objects as the prototype.
     */
    public AttachmentField(BaseElement prototype) {
        super(prototype);
        AttachmentField prototypeField = (AttachmentField) prototype;
        this.maxFilesAllowed = prototypeField.maxFilesAllowed;
        this.maxFileSize = prototypeField.maxFileSize;
        this.maxUploadSize = prototypeField.maxUploadSize;
        this.allowedExtensions = prototypeField.allowedExtensions;
        this.type = "atf";
        if (prototypeField.files != null) {
            this.files = new ArrayList<>(prototypeField.files);
        }
    }
    //endregion

    public static boolean isImageAllowed(String[] stringMimeTypes) {
        // Matching is exact and case-sensitive against the JPEG, JPG and PNG MIME strings. An
        // empty array gives false.
        for (String mimeTypeString : stringMimeTypes) {
           if (isImage(mimeTypeString)){
                return true;
            }

        }
        return false;
    }

    public int getMaxUploadSize() {
        return maxUploadSize != null ? maxUploadSize : Integer.MAX_VALUE;
    }

    public int getMaxFilesAllowed() {
        return maxFilesAllowed != null ? maxFilesAllowed : Integer.MAX_VALUE;
    }

    public int getMaxFileSize() {
        return maxFileSize != null ? maxFileSize : Integer.MAX_VALUE;
    }

    public List<AttachedFile> getFiles() {
        // The list is created on first use, so callers can add to or clear it even when the XML
        // had no file entries.
        if (files == null) {
            files = new ArrayList<>(0);
        }
        return files;
    }

    /**
     * Bytes are summed first and then divided once, truncating. Example: files of 1500 and 1500
     * bytes give 3000 / 1024 = 2 KB.
     */
    public int getCurrentTotalSize() {
        int calculatedSize = 0;
        for (AttachedFile attachment : getFiles()) {
            calculatedSize += attachment.getSize();
        }

        return calculatedSize / 1024;
    }

    public void removeFile(AttachedFile attachedFile) {
        if (this.files != null && attachedFile != null && this.files.contains(attachedFile)) {
            this.files.remove(attachedFile);
        }
    }

    public String getAllowedExtensions() {
        return this.allowedExtensions;
    }

    /**
     * The pipe is escaped because split takes a regex. The result has one entry per token, in
     * order, and matching is case-sensitive. Example: "jpg|pdf|gif" gives ["image/jpg",
     * "application/pdf", "unknown"].
     */
    public static String[] createMimeType(String extension) {
        String[] extensionTypes = extension.split("\\|");
        String[] mimeTypes = new String[extensionTypes.length];
        int count = 0;
        for (String ext : extensionTypes) {
            switch (ext) {
                case "pdf":
                    mimeTypes[count] = AttachedFile.MimeType.MIME_TYPE_PDF.toString();
                    break;
                case "jpeg":
                    mimeTypes[count] = AttachedFile.MimeType.MIME_TYPE_JPEG.toString();
                    break;
                case "jpg":
                    mimeTypes[count] = AttachedFile.MimeType.MIME_TYPE_JPG.toString();
                    break;
                case "png":
                    mimeTypes[count] = AttachedFile.MimeType.MIME_TYPE_PNG.toString();
                    break;
                default:
                    mimeTypes[count] = AttachedFile.MimeType.MIME_TYPE_UNKNOWN.toString();
            }
            count ++;
        }
        return mimeTypes;
    }

    /**
     * Matches substrings of the raw string instead of split tokens. Example: "pdf" gives only PDF,
     * and "gif" gives an empty list, which makes isEditable false.
     */
    List<APIConstants.ResourceType> getAllowedUploadTypes() {
        List<APIConstants.ResourceType> resourceTypes = new ArrayList<>();

        if (allowedExtensions == null) {
            allowedExtensions = ALLOWED_EXTENSIONS;
        }

        if (allowedExtensions.contains("jpg") || allowedExtensions.contains("jpeg") || allowedExtensions.contains("png")) {
            resourceTypes.add(APIConstants.ResourceType.IMAGE);
        }

        if (allowedExtensions.contains("pdf")) {
            resourceTypes.add(APIConstants.ResourceType.PDF);
        }

        return resourceTypes;
    }

    public static boolean isImage(String mimeTypeString) {
        return mimeTypeString.equals(AttachedFile.MimeType.MIME_TYPE_JPEG.toString()) ||
        mimeTypeString.equals(AttachedFile.MimeType.MIME_TYPE_JPG.toString()) || mimeTypeString.equals(AttachedFile.MimeType.MIME_TYPE_PNG.toString());
    }

    /**
     * Every check runs and the results are ANDed, so one failing rule marks the whole field
     * invalid. Example: with maxFilesAllowed 2 and three files, this returns the field itself.
     */
    @Override
    protected FormElement findInvalidElement() {
        int numberOfAttachments = getFiles().size();
        int maxNumberOfAttachments = getMaxFilesAllowed();
        boolean isValid = numberOfAttachments <= maxNumberOfAttachments;

        for (AttachedFile file : getFiles()) {
            isValid &= isFileSizeValid(file);
        }

        isValid &= getCurrentTotalSize() <= getMaxUploadSize();

        return isValid ? null : this;
    }

    /**
     * The comparison is strict, unlike the total-size check. Example: 2048000 bytes is 2000 KB,
     * which fails when maxFileSize is 2000.
     */
    public boolean isFileSizeValid(AttachedFile attachment) {
        int currentFileSize = attachment.getSize() / 1024;
        return currentFileSize < getMaxFileSize();
    }

    @Override
    public boolean isEditable() {
        List<APIConstants.ResourceType> resourceTypes = getAllowedUploadTypes();
        return !resourceTypes.isEmpty() && super.isEditable();
    }

    @Override
    public boolean isFilledOut() {
        return !getFiles().isEmpty();
    }

    @Override
    public BaseElement findElementByXmlId(final String XMLId) {
        if (Objects.equals(this.xmlId, XMLId)) {
            return this;
        } else {
            for (AttachedFile file : getFiles()) {
                if (Objects.equals(XMLId, file.getId())) {
                    return file;
                }
            }

            return null;
        }
    }


    @Override
    public ImageField.ImageQuality getImageQuality() {
        return ImageField.ImageQuality.high;
    }

    @Override
    public void addResource(Resource resource) {
        if (resource != null) {
            AttachedFile attachedFile = AttachedFile.fromResource(resource);
            if (attachedFile != null) {
                if (files == null) {
                    files = new ArrayList<>();
                }
                files.add(attachedFile);
            }
        }
    }

    @Override
    public void setValueFromEditScript(Edit editScript, EditChangeFieldContent editChangeFieldContent) {
        // Each change must be an EditDict whose first element gives a key, a value and a
        // timestamp. The key "resourceId" marks a server file, and any other key means the value
        // is a local path. The list is cleared before the rebuild, so the edit script replaces the
        // field's files instead of adding to them.
        EditArray editScriptArray = editChangeFieldContent.getNewValue().getRootArray();
        List<String[]> files = new ArrayList<>();
        //noinspection Convert2streamapi
        for (int i = 0; i < editScriptArray.getChanges().size(); i++) {
            EditDictElement dictElement = (EditDictElement) ((EditDict) editScriptArray.getChanges().get(i)).getEditDictionary().get(0);
            files.add(new String[]{ dictElement.getKey(), (String) dictElement.getValue(), dictElement.getTimestamp() });
        }
        getFiles().clear();
        for ( String[] editFile : files ) {
            // An exception while building one entry, such as from a null value, is logged and
            // skips only that entry.
            try {
                AttachedFile attachedFile = new AttachedFile();

                if (editFile[0].equals("resourceId")) {
                    attachedFile.setResourceId(editFile[1]);
                }
                else {
                    attachedFile.setLocalDirtyFilePath(editFile[1]);
                }
                attachedFile.setTimestamp(editFile[2]);

                String filename = "";
                // Without a slash, lastIndexOf gives -1 and substring(0) keeps the whole value.
                // Example: "/files/a.pdf" gives "a.pdf".
                int index = editFile[1].lastIndexOf("/");
                if (editFile[1] != null && index < editFile[1].length()) {
                    filename = editFile[1].substring(index + 1);
                }
                attachedFile.setFileName(filename);
                // A server file is stored as built, keeping its resource id and name. A local file
                // still goes through addResource, which gives it an id, name, MIME type and size.
                if (attachedFile.getResourceId() != null) {
                    getFiles().add(attachedFile);
                } else {
                    this.addResource(attachedFile);
                }
            } catch (Exception e) {
                Timber.e(e);
            }

        }


    }

    @Override
    public boolean isSupportedByEditScript() {
        return true;
    }

    @Override
    public String getEditScriptIdentifier() {
        return "OPAttachmentField";
    }

    @Override
    public String getFieldIcon() {
        return "attachment";
    }

    @Override
    public int getLayoutID() {
        return R.layout.viewgroup_formelement_attachmentfield;
    }



}
