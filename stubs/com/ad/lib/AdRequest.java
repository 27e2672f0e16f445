// Stand-in for the ad library's request parameters.
package com.ad.lib;

public class AdRequest {
    String codeId;
    String posId;
    int width;
    int height;
    int adCount = 1;
    int type;

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public void setType(int type) {
        this.type = type;
    }
}
