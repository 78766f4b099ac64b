/*
 * Drives the main and games menus with taps and soft keys. A shadow SoundPool records which
 * streams are paused and stopped, so the sound and music rows can be checked against real pool
 * calls. labelInk counts non-background pixels on a menu row to tell one label from another.
 * exitWith installs a SecurityManager that turns System.exit into an exception, so the exit paths
 * can be asserted without ending the test run.
 */
package com.garlevel.gamebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.media.SoundPool;

import com.garlevel.gamebook.minesweeper.MineSweeperCanvas;
import com.garlevel.gamebook.ui.SoundServer;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.security.Permission;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Installing the shadow here makes soundPool() return a StreamSoundPool in every test of this
 * class, which the casts in pool() rely on.
 */
@Config(shadows = MenuTest.StreamSoundPool.class)
public class MenuTest extends AppTest {

	/**
	 * Robolectric's SoundPool starts every sound as stream 1 and ignores pause and stop. This one
	 * numbers streams apart from sound ids and records the streams paused and stopped.
	 */
	@Implements(SoundPool.class)
	public static class StreamSoundPool extends ShadowSoundPool {
		/**
		 * The first play returns stream 101, and each later play returns one more.
		 */
		private int lastStream = 100;
		/**
		 * Maps each sound id to the stream of its latest play; playing the same sound again
		 * overwrites the entry.
		 */
		final Map<Integer, Integer> streams = new HashMap<Integer, Integer>();
		final Set<Integer> paused = new HashSet<Integer>(), stopped = new HashSet<Integer>();

		@Implementation
		protected int _play(int soundId, float left, float right, int priority, int loop, float rate, int player) {
			// The super call keeps Robolectric's playback record, so wasResourcePlayed and
			// getResourcePlaybacks still work.
			super._play(soundId, left, right, priority, loop, rate, player);
			streams.put(soundId, ++lastStream);
			return lastStream;
		}

		@Implementation
		protected void pause(int streamId) {
			// Only records the stream; the shadow itself does nothing else.
			paused.add(streamId);
		}

		@Implementation
		protected void stop(int streamId) {
			stopped.add(streamId);
		}

		int streamOf(int resource) {
			// The first playback of the resource gives its sound id, and the map gives that
			// sound's latest stream; it fails if the resource was never played.
			return streams.get(getResourcePlaybacks(resource).get(0).soundId);
		}
	}

	private StreamSoundPool pool() throws Exception {
		StreamSoundPool pool = (StreamSoundPool) soundPool();
		// Waits for the music's play so that a stream exists before a test pauses or stops it.
		until("the music", () -> pool.wasResourcePlayed(R.raw.bgmusic));
		return pool;
	}

	@Test
	public void soundAndMusicRowsSwitchTheirLabelAndTheSound() throws Exception {
		toMainMenu();
		SoundServer sounds = SoundServer.getInstance();
		// Taken while sound is on, as the baseline that the toggle must change and then restore.
		int onLabel = labelInk(Constants.OPTION_SOUND);
		StreamSoundPool pool = pool();

		menuRow(Constants.OPTION_SOUND);
		assertTrue(sounds.isSoundOff());
		assertTrue("the music is paused", pool.paused.contains(pool.streamOf(R.raw.bgmusic)));
		assertNotEquals(onLabel, labelInk(Constants.OPTION_SOUND));
		sounds.playSound(SoundServer.SOUND_SNAKE_FOOD);
		// With sound off, playSound must not reach the pool at all.
		assertFalse(soundPool().wasResourcePlayed(R.raw.bite));

		// OK on the highlighted row switches it as a tap does.
		softKey(1);
		assertFalse(sounds.isSoundOff());
		assertEquals(onLabel, labelInk(Constants.OPTION_SOUND));
		sounds.playSound(SoundServer.SOUND_SNAKE_FOOD);
		assertTrue(soundPool().wasResourcePlayed(R.raw.bite));

		int musicOn = labelInk(Constants.OPTION_BGSOUND);
		// Cleared so that the next check sees only the pauses caused by the music toggle.
		pool.paused.clear();
		menuRow(Constants.OPTION_BGSOUND);
		assertTrue(sounds.isBgSoundOff());
		// A one-element set printed as a list shows that the music stream was the only one paused.
		assertEquals("only the music is paused", "[" + pool.streamOf(R.raw.bgmusic) + "]", pool.paused.toString());
		assertNotEquals(musicOn, labelInk(Constants.OPTION_BGSOUND));
		menuRow(Constants.OPTION_BGSOUND);
		assertFalse(sounds.isBgSoundOff());
	}

