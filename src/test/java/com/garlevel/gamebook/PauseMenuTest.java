/*
 * Drives each game's in-game pause menu through soft keys and menu rows, checking that its rows
 * resume play, switch the sound and music, show the hint and return to the main menu. A second
 * test checks that sending the activity to the background opens the menu, lets go of the wake
 * lock, and keeps the menu after coming back. Both tests read and change app-wide state:
 * GameBookCanvas.gameState, GameBookCanvas.sound and the SoundServer instance.
 */
package com.garlevel.gamebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.PowerManager;

import com.garlevel.gamebook.ui.CustomCanvas;
import com.garlevel.gamebook.ui.SoundServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;

public class PauseMenuTest extends AppTest {
	/**
	 * Pause menu row indexes used by both tests; the leave row is not fixed and is taken as rows -
	 * 1 for each game.
	 */
	private static final int RESUME = 0, SOUND = 1, MUSIC = 2, HINTS = 3;

	@Test
	public void eachGamesPauseMenuResumesSwitchesTheSoundsShowsTheHintAndLeaves() throws Exception {
		// Rows the menu's box has room for, and rows it shows, by game.
		int[][] layout = { { 5, 5 }, { 6, 6 }, { 5, 5 }, { 6, 5 }, { 5, 5 } };
		SoundServer sounds = SoundServer.getInstance();
		toMainMenu();
		for (int game = 0; game < layout.length; game++) {
			int boxRows = layout[game][0], rows = layout[game][1];
			menuRow(Constants.OPTION_GAMES);
			menuRow(game);
			menuRow(Constants.LEVEL_EASY);
			waitForState(Constants.STATE_GAME_START);
			softKey(1);
			CustomCanvas screen = app.currentGame;
			assertFalse(screen.getShowHint());

			softKey(1);
			assertTrue(menuShown(screen));
			pauseMenuRow(RESUME, boxRows, rows);
			assertFalse(menuShown(screen));

			softKey(1);
			pauseMenuRow(SOUND, boxRows, rows);
			assertTrue(sounds.isSoundOff());
			// Each switch is pressed twice so the sound and music end up on again before the next
			// game starts.
			pauseMenuRow(SOUND, boxRows, rows);
			assertFalse(sounds.isSoundOff());
			pauseMenuRow(MUSIC, boxRows, rows);
			assertTrue(sounds.isBgSoundOff());
			pauseMenuRow(MUSIC, boxRows, rows);
			assertFalse(sounds.isBgSoundOff());
			assertTrue("toggles keep the menu", menuShown(screen));

			pauseMenuRow(HINTS, boxRows, rows);
			assertTrue(screen.getShowHint());
			assertFalse(menuShown(screen));
			softKey(1);
			assertFalse(screen.getShowHint());

			softKey(1);
			// Leaving puts the app back on the main menu, which is where the next pass of the loop
			// expects to start with menuRow(OPTION_GAMES).
			pauseMenuRow(rows - 1, boxRows, rows);
			assertEquals(Constants.STATE_MAIN_MENU, GameBookCanvas.gameState);
		}
	}

	private static boolean menuShown(CustomCanvas screen) throws Exception {
		// Reads the canvas's showInGameMenu by name, so renaming that field breaks these tests.
		return (Boolean) field(screen, "showInGameMenu");
	}

	@Test
	public void goingToTheBackgroundOpensThePauseMenuAndComingBackKeepsIt() throws Exception {
		play(Constants.MINESWEEPER_GAME, Constants.LEVEL_EASY);
		CustomCanvas screen = app.currentGame;
		PowerManager.WakeLock screenOn = ShadowPowerManager.getLatestWakeLock();
		assertTrue(screenOn.isHeld());
		controller.pause();
		assertFalse("the screen may sleep in the background", screenOn.isHeld());
		assertTrue(menuShown(screen));
		assertFalse("the sounds were on when paused", GameBookCanvas.sound);
		controller.resume();
		assertTrue(screenOn.isHeld());
		// One frame runs after resuming, to show that the game stays in STATE_GAME_START and that
		// the menu is still open.
		frame();
		assertEquals(Constants.STATE_GAME_START, GameBookCanvas.gameState);
		assertTrue(menuShown(screen));
		pauseMenuRow(RESUME, 5, 5);
		assertFalse(menuShown(screen));
	}
}
