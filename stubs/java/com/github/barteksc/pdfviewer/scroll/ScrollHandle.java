/* Stand-in for com.github.barteksc.pdfviewer.scroll.ScrollHandle of AndroidPdfViewer (its renderer is
 * native): the page indicator a PDFView shows. */
package com.github.barteksc.pdfviewer.scroll;

import com.github.barteksc.pdfviewer.PDFView;

public interface ScrollHandle {
    void setupLayout(PDFView pdfView);

    void setPageNum(int pageNum);
}
