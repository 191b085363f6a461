/*
 * An image form field that holds its own list of images, or shows the images of other image fields
 * named as sources. getImages is the hub: with no sources, no session ID or a dummy session it
 * returns the field's own list, created on first use; otherwise it looks up each source in the
 * edit session and combines their images. Validation, fill state, lookup by id, adding, deleting
 * and edit-script updates all go through getImages, so on a sourced field they act on the source
 * images. The multiple-source flag and the UID list are refreshed only by getImages, so isEditable
 * and getUidList reflect its last call.
 */
package com.zenrivo.easysquare.data.forms;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.Image;
import com.zenrivo.easysquare.data.Resource;
import com.zenrivo.easysquare.data.editscript.Edit;
import com.zenrivo.easysquare.data.editscript.EditArray;
import com.zenrivo.easysquare.data.editscript.EditChangeFieldContent;
import com.zenrivo.easysquare.data.editscript.EditDict;
import com.zenrivo.easysquare.data.editscript.EditDictElement;
import com.zenrivo.easysquare.data.nrx_value.ImageFieldValue;
import com.zenrivo.easysquare.editsession.DummyEditSession;
import com.zenrivo.easysquare.editsession.EditSessionProvider;
import com.zenrivo.jni.nrexpressionlib.value.Value;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;

import timber.log.Timber;

public class ImageField extends ImageAddingField {

    /**
     * Static, so one session ID is shared by every ImageField; getImages uses it to find the edit
     * session that resolves source UIDs.
     */
    public static transient String sessionID;

    public enum ImageQuality {
        low,
        medium,
        high,
        original
    }

    @ElementList(entry = "sourcefield", inline = true, required = false, type = SourceField.class)
    protected List<SourceField> sources;

    /**
     * The same list object is reused as the merge buffer and is cleared on every sourced getImages
     * call, so anyone holding a reference to it sees it change.
     */
    protected transient List<Image> sourceImages = new ArrayList<>();

    /**
     * Set by getImages to true when more than one source resolved to an image field, and false
     * until getImages first runs with sources.
     */
    private transient boolean hasMultipleSources = false;
    /**
     * UIDs of the source fields that resolved to image fields, in source order, rebuilt on each
     * sourced getImages call.
     */
    private transient ArrayList<String> uidList = new ArrayList<>();

    public ArrayList<String> getUidList() {
        return uidList;
    }

    @ElementList(entry = "image", inline = true, required = false, type = Image.class)
    protected List<Image> images;

    public List<Image> getImages(){
        if( images == null ){
            images = new ArrayList<>();
        }

        if( sources == null || sources.isEmpty() || sessionID == null ||
                EditSessionProvider.getInstance().getEditSession(sessionID) instanceof DummyEditSession) {
            return images;
        }
        else {
            // Example: sources resolving to image fields with [a, b] and [b, c] give sourceImages
            // [a, b, c], with b kept once by the contains check, and a count of 2. Sources that do
            // not resolve to an ImageField are skipped and not counted, and the field's own images
            // are not used in this branch.
            int sourcesCount = 0;
            List<Image> singleSourceImages = null;
            sourceImages.clear();
            uidList.clear();
            for (SourceField source : sources) {
                Field field = EditSessionProvider.getInstance().getEditSession(sessionID).getSourceWithUID(source.source);
                if( field instanceof ImageField){
                    sourcesCount++;
                    uidList.add(field.getUid());
                    singleSourceImages = ((ImageField) field).getImages();
                    for (Image image : singleSourceImages) {
                        if(!sourceImages.contains(image))
                            sourceImages.add(image);
                    }
                }
            }
            hasMultipleSources = sourcesCount > 1 ? true : false;
            // A single source is edited in place, so adds, deletes and resets reach the field that
            // holds the images; the combined list of several sources is read-only.
            return sourcesCount == 1 ? singleSourceImages : sourceImages;
        }
    }

    @Attribute(name = "minImages", required = false)
    protected Integer minImages;

    /**
     * Zero, which is also the value when the attribute is absent, means no lower limit in
     * findInvalidElement.
     */
    public int getMinImages() {
        return minImages == null ? 0 : minImages;
    }

    @Attribute(name = "maxImages", required = false)
    protected Integer maxImages;

    /**
     * Zero, which is also the value when the attribute is absent, means no upper limit in
     * findInvalidElement.
     */
    public int getMaxImages() {
        return maxImages == null ? 0 : maxImages;
    }

    @Attribute(name = "dateTag", required = false)
    private Boolean showDateTag;

    public boolean showDateTag() {
        return showDateTag == null ? false : showDateTag;
    }

    @Attribute(name = "defaultQuality", required = false)
    private ImageQuality defaultQuality;

    @Override
    public ImageQuality getImageQuality() {
        // The XML defaultQuality attribute overrides the quality the parent class supplies.
        return defaultQuality == null ? super.getImageQuality() : defaultQuality;
    }

