/*
 * An immutable pair of a coin value and a tag string, which WaterView attaches to each bubble.
 */
package com.sylelin.supercircleview.waterview.model;

public class WaterItem {

    private int value;
    private String tag;

    public WaterItem(int value, String tag) {
        this.value = value;
        this.tag = tag;
    }

    public int getValue() {
        return value;
    }

    public String getTag() {
        return tag;
    }
}
