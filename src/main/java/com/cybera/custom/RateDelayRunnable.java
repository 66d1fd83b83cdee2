/*
 * Blocks its thread for activity.delayMs, then posts a RateDialogRunnable to rootLayout's UI
 * queue; an interrupt ends the wait early but the dialog is still posted.
 */
package com.cybera.custom;

class RateDelayRunnable implements Runnable {
    final DesktopActivity activity;

    RateDelayRunnable(DesktopActivity parent) {
        this.activity = parent;
    }

    public void run() {
        try {
            Thread.sleep(this.activity.delayMs);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.activity.rootLayout.post(new RateDialogRunnable(this));
    }
}
