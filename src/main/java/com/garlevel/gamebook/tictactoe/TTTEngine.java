package com.garlevel.gamebook.tictactoe;

import java.util.Vector;

public class TTTEngine
{
	
	public TTTEngine()
	{
		
	}

	/**
	 * Returns the index 0 to 8 of the square the side to move should take. Only a strictly better
	 * score replaces the choice, so ties keep the lowest empty index.
	 */
	public int eval(TTTPosition pos)
	{
		int best = 2;

		// the machine maximises, the user minimises
		boolean max = false;
		if (!pos.isIsUserTurn())
		{
			max = true;
		}
		else
		{
			max = false;
		}

		if (max)
		{
			// Scores run from -1 to 1, so best starts past the worst score for the side to move and
			// the first empty square is taken even when every move loses.
			best = -2;
		}

		int result = 0;

		for (int i = 0; i < 9; i++)
		{
			// some slots might be occupied
			if (pos.isEmpty(i))
			{ // successor position
				// Each candidate is tried on a copy, so pos itself is never changed.
				TTTPosition succ = new TTTPosition(pos);
				succ.putSquare(i);
				int uti = miniMax( succ);
				if (max  )
				{
					if (uti > best)
					{
						best = uti;
						result = i;
					}
				}
				else if (uti < best)
				{
					best = uti;
					result = i;
				}

			}

		}

		return result;

	}

	private int miniMax( TTTPosition pos)
	{

		// Codes -3, -1 and -2 become 0, 1 and -1. Any other nonzero code is returned unchanged,
		// and 0 means the game goes on.
		int result = TicTacToeCanvas.checkForGameOver(pos.getBordPosition());
		// map the game-over codes to scores
		if(result == -3)
			result = 0;
		
		if(result == -1)
			result = 1;
		
		if(result == -2)
			result =-1;

		if (result != 0)
			return result;



		boolean max;
		int best = -1;
		Vector<TTTPosition> successors = getSuccessors( pos);

		int uti = 0;

		max = !pos.isIsUserTurn();
		if (!max)
		{
			best = 1;

		}
		else
		{
			best = -1;

		}


		// A board with no empty square and no result scores 0.
		if (!successors.isEmpty())
		{
			for (int i = 0; i < successors.size(); i++)
			{
				TTTPosition q = successors.elementAt(i);

				 uti = miniMax( q);


				if (max )
				{
					if (uti > best)
					{
						best = uti;

					}
				}
				else if (uti < best)
				{

					best = uti;

				}

			}

			result = best;
		}
		else{
			result = 0;
		}


		
		return result;
	}
	

	// returns a vector of the successor boards in the search tree: one
	// position for every empty square, with the current player's piece in it
	private Vector<TTTPosition> getSuccessors(TTTPosition pos)
	{
		Vector<TTTPosition> arrayList = new Vector<TTTPosition>();

		for (int i = 0; i < 9; i++)
		{
			// there is an open spot for this position
			if (pos.isEmpty(i))
			{// set the player move
				TTTPosition newPosition = new TTTPosition(pos);
				newPosition.putSquare(i);
				arrayList.addElement(newPosition);
			}
		}

		return arrayList;
	}

}
