package com.garlevel.gamebook;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.garlevel.gamebook.snake.Cell;
import com.garlevel.gamebook.ui.ScrollableBox;
import com.garlevel.util.GameCanvas;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Vector;

public class StartTest extends AppTest {

	@Test
	public void logoThenSplashWithMusicThenATouchOpensTheMainMenu() throws Exception {
		frame();
		assertEquals(Constants.STATE_LOGO, GameBookCanvas.gameState);
		assertEquals(Color.WHITE, pixel(2, 2));
		assertEquals(0xffff8c1a, pixel(W / 2, H / 2));

		waitForState(Constants.STATE_SPLASH);
		assertEquals(0xff0b1f5c, pixel(2, 2));
		until("the music", () -> soundPool().wasResourcePlayed(R.raw.bgmusic));

		tap(W / 2, H / 2);
		assertEquals(Constants.STATE_MAIN_MENU, GameBookCanvas.gameState);
		assertEquals(0xff101a40, pixel(2, 2));
	}

	@Test
	public void screensPlaceTextAndImagesByTheirAnchors() throws Exception {
		// The splash prompt is centred across the screen (anchor 20).
		waitForState(Constants.STATE_SPLASH);
		int fontHeight = Constants.GFONT.getFontHeight();
		int splash = pixel(0, H - 1);
		until("the prompt", () -> ink(splash, 0, H - 2 * fontHeight, W, H) != null);
		int[] prompt = ink(splash, 0, H - 2 * fontHeight, W, H);
		assertEquals(prompt[0], W - 1 - prompt[2], 2);

		// Snake's hint: "Continue" ends at the right soft key's point (anchor 6), the soft keys sit
		// above the pause image, and the text is centred in its box's height (anchor 257).
		startGame(Constants.SNAKE_GAME, Constants.LEVEL_EASY);
		assertEquals(640 - 32 - 2, Constants.RSK_Y);
		int[] label = ink(pixel(0, H - 1), 0, Constants.RSK_Y, W, H);
		assertEquals(Constants.RSK_X - Constants.SMALLFONT.getStringWidth("Continue"), label[0], 3);
		assertEquals(Constants.RSK_X, label[2], 3);
		ScrollableBox box = field(field(app.currentGame, "hintBox"), "scrollableBox");
		int boxTop = field(box, "paintY");
		int textTop = boxTop + (box.getOrigionalHeight() - box.text.length * Constants.SMALLFONT.getFontHeight()) / 2;
		// Below the box's top frame, on its fill
		int[] text = ink(0xff03122b, W / 4, boxTop + 3, W * 3 / 4, boxTop + box.getOrigionalHeight());
		assertEquals(textTop + Constants.SMALLFONT.getFontHeight() / 4, text[1], Constants.SMALLFONT.getFontHeight() / 4);

		// Each snake cell is centred on its point (anchor 80).
		Vector<Cell> snake = field(app.currentGame, "snake");
		Bitmap image = Constants.BODY_IMAGE.getImage();
		assertEquals(image.getPixel(image.getWidth() / 2, image.getHeight() / 2),
				pixel(Constants.PADDING_X_SNAKE + snake.get(1).getCol() * Constants.DEFAULT_FOOD_WIDTH + (Constants.DEFAULT_FOOD_WIDTH >> 1),
						Constants.PADDING_Y_SNAKE + snake.get(1).getRow() * Constants.DEFAULT_FOOD_HEIGHT + (Constants.DEFAULT_FOOD_HEIGHT >> 1)));

		// The hint scrolls only on a small screen: this app's loop stops and the app starts again on
		// one. Once the text has scrolled, the up arrow is the down arrow drawn upside down.
		GameCanvas.gameOver();
		frame();
		RuntimeEnvironment.setQualifiers("w240dp-h240dp");
		startApp();
		startGame(Constants.POYOPOYO_GAME, Constants.LEVEL_EASY);
		drag(W / 2, H / 2, W / 2, H / 2 - 40);
		box = field(field(app.currentGame, "hintBox"), "scrollableBox");
		Bitmap arrow = Constants.PAUSE_IMAGE.getImage();
		int arrowX = (Integer) field(box, "paintX") + ((box.getWidth() - arrow.getWidth()) >> 1);
		int arrowY = field(box, "paintY");
		for (int x = 0; x < arrow.getWidth(); x++) {
			for (int y = 0; y < arrow.getHeight(); y++) {
				int expected = arrow.getPixel(x, arrow.getHeight() - 1 - y);
				if (Color.alpha(expected) == 255) {
					assertEquals(expected, pixel(arrowX + x, arrowY + y));
				}
			}
		}
	}

	/**
	 * The left, top and right of what is drawn on a background in a part of the screen, or null.
	 */
	private int[] ink(int background, int left, int top, int right, int bottom) {
		int[] bounds = null;
		for (int y = top; y < bottom; y++) {
			for (int x = left; x < right; x++) {
				if (pixel(x, y) != background) {
					if (bounds == null) {
						bounds = new int[] { x, y, x };
					}
					bounds[0] = Math.min(bounds[0], x);
					bounds[2] = Math.max(bounds[2], x);
				}
			}
		}
		return bounds;
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void typeThreeImagesScaleWithTheScreen() throws Exception {
		waitForState(Constants.STATE_SPLASH);
		// 480 is 33 % wider and 800 is 25 % taller than the master layout.
		assertSize(478, 800, Constants.SPLASH_IMAGE);
		assertSize(106, 100, Constants.O_IMAGE);
		assertSize(10, 10, Constants.POP_TOPLINE);
		assertSize(56, 32, Constants.PAUSE_IMAGE);
		assertSize(30, 30, Constants.BLANK_RECT_IMAGE);
	}

	private static void assertSize(int width, int height, com.garlevel.util.ImageLoadInfo image) {
		assertEquals(width, image.getWidth());
		assertEquals(height, image.getHeight());
		assertEquals(width, image.getImage().getWidth());
	}
}
