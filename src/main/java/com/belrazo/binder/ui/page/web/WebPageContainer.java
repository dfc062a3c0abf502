/*
 * Loads the tagged page's url into the WebView from its layout when the view is attached. It also
 * passes resume, pause and destroy on to that WebView.
 */
package com.belrazo.binder.ui.page.web;

import android.content.Context;
import android.webkit.WebView;

import com.belrazo.binder.R;
import com.belrazo.binder.model.entity.BinderPage;
import com.belrazo.binder.ui.page.PageContainer;

/**
 * Shows the web page of the page set as this view's tag.
 */
public class WebPageContainer extends PageContainer {

    private final WebView webView;

    public WebPageContainer(Context context) {
        super(context);
        // The lookup happens after super returns, because the base constructor has inflated
        // layout_web_page by then.
        webView = (WebView) findViewById(R.id.web_view);
    }

    /**
     * The tag is read only on attach, as UnknownPageContainer does.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BinderPage page = getTagPage();
        if (page != null) {
            // Every attach calls loadUrl again, so detaching and reattaching the view reloads the
            // page.
            webView.loadUrl(page.getUrl());
        }
    }

    @Override
    public void onResume() {
        webView.onResume();
    }

    @Override
    public void onPause() {
        webView.onPause();
    }

    @Override
    public void onDestroy() {
        // A destroyed WebView must not be used again, so this has to be the last call on the
        // container.
        webView.destroy();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.layout_web_page;
    }
}
