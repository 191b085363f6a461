/*
 * View contract for a PDF field: initPDFStream gets the PDF resources, a full-screen flag and dim,
 * and two methods enable or disable the spinner and the download icon.
 */
package com.zenrivo.easysquare.controller.pdffieldcontroller;

import com.zenrivo.easysquare.controller.BaseFieldView;
import com.zenrivo.easysquare.data.Image;

import java.util.ArrayList;

interface PDFFieldView extends BaseFieldView {

    void initPDFStream(ArrayList<Image> pdfImages, boolean isFullScreen, int dim);

    void updateSpinnerViewState(boolean enabled);

    void updateDownloadIconState(boolean enabled);
}
