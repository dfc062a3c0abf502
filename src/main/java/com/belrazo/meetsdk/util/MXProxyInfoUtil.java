/*
 * A process-wide singleton keeps one MXNetworkProxy that callers set and read; it is null until
 * setProxy runs.
 */
package com.belrazo.meetsdk.util;

import com.belrazo.mxtp.MXNetworkProxy;

/**
 * The network proxy the app sets for the session's connections; null when there is none.
 */
public class MXProxyInfoUtil {

    private static final MXProxyInfoUtil INSTANCE = new MXProxyInfoUtil();

    private MXNetworkProxy proxy;

    public static MXProxyInfoUtil getInstance() {
        return INSTANCE;
    }

    public MXNetworkProxy getProxy() {
        return proxy;
    }

    public void setProxy(MXNetworkProxy proxy) {
        // A later call replaces the earlier proxy, and null clears it.
        this.proxy = proxy;
    }
}
