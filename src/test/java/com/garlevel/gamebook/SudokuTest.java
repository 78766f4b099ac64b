/*
 * Plays Sudoku by tapping cells and the tiles of the number popup, reading the canvas's btnstate,
 * bordValues and popup layout by field name. begin must come after the game's start screen: it
 * sets game, cells and solution, which the helper methods use. The tests check each level's puzzle
 * against its solution, right and clashing entries, the eraser and back tiles, a win with Replay,
 * and Solve from the pause menu. Cells are numbered 0 to 80 row by row, so cell 20 is row 2,
 * column 2.
 */
package com.garlevel.gamebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garlevel.gamebook.minesweeper.ButtonStatus;
import com.garlevel.gamebook.sudoku.SudokuCanvas;

import org.junit.Test;

import java.util.Arrays;

public class SudokuTest extends AppTest {
	/**
	 * Status codes as returned by ButtonStatus.getStatus.
	 */
	private static final int GIVEN = 0, EDITABLE = 1, WRONG = 2, RIGHT = 3;
	/**
	 * Indexes into popArray for the two tiles that are not digits.
	 */
	private static final int ERASER = 9, BACK = 10;
	private SudokuCanvas game;
	private ButtonStatus[] cells;
	private int[][] solution;

	private void begin() throws Exception {
		waitForState(Constants.STATE_GAME_START);
		softKey(1);
		game = (SudokuCanvas) app.currentGame;
		cells = field(game, "btnstate");
		solution = field(game, "bordValues");
	}

	/**
	 * Taps the cell, then the popup tile where it was drawn: 0 to 8 the digits, 9 the eraser, 10
	 * back.
	 */
	private void enter(int cell, int tile) throws Exception {
		int size = field(game, "cellSize");
		int left = field(game, "paddingX");
		int top = field(game, "paddingY");
		// Taps the cell's centre; for example, cell 20 with size 40 is tapped at left + 100, top +
		// 100.
		tap(left + (cell % 9) * size + size / 2, top + (cell / 9) * size + size / 2);
		assertTrue("popup", (Boolean) field(game, "ispopup"));
		int[][] tiles = field(game, "popArray");
		// Taps 20 pixels inside the tile from its top-left corner, as stored in popArray.
		tap(tiles[tile][0] + 20, tiles[tile][1] + 20);
	}

	private int answer(int cell) {
		// The solution is indexed [row][column].
		return solution[cell / 9][cell % 9];
	}

	private int empty(int after) {
		// Finds the first cell after the given one whose value is 0; passing -1 starts the search
		// at cell 0.
		for (int i = after + 1; i < 81; i++) {
			if (cells[i].getCellValue() == 0) {
				return i;
			}
		}
		throw new AssertionError("no empty cell");
	}

	/**
	 * A digit given in the cell's row, which clashes there.
	 */
	private int clash(int cell) {
		// cell - cell % 9 is the first cell of the row; for example, cell 23 searches cells 18 to
		// 26.
		for (int i = cell - cell % 9; i < cell - cell % 9 + 9; i++) {
			if (cells[i].getStatus() == GIVEN) {
				return cells[i].getCellValue();
			}
		}
		throw new AssertionError("no given in the row");
	}

