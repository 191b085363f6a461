/*
 * Shows a PDF field as a horizontal RecyclerView of rendered page images, with a loading spinner
 * and a download icon, and implements the view callbacks its presenter calls. setModelData must
 * run before createPresenter, because the presenter is built from pdfModel and then reused.
 * Tapping a page opens the PDF activity at that page with the path and name the presenter stored
 * on the model. Tapping the enabled download icon hands the download to the presenter.
 */
package com.zenrivo.easysquare.controller.pdffieldcontroller;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.controller.EsqFieldViewGroup;
import com.zenrivo.easysquare.data.BaseElement;
import com.zenrivo.easysquare.data.Image;
import com.zenrivo.easysquare.data.forms.PDFField;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.util.widget.IconTextView;

import java.util.ArrayList;

/**
 * The type Pdf field view group.
 */
public class PDFFieldViewGroup extends EsqFieldViewGroup<PDFFieldView, PDFFieldPresenter> implements PDFFieldView {

    private PDFAdapter adapter;
    private RecyclerView fileList;
    private ProgressBar loadingSpinner;
    private IconTextView downloadIcon;
    private PDFField pdfModel;
    private PDFFieldPresenter presenter;

    /**
     * Shared by every page item; the page index comes from the position tag set in PDFAdapter,
     * e.g. tapping the third page sends 2 as "p_page".
     */
    private View.OnClickListener serviceClickListener = v -> {
        Intent intent = IntentUtils.getPDFActivityIntent(null, false, false);
        intent.putExtra("r_path", pdfModel.getPDFPath());
        intent.putExtra("r_name", pdfModel.getPDFName());
        intent.putExtra("p_page", (Integer) v.getTag());
        getContext().startActivity(intent);
    };

    /**
     * Instantiates a new Pdf field view group.
     *
     * @param context the context
     */
    public PDFFieldViewGroup(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new Pdf field view group.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public PDFFieldViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instantiates a new Pdf field view group.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public PDFFieldViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public PDFFieldPresenter createPresenter() {
        // Created once and reused, so the pdfModel present at the first call is the one the
        // presenter keeps.
        if (presenter == null) {
            presenter = new PDFFieldPresenter(pdfModel, getSessionId());
        }
        return presenter;
    }

    @Override
    public void setModelData(BaseElement modelData) {
        // Any element that is not a PDFField makes this cast throw ClassCastException.
        this.pdfModel = (PDFField) modelData;
    }

    @Override
    public void initView() {
        super.initView();

        // Each lookup may yield null if the layout lacks the id; every update method below checks
        // for that before use.
        this.fileList = findViewById(R.id.file_list);
        this.loadingSpinner = findViewById(R.id.pdf_spinner);
        this.downloadIcon = findViewById(R.id.download_icon);
    }

    @Override
    public void initPDFStream(ArrayList<Image> pdfImages, boolean isFullScreen, int dim) {
        if (fileList != null) {
            // The first call builds the adapter and horizontal layout manager; later calls only
            // hand the new list to the existing adapter, which keeps the full-screen flag from the
            // first call.
            if (adapter == null) {
                this.adapter = new PDFAdapter(pdfImages, presenter, isFullScreen, serviceClickListener);
                LinearLayoutManager llm = new LinearLayoutManager(getContext());
                llm.setOrientation(RecyclerView.HORIZONTAL);
                fileList.setLayoutManager(llm);
                fileList.setAdapter(adapter);
            } else {
                adapter.updateFileList(pdfImages);
            }

            if (isFullScreen) {
                // The cast requires the list's parent to be a ConstraintLayout; the height becomes
                // dim, the screen height the presenter read on attach.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) fileList.getLayoutParams();
                params.height = dim;
                fileList.setLayoutParams(params);
                fileList.requestLayout();
            }
        }
    }

    @Override
    public void updateSpinnerViewState(boolean enabled) {
        if (loadingSpinner != null) {
            // GONE removes the spinner from layout so it takes no space while hidden.
            loadingSpinner.setVisibility(enabled ? VISIBLE : GONE);
        }
    }

    @Override
    public void updateDownloadIconState(boolean enabled) {
        if (downloadIcon != null) {
            // INVISIBLE keeps the icon's space so the layout does not shift, and clearing the
            // listener makes taps on a disabled icon do nothing.
            downloadIcon.setVisibility(enabled ? VISIBLE : INVISIBLE);
            downloadIcon.setOnClickListener(enabled ? v -> {
                removeFocusFromAllViews();
                presenter.downloadPdf();
            } : null);
        }
    }

    @Override
    public void onTouchExecuteMainTask() {
        /*
         * Do nothing on touch for PDF.
         */
    }

}
