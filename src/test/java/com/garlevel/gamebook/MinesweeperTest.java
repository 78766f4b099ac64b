/*
 * Plays Minesweeper through screen taps. begin reads the board's cell states and geometry by
 * reflection, cellX and cellY turn a cell index into its screen corner, and act taps a cell and
 * then one of its popup's buttons. find and hasCell pick cells from the live board by bomb-ness
 * (value -1) and status, so the tests work on any random layout. The tests cover opening a zero
 * cell, the mark cycle, losing on a bomb with Replay and Home, and winning by opening every safe
 * cell and flagging every bomb.
 */
package com.garlevel.gamebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.garlevel.gamebook.minesweeper.ButtonStatus;
import com.garlevel.gamebook.minesweeper.MineSweeperCanvas;

import org.junit.Test;

public class MinesweeperTest extends AppTest {
	/**
	 * The status values the tests expect getStatus to report.
	 */
	private static final int FLAG = 0, MARK = 1, COVERED = 2, OPEN = 3, BOMB_SHOWN = 4, WRONG_FLAG = 5,
			EXPLODED = 6;
	/**
	 * Indexes into popArray, which holds each popup button's top-left corner.
	 */
	private static final int OPEN_BUTTON = 0, FLAG_BUTTON = 1, MARK_BUTTON = 2, CLEAR_BUTTON = 3;
	private MineSweeperCanvas game;
	private ButtonStatus[] cells;
	private int columns, left, top, size;

	private void begin(int level) throws Exception {
		play(Constants.MINESWEEPER_GAME, level);
		game = (MineSweeperCanvas) app.currentGame;
		cells = field(game, "btnStatus");
		columns = field(game, "numOfColumns");
		left = field(game, "netWidth");
		top = field(game, "netHeight");
		// Cells are square, as wide as the blank cell image.
		size = Constants.BLANK_RECT_IMAGE.getWidth();
	}

	private int cellX(int cell) {
		// Row-major layout; for example, with 9 columns cell 20 is column 2 of row 2, so x is left
		// + 2 * size and y is top + 2 * size.
		return left + (cell % columns) * size;
	}

	private int cellY(int cell) {
		return top + (cell / columns) * size;
	}

	/**
	 * Taps the cell near its top, then the popup's button where it was drawn (the popup hangs
	 * from the tap, so the bottom row's buttons stay above the soft keys).
	 */
	private void act(int cell, int button) throws Exception {
		tap(cellX(cell) + size / 2, cellY(cell) + 2);
		assertTrue("popup", (Boolean) field(game, "isPopup"));
		int[][] buttons = field(game, "popArray");
		// The offsets from the stored corner place the tap inside the button.
		tap(buttons[button][0] + 20, buttons[button][1] + 10);
	}

	/**
	 * Starts one past after, so -1 searches from cell 0 and a previous result gives the next
	 * match; it throws AssertionError when no cell matches.
	 */
	private int find(boolean bomb, int status, int after) {
		for (int i = after + 1; i < cells.length; i++) {
			if ((cells[i].getCellValue() == -1) == bomb && cells[i].getStatus() == status) {
				return i;
			}
		}
		throw new AssertionError("no such cell");
	}

	/**
	 * A cell with no bomb neighbours, whose opening must spread to others.
	 */
	private int zeroCell() {
		for (int i = 0; i < cells.length; i++) {
			if (cells[i].getCellValue() == 0) {
				return i;
			}
		}
		throw new AssertionError("no zero cell");
	}

