// Stand-in for the ad library's request parameters.
package com.ad.lib;

public class AdRequest {
    // Only the count is used: the placeholder ads have no slot, size or type.
    int adCount = 1;

    public void setCodeId(String codeId) {
    }

    public void setPosId(String posId) {
    }

    public void setWidth(int width) {
    }

    public void setHeight(int height) {
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public void setType(int type) {
    }
}
