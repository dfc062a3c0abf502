/*
 * Display surface a page presenter drives: progress indicator and background image path.
 */
package com.belrazo.binder.ui.page;

public interface PageView {

    void showProgress();
    void hideProgress();
    void setProgress(int progress, int max);

    void showBackground(String path);
}
