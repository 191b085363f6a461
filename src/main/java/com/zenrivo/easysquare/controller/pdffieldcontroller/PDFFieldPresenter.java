/*
 * Drives a PDF form field. On attach it either reuses page images already stored on the PDFField
 * model or fetches the PDF resource through ResourceManager. A fetched PDF has its pages rendered
 * to files in the cache directory by a background AsyncTask, and the resulting images are stored
 * on the model and handed to the view. The model is shared by the fetch callback, the task and the
 * view, so its path, name and image list are filled in before the view reads them. Downloading
 * fetches the resource again and enqueues a DownloadWorker, first asking for write-storage
 * permission below Android R.
 */
package com.zenrivo.easysquare.controller.pdffieldcontroller;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.pdf.PdfRenderer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProviders;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.zenrivo.easysquare.ESQCallback;
import com.zenrivo.easysquare.cache.ResourceCacheEntry;
import com.zenrivo.easysquare.cache.ResourceManager;
import com.zenrivo.easysquare.cache.ResourceUtils;
import com.zenrivo.easysquare.controller.BaseFieldPresenter;
import com.zenrivo.easysquare.data.forms.AttachedFile;
import com.zenrivo.easysquare.data.forms.PDFField;
import com.zenrivo.easysquare.user.ESQAccount;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.easysquare.util.AppConstants;
import com.zenrivo.easysquare.viewmodel.PermissionsViewModel;
import com.zenrivo.easysquare.workers.DownloadWorker;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

/**
 * The type Pdf field presenter.
 */
public class PDFFieldPresenter extends BaseFieldPresenter<PDFFieldView> {

    private final PDFField fieldModel;
    /**
     * The Account.
     */
    private ESQAccount account;
    private PDFFieldView view;
    /**
     * Screen height in pixels, read on attach; the view uses it as the list height in full-screen
     * mode, and a value of zero stops the task from rendering pages.
     */
    private int dim;

    /**
     * Instantiates a new Pdf field presenter.
     *
     * @param pdf       the pdf
     * @param sessionId the session id
     */
    PDFFieldPresenter(PDFField pdf, String sessionId) {
        super(pdf, sessionId);
        // Read once here; if no account is current, loadResources takes its else branch and
        // startDownloadJob does nothing.
        this.account = ESQAccountManager.getInstance().getCurrentAccount();
        this.fieldModel = pdf;
    }

    @Override
    public void attachView(PDFFieldView view) {
        this.view = view;
        // initView runs before any loading so the list, spinner and icon references used by the
        // callbacks and task are already looked up.
        this.view.initView();
        super.attachView(view);
        // Read before loadResources so both the task and the direct initPDFStream call receive the
        // real height.
        this.dim = view.getContext().getResources().getDisplayMetrics().heightPixels;
        loadResources();
        updateView();
    }

    /**
     * Loads the resources and display the pdf related with the pdfField model
     */
    private void loadResources() {
        // A fetch happens only with an account and no stored images; otherwise the stored images,
        // which may be an empty list, are shown at once and the download icon is enabled.
        if (account != null && fieldModel.getPdfImages().isEmpty()) {
            ResourceManager.getInstance().getPdfResourceForPdfField(this.account, fieldModel.getResourceId(), editSession.getServiceId(), new ESQCallback<ResourceCacheEntry>() {
                @Override
                public void onResponse(ResourceCacheEntry resourceTransferObject) {
                    fieldModel.setPDFPath(resourceTransferObject.getFilename());
                    // An empty title falls back to the resource id, e.g. title "" with id "abc"
                    // names the PDF "abc".
                    String name = fieldModel.getTitle().isEmpty() ? resourceTransferObject.getResourceId() : fieldModel.getTitle();
                    fieldModel.setPDFName(name);
                    // Path and name are set on the model first, so the page click listener can
                    // open the file; rendering runs off the main thread.
                    new HandlePdfTask().execute(resourceTransferObject);
                }

                @Override
                public void onFailure(String errorMessage) {
                    Timber.e("Could not load pdf resource for pdf field.");
                    // Only the spinner is hidden on failure; the download icon keeps whatever
                    // state it had.
                    view.updateSpinnerViewState(false);

                    updateView();
                }
            });
        } else {
            view.initPDFStream(fieldModel.getPdfImages(), fieldModel.isFullScreen(), dim);
            view.updateDownloadIconState(true);
        }
    }

