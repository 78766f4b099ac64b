package com.garlevel.gamebook.ui;

import com.garlevel.gamebook.Constants;
import com.garlevel.gamebook.GameBookCanvas;
import com.garlevel.gtantra.GFont;

public class GameLoadMenu extends HandleMenu implements GameEventListener {

	public GameLoadMenu(GFont gFont, String lsk, String rsk, String title) {
		super(gFont, Constants.GAME_LOAD_MENU, lsk, rsk, title);
		setListener(this);
	}
	/**
	 * Only item 0 is acted on; other indices are ignored. Keep this in step with itemClicked.
	 */
	public void listenMenu(int selectedItemIndex) {
		switch (selectedItemIndex) {
		case 0:
			GameBookCanvas.setGameState(6);
			break;
		}
	}
	public void listenSoftKeys(int index) {
		switch (index) {
		case 1:
			// The right soft key goes to state 0 while direction is 0, otherwise to state 6.
			if (direction == 0)
				GameBookCanvas.setGameState(0);
			else
				GameBookCanvas.setGameState(6);
			break;
		case 0:
			GameBookCanvas.setGameState(4);
			break;
	}
	}
	public void itemClicked(int index) {
		switch (index) {
		case 0:
			GameBookCanvas.setGameState(6);
			break;
	}
	}
}
