package com.garlevel.gamebook.snake;

/**
 * A grid position counted in columns and rows, not pixels. isBig marks a body segment drawn with
 * the larger image; the snake passes it one segment toward the tail on each move.
 */
public class Cell {
    boolean isBig = false;
	int col;
	int row;

	public Cell(int x, int y) {
		this.col = x;
		this.row = y;
	}

	/**
	 * Create a new <code>Cell</code> with the same location as the specified <code>Cell</code>, or at 0,0 if it is null.
	 * 
	 * @param aPoint
	 *            the specified <code>Cell</code>
	 */
	public Cell(Cell aPoint) {
		// A null source gives a cell at column 0, row 0 rather than failing.
		if (aPoint != null) {
			this.col = aPoint.getCol();
			this.row = aPoint.getRow();
		} else {
			this.col = 0;
			this.row = 0;
		}
	}

	public boolean isIsBig() {
        return isBig;
    }

    public void setIsBig(boolean isBig) {
        this.isBig = isBig;
    }

    /**
	 * Return the column of the current <code>Cell</code>.
	 * 
	 * @return column
	 */
	public int getCol() {
		return col;
	}

	/**
	 * Change the column of the current <code>Cell</code> to the new value supplied.
	 * 
	 * @param newX
	 *            the new column
	 */
	public void setX(int newX) {
		this.col = newX;
	}

	/**
	 * Return the row of the current <code>Cell</code>.
	 * 
	 * @return row
	 */
	public int getRow() {
		return row;
	}

	/**
	 * Change the row of the current <code>Cell</code> to the new value supplied.
	 * 
	 * @param newY
	 *            the new row
	 */
	public void setY(int newY) {
		this.row = newY;
	}

	/**
	 * Change the location of the current <code>Cell</code> by updating both the column and the row.
	 * 
	 * @param x
	 *            the new column
	 * @param y
	 *            the new row
	 */
	public void setLocation(int x, int y) {
		setX(x);
		setY(y);
	}

	/**
	 * Change the location of the current <code>Cell</code> to that of the <code>Cell</code> object supplied.
	 * 
	 * @param point
	 *            the new location as a <code>Cell</code>
	 */
	public void setLocation(Cell point) {
		setX(point.getCol());
		setY(point.getRow());
	}

	/**
	 * Compares against raw coordinates without building a Cell; isBig is ignored.
	 */
	public boolean equals(int x, int y) {
		return (getCol() == x && getRow() == y);
	}

	/**
	 * Return true if the specified <code>Cell</code> has the same column and row as this <code>Cell</code>.
	 * 
	 * @return true if the column of the specified <code>Cell</code> is the same as this <code>Cell</code>, and if the row of the
	 *         specified <code>Cell</code> is the same as this <code>Cell</code>, otherwise false.
	 */
	public boolean equals(Object obj) {
		boolean matches = false;
		Cell cell = (Cell) obj;
		if (cell.getCol() == getCol() && cell.getRow() == getRow())
			matches = true;
		return matches;
	}

	/**
	 * Equal cells share a hash code, as equals requires.
	 */
	public int hashCode() {
		return getCol() * 31 + getRow();
	}

}
