/*
 * Lets the player pick a difficulty before a game loads. Rows 0, 1 and 2 set levelStatus to easy,
 * medium or hard, and a choice then moves the canvas to the load-game state. The left soft key
 * returns to the games menu instead.
 */
package com.garlevel.gamebook.ui;

import com.garlevel.gamebook.Constants;
import com.garlevel.gamebook.GameBookCanvas;
import com.garlevel.gtantra.GFont;

public class LevelHintMenu extends HandleMenu implements GameEventListener {

	public LevelHintMenu(GFont gfont, String lsk, String rsk, String title) {
		super(gfont, Constants.LEVEL_MENU, lsk, rsk, title);
		setListener(this);
	}

	@Override
	public void listenMenu(int menuIndex) {
		switch (menuIndex) {
		case 0:
			GameBookCanvas.levelStatus = Constants.LEVEL_EASY;
			break;
		case 1:
			GameBookCanvas.levelStatus = Constants.LEVEL_MEDIUM;
			break;
		case 2:
			GameBookCanvas.levelStatus = Constants.LEVEL_HARD;
			break;
		
		default:
			break;
		}

		// This runs for any index, so an unknown row loads the game with the level left as it was.
		GameBookCanvas.setGameState(Constants.STATE_LOAD_GAME);
	}

	public void listenSoftKeys(int key) {

		switch (key) {
		case Constants.LSK_VALUE:
			GameBookCanvas.setGameState(Constants.STATE_GAMES_MENU);
			break;
		case Constants.RSK_VALUE:
			listenMenu(selectedRow);
			GameBookCanvas.setGameState(Constants.STATE_LOAD_GAME);
			break;
		}
	}

	@Override
	public void itemClicked(int index) {
		switch (index) {
		case 0:
			GameBookCanvas.levelStatus = Constants.LEVEL_EASY;
			GameBookCanvas.setGameState(Constants.STATE_LOAD_GAME);
			break;
		case 1:
			GameBookCanvas.levelStatus = Constants.LEVEL_MEDIUM;
			GameBookCanvas.setGameState(Constants.STATE_LOAD_GAME);
			break;
		case 2:
			GameBookCanvas.levelStatus = Constants.LEVEL_HARD;
			GameBookCanvas.setGameState(Constants.STATE_LOAD_GAME);
			break;
	
		default:
			break;
		}
	}

}
