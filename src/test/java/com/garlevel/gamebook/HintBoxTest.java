/*
 * Starts an easy Puyo game on a 240x240 screen and reads the hint box's text and scroll flag by
 * reflection. It then checks three things: a drag changes the pixels of the screen's middle band,
 * the right soft key hides the hint, and the first pair moves between frames. boxPixels and
 * countWhite work on the bitmap captured by the last frame.
 */
package com.garlevel.gamebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.garlevel.gamebook.ui.ScrollableBox;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;

public class HintBoxTest extends AppTest {

	@Test
	@Config(qualifiers = "w240dp-h240dp")
	public void theHintShowsItsTextScrollsWhenLongerThanTheBoxAndContinueStartsPlay() throws Exception {
		startGame(Constants.POYOPOYO_GAME, Constants.LEVEL_EASY);
		assertTrue(app.currentGame.getShowHint());
		ScrollableBox box = field(field(app.currentGame, "hintBox"), "scrollableBox");
		assertEquals("1.Drag Up to rotate Puyo pair.", String.join(" ", Arrays.copyOf(box.text, 2)).trim());
		assertTrue(box.isIsScrollable());
		int[] before = boxPixels();
		assertTrue("text drawn", countWhite(before) > 0);

		drag(W / 2, H / 2, W / 2, H / 2 - 40);
		assertFalse("scrolled", Arrays.equals(before, boxPixels()));

		softKey(1);
		assertFalse(app.currentGame.getShowHint());
		Object pair = field(app.currentGame, "pair");
		// y1 is read only after isReset clears, so the one-frame change is measured on a pair
		// already in play.
		until("a pair", () -> !(Boolean) field(pair, "isReset"));
		int y = field(pair, "y1");
		frame();
		assertNotEquals(y, (int) field(pair, "y1"));
	}

	/**
	 * Copies the full-width band of rows H/4 to 3H/4; for example, with H 240 that is rows 60
	 * through 179, W * 120 pixels.
	 */
	private int[] boxPixels() {
		int[] pixels = new int[W * H / 2];
		screen.getPixels(pixels, 0, W, 0, H / 4, W, H / 2);
		return pixels;
	}

	private static int countWhite(int[] pixels) {
		int white = 0;
		for (int pixel : pixels) {
			if (pixel == 0xffffffff) {
				white++;
			}
		}
		return white;
	}
}
