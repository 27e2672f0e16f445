/*
 * Holds one float set in the constructor; this class exposes no getter for it.
 */
package com.pelrara.town.event;

public class CoinEvent {
    private float value;

    public CoinEvent(float value) {
        this.value = value;
    }
}
