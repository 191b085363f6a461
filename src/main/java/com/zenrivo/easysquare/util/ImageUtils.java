/*
 * Prepares captured photos and displays stored images.
 * replaceBitmapAtImagePathWithScaleDownVersion decodes a file, caps its longer edge by the form's
 * image quality, rotates it upright from its EXIF orientation, optionally stamps a text tag in the
 * lower-left corner, and rewrites the same path as JPEG. createCapturedImageFile supplies
 * timestamped target files in a public Pictures/easysquare folder. For display, an image model is
 * loaded through Glide from a local path or inline base64 content, or else fetched through
 * ResourceManager with the current account, whose callbacks fill the view or enqueue a
 * DownloadWorker.
 */
package com.zenrivo.easysquare.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenrivo.easysquare.ESQCallback;
import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.GlideApp;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.cache.ResourceCacheEntry;
import com.zenrivo.easysquare.cache.ResourceManager;
import com.zenrivo.easysquare.data.Image;
import com.zenrivo.easysquare.data.forms.ImageField;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.easysquare.workers.DownloadWorker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class ImageUtils {

    /**
     * Caps on the longer image edge in pixels; the negative original value makes
     * getScaledDownBitmap return the bitmap unscaled.
     */
    private static final int ORIGINAL_IMAGE_SIZE = -1;
    private static final int HIGH_IMAGE_SIZE = 1920;
    private static final int MIDDLE_IMAGE_SIZE  = 1024;
    private static final int LOW_IMAGE_SIZE  = 768;

    /**
     * Resolves Pictures/easysquare in shared external storage and creates it with any parents;
     * null means the path still is not a directory afterwards, and createCapturedImageFile passes
     * that null on.
     */
    private static File getPublicImageGallery() {
        String pictureDirectoryPath = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).toString().concat("/easysquare")
                : Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).toString().concat("/easysquare");
        File dir = new File(pictureDirectoryPath);
        dir.mkdirs();
        if (!dir.exists() || !dir.isDirectory()) {
            Timber.e("Folder could not be created: %s", dir.getAbsolutePath());
            return null;
        } else {
            return dir;
        }
    }

    public static void replaceBitmapAtImagePathWithScaleDownVersion(
            String bitmapPath, ImageField.ImageQuality imageQuality, String imageDateTag) throws IOException {
        // Order matters: the original file is still on disk here, so getRotatedBitmap can read its
        // EXIF orientation from the same path before writeBitmapToPath overwrites it; the
        // re-encoded JPEG carries no orientation tag, so the pixels themselves are turned upright.
        Bitmap bm = getScaledDownBitmap(bitmapPath, getImageSizeForImageQuality(imageQuality));
        Bitmap rotatedBitmap = getRotatedBitmap(bm, bitmapPath);
        if (!TextUtils.isEmpty(imageDateTag)) {
            Bitmap.Config bitmapConfig = rotatedBitmap.getConfig();
            // set default bitmap config if none
            if(bitmapConfig == null) {
                bitmapConfig = Bitmap.Config.ARGB_8888;
            }
            // resource bitmaps are imutable,
            // so we need to convert it to mutable one
            rotatedBitmap = rotatedBitmap.copy(bitmapConfig, true);
            Canvas canvas = new Canvas(rotatedBitmap);
            Paint paint = new Paint();
            // Text height scales with the image: a 1440-pixel-tall bitmap gets 48-pixel text,
            // drawn from x 0 with its baseline 10 pixels above the bottom edge.
            paint.setTextSize(rotatedBitmap.getHeight() / 30.0F);
            paint.setColor(Color.WHITE);
            canvas.drawText(imageDateTag, 00, rotatedBitmap.getHeight()-10, paint);
        }
        // Overwrites the source file with a quality-75 JPEG, so the full-size original is not
        // kept.
        writeBitmapToPath(rotatedBitmap, bitmapPath);
    }

    public static Bitmap getScaledDownBitmap(String filename, int maxImageSize) {
        return getScaledDownBitmap(BitmapFactory.decodeFile(filename), maxImageSize);
    }

    private static Bitmap getScaledDownBitmap(Bitmap bitmap, int maxImageSize) {
        // A bitmap already within the cap, or any negative cap, is returned as is.
        if ((bitmap.getWidth() <= maxImageSize && bitmap.getHeight() <= maxImageSize) || (maxImageSize < 0))
            return bitmap;

        // Example: a 4000x3000 bitmap with cap 1920 gives scale 4000/1920, about 2.08, and a
        // 1920x1440 result; dividing both edges by the same scale keeps the aspect ratio.
        double scale = (double) Math.max(bitmap.getWidth(), bitmap.getHeight()) / (double) maxImageSize;

        return Bitmap.createScaledBitmap(bitmap, (int) ((double) bitmap.getWidth() / scale), (int) ((double) bitmap.getHeight() / scale), true);
    }

    /**
     * Returns null when the path is null or its EXIF data cannot be read; otherwise it rotates
     * clockwise by the EXIF angle, and orientation 1, the default when the tag is absent, or any
     * flip value leaves the bitmap unchanged.
     */
    private static Bitmap getRotatedBitmap(Bitmap bitmap, String imageFilePath) {
        if (imageFilePath == null) return null;
        ExifInterface exifInterface;
        try {
            exifInterface = new ExifInterface(imageFilePath);
        } catch (IOException e) {
            return null;
        }

        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

        Matrix matrix = new Matrix();

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90);
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180);
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270);
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            default:
                return bitmap;
        }
    }

    private static void writeBitmapToPath(Bitmap bitmap, String path) throws IOException {
        try (FileOutputStream fos = new FileOutputStream(path)){
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
        }
    }

    private static int getImageSizeForImageQuality(ImageField.ImageQuality imageQuality)
    {
        // Any quality other than high, medium or low falls to default and keeps the original size.
        switch (imageQuality) {
            default:
                return ORIGINAL_IMAGE_SIZE;
            case high:
                return HIGH_IMAGE_SIZE;
            case medium:
                return MIDDLE_IMAGE_SIZE;
            case low:
                return LOW_IMAGE_SIZE;
        }
    }


    private static String generateJpegFilename() {
        // Names follow IMG_yyyyMMdd_HHmmss.jpg in the default locale, so two captures within the
        // same second get the same name.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String timestamp = format.format(new Date());
        return "IMG_" + timestamp + ".jpg";
    }

    public static File createCapturedImageFile() {

        // return file path
        File galleryDir = getPublicImageGallery();
        if (galleryDir == null) {
            return null;
        }
        // Only a File object is made; the caller writes the image into it.
        return new File(galleryDir, generateJpegFilename());
    }


    /**
     * Loads image from local storage (or server endpoint) to ImageView
     *  */
    public static void loadImageToImageView(
            final Image imageModel, final ImageView imageView, String serviceId) {

        // Source priority: the local dirty file path first, then inline base64 content turned into
        // a data URI, e.g. type "png" gives "data:image/png;base64,<content>", and the resource
        // cache only when both are null.
        String url = imageModel.getLocalDirtyFilePath();
        String base64Content = imageModel.getContent();
        if (url == null && base64Content != null) {
            url = "data:image/" + imageModel.getType() + ";base64," + base64Content;
        }

        if(url != null) {
            // The placeholder shows while Glide loads, and DiskCacheStrategy.ALL caches both the
            // source data and the transformed result.
            GlideApp.with(EasysquareApplication.getInstance())
                    .load(url.trim())
                    .apply(new RequestOptions().placeholder(R.drawable.placeholder))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        } else {
            loadResourceToImageView(imageModel, imageView, serviceId);
        }
    }

    public static void downLoadImage(Image imageModel, String serviceId) {

        // Looks up the image's resource id for the current account; on success the entry's
        // filename becomes the worker's source path, and its last path segment plus ".jpg" the
        // saved name, so ".../abc" gives "abc.jpg".
        ResourceManager.getInstance().getImageResourceForImage(ESQAccountManager.getInstance().getCurrentAccount(),
                imageModel.getResourceId(), serviceId, new ESQCallback<ResourceCacheEntry>() {

                    @Override
                    public void onResponse(ResourceCacheEntry entry) {
                        Uri bitmapUri = Uri.parse(entry.getFilename());

                        Data input = new Data.Builder()
                                .putString("KEY_RESOURCE_PATH", entry.getFilename())
                                .putString("KEY_FILE_NAME", bitmapUri.getLastPathSegment() + ".jpg")
                                .putString("KEY_MIME_TYPE", "image/*")
                                .build();

                        // TODO: check permission is granted
                          OneTimeWorkRequest downloadUpload =
                                new OneTimeWorkRequest.Builder(DownloadWorker.class)
                                        .setInputData(input)
                                        .addTag("WRITE_EXTERNAL_STORAGE")
                                        .build();
                        // The request carries the tag WRITE_EXTERNAL_STORAGE, by which WorkManager
                        // can look it up or cancel it; enqueue returns at once and the work runs
                        // in the background.
                        WorkManager.getInstance().enqueue(downloadUpload);

                    }

                    @Override
                    public void onFailure(String s) {
                        Timber.e("Failed to load image resource to image view.");
                    }
                });
    }


    public static void loadResourceToImageView(final Image imageModel, final ImageView imageView, String serviceId) {
        // Without an active account the view is left as it is.
        if (ESQAccountManager.getInstance().getCurrentAccount() == null) {
            return;
        }
        // The placeholder replaces any previous image while the asynchronous lookup runs; on
        // failure it stays and only a log line is written.
        imageView.setImageDrawable(ContextCompat.getDrawable(imageView.getContext(), R.drawable.placeholder));
        ResourceManager.getInstance().getImageResourceForImage(ESQAccountManager.getInstance().getCurrentAccount(),
                imageModel.getResourceId(), serviceId, new ESQCallback<ResourceCacheEntry>() {

                    @Override
                    public void onResponse(ResourceCacheEntry entry) {
                        // The cached resource is cast to Bitmap, then rotated by the EXIF
                        // orientation of the entry's file before display.
                        Bitmap bitmap = (Bitmap)entry.getResource();
                        bitmap = getRotatedBitmap(bitmap, entry.getFilename());
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFailure(String s) {
                        Timber.e("Failed to load image resource to image view.");
                    }
                });
    }

    public static Bitmap loadResource(final Image imageModel, String serviceId) {
        if (ESQAccountManager.getInstance().getCurrentAccount() == null) {
            return null;
        }
        // A one-element array lets the anonymous callback store the result, since a captured local
        // variable must be effectively final.
        final Bitmap[] bitmap = {null};

        ResourceManager.getInstance().getImageResourceForImage(ESQAccountManager.getInstance().getCurrentAccount(),
                imageModel.getResourceId(), serviceId, new ESQCallback<ResourceCacheEntry>() {

                    @Override
                    public void onResponse(ResourceCacheEntry entry) {
                        bitmap[0] = (Bitmap)entry.getResource();
                    }

                    @Override
                    public void onFailure(String s) {
                    }
                });

        return bitmap[0];
    }
}
