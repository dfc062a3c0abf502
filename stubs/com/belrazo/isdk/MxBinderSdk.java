/*
 * Properties, requests and subscriptions live in memory, keyed as "objectId/itemId/name" with an
 * empty name for subscription targets. sendRequest answers at once on the caller's thread, and
 * pushEvent walks a copy of the ids in subscription order, so a listener may unsubscribe during
 * delivery.
 */
package com.belrazo.isdk;

import com.belrazo.isdk.protocol.JsonRequest;
import com.belrazo.isdk.protocol.JsonResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native binder SDK and the server behind it. It keeps binder properties in
 * memory (what the server would sync), takes requests and answers each with success, and holds
 * subscriptions so that server events reach their listeners. The caller of an example or a test
 * plays the server: setProperty, pushEvent, getRequests and isSubscribed.
 */
public class MxBinderSdk {

    public interface OnResponseListener {
        void onResponse(JsonResponse response, String requestId);
    }

    private final Map<String, Object> properties = new HashMap<>();
    private final List<JsonRequest> requests = new ArrayList<>();
    private final Map<String, String> subscriptionTargets = new LinkedHashMap<>();
    private final Map<String, OnResponseListener> subscriptionListeners = new HashMap<>();
    private int lastSubscriptionId;

    private static String key(String objectId, String itemId, String name) {
        return objectId + "/" + itemId + "/" + name;
    }

    /**
     * An empty string when the property is not set.
     */
    public String getPropertyStringValue(String objectId, String itemId, String key) {
        Object value = properties.get(key(objectId, itemId, key));
        return value == null ? "" : value.toString();
    }

    /**
     * 0 when the property is not set or is no number.
     */
    public long getPropertyLongValue(String objectId, String itemId, String key) {
        Object value = properties.get(key(objectId, itemId, key));
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    public void sendRequest(JsonRequest request, OnResponseListener listener) {
        requests.add(request);
        if (listener != null) {
            listener.onResponse(new JsonResponse(request.getType(), JsonResponse.CODE_SUCCESS, null),
                    request.getRequestId());
        }
    }

    /**
     * Events the server pushes for the item (itemId "" for the object itself) reach the listener
     * until unsubscribe is called with the returned id.
     */
    public String subscribe(String objectId, String itemId, OnResponseListener listener) {
        String subscriptionId = String.valueOf(++lastSubscriptionId);
        subscriptionTargets.put(subscriptionId, key(objectId, itemId, ""));
        subscriptionListeners.put(subscriptionId, listener);
        return subscriptionId;
    }

    public void unsubscribe(String subscriptionId) {
        subscriptionTargets.remove(subscriptionId);
        subscriptionListeners.remove(subscriptionId);
    }

    // The server's side.

    public void setProperty(String objectId, String itemId, String key, Object value) {
        properties.put(key(objectId, itemId, key), value);
    }

    public List<JsonRequest> getRequests() {
        return requests;
    }

    public boolean isSubscribed(String objectId, String itemId) {
        return subscriptionTargets.containsValue(key(objectId, itemId, ""));
    }

    public void pushEvent(String objectId, String itemId, JsonResponse event) {
        for (String subscriptionId : new ArrayList<>(subscriptionTargets.keySet())) {
            if (key(objectId, itemId, "").equals(subscriptionTargets.get(subscriptionId))) {
                subscriptionListeners.get(subscriptionId).onResponse(event, subscriptionId);
            }
        }
    }
}
