package com.zenrivo.easysquare.jobs;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;

import java.io.FileInputStream;
import java.io.IOException;
import org.robolectric.annotation.Implements;

/**
 * The host's part of PdfRenderer, whose native code Robolectric lacks: it accepts a PDF (refusing
 * other bytes, as the real one does) and renders no pages (the app's own code around it still runs).
 */
@Implements(PdfRenderer.class)
public class PdfRendererHost {

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        byte[] head = new byte[4];
        FileInputStream in = new FileInputStream(input.getFileDescriptor());
        if (in.read(head) != 4 || !"%PDF".equals(new String(head, "US-ASCII"))) {
            throw new IOException("file not in PDF format");
        }
    }

    @Implementation
    protected int getPageCount() {
        return 0;
    }

    @Implementation
    protected void close() {
    }
}
