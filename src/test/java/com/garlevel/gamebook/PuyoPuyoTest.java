/*
 * Plays Puyo Puyo through drags and frames while reading and writing the canvas's pair and
 * puyoBord by field name. It checks falling, moving, turning and dropping a pair, the clearing of
 * four of a colour with its score, and the Replay and Home soft keys after game over. begin must
 * run first: it sets the game, pair, board and size fields and waits until the pair is no longer
 * reset. Board cells hold a colour id, with -1 for an empty cell, and are indexed
 * board[row][column].
 */
package com.garlevel.gamebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garlevel.gamebook.poyopoyo.PuyoPuyoCanvas;

import org.junit.Test;

import java.util.Vector;

public class PuyoPuyoTest extends AppTest {
	/**
	 * Colour ids written straight into board cells by the tests.
	 */
	private static final int BLUE = 0, RED = 2;
	private PuyoPuyoCanvas game;
	private Object pair;
	private int[][] board;
	private int size;

	private void begin() throws Exception {
		play(Constants.POYOPOYO_GAME, Constants.LEVEL_EASY);
		game = (PuyoPuyoCanvas) app.currentGame;
		pair = field(game, "pair");
		board = field(game, "puyoBord");
		size = Constants.PUYO_SIZE;
		// The pair's x1, y1 and id fields are only read after isReset turns false, so the first
		// pair is in play.
		until("a pair", () -> !(Boolean) field(pair, "isReset"));
	}

	private int pairField(String name) throws Exception {
		return field(pair, name);
	}

	private void dragBy(int dx, int dy) {
		drag(W / 2, H / 2, W / 2 + dx, H / 2 + dy);
	}

	@Test
	public void aPairFallsAndDragsMoveRotateAndDropIt() throws Exception {
		begin();
		int x = pairField("x1");
		int y = pairField("y1");
		frames(3);
		// Each frame adds one to y1, so three frames move it down by 3.
		assertEquals(y + 3, pairField("y1"));

		dragBy(-60, 0);
		assertEquals(x - size, pairField("x1"));
		assertEquals(x - size, pairField("x2"));
		dragBy(60, 0);
		assertEquals(x, pairField("x1"));

		dragBy(0, -60);
		// Dragging up turns the pair so that the second puyo sits one cell to the right of the
		// first, on the same row.
		assertEquals(x + size, pairField("x2"));
		assertEquals(pairField("y1"), pairField("y2"));

		int first = pairField("id1");
		int second = pairField("id2");
		dragBy(0, 60);
		// Turns the pair's pixel x into a board column; for example, x = startX + 3 * size gives
		// column 3.
		int column = (x - PuyoPuyoCanvas.startX) / size;
		int bottom = board.length - 1;
		until("the pair to land", () -> board[bottom][column] != -1 && board[bottom][column + 1] != -1);
		assertEquals(first, board[bottom][column]);
		assertEquals(second, board[bottom][column + 1]);
		frames(2);
		// The place sound must have played exactly twice, once for each puyo, even after two more
		// frames.
		assertEquals("each puyo placed once", 2, soundPool().getResourcePlaybacks(R.raw.place).size());
	}

	@Test
	public void fourOfAColourClearAndScoreAndPuyosLeftHangingFall() throws Exception {
		begin();
		int bottom = board.length - 1;
		// Four blue puyos go at the bottom of column 0 with a red one on top; the dropped pair
		// lands elsewhere, and the blue chain clears so the red puyo falls to the bottom.
		for (int row = bottom - 3; row <= bottom; row++) {
			board[row][0] = BLUE;
		}
		board[bottom - 4][0] = RED;
		dragBy(0, 60);
		Vector<?> falling = field(game, "freeFallPoints");
		until("the chain to clear and the red puyo to settle",
				() -> board[bottom][0] == RED && falling.isEmpty());
		// Clearing the four blue puyos is expected to give 40 points.
		assertEquals(40, (int) field(game, "score"));
		for (int row = 0; row < bottom; row++) {
			assertEquals(-1, board[row][0]);
		}
	}

	@Test
	public void aFullColumnEndsTheGameThenReplayAndHome() throws Exception {
		begin();
		fillMiddleColumn();
		until("game over", () -> game.gameState == Constants.STATE_GAME_LOST);
		assertEquals("Replay", game.lsk);
		assertEquals("Home", game.rsk);

		softKey(0);
		assertEquals(Constants.STATE_GAME_PLAY, game.gameState);
		assertEquals(0, (int) field(game, "score"));
		until("a pair", () -> !(Boolean) field(pair, "isReset"));
		// After Replay, the bottom cell under the column where pairs enter is empty again, which
		// shows the board was reset.
		assertEquals(-1, board[board.length - 1][(pairField("x1") - PuyoPuyoCanvas.startX) / size]);

		fillMiddleColumn();
		until("game over", () -> game.gameState == Constants.STATE_GAME_LOST);
		softKey(1);
		assertEquals(Constants.STATE_MAIN_MENU, GameBookCanvas.gameState);
	}

	/**
	 * Fills the column the pairs enter, from the third row down, in colours that form no chain.
	 */
	private void fillMiddleColumn() throws Exception {
		int column = (pairField("x1") - PuyoPuyoCanvas.startX) / size;
		for (int row = 3; row < board.length; row++) {
			// row % 2 alternates colours 1 and 0 down the column, so no four of one colour touch.
			// Rows 0 to 2 stay free where the pair enters.
			board[row][column] = row % 2;
		}
	}
}
