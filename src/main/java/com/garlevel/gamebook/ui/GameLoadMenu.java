/*
 * Menu screen over the load-menu entries. Choosing or tapping entry 0 goes to the level hint menu,
 * and other indices do nothing.
 */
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
	 * listenMenu and itemClicked treat entry 0 the same way, so keep them in step.
	 */
	public void listenMenu(int selectedItemIndex) {
		switch (selectedItemIndex) {
		case 0:
			GameBookCanvas.setGameState(Constants.STATE_LEVEL_HINT_MENU);
			break;
		}
	}
	/**
	 * Soft key indices other than the two handled here are ignored.
	 */
	public void listenSoftKeys(int index) {
		switch (index) {
		case Constants.RSK_VALUE:
			// The right soft key goes to state 0 while selectedRow is 0, otherwise to state 6.
			if (selectedRow == 0)
				GameBookCanvas.setGameState(Constants.STATE_LOAD_GAME);
			else
				GameBookCanvas.setGameState(Constants.STATE_LEVEL_HINT_MENU);
			break;
		// The left soft key backs out to the games menu.
		case Constants.LSK_VALUE:
			GameBookCanvas.setGameState(Constants.STATE_GAMES_MENU);
			break;
	}
	}
	public void itemClicked(int index) {
		switch (index) {
		case 0:
			GameBookCanvas.setGameState(Constants.STATE_LEVEL_HINT_MENU);
			break;
	}
	}
}