    public ImageField() {
        super();
        type = "if";
    }

    /**
     * Copy constructor; base must be an ImageField or the cast throws. The source and image lists
     * are copied into new lists, so adding or removing in the copy leaves the original's lists
     * alone, while the SourceField and Image objects themselves are shared.
     */
    public ImageField(BaseElement base) {
        super(base);
        ImageField ref = (ImageField) base;
        this.maxImages = ((ImageField) base).maxImages;
        this.minImages = ((ImageField) base).minImages;
        this.showDateTag = ((ImageField) base).showDateTag;
        this.defaultQuality = ref.defaultQuality;
        this.type = "if";

        if (ref.sources != null) {
            this.sources = new ArrayList<SourceField>(ref.sources);
        }
        if (ref.images != null) {
            this.images = new ArrayList<Image>(ref.images);
        }
    }

    @Override
    public boolean isEditable() {
        // Depends on hasMultipleSources, which only getImages updates; a combined view of several
        // sources is never editable.
        if (hasMultipleSources) {
            return false;
        } else {
            return super.isEditable();
        }
    }

    @Override
    public boolean isFilledOut() {
        // Goes through getImages, so a sourced field counts as filled when its sources have
        // images.
        return !getImages().isEmpty();
    }

    @Override
    public BaseElement findElementByXmlId(String xml_id) {
        // The field's own XML id is matched first, then the id of each image returned by
        // getImages.
        if (Objects.equals(this.xmlId, xml_id)) {
            return this;
        }

        List<Image> children = getImages();
        for (Image item : children) {
            if (Objects.equals(item.getId(), xml_id)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public String getEditScriptIdentifier() {
        return "OPImageField";
    }

    @Override
    public Value getNrxValue() {
        return new ImageFieldValue(this);
    }

    @Override
    public void addResource(Resource resource) {
        // Only Image resources are taken, and an image already in the list by equals is not added
        // twice.
        if (resource instanceof Image) {
            if (!getImages().contains(resource)) {
                getImages().add((Image) resource);
            }
        }
    }

    @Override
    public String getFieldIcon() {
        return "camera";
    }

    @Override
    public int getLayoutID() {
        return R.layout.viewgroup_formelement_imagefield;
    }

    @Override
    protected FormElement findInvalidElement() {
        // Example with minImages 2 and maxImages 5: 1 image or 6 images make this field invalid,
        // while 3 do not; a limit of 0 is not checked.
        int imagecount = getImages().size();
        if ((getMinImages() != 0 && imagecount < getMinImages()) || (getMaxImages() != 0 && imagecount > getMaxImages())) {
            return this;
        } else {
            return null;
        }
    }

    @Override
    public boolean isSupportedByEditScript() {
        return true;
    }

    @Override
    public void setValueFromEditScript(Edit edit, EditChangeFieldContent change) {
        EditArray value = change.getNewValue().getRootArray();
        List<String[]> valuearray = new ArrayList<>();

        // The new value is an array of dictionaries; only the first element of each dictionary is
        // read, yielding its key, value and timestamp.
        for (int i = 0; i < value.getChanges().size(); i++) {
            EditDict d = (EditDict) value.getChanges().get(i);
            EditDictElement dictElement = (EditDictElement) d.getEditDictionary().get(0);
            valuearray.add(new String[]{dictElement.getKey(), (String) dictElement.getValue(), dictElement.getTimestamp()});
        }

        // Clearing before rebuilding means the edit script replaces the images rather than merging
        // with them; with a single source this clears the source field's list.
        getImages().clear();

        for (String[] image : valuearray) {
            // Each image is built inside its own try, so a failing entry is logged and the
            // remaining entries are still added.
            try {
                Image newimage = new Image();
                // A resourceId key sets the resource ID; any other key stores the value as a local
                // dirty file path.
                if (image[0].equals("resourceId")) {
                    newimage.setResourceId(image[1]);
                } else {
                    newimage.setLocalDirtyFilePath(image[1]);
                }
                newimage.setTimestamp(image[2]);
                String filename = "";
                // The file name is the text after the last slash: dir/photo.jpg gives photo.jpg,
                // and a value with no slash is used whole because lastIndexOf returns -1.
                if (image[1] != null && image[1].lastIndexOf("/") < image[1].length()) {
                    filename = image[1].substring(image[1].lastIndexOf("/") + 1);
                }
                newimage.setFileName(filename);
                // addResource skips images equal to one already added, so duplicate entries
                // collapse into one.
                addResource(newimage);
            } catch (Exception e) {
                Timber.e(e);
            }
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Only the field's own images: a sourced field (also in a reset copy of its section)
        // leaves its source's images to that field.
        if (images != null) {
            images.clear();
        }
    }

    public void deleteImage(Image image){
        // Removes from whatever list getImages returns, so with a single source the image is
        // removed from the source field.
        getImages().remove(image);
    }
}
