/*
 * Rasterizes every page of a PDF into a JPEG file named from the given file name, an underscore
 * and the page index. It returns one Image per page whose local dirty path points at that file.
 * Existing page files are reused, and the renderer is closed at the end, so the caller cannot use
 * it afterwards.
 */
package com.zenrivo.easysquare.cache;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;

import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.data.Image;
import com.zenrivo.easysquare.util.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import timber.log.Timber;

public class ResourceUtils {

    private static final char UNDERSCORE = '_';

    public static ArrayList<Image> pdf2Jpeg(final String directoryPath, final PdfRenderer renderer, final String fileName) {
        final int quality = 75;
        final Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        return pdf2Image(directoryPath, renderer, fileName, quality, format);
    }

    private static ArrayList<Image> pdf2Image(final String directoryPath, final PdfRenderer renderer, String fileName, final int quality, final Bitmap.CompressFormat format) {
        final ArrayList<Image> images = new ArrayList<>();
        final int pages = renderer.getPageCount();
        try {
        for (int i = 0; i < pages; i++) {
            final File path = new File(directoryPath);
            // mkdirs also returns false when the directory already exists, so this only logs.
            if (!path.mkdirs()) {
                Timber.v("[] cachePath exists: %s", directoryPath);
            }
            // For names containing the imprint marker, everything from the first dot on is
            // dropped. Other names keep their extension, so report.pdf gives report.pdf_0.
            if (fileName.toLowerCase().contains(AppConstants.FILENAME_PDF_IMPRINT) && fileName.indexOf(".") >= 0) {
                fileName = fileName.substring(0, fileName.indexOf("."));
            }
            final String imageName = fileName + UNDERSCORE + i;
            final String imagePath = directoryPath + File.separator + imageName;
            if (new File(imagePath).exists() && !imageName.contains("pdfImprint")) {
                Timber.v("[] imageName exists: %s", imageName);
            } else {
                // render the page into the image file
                try (FileOutputStream fileOutputStream = new FileOutputStream(imagePath)) {
                    final Bitmap bitmap = generateBitmapFromPdfPage(renderer, i);
                    if (bitmap != null) {
                        bitmap.compress(format, quality, fileOutputStream);
                        bitmap.recycle();
                    } else {
                        // create an empty file, so we do not rasterize an entire pdf from scratch again the next time this is called.
                        Timber.w("Failed imageName %s", imageName);
                    }
                } catch (final Exception ex) {
                    // A failed page is logged and still gets an Image entry below.
                    Timber.e(ex);
                }
            }
            final Image image = new Image();
            image.setLocalDirtyFilePath(imagePath);
            images.add(image);
        }
        } finally {
            renderer.close();
        }
        return images;
    }

    private static Bitmap generateBitmapFromPdfPage(final PdfRenderer renderer, final int i) {
        final PdfRenderer.Page page = renderer.openPage(i);

        if (page != null) {
            // Page sizes are in points, 72 per inch, so width times densityDpi over 72 gives
            // pixels. At 440 dpi a 595-point page becomes 3636 px wide; integer division drops the
            // fraction.
            final Bitmap bitmap = Bitmap.createBitmap(EasysquareApplication.getInstance().getResources().getDisplayMetrics().densityDpi * page.getWidth() / 72, EasysquareApplication.getInstance().getResources().getDisplayMetrics().densityDpi * page.getHeight() / 72, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            // PdfRenderer allows only one open page at a time, so the page is closed before the
            // next one is opened.
            page.close();
            return bitmap;
        } else {
            return null;
        }
    }
}
