package com.garlevel.gamebook;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;

import com.garlevel.util.DrawView;
import com.garlevel.util.GameCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app in Robolectric and plays the host's part: every 100 ms frame it advances the
 * main looper and draws the view, until the splash screen shows, then saves that frame.
 * Run: mvn -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Launcher {
	@Test
	public void run() throws Exception {
		GameMidlet activity = Robolectric.buildActivity(GameMidlet.class).setup().get();
		DrawView view = (DrawView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		Bitmap frame = Bitmap.createBitmap(GameCanvas.getWidth(), GameCanvas.getHeight(), Bitmap.Config.ARGB_8888);
		do {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			// The first splash frame shows the blinking prompt.
			view.draw(new Canvas(frame));
		} while (GameBookCanvas.gameState != 2);
		File file = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(file);
		frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Splash screen written to " + file.getAbsolutePath());
	}
}
