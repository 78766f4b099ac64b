/*
 * Hosts a GameCanvas inside an Android View. Drawing is handed to its paint, and down, up and move
 * touches go to its pointer methods with coordinates truncated to int. The public handler is what
 * GameCanvas uses to schedule its frame loop.
 */
package com.garlevel.util;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DrawView extends View {
	GameCanvas canvas;
	public Handler handler = new Handler();

	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		canvas = GameCanvas.getNewInstance(context);
	}

	/**
	 * A non-null glContext is cast to GameCanvas and reused without starting its loop. Otherwise a
	 * new one is created and started, with its parent set first, because startEngine posts only
	 * when a parent exists.
	 */
	public DrawView(Context context, Object glContext) {
		super(context);
		if (glContext != null) {
			canvas = (GameCanvas) glContext;
		} else {
			canvas = GameCanvas.getNewInstance(context);
			canvas.setParent(this);
			canvas.startEngine();
		}
		canvas.setParent(this);
	}

	public GameCanvas getCanvas() {
		return canvas;
	}

	protected void onDraw(Canvas g) {
		try {
			canvas.paint(g);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean onTouchEvent(MotionEvent event) {

		boolean result = true;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			canvas.pointerPressed((int) event.getX(), (int) event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			canvas.pointerReleased((int) event.getX(), (int) event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			canvas.pointerDragged((int) event.getX(), (int) event.getY());
		} else {
			result = false;
		}
		return result;
	}

}
