/*
 * Contract for following one page's live changes. init has to come first, because subscribe takes
 * from the page the ids of what to follow, and every event is delivered to the callback given
 * there. After cleanup, no more callbacks arrive from that subscription.
 */
package com.belrazo.binder.model.interactor;

import com.belrazo.binder.model.entity.BinderComment;
import com.belrazo.binder.model.entity.BinderFeed;
import com.belrazo.binder.model.entity.BinderPage;
import com.belrazo.binder.model.entity.BinderPageElement;

import java.util.List;

/**
 * Follows one page's changes: init keeps the page and the callback, subscribe starts the
 * callbacks and cleanup ends them.
 */
public interface PageProfileInteractor extends Interactor {

    /**
     * There is one method per kind of change. The list variants receive handles of the affected
     * items, and those handles carry only an item id and a binder id.
     */
    interface OnBinderPageCallback {
        void onPageElementsCreated(List<BinderPageElement> elementList);

        void onPageElementsUpdated(List<BinderPageElement> elementList);

        void onPageElementsDeleted(List<BinderPageElement> elementList);

        void onPageUpdated();

        void onPageVectorUpdated();

        void onPageDeleted();

        void onPageCommentsCreated(List<BinderComment> comments);

        void onPageCommentsUpdated(List<BinderComment> comments);

        void onPageCommentsDeleted(List<BinderComment> comments);

        void onPageActivitiesCreated(List<BinderFeed> activityList);

        void onPageActivitiesUpdated(List<BinderFeed> activityList);

        void onPageActivitiesDeleted(List<BinderFeed> activityList);
    }

    /**
     * Must be called before subscribe. The page supplies both the binder id and the item id of the
     * subscription.
     */
    void init(BinderPage page, OnBinderPageCallback callback);

    void subscribe();

    void cleanup();
}
