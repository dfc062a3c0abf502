/*
 * Creates one MxBinderSdk on the first request and returns that same instance on every later call.
 * The method is synchronized, so two threads calling it at once cannot build two instances.
 */
package com.belrazo.binder.model;

import com.belrazo.isdk.MxBinderSdk;

/**
 * Hands out the process's one binder SDK.
 */
public class SdkFactory {

    private static MxBinderSdk binderSdk;

    public static synchronized MxBinderSdk getBinderSdk() {
        if (binderSdk == null) {
            binderSdk = new MxBinderSdk();
        }
        return binderSdk;
    }
}
