/*
 * Links one BinderPage to a PageProfileInteractor and holds an optional PageView. initialize
 * creates a PageProfileInteractorImpl, registers this object as its callback and then subscribes;
 * cleanup releases the interactor and clears it. The view reference is set by onViewCreate and
 * cleared by onViewDestroy, independent of the page binding. Every interactor callback here has an
 * empty body, so page, element, comment and activity events do not reach the view.
 */
package com.belrazo.binder.ui.page;

import com.belrazo.binder.model.SdkFactory;
import com.belrazo.binder.model.entity.BinderComment;
import com.belrazo.binder.model.entity.BinderFeed;
import com.belrazo.binder.model.entity.BinderPage;
import com.belrazo.binder.model.entity.BinderPageElement;
import com.belrazo.binder.model.interactor.PageProfileInteractor;
import com.belrazo.binder.model.interactor.PageProfileInteractorImpl;
import com.belrazo.isdk.MxBinderSdk;

import java.util.List;

public class PagePresenterImpl implements PageProfileInteractor.OnBinderPageCallback,
        PagePresenter<PageView> {

    private static final String TAG = PagePresenterImpl.class.getSimpleName();

    private MxBinderSdk binderSdk;

    /**
     * Null before onViewCreate and after onViewDestroy.
     */
    private PageView view;
    private PageProfileInteractor interactor;

    private BinderPage page;

    public PagePresenterImpl() {
        binderSdk = SdkFactory.getBinderSdk();
    }

    @Override
    public void onViewCreate(PageView view) {
        this.view = view;
    }

    @Override
    public void onViewDestroy() {
        this.view = null;
    }

    @Override
    public void initialize(BinderPage page) {
        this.page = page;
        this.interactor = new PageProfileInteractorImpl();
        // init must run before subscribe so the interactor knows the page and the callback before
        // events can arrive.
        this.interactor.init(page, this);
        this.interactor.subscribe();
    }

    @Override
    public void cleanup() {
        // Nulling the field makes a second cleanup, or a cleanup before initialize, do nothing.
        if (interactor != null) {
            interactor.cleanup();
            interactor = null;
        }
    }

    @Override
    public void onPageElementsCreated(List<BinderPageElement> elementList) {

    }

    @Override
    public void onPageElementsUpdated(List<BinderPageElement> elementList) {

    }

    @Override
    public void onPageElementsDeleted(List<BinderPageElement> elementList) {

    }

    @Override
    public void onPageUpdated() {

    }

    @Override
    public void onPageVectorUpdated() {

    }

    @Override
    public void onPageDeleted() {

    }

    @Override
    public void onPageCommentsCreated(List<BinderComment> comments) {

    }

    @Override
    public void onPageCommentsUpdated(List<BinderComment> comments) {

    }

    @Override
    public void onPageCommentsDeleted(List<BinderComment> comments) {

    }

    @Override
    public void onPageActivitiesCreated(List<BinderFeed> activityList) {

    }

    @Override
    public void onPageActivitiesUpdated(List<BinderFeed> activityList) {

    }

    @Override
    public void onPageActivitiesDeleted(List<BinderFeed> activityList) {

    }
}
