/*
 * Pairs two mutable ints, a cell value and a status, that are set at construction and changed
 * through setters.
 */
package com.garlevel.gamebook.minesweeper;

public class ButtonStatus {
	private int cellValue;
	private int status;

	public ButtonStatus(int val, int state) {
		cellValue = val;
		status = state;
	}

	public int getCellValue() {
		return cellValue;
	}

	public void setCellValue(int cellValue) {
		this.cellValue = cellValue;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
