/*
 * Mutable pair of a success flag and an open id, false and null until their setters run.
 */
package com.pelrara.town.event;

public class LoginEvent {
    private boolean success;
    private String openId;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
