package com.garlevel.gamebook;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.robolectric.annotation.Config;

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
	public void imagesLoadAtTheirMasterSizes() throws Exception {
		waitForState(Constants.STATE_SPLASH);
		assertSize(360, 640, Constants.SPLASH_IMAGE);
		assertSize(80, 80, Constants.O_IMAGE);
		assertSize(8, 8, Constants.POP_TOPLINE);
		assertSize(56, 32, Constants.PAUSE_IMAGE);
		assertSize(30, 30, Constants.BLANK_RECT_IMAGE);
		assertSize(32, 32, Constants.IMAGE_YELLOW);
		assertSize(20, 20, Constants.FOOD_IMAGE);
		// The soft keys sit above the pause image.
		assertEquals(640 - 32 - 2, Constants.RSK_Y);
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
