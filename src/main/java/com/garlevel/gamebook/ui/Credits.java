/*
 * Shows a fixed block of credits text in a scroll box. Drags, key presses, and presses not taken
 * by the base class's hint or soft keys all go to the box. The right soft key returns to the main
 * menu.
 */
package com.garlevel.gamebook.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.gamebook.Constants;
import com.garlevel.gamebook.GameBookCanvas;
import com.garlevel.gtantra.GFont;
import com.garlevel.util.Util;

public class Credits extends CustomCanvas implements GameEventListener {

	/**
	 * The box is the screen width minus the padding on both sides. Its height is the screen height
	 * minus one font height and an eighth of the screen, which leaves room for the title and soft
	 * keys.
	 */
	private ScrollableBox scrollableBox = new ScrollableBox("5 in One Classics\n"
			+ "Version 1.0 ~ 2012\n"+"Example Games Ltd.\n\n"
			+ "INFO www.studio.example\n"
			+ "info@studio.example\n\n"
			+ "PROGRAMMER\n"
			+ "Mr. John Doe \n"
			+ "Mr. Richard Roe\n"
			+ "Miss. Jane Doe \n\n"
			+ "ART DIRECTOR\n"
			+ "A.Smith\n\n"
			+"QUALITY ASSUR.\n"
			+"Alex Brown\n\n"
			+ "C.T.O\n" 
			+ "Sam Jones", Constants.SMALLFONT,
			Constants.WIDTH_SCREEN - (Constants.PADDING_X_TICTACTO * 2),
			Constants.HEIGHT_SCREEN - (Constants.GFONT.getFontHeight() + (Constants.HEIGHT_SCREEN >> 3)),
			Constants.PAUSE_IMAGE.getImage(), 5);

	public Credits(GFont gFont, String lsk, String rsk, String title) {
		super(gFont, lsk, rsk, title);
		setListener(this);
	}

	public void listenMenu(int selectedItemIndex) {

	}

	public void itemClicked(int index) {

	}

	public void listenSoftKeys(int index) {
		switch (index) {

		case Constants.RSK_VALUE:
			GameBookCanvas.setGameState(Constants.STATE_MAIN_MENU);
			break;

		default:
			break;
		}
	}

	protected void paint(Canvas g, Paint p) {

		// Drawing starts an eighth of the way down, the same share taken off the box height.
		scrollableBox.paint(g, Constants.PADDING_X_TICTACTO + 3, (Constants.HEIGHT_SCREEN >> 3), p);

	}

	public void handlePointerDragged(int x, int y) {
		scrollableBox.pointerDragged(x, y);
	}

	public boolean handlePointerPressed(int x, int y) {
		boolean isPointerPressed = false;
		// The base class returns true when a shown hint or a soft key took the press; only
		// otherwise does the scroll box get it.
		if (!super.handlePointerPressed(x, y)) {
			scrollableBox.pointerPressed(x, y);
			isPointerPressed = true;
		} else {
			// pause tab in the right soft key area
			if (Util.isInRect(Constants.RSK_X - rskWidth, Constants.RSK_Y, rskWidth, rskHeight, x, y)) {
				GameBookCanvas.setGameState(Constants.STATE_MAIN_MENU);
			}
		}

		// True only when the press went to the scroll box.
		return isPointerPressed;

	}

	protected void keyPressed(int keyState) {
		scrollableBox.keyPressed(keyState);

	}

}
