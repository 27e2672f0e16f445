/*
 * Holds one double set in the constructor, with no getter in this class.
 */
package com.pelrara.town.event;

public class MoneyEvent {
    private double money;

    public MoneyEvent(double money) {
        this.money = money;
    }
}