	@Test
	public void popupOpensAZeroCellsAreaAndMarksCycle() throws Exception {
		begin(Constants.LEVEL_EASY);
		// The cursor from feedback.GT blinks on the selected cell.
		frame();
		// The same pixel sampled on two frames in a row must differ while the cursor blinks.
		int cursor = pixel(cellX(0) + 1, cellY(0) + size / 2);
		frame();
		assertNotEquals(cursor, pixel(cellX(0) + 1, cellY(0) + size / 2));

		int zero = zeroCell();
		tap(cellX(zero) + size / 2, cellY(zero) + size / 2);
		int[][] buttons = field(game, "popArray");
		// The Open button's green is checked just inside its corner before the button is tapped.
		assertEquals("Open button drawn", 0xff2e7d32, pixel(buttons[OPEN_BUTTON][0] + 2, buttons[OPEN_BUTTON][1] + 2));
		tap(buttons[OPEN_BUTTON][0] + 20, buttons[OPEN_BUTTON][1] + 20);
		// Opening a zero cell must open more than one cell and never open a bomb.
		int opened = 0;
		for (int i = 0; i < cells.length; i++) {
			if (cells[i].getStatus() == OPEN) {
				opened++;
				assertNotEquals(-1, cells[i].getCellValue());
			}
		}
		assertTrue(opened > 1);
		// An open cell is drawn light grey at its centre.
		assertEquals(0xffd3d3d3, pixel(cellX(zero) + size / 2, cellY(zero) + size / 2));

		int cell = find(false, COVERED, -1);
		act(cell, FLAG_BUTTON);
		assertEquals(FLAG, cells[cell].getStatus());
		// A flagged cell shows red at its centre.
		assertEquals(0xffe02020, pixel(cellX(cell) + size / 2, cellY(cell) + size / 2));
		act(cell, MARK_BUTTON);
		assertEquals(MARK, cells[cell].getStatus());
		act(cell, CLEAR_BUTTON);
		assertEquals(COVERED, cells[cell].getStatus());

		// The Flag soft key cycles the selected cell: flag, question mark, covered.
		softKey(0);
		assertEquals(FLAG, cells[cell].getStatus());
		softKey(0);
		assertEquals(MARK, cells[cell].getStatus());
		softKey(0);
		assertEquals(COVERED, cells[cell].getStatus());

		// After a tap on an open cell, a tap where the flag button was leaves that cell open.
		int below = find(false, COVERED, zero + columns);
		tap(cellX(below) + size / 2, cellY(below) + 2);
		tap(cellX(zero) + size / 2, cellY(zero) + size / 2);
		tap(buttons[FLAG_BUTTON][0] + 20, buttons[FLAG_BUTTON][1] + 10);
		assertEquals(OPEN, cells[zero].getStatus());
	}

	@Test
	public void openingABombLosesThenReplayAndHome() throws Exception {
		begin(Constants.LEVEL_HARD);
		// safe gets a wrong flag, flagged gets a correct one, and bomb is a later bomb opened to
		// lose.
		int safe = find(false, COVERED, -1);
		int flagged = find(true, COVERED, -1);
		int bomb = find(true, COVERED, flagged);
		act(safe, FLAG_BUTTON);
		act(flagged, FLAG_BUTTON);
		act(bomb, OPEN_BUTTON);

		assertEquals(Constants.STATE_GAME_LOST, game.mineswepperState);
		assertEquals(EXPLODED, cells[bomb].getStatus());
		// After a loss a wrong flag is shown as wrong, a correct flag stays, and the bombs left
		// covered are revealed.
		assertEquals(WRONG_FLAG, cells[safe].getStatus());
		assertEquals(FLAG, cells[flagged].getStatus());
		assertEquals(BOMB_SHOWN, cells[find(true, BOMB_SHOWN, -1)].getStatus());
		assertFalse("no bomb left covered", hasCell(true, COVERED));
		assertEquals("Replay", game.lsk);
		assertEquals("Home", game.rsk);

		softKey(0);
		// Replay resets every cell to covered and stays in play.
		assertEquals(Constants.STATE_GAME_PLAY, game.mineswepperState);
		for (ButtonStatus each : cells) {
			assertEquals(COVERED, each.getStatus());
		}
		// Losing again restores the Replay and Home keys, and Home then leads back to the main
		// menu.
		act(find(true, COVERED, -1), OPEN_BUTTON);
		softKey(1);
		assertEquals(Constants.STATE_MAIN_MENU, GameBookCanvas.gameState);
	}

	private boolean hasCell(boolean bomb, int status) {
		for (ButtonStatus each : cells) {
			if ((each.getCellValue() == -1) == bomb && each.getStatus() == status) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void allSafeCellsOpenAndAllBombsFlaggedWins() throws Exception {
		begin(Constants.LEVEL_EASY);
		// A flag set and cleared on a safe cell does not count against the win.
		int safe = find(false, COVERED, -1);
		act(safe, FLAG_BUTTON);
		act(safe, CLEAR_BUTTON);
		// Index order visits each cell once. Cells opened by an earlier spread are no longer
		// covered when the loop reaches them, so they are skipped.
		for (int i = 0; i < cells.length; i++) {
			if (cells[i].getStatus() == COVERED) {
				act(i, cells[i].getCellValue() == -1 ? FLAG_BUTTON : OPEN_BUTTON);
			}
		}
		// Once every safe cell is open and every bomb flagged, the game is won, with the same soft
		// keys as a loss.
		assertEquals(Constants.STATE_GAME_WON, game.mineswepperState);
		assertEquals("Replay", game.lsk);
		assertEquals("Home", game.rsk);
	}
}
