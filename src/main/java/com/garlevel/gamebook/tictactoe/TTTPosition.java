/*
 * Holds one tic-tac-toe position: a 3x3 board of cell codes plus whose turn it is. The search
 * copies a position and plays a square into the copy, leaving the original untouched. Squares are
 * numbered 0 to 8, and isEmpty and putSquare both turn that number into the subscripts [index %
 * 3][index / 3].
 */
package com.garlevel.gamebook.tictactoe;

import com.garlevel.gamebook.Constants;

public class TTTPosition
{

	private int[][]	boardPosition	= new int[3][3];
	private boolean	isUserTurn		= true;

	public TTTPosition(TTTPosition pos)
	{
		setProperties(pos.getBordPosition(), pos.isIsUserTurn());
	}

	public TTTPosition(int[][] boardPos, boolean isUserTurn)
	{
		setProperties(boardPos, isUserTurn);
	}

	/**
	 * Copies cell by cell, so positions never share an array. boardPos must be at least 3x3.
	 */
	public void setProperties(int[][] boardPos, boolean isUserTurn)
	{
		this.isUserTurn = isUserTurn;

		for (int row = 0; row < 3; row++)
		{
			for (int colm = 0; colm < 3; colm++)
			{
				this.boardPosition[row][colm] = boardPos[row][colm];
			}
		}
	}

	public boolean isIsUserTurn()
	{
		return isUserTurn;
	}

	public void setIsUserTurn(boolean isUserTurn)
	{
		this.isUserTurn = isUserTurn;
	}

	public boolean isEmpty(int i)
	{
		return (boardPosition[getColFromIndex(i)][getRowFromIndex(i)] == Constants.STATE_EMPTY_BLOCK);

	}

	public int[][] getBordPosition()
	{
		// Returns the board array itself, so writes through it change this position.
		return boardPosition;
	}

	public void putSquare(int index)
	{
		if (isUserTurn)
		{
			boardPosition[getColFromIndex(index)][getRowFromIndex(index)] = Constants.STATE_USER_BLOCK;
		}
		else
		{
			boardPosition[getColFromIndex(index)][getRowFromIndex(index)] = Constants.STATE_AI_BLOCK;
		}

		isUserTurn = !isUserTurn;

	}

	/**
	 * Index 5 gives 5 % 3 = 2 here and 5 / 3 = 1 in getRowFromIndex, so the cell is [2][1].
	 */
	public int getColFromIndex(int index)
	{
		return index % 3;
	}

	public int getRowFromIndex(int index)
	{
		return index / 3;
	}

}