    /**
     * Builds worker input from the fetched file's path, a display name (title, or resource id when
     * the title is empty) and the PDF MIME type, then enqueues one work request per successful
     * fetch.
     */
    private void startDownloadJob(String sessionId, String resourceId, String title) {
        if (account != null) {
            ResourceManager.getInstance().getPdfResourceForPdfField(this.account, resourceId, sessionId, new ESQCallback<ResourceCacheEntry>() {
                @Override
                public void onResponse(ResourceCacheEntry resourceTransferObject) {
                    Data data = new Data.Builder()
                            .putString("KEY_RESOURCE_PATH", resourceTransferObject.getFilename())
                            .putString("KEY_FILE_NAME",title.isEmpty() ? resourceId : title)
                            .putString("KEY_MIME_TYPE", AttachedFile.MimeType.MIME_TYPE_PDF.toString())
                            .build();
                    // The tag lets the enqueued work be looked up or cancelled by tag through
                    // WorkManager.
                    OneTimeWorkRequest downloadWorkRequest = new OneTimeWorkRequest.Builder(DownloadWorker.class).setInputData(data).addTag("WRITE_EXTERNAL_STORAGE").build();
                    WorkManager.getInstance().enqueue(downloadWorkRequest);
                }

                @Override
                public void onFailure(String errorMessage) {
                    // TODO: Do something in the case download of PDF fails
                }
            });
        }
    }

    /**
     * Download pdf.
     */
    void downloadPdf() {
        // On Android R and above the permission check is skipped entirely; below it, the download
        // starts at once only if the permission is already held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || ContextCompat.checkSelfPermission(view.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // No permission needed or already granted, start the download
            startDownloadJob(editSession.getSessionId(), fieldModel.getResourceId(), fieldModel.getTitle());
        } else {
            // Permission is not granted, request it
            ActivityCompat.requestPermissions((Activity) view.getContext(), new String[]{WRITE_EXTERNAL_STORAGE}, AppConstants.WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
            PermissionsViewModel permissionsViewModel = ViewModelProviders.of((AppCompatActivity) view.getContext()).get(PermissionsViewModel.class);
            // Earlier observers registered by this view are dropped first, so repeated taps do not
            // stack observers that would each start a download.
            permissionsViewModel.getGrantedPermissions().removeObservers((LifecycleOwner) view);
            // LiveData hands a new observer its current value, so a granted set that already
            // contains the permission starts the download immediately; a null set or one without
            // it does nothing.
            permissionsViewModel.getGrantedPermissions().observe((LifecycleOwner) view, permissions -> {
                if (permissions != null) {
                    if (permissions.contains(WRITE_EXTERNAL_STORAGE)) {
                        startDownloadJob(editSession.getSessionId(), fieldModel.getResourceId(), fieldModel.getTitle());
                    }
                }
            });
        }
    }

    /**
     * Always returns dim, which onPostExecute passes on as the list height; only the first cache
     * entry passed to execute is used.
     */
    private class HandlePdfTask extends AsyncTask<ResourceCacheEntry, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            view.updateSpinnerViewState(true);
            view.updateDownloadIconState(true);
        }

        @Override
        protected Integer doInBackground(final ResourceCacheEntry... resourceCacheEntries) {
            final ResourceCacheEntry resourceEntry = resourceCacheEntries[0];
            if (resourceEntry != null) {
                // try-with-resources closes the descriptor on every path, including the early
                // return after rendering.
                try (ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(new File(resourceEntry.getFilename()), ParcelFileDescriptor.MODE_READ_ONLY)) {
                    PdfRenderer renderer = new PdfRenderer(fileDescriptor);
                    final String directoryName;
                    // Pages are rendered only while the model holds no images; otherwise the
                    // renderer is closed unused.
                    if (fieldModel.getPdfImages().isEmpty()) {
                        File cacheDir = view.getContext().getCacheDir();
                        // Concatenates the cache directory path with three AppConstants segments;
                        // no separators are added here.
                        directoryName = cacheDir.getAbsolutePath() + AppConstants.DIRECTORY_CACHEDIR + AppConstants.DIRECTORY_EXTERNALDIR + AppConstants.DIRECTORY_EXTERNALDIR_PDFIMG;
                        if (dim != 0 && !directoryName.isEmpty()) {
                            // pdf2Jpeg closes the renderer itself; closing it again would throw.
                            fieldModel.setPdfImages(ResourceUtils.pdf2Jpeg(directoryName, renderer, fieldModel.getResourceId()));
                            return dim;
                        }
                    }
                    // Reached only when rendering was skipped, since the rendering branch returns
                    // before this line.
                    renderer.close();
                } catch (IOException e) {
                    // An I/O failure is only printed; dim is still returned, so onPostExecute
                    // shows whatever images the model already holds.
                    e.printStackTrace();
                }
            }
            return dim;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            // Runs on the main thread after rendering, then hides the spinner and re-enables the
            // download icon.
            view.initPDFStream(fieldModel.getPdfImages(), fieldModel.isFullScreen(), integer);
            view.updateSpinnerViewState(false);
            view.updateDownloadIconState(true);
            updateView();
        }
    }
}
