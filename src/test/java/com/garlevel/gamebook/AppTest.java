package com.garlevel.gamebook;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.garlevel.gamebook.tictactoe.TicTacToeCanvas;
import com.garlevel.gamebook.ui.SoundServer;
import com.garlevel.util.DrawView;
import com.garlevel.util.GameCanvas;
import com.garlevel.util.Util;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Runs the app as its host would: GameMidlet built by Robolectric, and once a frame the main
 * looper advanced and the DrawView drawn into a bitmap; touches go to the DrawView.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTest {
	protected int W, H;
	protected ActivityController<GameMidlet> controller;
	protected GameMidlet activity;
	protected DrawView view;
	protected Bitmap screen;
	protected GameBookCanvas app;

	@Before
	public void startApp() throws Exception {
		freshProcess();
		controller = Robolectric.buildActivity(GameMidlet.class).setup();
		activity = controller.get();
		view = (DrawView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		app = (GameBookCanvas) view.getCanvas();
		W = GameCanvas.getWidth();
		H = GameCanvas.getHeight();
		screen = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
	}

	/**
	 * The app keeps its process state in static fields; a test starts as a new process would.
	 */
	private static void freshProcess() throws Exception {
		setField(GameParentActivity.class, null, "savedObject", null);
		setField(GameParentActivity.class, null, "wasPaused", false);
		setField(GameCanvas.class, null, "isGameOver", false);
		setField(SoundServer.class, null, "_instance", null);
		// Going to the main menu drops the cached game canvases.
		GameBookCanvas.setGameState(3);
		setField(TicTacToeCanvas.class, null, "setCounter", 1);
		setField(TicTacToeCanvas.class, null, "aiCounter", 0);
		setField(TicTacToeCanvas.class, null, "userCounter", 0);
		com.garlevel.gamebook.snake.SnakeCanvas.score = 0;
		Util.random = new Random();
	}

	protected static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	/**
	 * Reads a field that the game shows only as pixels.
	 */
	@SuppressWarnings("unchecked")
	protected static <T> T field(Object target, String name) throws Exception {
		Class<?> type = target.getClass();
		while (true) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(target);
			} catch (NoSuchFieldException e) {
				type = type.getSuperclass();
				if (type == null) {
					throw e;
				}
			}
		}
	}

	protected void frame() {
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		view.draw(new Canvas(screen));
	}

	protected void frames(int count) {
		for (int i = 0; i < count; i++) {
			frame();
		}
	}

	/**
	 * Frames until the condition holds, giving the app's own threads real time.
	 */
	protected void until(String what, Condition condition) throws Exception {
		long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
		while (!condition.holds()) {
			assertTrue("timed out waiting for " + what, System.nanoTime() < end);
			Thread.sleep(20);
			frame();
		}
	}

	protected interface Condition {
		boolean holds() throws Exception;
	}

	protected void waitForState(final int state) throws Exception {
		until("game state " + state, () -> GameBookCanvas.gameState == state);
		frame();
	}

	private void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	protected void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frame();
	}

	protected void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		touch(MotionEvent.ACTION_MOVE, x2, y2);
		touch(MotionEvent.ACTION_UP, x2, y2);
		frame();
	}

	/**
	 * 0 the left soft key, 1 the right one (also the hint box's "Continue").
	 */
	protected void softKey(int key) {
		tap(key == 0 ? 4 : W - 4, H - 4);
	}

	protected void toMainMenu() throws Exception {
		waitForState(2);
		tap(W / 2, H / 2);
		waitForState(3);
	}

	/**
	 * Taps row i of a menu screen, where HandleMenu draws it.
	 */
	protected void menuRow(int i) {
		int rowHeight = Constants.GFONT.getFontHeight() + Constants.PADDING;
		tap(W / 2, Constants.MENU_PADDING_Y + i * rowHeight + Constants.GFONT.getFontHeight() / 2);
	}

	/**
	 * From the start to the game's hint box: Games, the game, the level.
	 */
	protected void startGame(int game, int level) throws Exception {
		toMainMenu();
		menuRow(Constants.OPTION_GAMES);
		menuRow(game);
		menuRow(level);
		waitForState(Constants.STATE_GAME_START);
	}

	protected void play(int game, int level) throws Exception {
		startGame(game, level);
		softKey(1);
	}

	/**
	 * Taps row i of a pause menu whose box holds boxRows rows' room and shows rows rows, centred
	 * as InGameMenu draws them.
	 */
	protected void pauseMenuRow(int i, int boxRows, int rows) {
		int charHeight = Constants.GFONT.getCharHeight('A');
		int padding = Constants.GFONT.getFontHeight() / 2;
		int boxHeight = charHeight * boxRows * 2;
		int top = ((H - boxHeight) >> 1) + ((boxHeight - (charHeight * rows + (rows - 1) * padding)) >> 1);
		tap(W / 2, top + i * (charHeight + padding) + charHeight / 2);
	}

	protected int pixel(int x, int y) {
		return screen.getPixel(x, y);
	}

	/**
	 * The played sounds are recorded by Robolectric's SoundPool.
	 */
	protected ShadowSoundPool soundPool() throws Exception {
		return Shadows.shadowOf((SoundPool) field(SoundServer.getInstance(), "mSoundPool"));
	}
}
