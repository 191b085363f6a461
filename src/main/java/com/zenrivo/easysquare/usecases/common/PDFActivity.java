/*
 * Shows a PDF as a vertical pager of page images rendered to files. onCreate picks the source from
 * the intent: a local "r_path" file read on a new thread, a cached imprint file, a resource
 * fetched through ResourceManager, or the intent URI downloaded with OkHttp. Downloaded bytes are
 * written to a temporary file. preparePDF and showCachedPdf open the file with PdfRenderer, render
 * its pages through ResourceUtils.pdf2Jpeg and bind them on the UI thread, with errors routed to
 * onFail. After a successful preparePDF, the download icon queues a DownloadWorker once storage
 * permission allows, and onDestroy deletes the render folder.
 */
package com.zenrivo.easysquare.usecases.common;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.zenrivo.easysquare.EasysquareApplication;
import com.zenrivo.easysquare.MainActivity;
import com.zenrivo.easysquare.OkSingleton;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.api.jobs.LoadResourceJob;
import com.zenrivo.easysquare.cache.ResourceCacheEntry;
import com.zenrivo.easysquare.cache.ResourceManager;
import com.zenrivo.easysquare.cache.ResourceUtils;
import com.zenrivo.easysquare.data.Image;
import com.zenrivo.easysquare.data.forms.AttachedFile;
import com.zenrivo.easysquare.data.forms.ResourceResult;
import com.zenrivo.easysquare.util.AppConstants;
import com.zenrivo.easysquare.util.ESQLinkUtil;
import com.zenrivo.easysquare.util.FileUtils;
import com.zenrivo.easysquare.viewmodel.PermissionsViewModel;
import com.zenrivo.easysquare.workers.DownloadWorker;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

/**
 * PDF Activity to display PDFs
 */
public class PDFActivity extends MainActivity implements Callback {

    private ProgressBar spinner;

    private TextView fallbackText;

    private ViewPager2 mViewPager;

    /**
     * Created by preparePDF or showCachedPdf from a read-only descriptor and passed to pdf2Jpeg; a
     * later call replaces it.
     */
    private PdfRenderer mPdfRenderer;

    /**
     * Page images from pdf2Jpeg; setViewPagerProperties hands this list to the adapter.
     */
    private ArrayList<Image> mPdfImages;

    /**
     * Cache folder for rendered pages and downloaded temporary files; onDestroy removes it.
     */
    private String mCachePath;

    private TextView titleText;

    /**
     * The intent data; it may be null, and several branches below check for that.
     */
    private Uri uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        spinner = (ProgressBar) findViewById(R.id.loading_spinner);
        fallbackText = (TextView) findViewById(R.id.fallback_imprint_text);
        mViewPager = findViewById(R.id.pdf_pager);
        mCachePath = getCacheDir() + FileUtils.DIRECTORY_PDF_ACTIVITY_IMG;
        titleText = findViewById(R.id.pdf_title);
        uri = getIntent().getData();
        // The spinner stays visible until a source finishes rendering or onFail hides it.
        setSpinner(true);

        String title = getIntent().getStringExtra("t_title");
        if(title != null && !title.isEmpty())
            titleText.setText(title);
        else
            titleText.setVisibility(View.GONE);

        // A local "r_path" file is rendered only when the URI is absent or is not a pdf-type link.
        // This check is separate from the chain below, which still runs afterwards.
        if (uri != null && ESQLinkUtil.getLinkNavigationType(uri) == ESQLinkUtil.LinkNavigationType.pdf) {
            /* No action necessary */
        } else {
            String fileName = getIntent().getStringExtra("r_path");
            // Runs on a new thread because preparePDF copies, opens and renders the file; it posts
            // its UI changes back itself.
            if (fileName != null)
                new Thread(() -> preparePDF(fileName, null)).start();
        }

