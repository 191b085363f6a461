/*
 * Represents a form element that shows a PDF resource. It is configured by the resourceId and
 * height attributes, and the copy constructor copies only those two. The page images, name and
 * path are transient runtime state that callers fill in through the setters, so a copy starts with
 * an empty image list and a null name and path.
 */
package com.zenrivo.easysquare.data.forms;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.Image;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import org.simpleframework.xml.Attribute;

public class PDFField extends Field {
    @Retention(RetentionPolicy.SOURCE)
    @interface PDF_HEIGHT {}
    public static final String FULLSCREEN = "fullscreen";
    public static final String REGULAR = "regular";

    private transient ArrayList<Image> pdfImages = new ArrayList<>();
    private transient String name;
    private transient String path;

    @Attribute(name = "resourceId", required = false)
    private String resourceId;

    @Attribute(name = "height", required = false)
    private String height;

    public PDFField() {
        this.type = "pdf";
    }

    public PDFField(BaseElement source) {
        super(source);
        PDFField baseElement = (PDFField) source;
        this.resourceId = baseElement.resourceId;
        this.height = baseElement.height;
        this.type = "pdf";
    }

    /**
     * Any height other than exactly "regular" counts as full screen, including a missing (null)
     * height.
     */
    public boolean isFullScreen() {
        return !REGULAR.equals(height);
    }
  
    public String getResourceId() {
        return this.resourceId == null ?  "" : resourceId;
    }

    public ArrayList<Image> getPdfImages() {
        return pdfImages;
    }

    /**
     * Clears and refills the existing list instead of replacing it, so a list reference obtained
     * earlier from getPdfImages sees the new pages.
     */
    public void setPdfImages(ArrayList<Image> pages) {
        this.pdfImages.clear();
        this.pdfImages.addAll(pages);
    }

    public String getPDFPath() {
        return path;
    }

    public void setPDFPath(String path) {
        this.path = path;
    }

    public String getPDFName() {
        return name;
    }

    public void setPDFName(String name) {
        this.name = name;
    }

    /**
     * Never counts as filled out, whether or not a PDF has been loaded.
     */
    @Override
    public boolean isFilledOut() {
        return false;
    }

    @Override
    public String getEditScriptIdentifier() {
        return "OPPDFField";
    }

    @Override
    public int getLayoutID() {
        return R.layout.viewgroup_formelement_pdffield;
    }
}
