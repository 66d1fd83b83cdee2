/*
 * Fills the activity's fontFiles from listFonts() and passes that same list to
 * FontCollector.collectFonts; an exception from either step is only printed.
 */
package com.cybera.custom;

class ContentLoadRunnable implements Runnable {
    final DesktopActivity activity;

    ContentLoadRunnable(DesktopActivity parent) {
        this.activity = parent;
    }

    @Override
    public void run() {
        try {
            this.activity.fontFiles = this.activity.listFonts();
            FontCollector.collectFonts(activity.fontFiles);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
