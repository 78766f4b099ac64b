/*
 * Plays tic-tac-toe by tapping cells and reading the static board, the canvas's state and
 * counters, and screen pixels. mark taps a cell and waits until the AI has answered or the game is
 * over, so a game can be written as a list of cells. begin swaps Util.random for one whose nextInt
 * always returns 1; this makes the AI's replies repeatable, so fixed move lists win, lose and
 * draw. Across a set of five games, the tests check the scores, the Replay that starts a new set,
 * and that the counters reset after going home.
 */
package com.garlevel.gamebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.garlevel.gamebook.tictactoe.TicTacToeCanvas;
import com.garlevel.util.Util;

import org.junit.Test;

import java.util.Random;

public class TicTacToeTest extends AppTest {
	/**
	 * Board values as stored in ticTacToeBoard.
	 */
	private static final int AI = 1, USER = 2;
	/**
	 * Colours sampled for the user's mark, the AI's mark and the winning line's overlay.
	 */
	private static final int BLUE = 0xff1f4fd0, RED = 0xffe02020, YELLOW = 0xffffd700;
	private TicTacToeCanvas game;

	private int board(int cell) {
		// The board is stored [column][row]; for example, cell 5 reads ticTacToeBoard[2][1].
		return TicTacToeCanvas.ticTacToeBoard[cell % 3][cell / 3];
	}

	private int state() throws Exception {
		return field(game, "ticTactoState");
	}

	private int cellX(int cell) throws Exception {
		int size = field(game, "cellSize");
		int left = field(game, "bordX");
		// Cells are size + 4 pixels apart, and the mark image is centred in each; for example,
		// with size 100 and an 80-pixel image, the offset is 10.
		return left + (size + 4) * (cell % 3) + (size - Constants.O_IMAGE.getWidth()) / 2;
	}

	private int cellY(int cell) throws Exception {
		int size = field(game, "cellSize");
		int top = field(game, "paddingY");
		return top + (size + 4) * (cell / 3) + (size - Constants.O_IMAGE.getWidth()) / 2;
	}

	/**
	 * Taps the cell's mark place and waits for the AI's answer or the game's end.
	 */
	private void mark(int cell) throws Exception {
		tap(cellX(cell) + 40, cellY(cell) + 40);
		// Keeps waiting while the state is 5, or while it is 0 and it is not yet the user's turn.
		until("the AI's move", () -> state() != 5 && (state() != 0 || (Boolean) field(game, "isUserTurn")));
		// One more frame so the result is drawn before any pixel is checked.
		frame();
	}

	private void playGame(int... cells) throws Exception {
		for (int cell : cells) {
			mark(cell);
		}
	}

	@Test
	public void aTapMarksTheCellAndTheAIAnswers() throws Exception {
		play(Constants.TICTACTOE_GAME, Constants.LEVEL_HARD);
		game = (TicTacToeCanvas) app.currentGame;
		mark(4);
		assertEquals(USER, board(4));
		assertEquals(BLUE, pixel(cellX(4) + 40, cellY(4) + 40));
		int ai = -1;
		for (int i = 0; i < 9; i++) {
			if (board(i) == AI) {
				// After the user's first move there must be exactly one AI mark.
				assertEquals("one AI mark", -1, ai);
				ai = i;
			}
		}
		assertNotEquals(-1, ai);
		assertEquals(RED, pixel(cellX(ai) + 40, cellY(ai) + 40));
	}

	/**
	 * With every random draw 1 the AI's play is fixed, so these moves win, lose and draw.
	 */
	private void begin() throws Exception {
		Util.random = new Random() {
			// Only nextInt() is overridden; the other Random methods are left as they are.
			@Override
			public int nextInt() {
				return 1;
			}
		};
		play(Constants.TICTACTOE_GAME, Constants.LEVEL_EASY);
		game = (TicTacToeCanvas) app.currentGame;
	}

	@Test
	public void winsLossesAndDrawsAreScoredAndFiveGamesMakeASetThenHome() throws Exception {
		begin();
		playGame(4, 0, 8);
		assertEquals(Constants.STATE_GAME_WON, state());
		assertEquals(1, (int) field(game, "userCounter"));
		assertEquals("Next", game.lsk);
		// The winning line is drawn with its overlay from ox.GT, which blinks.
		boolean overlay = pixel(cellX(0) + 2, cellY(0) + 2) == YELLOW;
		// One frame apart, the overlay pixel must change between yellow and not yellow.
		frame();
		assertTrue(overlay != (pixel(cellX(0) + 2, cellY(0) + 2) == YELLOW));

		softKey(0);
		// Next clears the board for the following game.
		assertEquals(0, board(4));
		playGame(1, 3, 5, 7);
		assertEquals(Constants.STATE_GAME_LOST, state());
		assertEquals(1, (int) field(game, "aiCounter"));

		softKey(0);
		playGame(4, 1, 5, 0, 6);
		assertEquals(Constants.STATE_GAME_DRAW, state());
		// A draw leaves both counters as they were.
		assertEquals(1, (int) field(game, "aiCounter"));
		assertEquals(1, (int) field(game, "userCounter"));

		softKey(0);
		playGame(4, 0, 8);
		softKey(0);
		playGame(1, 3, 5, 7);
		// The fifth game ends the set at 2 wins, 2 losses and 1 draw, and the left soft key turns
		// to Replay.
		frame();
		assertEquals(2, (int) field(game, "aiCounter"));
		assertEquals(2, (int) field(game, "userCounter"));
		assertEquals("Replay", game.lsk);
		assertEquals("Home", game.rsk);

		softKey(1);
		assertEquals(Constants.STATE_MAIN_MENU, GameBookCanvas.gameState);
		menuRow(Constants.OPTION_GAMES);
		menuRow(Constants.OPTION_TIC_TAC_TOE);
		menuRow(Constants.LEVEL_EASY);
		waitForState(Constants.STATE_GAME_START);
		// A game started again from the main menu begins with both counters at 0.
		assertEquals(0, (int) field(app.currentGame, "aiCounter"));
		assertEquals(0, (int) field(app.currentGame, "userCounter"));
	}

	@Test
	public void replayAfterASetStartsANewOne() throws Exception {
		begin();
		for (int i = 0; i < 5; i++) {
			// With the fixed random draws, the moves 0, 1 and 3 lose every time.
			playGame(0, 1, 3);
			assertEquals(Constants.STATE_GAME_LOST, state());
			softKey(0);
		}
		// The fifth Next was the set's Replay.
		assertEquals(0, (int) field(game, "aiCounter"));
		// Replay after five games starts a new set: setCounter becomes 1 and aiCounter goes back
		// to 0.
		assertEquals(1, (int) field(game, "setCounter"));
		assertEquals(Constants.STATE_GAME_PLAY, state());
		assertEquals("Pause", game.rsk);
	}
}
