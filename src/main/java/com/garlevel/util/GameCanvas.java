/*
 * Base game engine driven by a DrawView. startEngine posts a Runnable on the view's handler that
 * repaints, calls update and reposts itself so each frame takes about WAIT_TIME ms. Subclasses
 * supply drawing, input and per-frame logic, and getNewInstance always builds a GameBookCanvas.
 * The Context is kept in a static field, so getWidth and getHeight use the display of the most
 * recently constructed instance.
 */
package com.garlevel.util;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Display;
import android.view.WindowManager;

import com.garlevel.gamebook.GameBookCanvas;

public abstract class GameCanvas {

	public static final int WAIT_TIME = 100;
	public static final int FPS = 10;
	protected DrawView parentView;
	protected static Context context; // Variable to hold a reference to the Activity
									// Context.

	protected GameCanvas(Context context) {
		this.context = context;
		Resources.getInstance();
		Resources.init(context, getSplashScreenId());

	}

	public abstract void update();

	public abstract void paint(Canvas g);

	public abstract void showNotify();

	public abstract void hideNotify();

	abstract public int getSplashScreenId();

	public abstract void pointerPressed(int x, int y);

	public abstract void pointerReleased(int x, int y);

	public abstract void pointerDragged(int x, int y);

	private long timeStore;

	public void startEngine() {
		if (parentView != null) {
			parentView.handler.post(update);
		}
	}

	public void setParent(DrawView parent) {
		this.parentView = parent;
	}

	private Runnable update = new Runnable() {

		public void run() {
			try {
				timeStore = System.currentTimeMillis();
				parentView.invalidate();
				update();
				// Remaining frame budget: if update took 30 ms, time is 70 and the next run waits
				// 70 ms; if it took 120 ms, time is -20 and the next run is posted at once.
				long time = timeStore + WAIT_TIME - System.currentTimeMillis();
				if (!isGameOver) {
					if (time <= 0) {
						parentView.handler.post(update);
					} else {
						parentView.handler.postDelayed(update, time);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	public static GameCanvas getNewInstance(Context con) {
		return new GameBookCanvas(con);
	}

	public static int getWidth() {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return display.getWidth();
	}

	public static int getHeight() {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return display.getHeight();
	}

	/**
	 * Once gameOver sets this, the loop stops rescheduling itself; nothing here clears it.
	 */
	private static boolean isGameOver = false;

	public static void gameOver() {
		isGameOver = true;
	}
}