        if (getIntent().getBooleanExtra("extra_pdf_impressum", false)) {
            showCachedPdf();
        } else if (getIntent().getBooleanExtra("extra_need_pdf_download", false)) {

            // This branch needs a non-null URI. A null result counts as a failure; otherwise the
            // local file is looked up in the resource cache by the result URL and rendered on a
            // new thread. If no cache entry is found, nothing further happens here.
            ResourceManager.getInstance().getPrintPdfFromUrl(uri.toString(), new LoadResourceJob.ResourceLoadedCallback() {
                @Override
                public void resourceLoaded(ResourceResult resourceResult) {
                    if (resourceResult == null)
                        onFail();
                    else {
                        String resourceUrl = resourceResult.getResourceUrl();
                        ResourceCacheEntry resource = EasysquareApplication.getResourceCache().get(resourceUrl);
                        if (resource != null) {
                            new Thread(() -> preparePDF(resource.getFilename(), null)).start();
                        }
                    }
                }

                @Override
                public void onError(String message) {
                    onFail();
                }
            });
        } else if (uri != null) {
            // Any other URI is fetched over HTTP, and the result arrives in onResponse or
            // onFailure.
            mViewPager.setVisibility(View.VISIBLE);
            fallbackText.setVisibility(View.GONE);
            downloadPdf(uri.toString());
        }
    }

    private void showCachedPdf() {
        try {
            File cachedFolderDir;
            // The external cache is used when storage is mounted or built in; getExternalCacheDir
            // can still return null, and then the internal cache is used.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                cachedFolderDir = getExternalCacheDir();
            } else {
                cachedFolderDir = null;
            }
            if (cachedFolderDir == null) {
                cachedFolderDir = getCacheDir();
            }
            File cachedPdf = new File(cachedFolderDir.getPath() + AppConstants.DIRECTORY_EXTERNALDIR_PDF + AppConstants.FILENAME_PDF_IMPRINT);
            
            ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(cachedPdf, ParcelFileDescriptor.MODE_READ_ONLY);
            if (fileDescriptor != null) {
                mPdfRenderer = new PdfRenderer(fileDescriptor);
            }

            // The pages are written next to the imprint file rather than into mCachePath, so
            // onDestroy does not delete them.
            mPdfImages = ResourceUtils.pdf2Jpeg(cachedPdf.getParent(), mPdfRenderer, cachedPdf.getName());

            mViewPager.setVisibility(View.VISIBLE);
            fallbackText.setVisibility(View.GONE);
            runOnUiThread(() -> {
                setViewPagerProperties();
                setSpinner(false);
                // The imprint view gets no download action, so the icon is hidden.
                findViewById(R.id.download_icon).setVisibility(View.GONE);
            });
        } catch (Exception ex) {
            Timber.e(ex);
            onFail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes every rendered page and every downloaded temporary file under mCachePath.
        if (new File(mCachePath).exists()) {
            FileUtils.deleteRecursive(new File(mCachePath));
        }
    }

    private void setSpinner(boolean visible) {
        spinner.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void onFail() {
        // onFail is called from worker threads and OkHttp callbacks, so its view changes are
        // posted to the main thread.
        runOnUiThread(() -> {
            findViewById(R.id.download_icon).setVisibility(View.GONE);
            showFallBackText();
            setSpinner(false);
        });
    }

    private void showFallBackText() {
        // An imprint request falls back to the built-in imprint text; any other request shows an
        // error dialog whose button finishes the activity.
        if (getIntent().getBooleanExtra("extra_pdf_impressum", false)) {
            mViewPager.setVisibility(View.GONE);
            fallbackText.setText(R.string.default_imprint_text);
            fallbackText.setVisibility(View.VISIBLE);
        } else {
            mViewPager.setVisibility(View.GONE);
            showBasicDialog((dialogInterface, i) -> finish(), getString(R.string.general_error_title));
        }
    }

    /**
     * Function to download pdf
     */
    private void downloadPdf(String url) {
        // Only URLs starting with "http" are fetched, which includes https; any other scheme fails
        // without sending a request.
        if (!url.startsWith("http")) { //restrict allowed files
            onFail();
            return;
        }
        Request request = new Request.Builder().url(url).build();

        OkHttpClient client = OkSingleton.getInstance().getOkHttpClient();

        // OkHttp calls back on its own thread, so onResponse can do the rendering work directly.
        client.newCall(request).enqueue(this);
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // Failures to connect or read end here and are shown through onFail.
        Timber.e("onFailure with %s", e.getMessage());
        onFail();
    }


    /*
     * Performs PDF file preparations required for rendering
     * @param fileName - path to PDF local file or remote resource url
     * @param inputStreamBuffer bytes buffer stream. If you provide remote resource url the byteStream must be set
     *
     */
    private void preparePDF(String fileName, byte[] inputStreamBuffer) {
        File file2Open;
        try {
            String filePath = getIntent().getStringExtra("r_path");
            // When "r_path" is set, fileName is used as a local path whatever it contains.
            if (filePath != null) {
                file2Open = new File(fileName);
            } else {
                // A remote name gets a new random file name inside mCachePath each time. Example:
                // a response for the intent URI is written to mCachePath/<random UUID>.
                if (fileName.startsWith("http")) { //restrict allowed files
                    //create temp dir if needed
                    if(!new File(mCachePath).mkdirs()){
                        Timber.v("[] cachePath exists: %s", mCachePath);
                    }
                    file2Open = new File(mCachePath + File.separator + UUID.randomUUID());
                } else {
                    file2Open = new File(fileName);
                }
            }

            //copy if needed
            if(inputStreamBuffer != null){
                InputStream inputStream = new ByteArrayInputStream(inputStreamBuffer);
                FileUtils.copyInputStreamToFile(inputStream, file2Open);
            }

            ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(file2Open, ParcelFileDescriptor.MODE_READ_ONLY);
            if (fileDescriptor != null) {
                mPdfRenderer = new PdfRenderer(fileDescriptor);
            }

            mPdfImages = ResourceUtils.pdf2Jpeg(mCachePath, mPdfRenderer, file2Open.getName());
            runOnUiThread(() -> {
                mViewPager.setVisibility(View.VISIBLE);
                fallbackText.setVisibility(View.GONE);
                setViewPagerProperties();
                setSpinner(false);
                // The download action is attached only after rendering succeeds, and it uses the
                // same fileName, either the remote URL or the local path.
                findViewById(R.id.download_icon).setOnClickListener(view -> checkPermissions(fileName));
            });
        } catch (Exception ex) {
            Timber.e(ex);
            onFail();
        }
    }

    private void checkPermissions(String fileName) {
        // From Android 11 (API level R) no runtime write permission is requested; below that, the
        // permission must already be granted or be asked for.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            initiateDownload(fileName);
        } else {
            PermissionsViewModel permissionsViewModel = ViewModelProviders.of(this).get(PermissionsViewModel.class);
            ActivityCompat.requestPermissions(PDFActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, AppConstants.WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
            // Old observers are removed first, so repeated taps do not stack observers that would
            // each start a download.
            permissionsViewModel.getGrantedPermissions().removeObservers(this);
            permissionsViewModel.getGrantedPermissions().observe(this, strings -> {
                // Runs on each change to the granted list and starts the download once
                // WRITE_EXTERNAL_STORAGE is in it.
                if (permissionsViewModel.getGrantedPermissions().getValue().contains(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    initiateDownload(fileName);
            });
        }
    }

    private void initiateDownload(String fileName) {
        // A local file is downloaded through the intent URI when one exists; remote names, and
        // local files without a URI, use fileName. Example: "r_path" /data/x.pdf with a URI
        // present downloads the URI.
        if (!fileName.startsWith("http") && uri != null) {
            startDownloadJob(uri.toString());
        } else {
            startDownloadJob(fileName);
        }
    }

    private void startDownloadJob(String fileName) {
        Intent intent = getIntent();
        Data inputData;
        // "r_path" requests pass a resource path and file name, while others pass a URI, so
        // DownloadWorker receives one of two input shapes.
        if (intent.getStringExtra("r_path") != null) {
            //resource manager
            String fileDownloadName = intent.getStringExtra("r_name");
            if (fileDownloadName == null) {
                // Falls back to the "fieldUUID" extra when no "r_name" was supplied.
                fileDownloadName = intent.getStringExtra("fieldUUID");
            }

            inputData = new Data.Builder()
                    .putString("KEY_RESOURCE_PATH", fileName)
                    .putString("KEY_FILE_NAME", fileDownloadName)
                    .putString("KEY_MIME_TYPE", AttachedFile.MimeType.MIME_TYPE_PDF.toString())
                    .build();
        } else {
            //download manager
            inputData = new Data.Builder()
                    .putString("KEY_RESOURCE_URI", fileName)
                    .putString("KEY_MIME_TYPE", AttachedFile.MimeType.MIME_TYPE_PDF.toString())
                    .build();
        }

        // Each tap enqueues a new one-time request; nothing here checks for an earlier one.
        OneTimeWorkRequest downloadWorkRequest =
                new OneTimeWorkRequest.Builder(DownloadWorker.class)
                        .setInputData(inputData)
                        .addTag("WRITE_EXTERNAL_STORAGE")
                        .build();
        //if we want to start a download, we should enqueue a Work Manager task
        WorkManager.getInstance().enqueue(downloadWorkRequest);
    }

    /*
     * Process response, if problem handle it, and call preparePDF if all good
     */
    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        // A missing body is reported through onFail, and the check below then skips rendering.
        if (null == response.body()) {
            Timber.e("onResponse with empty body");
            onFail();
        }
        try {
            // bytes() reads the whole body into memory; the URL is passed along so preparePDF
            // writes it to a new temporary file.
            if (response.body() != null)
                preparePDF(uri.toString(), response.body().bytes());
        } catch (Exception ex) {
            Timber.e(ex);
            onFail();
        }
    }

    private void setViewPagerProperties() {
        // Runs on the UI thread after mPdfImages is filled; the pager scrolls vertically and opens
        // at the "p_page" extra, which defaults to 0.
        PdfPagerAdapter adapter = new PdfPagerAdapter(this, mPdfImages);
        mViewPager.setAdapter(adapter);
        mViewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        mViewPager.setCurrentItem(getIntent().getIntExtra("p_page", 0));

    }
}
