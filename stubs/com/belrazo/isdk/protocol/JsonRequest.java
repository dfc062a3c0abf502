/*
 * A mutable request holding a type, an object id, a request id and data items kept in insertion
 * order, all of which toString prints except the request id.
 */
package com.belrazo.isdk.protocol;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the native binder SDK's request: a type, the object it is about, an id and data
 * items.
 */
public class JsonRequest {

    private String type;
    private String objectId;
    private String requestId;
    private final Map<String, Object> data = new LinkedHashMap<>();

    public JsonRequest(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void addDataItem(String key, Object value) {
        data.put(key, value);
    }

    public Object getDataItem(String key) {
        return data.get(key);
    }

    @Override
    public String toString() {
        return type + " " + objectId + " " + data;
    }
}
