/*
 * Carries a surface size so that, when run, the engine's scene receives onSurfaceChanged with the
 * engine's gl object.
 */
package com.cybera.custom;

class SurfaceChangedRunnable implements Runnable {
	final Wallpaper.WallpaperEngine engine;
	final int width;
	final int height;
	SurfaceChangedRunnable(Wallpaper.WallpaperEngine engine, int width, int height) {
		this.engine = engine;
		this.width = width;
		this.height = height;
	}

	@Override
	public void run() {
		engine.scene.onSurfaceChanged(engine.gl, width, height);
	}

}
