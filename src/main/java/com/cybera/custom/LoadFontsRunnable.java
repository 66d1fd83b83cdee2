/*
 * Lists the owner's font assets into fontFiles, then hands them to FontCollector as extra fonts.
 */
package com.cybera.custom;

class LoadFontsRunnable implements Runnable {
    final Preferences owner;
    LoadFontsRunnable(Preferences owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.fontFiles = owner.listFontAssets();
        FontCollector.collectFonts(owner.fontFiles);
    }
}
