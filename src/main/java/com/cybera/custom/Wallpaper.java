/*
 * Provides a live wallpaper whose engine hands every surface event and draw request to one
 * single-thread executor. Creation, resizing, drawing and teardown of the surface therefore run
 * one at a time, in submission order, off the callback thread. The engine owns a SceneRenderer
 * and, when parallax is enabled, sets its rotation and auto-spin fields from touch events.
 */
package com.cybera.custom;

import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class Wallpaper extends WallpaperService {
	/**
	 * While true, onTouchEvent returns before touching the scene, so touches never rotate it.
	 */
	public static boolean parallaxDisabled = true;
	
  class WallpaperEngine extends Engine{
	  EGLDisplay eglDisplay;
	  EGLSurface eglSurface;
	  EGLContext eglContext;
	  EGL10 egl;
	  GL10 gl;   	
	  SurfaceHolder surfaceHolder;
	  ExecutorService executor;
	  Runnable drawTask;
	  SceneRenderer scene; 
	  
	  private Bundle touchState = new Bundle();
	  
	  /**
	   * These stay -1 until the first onSurfaceChanged; onVisibilityChanged replays a resize only
	   * when both size values are positive.
	   */
	  private int surfaceWidth = -1;
	  private int surfaceHeight = -1;
	  private int surfaceFormat = -1;
	   
	  @Override 
	  public void onCreate(SurfaceHolder surfaceHolder) {
	    super.onCreate(surfaceHolder); 
	    this.surfaceHolder = surfaceHolder;
	    scene = new SceneRenderer(Wallpaper.this);
	    // The renderer starts stopped when the engine is running as a preview.
	    scene.stopped = isPreview();
	    // One worker thread means surface tasks never overlap, and each runs only after all
	    // earlier ones finish.
	    executor = Executors.newSingleThreadExecutor();
	    drawTask = new RenderTask(this);
	  }

	  @Override
	  public void onDestroy() {
	    // Lets queued tasks, such as a pending SurfaceDestroyedTask, finish, then ends the render
	    // thread.
	    executor.shutdown(); 
	    super.onDestroy();
	  }

	  @Override
	  public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	    super.onSurfaceChanged(holder, format, width, height);
	    // The size is recorded before the task is queued so onVisibilityChanged can replay it
	    // later with the same values.
	    this.surfaceFormat = format;
	    this.surfaceHolder = holder;
	    this.surfaceWidth = width;
	    this.surfaceHeight = height;

	    executor.execute(new SurfaceChangedRunnable(this, width, height));
	  }

	  @Override
	  public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
	    super.onSurfaceCreated(surfaceHolder);
	    executor.execute(new SurfaceCreatedTask(this, surfaceHolder));
	  }

	  @Override
	  public void onSurfaceDestroyed(SurfaceHolder holder) {
	    // Queued before super returns; it runs only after every earlier queued task, including any
	    // pending draw.
	    executor.execute(new SurfaceDestroyedTask(this));
	    super.onSurfaceDestroyed(holder);
	  }
	  
	  @Override
	  public void onTouchEvent (MotionEvent event){
		  super.onTouchEvent(event);
		  int action = event.getAction();
		  float rx = event.getX();
	      float ry = event.getY();
	      // Coordinates are read first, but with parallax disabled nothing else happens.
	      if (parallaxDisabled) return;
		  switch (action) { 
	        case MotionEvent.ACTION_DOWN: {
	    	   touchState.putFloat("anteriorX", rx);
	  		   touchState.putFloat("anteriorY", ry);
	  			scene.autoSpin = true;  
	            break;
	        }

	        case MotionEvent.ACTION_UP: {
	  			scene.autoSpin = true;  
	            break;
	        }

	        case MotionEvent.ACTION_MOVE: {
	        	float anteriorX = touchState.getFloat("anteriorX");
	  			float anteriorY = touchState.getFloat("anteriorY"); 
	  			// The rotation is the offset from the press point, not accumulated per move: a
	  			// press at (100,200) and a move to (130,190) give rotationX 30 and rotationY -10.
	  			scene.rotationX=(rx - anteriorX);
	  			scene.rotationY=(ry - anteriorY);
	  			scene.autoSpin = false;  
	            break;
	        }
		  }
	  }
	 
	  // Re-applies the last known surface size when the wallpaper becomes visible again
	  @Override
	  public void onVisibilityChanged(boolean visible) {
	    super.onVisibilityChanged(visible);
	    if (visible) {
	      // Queues a draw, then replays the last known size, which queues a resize task behind
	      // that draw.
	      executor.execute(drawTask);
	      try{
		      if (surfaceWidth > 0 && surfaceHeight > 0)			  
		      onSurfaceChanged(surfaceHolder, surfaceFormat, surfaceWidth, surfaceHeight);
	      }catch(Exception e){} 
	    }
	  }
   }
  	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine();
	}

 }
