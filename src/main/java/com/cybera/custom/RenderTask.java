/*
 * Each run draws with the EGL and GL handles that SurfaceCreatedTask stores on the engine and that
 * SurfaceDestroyedTask clears. The three tasks share that state, and since EGL binds a context to
 * one thread, they need to run on the same thread.
 */
package com.cybera.custom;

/**
 * Draws one frame of the engine's scene and queues itself again while the wallpaper is visible.
 */
class RenderTask implements Runnable {
	final Wallpaper.WallpaperEngine engine;
	RenderTask(Wallpaper.WallpaperEngine engine) {
		this.engine = engine;
	}

	@Override
	public void run() {
		// Nothing to draw on before SurfaceCreatedTask or after SurfaceDestroyedTask.
		if (engine.eglSurface == null) return;
		engine.scene.onDrawFrame(engine.gl);
		// Posts the frame just drawn into the back buffer to the surface.
		engine.egl.eglSwapBuffers(engine.eglDisplay, engine.eglSurface);
		// Checking isShutdown keeps execute from throwing RejectedExecutionException once the
		// executor is shut down. When the wallpaper is hidden, the chain of runs simply ends.
		if (engine.isVisible() && !engine.executor.isShutdown()) {
			engine.executor.execute(this);
		}
	}

}
