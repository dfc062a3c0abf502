package com.belrazo.mxtp;

/**
 * Stand-in for the native transport's proxy settings.
 */
public class MXNetworkProxy {
    public String proxy;
    public int port;
    public boolean authorization;
    public String name;
    public String pass;
    public boolean httpEnabled;
    public boolean httpsEnabled;
    public boolean socket5Enabled;
}
