/*
 * Waits the owning Preferences' delayMillis on the running thread, then posts the rating dialog
 * onto rootLayout's UI thread, even if interrupted.
 */
package com.cybera.custom;

class DelayedRateRunnable implements Runnable {
    final Preferences owner;
    DelayedRateRunnable(Preferences owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        try {
            Thread.sleep(owner.delayMillis);
        } catch (InterruptedException exception) {
            exception.printStackTrace();
        }
        owner.rootLayout.post(new RateDialogRunnable2(this));
    }
}