	/**
	 * How many pixels the text on a menu row covers.
	 */
	private int labelInk(int row) {
		// Same row top as menuRow uses, without the half-font-height offset that centres the tap.
		int top = Constants.MENU_PADDING_Y + row * (Constants.GFONT.getFontHeight() + Constants.PADDING);
		// The row's leftmost pixel is taken as background, and every other colour in the row's
		// font height counts as ink.
		int background = pixel(0, top);
		int ink = 0;
		for (int x = 0; x < W; x++) {
			for (int y = top; y < top + Constants.GFONT.getFontHeight(); y++) {
				if (pixel(x, y) != background) {
					ink++;
				}
			}
		}
		return ink;
	}

	@Test
	public void everyGameOpensTheLevelMenuAndALevelStartsItWithItsHint() throws Exception {
		toMainMenu();
		menuRow(Constants.OPTION_GAMES);
		assertEquals(Constants.STATE_GAMES_MENU, GameBookCanvas.gameState);
		// Each game row must open the level menu with loadingGame set to that row's index, and the
		// left soft key must return to the games menu.
		for (int game = 0; game < Constants.GAME_MENU.length; game++) {
			menuRow(game);
			assertEquals(Constants.STATE_LEVEL_HINT_MENU, GameBookCanvas.gameState);
			assertEquals(game, GameBookCanvas.loadingGame);
			softKey(0);
			assertEquals(Constants.STATE_GAMES_MENU, GameBookCanvas.gameState);
		}
		// The left soft key on the games menu goes back one more level, to the main menu.
		softKey(0);
		assertEquals(Constants.STATE_MAIN_MENU, GameBookCanvas.gameState);

		menuRow(Constants.OPTION_GAMES);
		// A real start at medium level checks that both the level and the canvas type reach play.
		menuRow(Constants.OPTION_MINESWPEER);
		menuRow(Constants.LEVEL_MEDIUM);
		waitForState(Constants.STATE_GAME_START);
		assertEquals(Constants.LEVEL_MEDIUM, GameBookCanvas.levelStatus);
		assertTrue(app.currentGame instanceof MineSweeperCanvas);
		assertTrue(app.currentGame.getShowHint());
	}

	@Test
	public void exitRowStopsTheSoundsAndEndsTheApp() throws Exception {
		toMainMenu();
		StreamSoundPool pool = pool();
		// Both exit paths must end with status 0 and run the same cleanup.
		exitWith(() -> menuRow(Constants.OPTION_EXIT));
		assertTrue("the music is stopped", pool.stopped.contains(pool.streamOf(R.raw.bgmusic)));

		// Sounds loaded again after the release play.
		SoundServer.getInstance().init();
		SoundServer.getInstance().playSound(SoundServer.SOUND_SNAKE_FOOD);
		assertTrue(soundPool().wasResourcePlayed(R.raw.bite));
	}

	@Test
	public void exitSoftKeyEndsTheApp() throws Exception {
		toMainMenu();
		exitWith(() -> softKey(0));
	}

	/**
	 * Thrown from checkExit so that System.exit unwinds as an exception instead of stopping the
	 * JVM; status keeps the code that was passed.
	 */
	private static class Exit extends SecurityException {
		final int status;

		Exit(int status) {
			this.status = status;
		}
	}

	private void exitWith(Runnable action) {
		SoundServer sounds = SoundServer.getInstance();
		SecurityManager previous = System.getSecurityManager();
		// checkPermission allows everything, so only exit calls are intercepted.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new Exit(status);
			}
		});
		try {
			action.run();
			// Reached only if the action returned without calling System.exit.
			fail("the app did not exit");
		} catch (Exit exit) {
			assertEquals(0, exit.status);
		} finally {
			// The earlier manager is restored even when an assertion fails.
			System.setSecurityManager(previous);
		}
		// These are checked after the intercepted exit, so they show the cleanup ran before
		// System.exit was reached.
		assertTrue(activity.isFinishing());
		assertNotSame("sounds released", sounds, SoundServer.getInstance());
	}
}
