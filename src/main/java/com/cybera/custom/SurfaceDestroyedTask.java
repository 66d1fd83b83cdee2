/*
 * Tears EGL down in the reverse order of SurfaceCreatedTask, using the handles it stored on the
 * engine.
 */
package com.cybera.custom;

import javax.microedition.khronos.egl.EGL10;

/**
 * Releases and destroys the engine's EGL surface and context, then terminates its display.
 */
class SurfaceDestroyedTask implements Runnable {
	final Wallpaper.WallpaperEngine engine;
	SurfaceDestroyedTask(Wallpaper.WallpaperEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		// Unbinds the context and surface from this thread first, so neither is current while it
		// is destroyed.
		engine.egl.eglMakeCurrent(engine.eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
		engine.egl.eglDestroySurface(engine.eglDisplay, engine.eglSurface);
		engine.egl.eglDestroyContext(engine.eglDisplay, engine.eglContext);
		engine.egl.eglTerminate(engine.eglDisplay);
		// Stops RenderTask until the next SurfaceCreatedTask.
		engine.eglSurface = null;
	}

}
