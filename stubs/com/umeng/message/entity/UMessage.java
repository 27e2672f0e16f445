// Stands in for Umeng's push SDK (UMessage): a pushed message.
package com.umeng.message.entity;

public class UMessage {

    public int builder_id;
    public String title;
    public String text;
    public String ticker;
}
