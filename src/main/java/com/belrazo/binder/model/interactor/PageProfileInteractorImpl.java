/*
 * Subscribes the page's id pair with the shared binder SDK and sends each incoming response,
 * chosen by its type, to the matching callback method. For list events it builds one entity handle
 * per id in the response's items list, typed by the event family and placed in the page's binder.
 * init must run before subscribe, because the page is read there and the callback on every event.
 * cleanup unsubscribes and clears the id, so calling it again is harmless. Event types not listed
 * are ignored.
 */
package com.belrazo.binder.model.interactor;

import com.belrazo.binder.model.SdkFactory;
import com.belrazo.binder.model.entity.BinderComment;
import com.belrazo.binder.model.entity.BinderFeed;
import com.belrazo.binder.model.entity.BinderPage;
import com.belrazo.binder.model.entity.BinderPageElement;
import com.belrazo.binder.model.entity.EntityBase;
import com.belrazo.isdk.MxBinderSdk;
import com.belrazo.isdk.protocol.JsonResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Subscribes to the page's events through the binder SDK. An event's type names the change, and
 * its "items" data item holds the ids of the elements, comments or activities concerned.
 */
public class PageProfileInteractorImpl implements PageProfileInteractor {

    /**
     * The process-wide SDK from SdkFactory, fetched once when this interactor is constructed.
     */
    private final MxBinderSdk binderSdk = SdkFactory.getBinderSdk();
    private BinderPage page;
    private OnBinderPageCallback callback;
    private String subscriptionId;

    @Override
    public void init(BinderPage page, OnBinderPageCallback callback) {
        this.page = page;
        this.callback = callback;
    }

    @Override
    public void subscribe() {
        // page must already be set by init, or this line throws NullPointerException. The item id
        // is the page's own id, so only this page's events arrive.
        subscriptionId = binderSdk.subscribe(page.getObjectId(), page.getId(),
                new MxBinderSdk.OnResponseListener() {
                    @Override
                    public void onResponse(JsonResponse response, String requestId) {
                        onPageEvent(response);
                    }
                });
    }

    @Override
    public void cleanup() {
        if (subscriptionId != null) {
            binderSdk.unsubscribe(subscriptionId);
            // Clearing the id makes a second cleanup do nothing and lets subscribe run again.
            subscriptionId = null;
        }
    }

    private void onPageEvent(JsonResponse event) {
        // callback is used without a null check, so init must have provided one before any event
        // arrives.
        switch (event.getType()) {
            case "PAGE_ELEMENTS_CREATED":
                callback.onPageElementsCreated(items(event, BinderPageElement.class));
                break;
            case "PAGE_ELEMENTS_UPDATED":
                callback.onPageElementsUpdated(items(event, BinderPageElement.class));
                break;
            case "PAGE_ELEMENTS_DELETED":
                callback.onPageElementsDeleted(items(event, BinderPageElement.class));
                break;
            case "PAGE_UPDATED":
                callback.onPageUpdated();
                break;
            case "PAGE_VECTOR_UPDATED":
                callback.onPageVectorUpdated();
                break;
            case "PAGE_DELETED":
                callback.onPageDeleted();
                break;
            case "PAGE_COMMENTS_CREATED":
                callback.onPageCommentsCreated(items(event, BinderComment.class));
                break;
            case "PAGE_COMMENTS_UPDATED":
                callback.onPageCommentsUpdated(items(event, BinderComment.class));
                break;
            case "PAGE_COMMENTS_DELETED":
                callback.onPageCommentsDeleted(items(event, BinderComment.class));
                break;
            case "PAGE_ACTIVITIES_CREATED":
                callback.onPageActivitiesCreated(items(event, BinderFeed.class));
                break;
            case "PAGE_ACTIVITIES_UPDATED":
                callback.onPageActivitiesUpdated(items(event, BinderFeed.class));
                break;
            case "PAGE_ACTIVITIES_DELETED":
                callback.onPageActivitiesDeleted(items(event, BinderFeed.class));
                break;
            default:
                break;
        }
    }

    /**
     * Handles of the event's items, in the page's binder.
     */
    private <T extends EntityBase> List<T> items(JsonResponse event, Class<T> type) {
        List<T> items = new ArrayList<>();
        // The items data item must be a non-null List, or the cast or the loop throws. Each id
        // becomes text through String.valueOf, so a numeric 42 becomes "42" and a null element
        // becomes "null".
        for (Object id : (List<?>) event.getDataItem("items")) {
            try {
                // Reflection needs a public no-argument constructor. The entity classes passed
                // here declare no constructors, so they get the default one.
                T item = type.getDeclaredConstructor().newInstance();
                item.setId(String.valueOf(id));
                // The items share the page's binder id, so their property reads go to the same
                // binder as the page.
                item.setObjectId(page.getObjectId());
                items.add(item);
            } catch (ReflectiveOperationException e) {
                // A missing or inaccessible constructor is rethrown unchecked instead of letting
                // the item be dropped silently.
                throw new IllegalStateException(e);
            }
        }
        return items;
    }
}
