/*
 * Presenter contract: bind and release a page, attach and detach a T view.
 */
package com.belrazo.binder.ui.page;

import com.belrazo.binder.model.entity.BinderPage;

public interface PagePresenter<T> {

    void initialize(BinderPage page);
    void cleanup();

    void onViewCreate(T view);
    void onViewDestroy();
}
