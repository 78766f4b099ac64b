/*
 * Hosts the game view and ties it to the activity lifecycle. onCreate stores the static instance,
 * sets up GlobalStorage and takes a wake lock. onResume builds the DrawView once and wakes the
 * canvas after a pause, while onPause releases the lock, remembers the canvas and calls its
 * hideNotify. The static helpers for display size, links and info dialogs go through the instance,
 * so they need onCreate to have run. notifyDestroyed and destory both end the process with
 * System.exit.
 */
package com.garlevel.gamebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.Display;
import android.view.WindowManager;

import com.garlevel.gamebook.ui.SoundServer;
import com.garlevel.util.DrawView;
import com.garlevel.util.GameCanvas;
import com.garlevel.util.GlobalStorage;

public class GameParentActivity extends Activity {

	protected PowerManager.WakeLock mWakeLock;
	private DrawView canvas;
	static GameParentActivity instance;
	private boolean gameExit = false;

	private static Handler handler = new Handler();
	/**
	 * Static, so it outlives a new activity object; set when a pause hides the canvas and cleared
	 * once a resume has shown it again.
	 */
	private static boolean wasPaused = false;
	/**
	 * The canvas object captured at the last pause; onResume hands it to a newly built DrawView,
	 * and notifyDestroyed calls GameCanvas.gameOver only when it is set.
	 */
	private static Object savedObject;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;
		GlobalStorage.getInstance().init(this);
		final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A screen-dim wake lock, held while the activity is in the foreground: onPause releases it
		// and onResume takes it again.
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
				"My Tag");
		mWakeLock.acquire();
	}

	public static GameParentActivity getInstance() {
		return instance;
	}

	/**
	 * Loops over y.length, so x needs at least as many entries; x {1,2} and y {3,4} print
	 * {1,3},{2,4}, with a trailing comma.
	 */
	public void print(int x[], int y[]) {
		StringBuffer strb = new StringBuffer();
		for (int i = 0; i < y.length; i++) {
			strb.append("{" + x[i] + "," + y[i] + "},");
		}
		System.out.println(strb.toString());
	}

	public static void callBrowser(String link) {
		Intent myIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(link));
		instance.startActivity(myIntent);

	}

	public void destory() {
		mWakeLock.release();

		finish();
		System.exit(0);
	}

	/**
	 * Gets the height of default display
	 * 
	 * @return the display height
	 */
	public static int getHeight() {
		Display display = instance.getWindowManager().getDefaultDisplay();
		return display.getHeight();
	}

	/**
	 * Gets width of default display
	 * 
	 * @return the display width
	 */
	public static int getWidth() {
		Display display = instance.getWindowManager().getDefaultDisplay();
		return display.getWidth();
	}

	public static WindowManager getManager() {
		return instance.getWindowManager();
	}

	public static void showErrorAlert(String str) {

	}

	public static void showInfoAlert(final String str) {
		handler.post(new Runnable() {
			@Override
			public void run() {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						instance);
				builder.setTitle("Information");
				builder.setMessage(str);
				builder.setCancelable(true);
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();

			}
		});
	}

	@Override
	protected void onPause() {
		System.out.println("onPause() from activity0001");
		super.onPause();
		mWakeLock.release();
		// Once notifyDestroyed has set gameExit, a pause no longer hides or saves the canvas.
		if (canvas != null && !gameExit) {
			System.out.println("onPause() from activity0002");
			wasPaused = true;
			savedObject = canvas.getCanvas();
			canvas.getCanvas().hideNotify();
		}
	}

	public void notifyDestroyed() {
		gameExit = true;
		SoundServer.getInstance().relaseAll();
		if (savedObject != null) {
			GameCanvas.gameOver();
		}
		savedObject = null;
		wasPaused = false;
		finish();
		try {
			Thread.sleep(1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.exit(0);

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!mWakeLock.isHeld()) {
			mWakeLock.acquire();
		}
		if (canvas == null) {

			canvas = new DrawView(this, savedObject);
			setContentView(canvas);
		}
		// If the view has no game canvas yet, wasPaused stays true and a later resume tries again.
		if (wasPaused && !gameExit) {
			if (canvas != null) {
				if (canvas.getCanvas() != null) {
					canvas.getCanvas().showNotify();
					wasPaused = false;
				}
			}
		}
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}

}
