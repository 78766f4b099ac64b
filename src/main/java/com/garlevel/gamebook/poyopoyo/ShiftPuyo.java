package com.garlevel.gamebook.poyopoyo;

import com.garlevel.gamebook.Constants;

/**
 * A puyo left hanging after a chain cleared, falling from its old row to its new one.
 */
public class ShiftPuyo {
	private static int MOVE_STEP = 3;
	private int newRow, newCol, id;
	private int y;

	public ShiftPuyo(int newRow, int newCol, int oldRow, int oldCol, int id) {
		this.newRow = newRow;
		this.newCol = newCol;
		this.id = id;
		y = oldRow * Constants.PUYO_SIZE;
	}

	public static void setMoveStep(int step) {
		MOVE_STEP = step;
	}

	/**
	 * Moves down one step; false once the puyo has arrived at its new row.
	 */
	public boolean move() {
		y = Math.min(y + MOVE_STEP, newRow * Constants.PUYO_SIZE);
		return y < newRow * Constants.PUYO_SIZE;
	}

	/**
	 * Pixel offset below startY.
	 */
	public int getY() {
		return y;
	}

	public int getNewRow() {
		return newRow;
	}

	public int getNewCol() {
		return newCol;
	}

	public int getId() {
		return id;
	}
}
