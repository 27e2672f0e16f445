/*
 * Immutable holder of one int step count, read back through getStepCount.
 */
package com.pelrara.town.event;

public class StepCountEvent {
    private int stepCount;

    public StepCountEvent(int stepCount) {
        this.stepCount = stepCount;
    }

    public int getStepCount() {
        return stepCount;
    }
}
