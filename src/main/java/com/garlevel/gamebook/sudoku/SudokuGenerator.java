package com.garlevel.gamebook.sudoku;

import com.garlevel.util.Util;

/**
 * Makes complete, valid Sudoku grids of boxSize x boxSize boxes: a base solution whose rows, row
 * bands, columns, column stacks and digits are shuffled, which keeps every rule.
 */
public class SudokuGenerator {
	private int boxSize;
	private int size;
	private int[][] grid;

	public SudokuGenerator(int boxSize) {
		this.boxSize = boxSize;
		this.size = boxSize * boxSize;
		grid = new int[size][size];
	}

	public void generate(boolean unused) {
		int[] rows = shuffledLines();
		int[] cols = shuffledLines();
		int[] digits = shuffled(size);
		for (int r = 0; r < size; r++) {
			for (int c = 0; c < size; c++) {
				int row = rows[r], col = cols[c];
				// Each row is the one above shifted by a box width, and each band by one more.
				grid[r][c] = digits[(boxSize * (row % boxSize) + row / boxSize + col) % size] + 1;
			}
		}
	}

	/**
	 * A line order that keeps lines in their band: the bands shuffled, and the lines within each.
	 */
	private int[] shuffledLines() {
		int[] bands = shuffled(boxSize);
		int[] lines = new int[size];
		for (int b = 0; b < boxSize; b++) {
			int[] inBand = shuffled(boxSize);
			for (int i = 0; i < boxSize; i++) {
				lines[b * boxSize + i] = bands[b] * boxSize + inBand[i];
			}
		}
		return lines;
	}

	private int[] shuffled(int n) {
		int[] values = new int[n];
		for (int i = 0; i < n; i++) {
			values[i] = i;
		}
		for (int i = n - 1; i > 0; i--) {
			int j = Util.getRandom(i + 1);
			int t = values[i];
			values[i] = values[j];
			values[j] = t;
		}
		return values;
	}

	public int[][] getGrid() {
		return grid;
	}
}
