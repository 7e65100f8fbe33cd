/*
 * Receives a time in milliseconds through its single method, TimeinMill.
 */
package com.fensabex.chingari.app.SegmentProgress;

public interface ProgressBarListener {
    void TimeinMill(long timeInMill);
}
