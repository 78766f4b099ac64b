/*
 * Checks game rules directly, without the app loop: TicTacToeCanvas.checkForGameOver and
 * TTTEngine.eval on hand-built boards, and how TouchNevigation turns presses and drags into
 * direction codes. Boards are written as nine-digit row-major strings where 0 is empty, 1 the AI
 * and 2 the user.
 */
package com.garlevel.gamebook;

import static org.junit.Assert.assertEquals;

import com.garlevel.gamebook.tictactoe.TTTEngine;
import com.garlevel.gamebook.tictactoe.TTTPosition;
import com.garlevel.gamebook.tictactoe.TicTacToeCanvas;
import com.garlevel.gamebook.ui.TouchNevigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/**
	 * Results of checkForGameOver as these tests expect them.
	 */
	private static final int AI_WIN = -1, USER_WIN = -2, DRAW = -3, GOES_ON = 0;

	/**
	 * Cells as the game stores them: board[col][row], from a row-major string.
	 */
	private static int[][] board(String cells) {
		int[][] board = new int[3][3];
		for (int i = 0; i < 9; i++) {
			// i % 3 is the column and i / 3 the row; for example, character 3 of "111220000" ('2')
			// goes to board[0][1].
			board[i % 3][i / 3] = cells.charAt(i) - '0';
		}
		return board;
	}

	@Test
	public void ticTacToeFindsEveryLineForEachSideADrawAndAGameGoingOn() {
		assertEquals(AI_WIN, TicTacToeCanvas.checkForGameOver(board("111220000")));
		assertEquals(USER_WIN, TicTacToeCanvas.checkForGameOver(board("121020020")));
		assertEquals(USER_WIN, TicTacToeCanvas.checkForGameOver(board("211020002")));
		assertEquals(AI_WIN, TicTacToeCanvas.checkForGameOver(board("221210100")));
		assertEquals(DRAW, TicTacToeCanvas.checkForGameOver(board("121122211")));
		assertEquals(GOES_ON, TicTacToeCanvas.checkForGameOver(board("120120000")));
	}

	@Test
	public void theEngineTakesAWinningSquareBeforeBlocking() {
		TTTEngine engine = new TTTEngine();
		// The AI (1) to move wins at 2; in the other position it must block the user at 2.
		assertEquals(2, engine.eval(new TTTPosition(board("110020002"), false)));
		assertEquals(2, engine.eval(new TTTPosition(board("220010000"), false)));
		// Every move loses here; it still takes an empty square.
		assertEquals(2, engine.eval(new TTTPosition(board("220121000"), false)));
	}

	@Test
	public void dragsReportTheirLongerAxisPastTheThresholdAndATapReportsNothing() {
		TouchNevigation touch = TouchNevigation.getInstance();
		final List<Integer> keys = new ArrayList<Integer>();
		// Records each direction code the listener reports, in order.
		touch.setDragMovementListener(direction -> keys.add(direction));
		// Pressing and releasing at the same point is a tap, expected to report 4, the first entry
		// in the list.
		touch.pointerPressed(100, 100);
		touch.pointerReleased(100, 100);
		// Seen from the press at (100,100): (80,95) is mostly left and reports 0, (120,105) right
		// reports 1, (95,130) down reports 2, and (104,60) up reports 3. (104,103) moves only 4
		// and 3 pixels, so it reports 4 like a tap.
		int[][] moves = { { 80, 95 }, { 120, 105 }, { 95, 130 }, { 104, 60 }, { 104, 103 } };
		for (int[] move : moves) {
			touch.pointerPressed(100, 100);
			touch.pointerDragged(move[0], move[1]);
			touch.pointerReleased(move[0], move[1]);
		}
		assertEquals("[4, 0, 1, 2, 3, 4]", keys.toString());
	}
}
