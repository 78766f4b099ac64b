package com.garlevel.gamebook.ui;

import com.garlevel.gamebook.Constants;
import com.garlevel.gamebook.GameBookCanvas;
import com.garlevel.gtantra.GFont;

public class GamesMenu extends HandleMenu implements GameEventListener {

	public GamesMenu(GFont gfont, String lsk, String rsk, String title) {
		super(gfont, Constants.GAME_MENU, lsk, rsk, title);
		setListener(this);
	}

	/**
	 * Item i from 0 to 4 stores i in loadingGame and then goes to state 6. Other indices do
	 * nothing.
	 */
	public void listenMenu(int selectedItemIndex) {
		switch (selectedItemIndex) {
		case 0:
			GameBookCanvas.loadingGame = 0;
			GameBookCanvas.setGameState(6);
			break;
		case 1:
			GameBookCanvas.loadingGame = 1;
			GameBookCanvas.setGameState(6);
			break;
		case 2:
			GameBookCanvas.loadingGame = 2;
			GameBookCanvas.setGameState(6);
			break;
		case 3:
			GameBookCanvas.loadingGame = 3;
			GameBookCanvas.setGameState(6);
			break;
		case 4:
			GameBookCanvas.loadingGame = 4;
			GameBookCanvas.setGameState(6);
			break;
		}

	}

	public void listenSoftKeys(int index) {
		switch (index) {
		case 0:
			GameBookCanvas.setGameState(3);
			break;
		case 1:
			
			// The right soft key opens the game at the current direction, as if that item were
			// chosen.
			listenMenu(direction);
			
			break;
		}

		// direction returns to 0 after any soft key, including unhandled indices.
		direction = 0;
	}

	/**
	 * Mirrors listenMenu. Both must stay in step.
	 */
	public void itemClicked(int index) {
		switch (index) {
		case 0:
			GameBookCanvas.loadingGame = 0;
			GameBookCanvas.setGameState(6);
			break;
		case 1:
			GameBookCanvas.loadingGame = 1;
			GameBookCanvas.setGameState(6);
			break;
		case 2:
			GameBookCanvas.loadingGame = 2;
			GameBookCanvas.setGameState(6);
			break;
		case 3:
			GameBookCanvas.loadingGame = 3;
			GameBookCanvas.setGameState(6);
			break;
		case 4:
			GameBookCanvas.loadingGame = 4;
			GameBookCanvas.setGameState(6);
			break;
		}
	}

}
