/*
 * Saves a resource into the public Downloads directory from a WorkManager job. When the input
 * gives a local path, doWork hands it to copy, which duplicates the bytes and registers the file
 * with the system download manager as already completed. Otherwise processUri queues a download
 * manager request, so the system service fetches the URI itself.
 */
package com.zenrivo.easysquare.workers;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.data.forms.AttachedFile;
import com.zenrivo.easysquare.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import timber.log.Timber;

public class DownloadWorker extends Worker {
    public static final String TAG = "WRITE_EXTERNAL_STORAGE";

    public static final String KEY_RESOURCE_PATH = "KEY_RESOURCE_PATH";
    public static final String KEY_RESOURCE_URI = "KEY_RESOURCE_URI";
    public static final String KEY_FILE_NAME = "KEY_FILE_NAME";
    public static final String KEY_MIME_TYPE = "KEY_MIME_TYPE";


    public DownloadWorker(
            @NonNull Context appContext,
            @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        String filePath = getInputData().getString(KEY_RESOURCE_PATH);
        String fileName = getInputData().getString(KEY_FILE_NAME);
        String mimeType = getInputData().getString(KEY_MIME_TYPE);

        // Without a supplied name, the current time in milliseconds, written as a decimal string,
        // becomes the file name.
        if (fileName == null) {
            fileName = Long.toString(System.currentTimeMillis());
        }

        // Joins the Downloads directory and the name with a slash, e.g. report.pdf gives
        // <Downloads>/report.pdf; only the copy branch uses this path.
        String distPath = String.format(
                "%1$s/%2$s",
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                fileName);

        // A local path wins when both keys are set; the URI branch ignores fileName and distPath.
        if (filePath != null) {
            return copy(filePath, distPath, mimeType);
        } else {
            Uri uri = Uri.parse(getInputData().getString(KEY_RESOURCE_URI));
            return processUri(uri);
        }
    }

    /**
     * Copy file from {src} to {dst} using FileChannel
     *
     * @param src -> path concated with file name
     * @param dst -> path concated with file name
     */
    private Result copy(String src, String dst, String mimeType) {
        String pdf = "pdf";

        // Adjusts the destination only when the MIME type mentions pdf and the path does not
        // already end in pdf, e.g. application/pdf with .../invoice goes through FileUtils while
        // .../invoice.pdf is kept.
        if (mimeType != null
                && mimeType.contains(pdf)
                && !dst.endsWith(pdf)) {
            dst = FileUtils.concatFileNameWithIncrementIfExist(dst);
        }

        // Both streams close on leaving the try. Any IOException, including a missing source,
        // fails the work before anything is registered.
        try (FileInputStream inStream = new FileInputStream(src);
             FileOutputStream outStream = new FileOutputStream(dst)) {
            FileChannel inChannel = inStream.getChannel();
            FileChannel outChannel = outStream.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } catch (IOException e) {
            Timber.e(e);
            return Result.failure();
        }

        File file = new File(dst);
        Uri uri = Uri.fromFile(file);

        DownloadManager downloadManager =
                (DownloadManager) getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);

        if (downloadManager != null) {
            // Lists the copied file as a finished download titled by its last path segment, with
            // media scanning and a notification enabled; without the service this step is skipped
            // and the work still succeeds.
            downloadManager.addCompletedDownload(
                    uri.getLastPathSegment(),
                    "Download",
                    true,
                    mimeType,
                    uri.getPath(),
                    file.length(),
                    true);
        }

        return Result.success();
    }

    private Result processUri(Uri uri) {

        if (uri == null) {
            return Result.failure();
        }

        String path = uri.getLastPathSegment();
        String mimeType = getInputData().getString(KEY_MIME_TYPE);
        // Appends .pdf only when the MIME type equals the PDF constant exactly, e.g. segment 12345
        // becomes 12345.pdf.
        if (path != null && !path.endsWith(".pdf") && mimeType != null && mimeType.equals(AttachedFile.MimeType.MIME_TYPE_PDF.toString())) {
            path += ".pdf";
        }

        DownloadManager.Request uriRequest = new DownloadManager.Request(uri);
        uriRequest.setTitle(path);
        uriRequest.allowScanningByMediaScanner();
        uriRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The last path segment is both the title and the saved file name; if the URI has none,
        // the app name string names the file.
        uriRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, path == null ? getApplicationContext().getString(R.string.app_name) : path);

        DownloadManager manager = (DownloadManager) getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);

        if (manager != null) {
            // Success means only that the request was queued; the download runs later and its
            // outcome never reaches this worker.
            manager.enqueue(uriRequest);
            return Result.success();
        } else {
            return Result.failure();
        }
    }
}