	@Test
	public void eachLevelStartsANewValidPuzzleWhoseGivensAgreeWithItsSolution() throws Exception {
		int[][] previous = null;
		// Blank cells expected at each level, indexed by the level constant, so the levels from
		// LEVEL_EASY to LEVEL_HARD must fall within 0 to 2.
		int[] emptied = { 27, 45, 54 };
		toMainMenu();
		for (int level = Constants.LEVEL_EASY; level <= Constants.LEVEL_HARD; level++) {
			menuRow(Constants.OPTION_GAMES);
			menuRow(Constants.OPTION_SUDOKU);
			menuRow(level);
			begin();
			for (int i = 0; i < 9; i++) {
				int[] row = new int[9], column = new int[9], box = new int[9];
				for (int j = 0; j < 9; j++) {
					row[j] = solution[i][j];
					column[j] = solution[j][i];
					// Box i covers rows i / 3 * 3 onward and columns i % 3 * 3 onward; for
					// example, i = 5 is rows 3 to 5, columns 6 to 8.
					box[j] = solution[i / 3 * 3 + j / 3][i % 3 * 3 + j % 3];
				}
				for (int[] unit : new int[][] { row, column, box }) {
					Arrays.sort(unit);
					// Each row, column and box must hold each digit 1 to 9 exactly once.
					assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9]", Arrays.toString(unit));
				}
			}
			int blanks = 0;
			for (int i = 0; i < 81; i++) {
				if (cells[i].getStatus() == GIVEN) {
					assertEquals(answer(i), cells[i].getCellValue());
				} else {
					assertEquals(0, cells[i].getCellValue());
					blanks++;
				}
			}
			assertEquals(emptied[level], blanks);
			if (previous != null) {
				assertFalse("a new solution", Arrays.deepEquals(previous, solution));
			}
			// The rows are copied so that the next level's check compares against this puzzle's
			// values, not against arrays the game may reuse.
			previous = new int[9][];
			for (int i = 0; i < 9; i++) {
				previous[i] = solution[i].clone();
			}
			softKey(1);
			// Row 5 of the six-row Sudoku pause menu leaves to the main menu.
			pauseMenuRow(5, 6, 6);
			assertEquals(Constants.STATE_MAIN_MENU, GameBookCanvas.gameState);
		}
	}

	@Test
	public void digitsGoInClashesShowWrongTheEraserClearsAndAValidCompletionWins() throws Exception {
		startGame(Constants.SUDOKU_GAME, Constants.LEVEL_EASY);
		begin();
		int right = empty(-1);
		// Tile index is the digit minus one.
		enter(right, answer(right) - 1);
		assertEquals(answer(right), cells[right].getCellValue());
		assertEquals(EDITABLE, cells[right].getStatus());

		int wrong = empty(right);
		// A digit already given in the same row clashes, so the cell shows as WRONG.
		enter(wrong, clash(wrong) - 1);
		assertEquals(WRONG, cells[wrong].getStatus());
		enter(wrong, ERASER);
		assertEquals(0, cells[wrong].getCellValue());
		assertEquals(EDITABLE, cells[wrong].getStatus());
		enter(wrong, BACK);
		assertFalse((Boolean) field(game, "ispopup"));
		assertEquals(0, cells[wrong].getCellValue());

		// Fills every cell still at 0 with its answer, including the erased clash cell, which
		// should end in a win.
		for (int i = 0; i < 81; i++) {
			if (cells[i].getCellValue() == 0) {
				enter(i, answer(i) - 1);
			}
		}
		assertEquals(Constants.STATE_GAME_WON, game.gameState);
		assertEquals("Replay", game.lsk);
		assertEquals("Home", game.rsk);

		softKey(0);
		assertEquals(Constants.STATE_GAME_PLAY, game.gameState);
		assertEquals("Pause", game.rsk);
		assertTrue(cells[empty(-1)].getStatus() == EDITABLE);
	}

	@Test
	public void solveFromThePauseMenuRevealsTheSolutionThenHome() throws Exception {
		startGame(Constants.SUDOKU_GAME, Constants.LEVEL_MEDIUM);
		begin();
		int right = empty(-1);
		enter(right, answer(right) - 1);
		int wrong = empty(right);
		enter(wrong, clash(wrong) - 1);
		int untouched = empty(wrong);

		softKey(1);
		// Row 4 of the Sudoku pause menu solves the puzzle.
		pauseMenuRow(4, 6, 6);
		assertEquals(10, game.gameState);
		for (int i = 0; i < 81; i++) {
			assertEquals(answer(i), cells[i].getCellValue());
		}
		// Solve fills every cell with its answer but marks them differently: the user's right
		// entry shows RIGHT, the clash stays WRONG, and a cell the user never touched stays
		// EDITABLE.
		assertEquals(RIGHT, cells[right].getStatus());
		assertEquals(WRONG, cells[wrong].getStatus());
		assertEquals(EDITABLE, cells[untouched].getStatus());
		assertEquals("Replay", game.lsk);

		softKey(1);
		assertEquals(Constants.STATE_MAIN_MENU, GameBookCanvas.gameState);
	}
}
