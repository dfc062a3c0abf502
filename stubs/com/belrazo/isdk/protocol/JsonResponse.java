package com.belrazo.isdk.protocol;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native binder SDK's response: the answer to a request, or an event the server
 * pushes, with a type, a code and data items. The stand-in sends only final answers.
 */
public class JsonResponse {

    public static final int CODE_SUCCESS = 200;

    private final String type;
    private final int errorCode;
    private final String errorDescription;
    private final Map<String, Object> data = new HashMap<>();

    public JsonResponse(String type, int errorCode, String errorDescription) {
        this.type = type;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public String getType() {
        return type;
    }

    public boolean isRequestSuccess() {
        return errorCode == CODE_SUCCESS;
    }

    public boolean isRequestDone() {
        return true;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void addDataItem(String key, Object value) {
        data.put(key, value);
    }

    public Object getDataItem(String key) {
        return data.get(key);
    }
}
