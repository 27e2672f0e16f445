// Stands in for Tencent's TMSDK (TmsdkServerConfig): the server the SDK would use.
package com.tmsdk;

public abstract class TmsdkServerConfig {

    public abstract String getServerAddress();
}
