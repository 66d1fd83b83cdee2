/*
 * Sets up EGL in the order the API needs: get the display, initialise it, choose a config, then
 * create a context and a window surface from that same config. It then binds both to the calling
 * thread and hands the GL to the scene. The handles go into the engine's fields, where RenderTask
 * and SurfaceDestroyedTask read them.
 */
package com.cybera.custom;

import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

/**
 * Sets up EGL on the wallpaper's surface, makes it current on the engine's thread and creates the
 * scene on it.
 */
class SurfaceCreatedTask implements Runnable {
	final Wallpaper.WallpaperEngine engine;
	final SurfaceHolder holder;
	SurfaceCreatedTask(Wallpaper.WallpaperEngine engine, SurfaceHolder holder) {
		this.engine = engine;
		this.holder = holder;
	}

	@Override
	public void run() {
		EGL10 egl = (EGL10) EGLContext.getEGL();
		engine.eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		// The array receives the EGL major and minor version, which are not used.
		egl.eglInitialize(engine.eglDisplay, new int[2]);
		// An 8-bit RGB surface, with a depth buffer for the cube when it is not transparent.
		int[] attributes = {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
				EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE};
		EGLConfig[] configs = new EGLConfig[1];
		// Asks for at most one matching config and does not read the count written to the
		// one-element array; configs[0] serves both context and surface so that they agree.
		egl.eglChooseConfig(engine.eglDisplay, attributes, configs, 1, new int[1]);
		engine.eglContext = egl.eglCreateContext(engine.eglDisplay, configs[0], EGL10.EGL_NO_CONTEXT, null);
		engine.eglSurface = egl.eglCreateWindowSurface(engine.eglDisplay, configs[0], holder, null);
		// EGL binds a current context per thread, so later GL calls work only on the thread that
		// ran this task.
		egl.eglMakeCurrent(engine.eglDisplay, engine.eglSurface, engine.eglSurface, engine.eglContext);
		engine.egl = egl;
		engine.gl = (GL10) engine.eglContext.getGL();
		// Called last, once the context is current, because scene set-up issues GL calls.
		engine.scene.onSurfaceCreated(engine.gl, configs[0]);
	}

}
