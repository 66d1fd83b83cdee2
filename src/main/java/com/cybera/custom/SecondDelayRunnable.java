/*
 * Uses the same timing as the rate prompt: it blocks its thread for activity.delayMs, then posts
 * SecondDialogRunnable to rootLayout, even if the sleep was interrupted.
 */
package com.cybera.custom;

class SecondDelayRunnable implements Runnable {
    final DesktopActivity activity;

    SecondDelayRunnable(DesktopActivity theParent) {
        this.activity = theParent;
    }

    public void run() {
        try {
            Thread.sleep(this.activity.delayMs);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.activity.rootLayout.post(new SecondDialogRunnable(this));
    }
}
