/*
 * Menu of the five games. Choosing or tapping one records it in GameBookCanvas.loadingGame and
 * moves to the level hint menu. The left soft key returns to the main menu, and the right soft key
 * acts as a choice of the selected row.
 */
package com.garlevel.gamebook.ui;

import com.garlevel.gamebook.Constants;
import com.garlevel.gamebook.GameBookCanvas;
import com.garlevel.gtantra.GFont;

public class GamesMenu extends HandleMenu implements GameEventListener {

	/**
	 * Entries come from Constants.GAME_MENU, and the screen registers itself as its own listener.
	 */
	public GamesMenu(GFont gfont, String lsk, String rsk, String title) {
		super(gfont, Constants.GAME_MENU, lsk, rsk, title);
		setListener(this);
	}

	/**
	 * An index that matches no option leaves both loadingGame and the game state unchanged.
	 */
	public void listenMenu(int selectedItemIndex) {
		switch (selectedItemIndex) {
		case Constants.OPTION_MINESWPEER:
			// In every case loadingGame is set before the state changes.
			GameBookCanvas.loadingGame = Constants.MINESWEEPER_GAME;
			GameBookCanvas.setGameState(Constants.STATE_LEVEL_HINT_MENU);
			break;
		case Constants.OPTION_SUDOKU:
			GameBookCanvas.loadingGame = Constants.SUDOKU_GAME;
			GameBookCanvas.setGameState(Constants.STATE_LEVEL_HINT_MENU);
			break;
		case Constants.OPTION_POYO_POYO:
			GameBookCanvas.loadingGame = Constants.POYOPOYO_GAME;
			GameBookCanvas.setGameState(Constants.STATE_LEVEL_HINT_MENU);
			break;
		case Constants.OPTION_TIC_TAC_TOE:
			GameBookCanvas.loadingGame = Constants.TICTACTOE_GAME;
			GameBookCanvas.setGameState(Constants.STATE_LEVEL_HINT_MENU);
			break;
		case Constants.OPTION_SNAKE:
			GameBookCanvas.loadingGame = Constants.SNAKE_GAME;
			GameBookCanvas.setGameState(Constants.STATE_LEVEL_HINT_MENU);
			break;
		}

	}

	public void listenSoftKeys(int index) {
		switch (index) {
		case Constants.LSK_VALUE:
			GameBookCanvas.setGameState(Constants.STATE_MAIN_MENU);
			break;
		// The row index goes straight to listenMenu, so menu rows must line up with the option
		// constants.
		case Constants.RSK_VALUE:
			
			// The right soft key opens the game at the selected row, as if that item were
			// chosen.
			listenMenu(selectedRow);
			
			break;
		}

		// selectedRow returns to 0 after any soft key, including unhandled indices.
		selectedRow = 0;
	}

	/**
	 * Uses the same index-to-game mapping as listenMenu; change both together so taps and soft key
	 * choices agree.
	 */
	public void itemClicked(int index) {
		switch (index) {
		case Constants.OPTION_MINESWPEER:
			GameBookCanvas.loadingGame = Constants.MINESWEEPER_GAME;
			GameBookCanvas.setGameState(Constants.STATE_LEVEL_HINT_MENU);
			break;
		case Constants.OPTION_SUDOKU:
			GameBookCanvas.loadingGame = Constants.SUDOKU_GAME;
			GameBookCanvas.setGameState(Constants.STATE_LEVEL_HINT_MENU);
			break;
		case Constants.OPTION_POYO_POYO:
			GameBookCanvas.loadingGame = Constants.POYOPOYO_GAME;
			GameBookCanvas.setGameState(Constants.STATE_LEVEL_HINT_MENU);
			break;
		case Constants.OPTION_TIC_TAC_TOE:
			GameBookCanvas.loadingGame = Constants.TICTACTOE_GAME;
			GameBookCanvas.setGameState(Constants.STATE_LEVEL_HINT_MENU);
			break;
		case Constants.OPTION_SNAKE:
			GameBookCanvas.loadingGame = Constants.SNAKE_GAME;
			GameBookCanvas.setGameState(Constants.STATE_LEVEL_HINT_MENU);
			break;
		}
	}

}
