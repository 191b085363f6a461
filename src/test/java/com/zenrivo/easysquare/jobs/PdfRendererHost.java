package com.zenrivo.easysquare.jobs;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of PdfRenderer, whose native code Robolectric lacks: it opens the document and
 * renders no pages (the app's own code up to the renderer and after it still runs).
 */
@Implements(PdfRenderer.class)
public class PdfRendererHost {

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) {
    }

    @Implementation
    protected int getPageCount() {
        return 0;
    }

    @Implementation
    protected void close() {
    }
}
