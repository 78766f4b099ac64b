/*
 * Modal text panel centered on screen. setText sizes a ScrollableBox from the screen dimensions,
 * paint draws a framing box behind it, and touch and key input are forwarded to it. setText must
 * run before any other method, since the box is null until then.
 */
package com.garlevel.util;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.gamebook.Constants;
import com.garlevel.gamebook.GameBookCanvas;
import com.garlevel.gamebook.ui.CustomCanvas;
import com.garlevel.gamebook.ui.ScrollableBox;

public class HintBox {

	private static final int PADDING_X = 2;
	private static final int PADDING_Y = 5;

	ScrollableBox scrollableBox;
	CustomCanvas parent;

	public HintBox(CustomCanvas parent) {
		this.parent = parent;
	}

	private int maxHeight;

	public void setText(String msg) {
		maxHeight = GameBookCanvas.getInstance().getHeight() * 3 / 4;

		scrollableBox = new ScrollableBox(msg, Constants.SMALLFONT, GameBookCanvas.getInstance().getWidth() * 3 / 4 - 4,
				maxHeight, Constants.PAUSE_IMAGE.getImage(), 257);

		// Shorter text shrinks the box: a screen height of 800 gives maxHeight 600, then content
		// 200 high with font height 20 gives 210, and setHeight receives 230.
		if (scrollableBox.getActualHeight() < maxHeight) {
			System.out.println("......seee hint");
			maxHeight = scrollableBox.getActualHeight() + Constants.SMALLFONT.getFontHeight() / 2;
		}
		scrollableBox.setHeight(maxHeight + Constants.SMALLFONT.getFontHeight());
	}

	public void paint(Canvas _g, Paint _paintObject) {

		int height = (scrollableBox.getOrigionalHeight() + 10);

		// Halving centers the box: a screen width of 480 and a box width of 356 give x 62.
		int _x = (GameBookCanvas.getInstance().getWidth() - scrollableBox.getWidth()) >> 1;
		int _y = (GameBookCanvas.getInstance().getHeight() - height) >> 1;

		GameBookCanvas.pngBox.paint(_g, _x - PADDING_X, _y - PADDING_Y, scrollableBox.getWidth() + 4,
				scrollableBox.getOrigionalHeight() + 10, _paintObject);
		scrollableBox.paint(_g, _x + PADDING_X, _y, _paintObject);
	}

	public void pointerPressed(int _x, int _y) {
		scrollableBox.pointerPressed(_x, _y);
	}

	public void pointerDragged(int _x, int _y) {
		scrollableBox.pointerDragged(_x, _y);
	}

	public void keyPressed(int _keyCode) {
		scrollableBox.keyPressed(_keyCode);
	}
}
