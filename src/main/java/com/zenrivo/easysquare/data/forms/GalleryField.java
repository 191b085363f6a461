/*
 * Form field showing a gallery of images, built on ImageField. Its optional XML attributes are
 * height, zoom, alignment, phone ratio and scale. The getters turn them into defaults and Android
 * view constants for the layout. The copy constructor carries these settings and the image count
 * limits over, so a copied field keeps the original's display options.
 */
package com.zenrivo.easysquare.data.forms;

import android.view.Gravity;
import android.widget.ImageView;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.BaseElement;

import org.simpleframework.xml.Attribute;

public class GalleryField extends ImageField
{
    @Attribute(name = "height", required = false)
    private GALLERY_HEIGHT height;

    /**
     * If true the pictures in the gallery showcase zooming.
     */
    @Attribute(name = "zoom", required = false)
    private Boolean zoom;

    /**
     * alignment of the images in the gallery
     */
    @Attribute(name = "alignment", required = false)
    private Alignment alignment;

    /**
     * 16:9 or null
     */
    @Attribute(name = "phoneRatio", required = false)
    private String phoneRatio;

    @Attribute(name = "scale", required = false)
    private GALLERY_SCALE scale;

    public GalleryField()
    {
        super();
        type = "gf";
    }

    public GalleryField(BaseElement old)
    {
        super(old);

        // The cast requires old to be a GalleryField; any other BaseElement throws
        // ClassCastException. FormElement.duplicate reaches this constructor by reflection with
        // the prototype as argument.
        GalleryField oldGalleryField = (GalleryField) old;

        this.maxImages = oldGalleryField.maxImages;
        this.minImages = oldGalleryField.minImages;
        this.height = oldGalleryField.height;
        this.zoom = oldGalleryField.zoom;
        this.alignment = oldGalleryField.alignment;
        this.phoneRatio = oldGalleryField.phoneRatio;
        this.scale = oldGalleryField.scale;
        // Assigned again after super(old), so the copy reports "gf" whatever the superclass
        // constructor set.
        type = "gf";
    }

    public enum GALLERY_HEIGHT
    {
        small, regular, large, ratio16by9
    }

    public enum GALLERY_SCALE
    {
        aspectFit, aspectFill, scaleToFill, carousel
    }

    public GALLERY_HEIGHT getHeight()
    {
        // A missing height attribute is treated as regular.
        return this.height == null ? GALLERY_HEIGHT.regular : height;
    }

    public ImageView.ScaleType getScale()
    {
        // scaleToFill maps to FIT_XY and aspectFill to CENTER_CROP. aspectFit, carousel and a
        // missing scale all map to FIT_CENTER.
        if(scale != null){ //scaleToFill, aspectFill, aspectFit
            switch (scale){
                case scaleToFill: return ImageView.ScaleType.FIT_XY;
                case aspectFill: return ImageView.ScaleType.CENTER_CROP;
                default:return ImageView.ScaleType.FIT_CENTER;
            }

        }
        return ImageView.ScaleType.FIT_CENTER;
    }


    public boolean isCarousel()
    {
        // Carousel needs its own check because getScale folds it into FIT_CENTER.
        return scale != null && scale.equals(GALLERY_SCALE.carousel);
    }

    public int getAlignment()
    {
        // left maps to START and right to END. Any other alignment value, or none, centres the
        // images horizontally.
        if(alignment != null){
            switch (alignment){
                case left: return Gravity.START;
                case right:return Gravity.END;
                default:return Gravity.CENTER_HORIZONTAL;
            }

        }
        return Gravity.CENTER_HORIZONTAL;
    }

    public boolean canZoom()
    {
        return zoom != null && zoom;
    }

    public boolean isRatio169()
    {
        // Only the exact string "16:9" counts; "16/9" or null gives false.
        return phoneRatio == null ? false : this.phoneRatio.equals("16:9");
    }

    @Override
    public String getEditScriptIdentifier()
    {
        return "OPGalleryField";
    }

    @Override
    public int getLayoutID()
    {
        return R.layout.viewgroup_formelement_galleryfield;
    }

}
