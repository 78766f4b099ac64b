/*
 * Runs a tic-tac-toe screen in which the user plays against the computer, in sets of five games. A
 * touch on an empty cell places the user's mark through fillValue and passes the turn. update then
 * checks the board for a finished line or a full board before it starts a background thread that
 * runs makeAITurn, which picks a cell and hands the turn back. The board, the mark animations, the
 * score counters and the set counter are static, so they are shared by every instance. paintBoard
 * draws all of this, and the soft keys move on to the next game or start a new set.
 */
package com.garlevel.gamebook.tictactoe;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.gamebook.Constants;
import com.garlevel.gamebook.GameBookCanvas;
import com.garlevel.gamebook.GameMidlet;
import com.garlevel.gamebook.ui.CustomCanvas;
import com.garlevel.gamebook.ui.GameEventListener;
import com.garlevel.gamebook.ui.InGameMenu;
import com.garlevel.gamebook.ui.InGameMenuListener;
import com.garlevel.gamebook.ui.SoundServer;
import com.garlevel.gtantra.GAnim;
import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GTantra;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.util.Util;

import java.util.Vector;

/**
 * Besides painting, the screen acts as listener both for its own game events and for the in-game
 * menu it owns.
 */
public class TicTacToeCanvas extends CustomCanvas implements
		InGameMenuListener, GameEventListener {

	// Cells are indexed row * 3 + col and stored as ticTacToeBoard[col][row]
	public static int ticTacToeBoard[][] = new int[3][3];

	/**
	 * Rows come first, then columns, then the two diagonals; setGameOverAnimation depends on this
	 * order because it turns the index of the winning line back into its three cells.
	 */
	private static final int[][] winningPoints = {
			{ 0, 1, 2 },
			{ 3, 4, 5 },
			{ 6, 7, 8 },
			{ 0, 3, 6 },
			{ 1, 4, 7 },
			{ 2, 5, 8 },
			{ 0, 4, 8 },
			{ 2, 4, 6 } };

	// First three cells form a fork, the last three are the cells that complete it
	private static final int[][] forkPatterns = {
			{ 0, 2, 6, 1, 3, 4 },
			{ 0, 6, 8, 3, 7, 4 },
			{ 6, 8, 2, 7, 5, 4 },
			{ 0, 2, 8, 1, 5, 4 },
			{ 6, 4, 8, 0, 2, 7 },
			{ 0, 4, 6, 3, 2, 8 },
			{ 0, 2, 4, 1, 6, 8 },
			{ 2, 4, 8, 0, 5, 6 } };

	/**
	 * Each pair holds two diagonally opposite corners: 0 with 8, and 2 with 6.
	 */
	private static final int[][] opssiteCorners = { { 0, 8 }, { 2, 6 } };

	/**
	 * Current phase of the game. paint, update and the soft-key handlers branch on it, and it is
	 * shared by all instances.
	 */
	private static int ticTactoState = Constants.STATE_GAME_PLAY;

	/**
	 * Takes the value stored in the board's first cell, so it starts at whatever the empty-cell
	 * marker is.
	 */
	private static int currentIndex = ticTacToeBoard[0][0];

	/**
	 * Games won by each side in the current set; both are cleared by reset once setCounter reaches
	 * 6.
	 */
	private static int userCounter = 0;

	private static int aiCounter = 0;

	/**
	 * Number of the current game in the set, from 1 to 5; a value of 6 tells reset to start a new
	 * set.
	 */
	private static int setCounter = 1;

	/**
	 * Marker placed as the user data of each mark on the winning line, so that paintBoard draws
	 * the matching slash animation in its place.
	 */
	private static Object winningLineTag = new Object();

	public TicTacToeCanvas(GFont gfont, String lsk, String rsk, String title) {
		super(gfont, lsk, rsk, title);
		this.gfont = gfont;
		// Loads the sprite data from /ox.GT; fillValue and setGameOverAnimation build their
		// animations from it.
		gtantraObject.Load(
				GTantra.getFileByteData("/ox.GT",
						GameMidlet.getMidlet()), true);
		// Restores the horizontal padding to its starting value before the layout below is worked
		// out from it.
		Constants.PADDING_X_TICTACTO = Constants.ORIGINAL_PADDING_X_TICTACTO;
		// On a landscape screen the grid is sized by height, with room left for two font lines.
		if (Constants.HEIGHT_SCREEN < Constants.WIDTH_SCREEN) {
			paddingY = Constants.GFONT.getFontHeight() * 2 + 1;

			cellSize = (Constants.HEIGHT_SCREEN - ((2 * Constants.PADDING_Y_TICTACTO)
					+ (CELL_SPACING * 2) + paddingY)) / 3;
			bordX = (Constants.WIDTH_SCREEN - (cellSize * 3)) / 2;
		}
		// On a portrait screen the grid is sized by width. With a 240-wide, 320-high screen and a
		// padding of 10, cellSize is (240 - (20 + 8)) / 3 = 70 and paddingY is (320 - 210) / 2 + 1
		// = 56. On a square screen neither branch runs, and cellSize, paddingY and bordX keep
		// their defaults.
		if (Constants.WIDTH_SCREEN < Constants.HEIGHT_SCREEN) {
			cellSize = (Constants.WIDTH_SCREEN - ((2 * Constants.PADDING_X_TICTACTO) + (CELL_SPACING * 2))) / 3;
			paddingY = ((Constants.HEIGHT_SCREEN - (cellSize * 3)) / 2) + 1;
			bordX = Constants.PADDING_X_TICTACTO;
		}
		// The two score boxes sit side by side with one padding to the left, one between them and
		// one to the right, so each box gets half of what remains.
		boxWidth = (Constants.WIDTH_SCREEN - Constants.PADDING_X_TICTACTO * 3) / 2;
		ingameMenu = new InGameMenu(gfont, Constants.IN_GAME_MENU_TICTACTOE);
		setListener(this);
		this.ingameMenu.setListener(this);
		setHintText("Select cell to mark your entry.\n\nWin the 5 games to win the set.");

		this.setShowHint(true);
	}

	/**
	 * Every state draws the board first. The overlays depend on the state: the menu is drawn only
	 * while playing, and the wait box only while the AI is thinking.
	 */
	@Override
	protected void paint(Canvas c, Paint p) {
		switch (ticTactoState) {
		case Constants.STATE_GAME_PLAY:
			paintBoard(c, p);
			if (showInGameMenu) {
				gfont = Constants.GFONT;

				// Because >> binds more loosely than minus, the y value is (screen height minus
				// box height) >> 1, which centres the box vertically; the box height is two
				// character heights per menu entry.
				GameBookCanvas.pngBox.paint(c, Constants.WIDTH_SCREEN
						/ 6, Constants.HEIGHT_SCREEN
						- gfont.getCharHeight('A')
						* (Constants.IN_GAME_MENU_SUDOKU.length * 2) >> 1,
						Constants.WIDTH_SCREEN / 6 * 4,
						gfont.getCharHeight('A')
								* (Constants.IN_GAME_MENU_SUDOKU.length * 2), p);

				this.ingameMenu.drawInGameMenu(c, Constants.WIDTH_SCREEN
						/ 6,
						Constants.HEIGHT_SCREEN
								- gfont.getCharHeight('A')
								* (Constants.IN_GAME_MENU_SUDOKU.length * 2) >> 1,
						Constants.WIDTH_SCREEN / 6 * 4,
						gfont.getCharHeight('A')
								* (Constants.IN_GAME_MENU_SUDOKU.length * 2), p);
			}
			break;

		case Constants.STATE_GAME_LOST:

			paintBoard(c, p);
			break;
		case Constants.STATE_GAME_WON:

			paintBoard(c, p);
			break;
		case Constants.STATE_GAME_DRAW:

			paintBoard(c, p);
			break;
		case Constants.STATE_PLEASE_WAIT:

			paintBoard(c, p);

			// The wait box fills the middle band of the screen, from 3/8 to 5/8 of its height and
			// from 1/6 to 5/6 of its width.
			GameBookCanvas.pngBox.paint(c, Constants.WIDTH_SCREEN
					/ 6, Constants.HEIGHT_SCREEN / 8 * 3,
					Constants.WIDTH_SCREEN / 6 * 4,
					Constants.HEIGHT_SCREEN / 8 * 2, p);
			gfont.drawPage(c, "Please Wait", Constants.WIDTH_SCREEN
					/ 6, Constants.HEIGHT_SCREEN / 8 * 3,
					Constants.WIDTH_SCREEN / 6 * 4,
					Constants.HEIGHT_SCREEN / 8 * 2,
					272, p);
			break;

		default:
			break;
		}
	}

	/**
	 * Records the new phase and plays the sound that goes with it; a draw plays the same sound as
	 * a loss, and the playing and waiting states play nothing.
	 */
	@Override
	public void setGameStatus(int set) {
		ticTactoState = set;
		if (ticTactoState == Constants.STATE_GAME_WON) {
			SoundServer.getInstance().playSound(SoundServer.SOUND_CONGRATULATION);
		}
		if (ticTactoState == Constants.STATE_GAME_LOST) {
			SoundServer.getInstance().playSound(SoundServer.SOUND_LOSE);
		}
		if(ticTactoState == Constants.STATE_GAME_DRAW) {
			SoundServer.getInstance().playSound(SoundServer.SOUND_LOSE);
		}

	}

	/**
	 * update checks for game over only while status is non-zero; makeAITurn sets it to 2 and reset
	 * clears it back to 0.
	 */
	public void stateChanged(int state) {
		status = state;
	}

	/**
	 * Adds a mark animation for the cell (frame 0 for the AI, 1 for the user) and writes the owner
	 * into the board. The animation's UID is the cell index, which is how getGAnim and paintBoard
	 * find it again.
	 */
	public void fillValue(int ind, int which) {
		GAnim fillObject = null;
		if (which == Constants.STATE_AI_BLOCK) {
			fillObject = new GAnim(gtantraObject, 0);
		} else if (which == Constants.STATE_USER_BLOCK) {
			fillObject = new GAnim(gtantraObject, 1);
		}
		fillObject.setAnimUID(ind);
		if (fillObject != null) {
			ganimVector.addElement(fillObject);
		}

		// The cell index is split into column and row because the board is stored column first.
		ticTacToeBoard[position.getColFromIndex(ind)][position.getRowFromIndex(ind)] = which;
	}

	/**
	 * Draws the two score boxes, the grid, every placed mark, and then the result overlay for the
	 * current game or set.
	 */
	public void paintBoard(Canvas c, Paint p) {
		// The score row is as tall as the larger of a lowercase letter and the small X icon, plus
		// 4 pixels.
		if (this.gfont.getCharHeight('a') >= Constants.SMALLX.getImage().getHeight()) {
			scorePaintHeight = this.gfont.getCharHeight('a') + 4;
		} else {
			scorePaintHeight = Constants.SMALLX.getImage().getHeight() + 4;
		}
		p.setColor(0xFF025F7F);
		GraphicsUtil.drawRect(Constants.PADDING_X_TICTACTO,
				Constants.PADDING_Y_TICTACTO, boxWidth,
				scorePaintHeight, c, p);

		// Half the space left in a score box once the icon is taken out; it is used to place the
		// label and the count on either side of the icon.
		int temp = (this.boxWidth) - Constants.SMALLX.getImage().getWidth();
		temp = temp / 2;

		this.gfont.drawString(
				c,
				"AI",
				(Constants.PADDING_X_TICTACTO + (temp >> 1)),
				Constants.PADDING_Y_TICTACTO
						+ (scorePaintHeight - this.gfont
								.getStringHeight("AI") >> 1),
				20, p);

		GraphicsUtil.drawRect(Constants.PADDING_X_TICTACTO - 2
				+ (boxWidth - Constants.SMALLX.getImage().getWidth()) / 2,
				Constants.PADDING_Y_TICTACTO, Constants.SMALLX.getImage()
						.getWidth() + 4, scorePaintHeight, c, p);

		GraphicsUtil.drawBitmap(c, Constants.SMALLX.getImage(),
				Constants.PADDING_X_TICTACTO
						+ (boxWidth - Constants.SMALLX.getImage().getWidth())
						/ 2,
				scorePaintHeight / 2 - Constants.SMALLX.getImage().getHeight()
						/ 2 + Constants.PADDING_Y_TICTACTO, 5);

		this.gfont.drawString(c, "" + aiCounter,
				(Constants.PADDING_X_TICTACTO + boxWidth - (temp >> 1)),
				Constants.PADDING_Y_TICTACTO
						+ (scorePaintHeight - this.gfont.getStringHeight(""
								+ aiCounter) >> 1), 20, p);

		GraphicsUtil.drawRect(Constants.WIDTH_SCREEN - boxWidth
				- Constants.PADDING_X_TICTACTO, Constants.PADDING_Y_TICTACTO,
				boxWidth, scorePaintHeight, c, p);
		this.gfont.drawString(c, "You",
				(Constants.WIDTH_SCREEN - boxWidth - Constants.PADDING_X_TICTACTO + (temp >> 1)),
				Constants.PADDING_Y_TICTACTO
						+ (scorePaintHeight - this.gfont
								.getStringHeight("You") >> 1),
				20, p);
		GraphicsUtil.drawRect(Constants.WIDTH_SCREEN - boxWidth
				- Constants.PADDING_X_TICTACTO
				+ (boxWidth - Constants.SMALLX.getImage().getWidth()) / 2 - 2,
				Constants.PADDING_Y_TICTACTO, Constants.SMALLX.getImage()
						.getWidth() + 4, scorePaintHeight, c, p);

		GraphicsUtil.drawBitmap(c, Constants.SMALLO.getImage(),
				Constants.WIDTH_SCREEN - boxWidth
						- Constants.PADDING_X_TICTACTO
						+ (boxWidth - Constants.SMALLX.getImage().getWidth())
						/ 2, scorePaintHeight / 2
						- Constants.SMALLX.getImage().getHeight() / 2
						+ Constants.PADDING_Y_TICTACTO, 5);

		this.gfont.drawString(
				c,
				"" + userCounter,
				Constants.WIDTH_SCREEN - boxWidth - Constants.PADDING_X_TICTACTO + Constants.SMALLO.getWidth() + temp * 3 / 2,
				Constants.PADDING_Y_TICTACTO
						+ (scorePaintHeight - this.gfont
								.getStringHeight("" + userCounter) >> 1),
				20, p);

		// Outline of the whole grid: three cells plus two gaps in each direction.
		p.setColor(0xFF041B35);
		GraphicsUtil.drawRect(bordX, paddingY, (cellSize * 3)
				+ (CELL_SPACING * 2), (cellSize * 3)
				+ (CELL_SPACING * 2), c, p);

		p.setColor(0xFF025F7F);
		// The two vertical separators, each starting one cell width past the left edge of its
		// column.
		for (int i = 0; i < 2; i++) {
			p.setColor(0xFF025F7F);
			GraphicsUtil.fillRect((cellSize)
					+ (bordX + ((cellSize + CELL_SPACING) * i)),
					paddingY, CELL_SPACING_FLOAT, (cellSize * 3)
							+ (CELL_SPACING * 2), c, p);
		}

		// The two horizontal separators, placed the same way down the rows.
		for (int i = 0; i < 2; i++) {
			p.setColor(0xFF025F7F);
			GraphicsUtil.fillRect(bordX, (cellSize)
					+ (paddingY + ((cellSize + CELL_SPACING) * i)),
					(cellSize * 3) + (CELL_SPACING * 2),
					CELL_SPACING_FLOAT, c, p);
		}

		// Each mark is positioned from its UID, which is its cell index, and centred in the cell
		// by half the spare width.
		for (int indexNo = 0; indexNo < ganimVector.size(); indexNo++) {
			int offset = (cellSize - Constants.O_IMAGE.getWidth()) >> 1;
			GAnim anim = ganimVector.elementAt(indexNo);
			int index = anim.getAnimUID();
			_x = bordX + ((cellSize + CELL_SPACING) * position.getColFromIndex(index));
			_y = paddingY + ((cellSize + CELL_SPACING) * position.getRowFromIndex(index));

			// A mark that lies on the winning line carries winningLineTag, so the slash animation
			// with the same UID is drawn in its place.
			if (anim.getUserData() != null) {
				getOverGAnim(anim.getAnimUID()).render(c, _x + offset,
						_y + offset, 0, true, p);
			} else {
				anim.render(c, _x + offset, _y + offset, 0, false, p);
			}
		}

		// For games 1 to 4 the overlay shows only that game's result.
		if ((ticTactoState == Constants.STATE_GAME_WON)
				&& setCounter != 5) {
			GameBookCanvas.pngBox.paint(c, Constants.WIDTH_SCREEN
					/ 6, Constants.HEIGHT_SCREEN / 8 * 3,
					Constants.WIDTH_SCREEN / 6 * 4,
					Constants.HEIGHT_SCREEN / 8 * 2, p);
			this.gfont.drawString(c, "You Won", (Constants.WIDTH_SCREEN / 2 - this.gfont
					.getStringWidth("You Won") / 2), Constants.HEIGHT_SCREEN / 2
					- this.gfont.getCharHeight('a') / 2, 5, p);

		} else if ((ticTactoState == Constants.STATE_GAME_DRAW)
				&& (setCounter != 5)) {
			GameBookCanvas.pngBox.paint(c, Constants.WIDTH_SCREEN
					/ 6, Constants.HEIGHT_SCREEN / 8 * 3,
					Constants.WIDTH_SCREEN / 6 * 4,
					Constants.HEIGHT_SCREEN / 8 * 2, p);
			this.gfont.drawString(c, "Game Draw", (Constants.WIDTH_SCREEN / 2 - this.gfont
					.getStringWidth("Game Draw") / 2),
					Constants.HEIGHT_SCREEN / 2 - this.gfont.getCharHeight('a')
							/ 2, 5, p);
		} else if ((ticTactoState == Constants.STATE_GAME_LOST)
				&& (setCounter != 5)) {
			GameBookCanvas.pngBox.paint(c, Constants.WIDTH_SCREEN
					/ 6, Constants.HEIGHT_SCREEN / 8 * 3,
					Constants.WIDTH_SCREEN / 6 * 4,
					Constants.HEIGHT_SCREEN / 8 * 2, p);
			this.gfont.drawString(c, "You Lost", (Constants.WIDTH_SCREEN / 2 - this.gfont
					.getStringWidth("You Lost") / 2), Constants.HEIGHT_SCREEN
					/ 2 - this.gfont.getCharHeight('a') / 2, 5, p);
		} else if ((setCounter == 5)
				&& ((ticTactoState == Constants.STATE_GAME_LOST)
						|| (ticTactoState == Constants.STATE_GAME_DRAW) || (ticTactoState == Constants.STATE_GAME_WON))) {
			// On the fifth game the set result is shown instead, decided by comparing the two
			// counters. The soft keys change to Replay and Home, so the next left press starts a
			// new set.
			GameBookCanvas.pngBox.paint(c, Constants.WIDTH_SCREEN
					/ 6, Constants.HEIGHT_SCREEN / 8 * 3,
					Constants.WIDTH_SCREEN / 6 * 4,
					Constants.HEIGHT_SCREEN / 8 * 2, p);

			if (aiCounter > userCounter) {
				gfont.setColor(1);
				gfont.drawPage(c, "You lost this set", Constants.WIDTH_SCREEN
						/ 6, Constants.HEIGHT_SCREEN / 8 * 3, Constants.WIDTH_SCREEN
						/ 6 * 4, Constants.HEIGHT_SCREEN / 8 * 2, 272, p);

				gfont.setColor(0);
			} else if (aiCounter < userCounter) {
				gfont.setColor(1);
				gfont.drawPage(c, "You won this set", Constants.WIDTH_SCREEN
						/ 6, Constants.HEIGHT_SCREEN / 8 * 3, Constants.WIDTH_SCREEN
						/ 6 * 4, Constants.HEIGHT_SCREEN / 8 * 2, 272, p);

				gfont.setColor(0);
			} else {
				gfont.setColor(1);
				gfont.drawPage(c, "This set is draw", Constants.WIDTH_SCREEN
						/ 6, Constants.HEIGHT_SCREEN / 8 * 3, Constants.WIDTH_SCREEN
						/ 6 * 4, Constants.HEIGHT_SCREEN / 8 * 2, 272, p);

				gfont.setColor(0);
			}

			gfont.setColor(0);
			lsk = "Replay";
			pause = false;
			rsk = "Home";
		}
	}

	/**
	 * Marks the cell at currentIndex by drawing 2-pixel stripes every 5 pixels down it; posi is
	 * taken as the cell size.
	 */
	public void selectionBox(Canvas c, int posi, Paint p) {

		int x = bordX
				+ ((posi + CELL_SPACING) * position.getColFromIndex(currentIndex));
		int y = paddingY
				+ ((posi + CELL_SPACING) * position.getRowFromIndex(currentIndex));
		int temp = y;
		for (int i = y; i < temp + posi; i += 5) {

			p.setColor(0xFF03352A);
			GraphicsUtil.fillRect(x + 1, y + 1, posi - 2, 2.0F, c, p);
			y += 5;
		}

	}

	public void handlePointerReleased(int x, int y) {

	}

	/**
	 * A touch reaches the board only if the base canvas did not use it and the menu is closed.
	 * While the AI is playing the touch is ignored and false is returned.
	 */
	@Override
	public boolean handlePointerPressed(int x, int y) {
		boolean ret = false;
		touchScreen = true;
		if (!super.handlePointerPressed(x, y)) {
			if (!showInGameMenu) {
				if (isUserTurn == false) {
					return ret;
				} else {

					for (int i = 0; i < 3; i++) {
						for (int j = 0; j < 3; j++) {

							_x = bordX + ((cellSize + CELL_SPACING) * i);
							_y = paddingY + ((cellSize + CELL_SPACING) * j);

							// i is the column and j the row, so the cell index is j * 3 + i. No
							// cell can be taken while gameWon is set, which happens when the AI
							// completes a line.
							if (!gameWon
									&& Util.isInRect(_x, _y, cellSize,
											cellSize, x, y)) {
								// A touch on a taken cell only moves the selection there and still
								// counts as handled.
								if (ticTacToeBoard[i][j] != Constants.STATE_EMPTY_BLOCK) {
									currentIndex = j * 3 + i;
									return true;
								}
								fillValue(j * 3 + i, Constants.STATE_USER_BLOCK);
								SoundServer.getInstance().playSound(SoundServer.SOUND_TICTACTO_PLACE);
								// Passing the turn to the AI is what makes the next update start
								// makeAITurn.
								isUserTurn = !isUserTurn;
								currentIndex = j * 3 + i;

								return true;
							}
						}
					}
				}

			}
			if (showInGameMenu) {
				ingameMenu.handlePointerPressed(x, y);
			}

		}

		return ret;
	}

	@Override
	public void handlePointerDragged(int x, int y) {

	}

	/**
	 * Clears the board and all animations for a new game; the scores are kept unless the set has
	 * ended.
	 */
	@Override
	public void reset() {
		touchScreen = false;
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				ticTacToeBoard[i][j] = Constants.STATE_EMPTY_BLOCK;
			}
		}
		// A setCounter of 6 means the set is over or was left for the main menu, so the set number
		// and both scores start again.
		if (setCounter == 6) {
			rsk = "Pause";
			pause = true;
			setCounter = 1;
			aiCounter = 0;
			userCounter = 0;
		}
		// Clearing lsk here means the Next and Replay checks that follow in listenSoftKeys do not
		// run reset a second time.
		lsk = "";
		ganimVector.removeAllElements();
		gameOverAnimation.removeAllElements();
		ticTactoState = Constants.STATE_GAME_PLAY;
		currentIndex = ticTacToeBoard[0][0];
		status = 0;
		isUserTurn = true;
		overIndex = -1;
		// Passing the playing state here plays no sound.
		setGameStatus(Constants.STATE_GAME_PLAY);
		gameWon = false;
		numberOfTurns = 0;

	}

	/**
	 * Runs on its own thread, started from update. It picks a cell, marks it for the AI and gives
	 * the turn back to the user.
	 */
	private void makeAITurn() {
		boolean passTurn = true;
		// The level sets a threshold: the heuristic steps below run only when the random value is
		// above it, so a higher level leaves fewer turns to those steps and more to the engine.
		if (GameBookCanvas.levelStatus == Constants.LEVEL_EASY) {
			DIFFCUILTY_LEVEL = 65;
		} else if (GameBookCanvas.levelStatus == Constants.LEVEL_MEDIUM) {
			DIFFCUILTY_LEVEL = 75;
		} else if (GameBookCanvas.levelStatus == Constants.LEVEL_HARD) {
			DIFFCUILTY_LEVEL = 100;
		}
		// Complete an own line first, otherwise block the user's line
		int index = checkForBoundryCondition(Constants.STATE_AI_BLOCK);
		if (index == -1) {
			index = checkForBoundryCondition(Constants.STATE_USER_BLOCK);
		}
		// The win and block checks above run on every AI turn, whatever the random value.
		int randomValue = Util.getRandom(100);
		if (randomValue > DIFFCUILTY_LEVEL) {
			// In order, the heuristics are: take the corner opposite a user corner, make an own
			// fork, block a user fork, take the centre, then any corner.
			if (index == -1) {
				index = defendCorner();
			}
			if (index == -1) {
				index = checkFork(Constants.STATE_AI_BLOCK);
			}
			if (index == -1) {
				index = checkFork(Constants.STATE_USER_BLOCK);
			}
			if (index == -1) {
				state = ticTacToeBoard[position.getColFromIndex(4)][position
						.getRowFromIndex(4)];
				if (state == Constants.STATE_EMPTY_BLOCK) {
					index = 4;
				}
			}
			if (index == -1) {
				index = playCorner();
			}
			// This scans indices below ticTacToeBoard.length, which is 3, so only cells 0 to 2 are
			// checked, and the last empty one is kept.
			if (index == -1) {
				for (int i = 0; i < ticTacToeBoard.length; i++) {
					int state = ticTacToeBoard[position.getColFromIndex(i)][position
							.getRowFromIndex(i)];
					if (state == Constants.STATE_EMPTY_BLOCK) {
						index = i;
					}
				}
			}
		}
		// When nothing above found a cell, the search engine rates a position built from the
		// current board and turn.
		if (index == -1) {
			TTTPosition position = new TTTPosition(ticTacToeBoard, isUserTurn);
			TTTEngine engine = new TTTEngine();
			index = engine.eval(position);
		}
		// On the AI's first two turns, when getRandom(5) returns 1, a chosen corner is swapped for
		// a random corner and a chosen edge for a random edge; the centre is never swapped.
		if (numberOfTurns <= 1) {
			if (Util.getRandom(5) == 1) {
				if (Util.isItemInArray(corners, corners.length, index)) {
					index = corners[Util.getRandom(corners.length)];
				} else if (Util.isItemInArray(edges, edges.length, index)) {
					index = edges[Util.getRandom(edges.length)];
				}
			}
		}

		// The random swap may land on a taken cell, so the first empty cell from 0 to 8 is used
		// instead.
		if (index != -1
				&& ticTacToeBoard[position.getColFromIndex(index)][position
						.getRowFromIndex(index)] != Constants.STATE_EMPTY_BLOCK) {
			for (int i = 0; i < 9; i++) {
				if (ticTacToeBoard[position.getColFromIndex(i)][position
						.getRowFromIndex(i)] == Constants.STATE_EMPTY_BLOCK) {
					index = i;
					break;
				}
			}
		}
		numberOfTurns++;
		fillValue(index, Constants.STATE_AI_BLOCK);
		// passTurn is always true, so the turn, which is the AI's at this point, goes back to the
		// user.
		isUserTurn = isUserTurn ? false : passTurn;
		// Setting status to 2 turns on the game-over check in update, and returning to the playing
		// state removes the wait box.
		stateChanged(2);
		setGameStatus(Constants.STATE_GAME_PLAY);

	}

	/**
	 * Each fork pattern is accepted when its first three cells hold only checkFor marks or empty
	 * cells, and at least two of its last three cells are marked or empty, with one of them empty.
	 * For example, with the AI on 0, cells 2 and 6 empty and cells 1, 3 and 4 empty, the first
	 * pattern returns 6.
	 */
	private int checkFork(int checkFor) {
		for (int i = 0; i < forkPatterns.length; i++) {
			int array[] = forkPatterns[i];
			int markCount = 0;
			int openOrMarkedCount = 0;
			int freePosition = -1;
			int emptyCount = 0;
			boolean hasEmptyCell = false;

			// freePosition keeps the last empty cell among the three. If all three are already
			// marked it stays -1, and that -1 is returned at once, so the later patterns are not
			// tried.
			for (int j = 0; j < 3; j++) {
				state = ticTacToeBoard[position.getColFromIndex(array[j])][position
						.getRowFromIndex(array[j])];
				if (state == checkFor) {
					markCount++;
				} else if (state == Constants.STATE_EMPTY_BLOCK) {
					emptyCount++;
					freePosition = array[j];
				}
			}

			for (int k = 3; k < array.length; k++) {
				state = ticTacToeBoard[position.getColFromIndex(array[k])][position
						.getRowFromIndex(array[k])];
				if ((state == checkFor) || state == Constants.STATE_EMPTY_BLOCK) {
					openOrMarkedCount++;
				}
				if (state == Constants.STATE_EMPTY_BLOCK) {
					hasEmptyCell = true;
				}
			}
			if ((emptyCount + markCount == 3) && openOrMarkedCount >= 2 && hasEmptyCell) {
				return freePosition;
			}
		}
		return -1;
	}

	/**
	 * Returns the first empty corner in the order 0, 8, 2, 6, or -1 if all four corners are taken.
	 */
	private int playCorner() {
		for (int i = 0; i < opssiteCorners.length; i++) {
			int[] corner = opssiteCorners[i];
			for (int j = 0; j < corner.length; j++) {
				state = ticTacToeBoard[position.getColFromIndex(corner[j])][position
						.getRowFromIndex(corner[j])];
				if (state == Constants.STATE_EMPTY_BLOCK) {
					return corner[j];
				}
			}

		}
		return -1;
	}

	/**
	 * Returns the empty corner of an opposite pair whose other corner holds the user's mark. For
	 * example, with the user on 0 and 8 empty, the first pair gives 8.
	 */
	private int defendCorner() {
		int check = -1;
		for (int i = 0; i < opssiteCorners.length; i++) {
			int[] corner = opssiteCorners[i];
			boolean isUserPlaced = false;
			check = -1;
			for (int j = 0; j < corner.length; j++) {
				state = ticTacToeBoard[position.getColFromIndex(corner[j])][position
						.getRowFromIndex(corner[j])];
				if (state == Constants.STATE_USER_BLOCK) {
					isUserPlaced = true;
				} else if (state == Constants.STATE_EMPTY_BLOCK) {
					check = corner[j];
				}
				// The return waits until both corners of the pair have been seen, because the
				// user's mark may be on either one.
				if (isUserPlaced && check != -1) {
					return check;
				}
			}
		}
		return -1;

	}

	/**
	 * Finds a line with exactly two marks of checkFor and returns its empty cell.
	 */
	private int checkForBoundryCondition(int checkFor) {
		// Lines are tried in winningPoints order, so when two lines qualify the first row or
		// column found wins.
		for (int i = 0; i < winningPoints.length; i++) {
			int array[] = winningPoints[i];
			int markCount = 0;
			int freePosition = -1;
			for (int j = 0; j < array.length; j++) {
				int currentStatus = ticTacToeBoard[position
						.getColFromIndex(array[j])][position
						.getRowFromIndex(array[j])];
				if (currentStatus == checkFor) {
					markCount++;
				} else if (currentStatus == Constants.STATE_EMPTY_BLOCK) {
					freePosition = array[j];
				}
			}
			// A line whose third cell is taken is skipped.
			if (markCount == 2 && freePosition != -1) {
				return freePosition;
			}

		}
		return -1;
	}

	/**
	 * Returns one of the negative GAME_OVER codes or GAME_NOT_OVER, and stores the index of the
	 * winning line in the static overIndex. Complete lines are checked before the draw test, so a
	 * full board that contains a line counts as a win.
	 */
	public static int checkForGameOver(int board[][]) {

		for (int i = 0; i < winningPoints.length; i++) {
			int array[] = winningPoints[i];
			boolean isUserWin = true;
			boolean isUserLost = true;
			for (int j = 0; j < array.length; j++) {
				// The board is read column first: cell n is at column n % 3, row n / 3.
				int status = board[array[j] % 3][array[j] / 3];
				if (status != Constants.STATE_AI_BLOCK) {
					isUserLost = false;
				}
				if (status != Constants.STATE_USER_BLOCK) {
					isUserWin = false;
				}
				if (status == Constants.STATE_EMPTY_BLOCK) {
					isUserWin = false;
					isUserLost = false;
				}

			}
			// An AI line is reported before a user line on the same pass.
			if (isUserLost) {
				overIndex = i;
				return GAME_OVER_AI_WIN;
			}
			if (isUserWin) {
				overIndex = i;
				return GAME_OVER_USER_WIN;
			}
		}

		boolean isGameDraw = true;
		for (int i = 0; i < 9; i++) {
			int status = board[i % 3][i / 3];
			if (status == Constants.STATE_EMPTY_BLOCK) {
				isGameDraw = false;
			}
		}
		if (isGameDraw) {
			return GAME_OVER_DRAW;
		}
		return GAME_NOT_OVER;
	}

	/**
	 * Linear search for the mark with the given cell index; returns null when that cell has no
	 * mark.
	 */
	public static GAnim getGAnim(int uid) {
		GAnim fetchedObject = null;
		for (int i = 0; i < ganimVector.size(); i++) {
			if (ganimVector.elementAt(i).getAnimUID() == uid) {
				fetchedObject = ganimVector.elementAt(i);
				break;
			}
		}
		return fetchedObject;
	}

	/**
	 * Same search over the slash animations made for the winning line.
	 */
	public static GAnim getOverGAnim(int uid) {
		GAnim fetchedObject = null;
		for (int i = 0; i < gameOverAnimation.size(); i++) {
			if (gameOverAnimation.elementAt(i).getAnimUID() == uid) {
				fetchedObject = gameOverAnimation.elementAt(i);
				break;
			}
		}
		return fetchedObject;
	}

	/**
	 * Builds one slash for each cell of the line in overIndex, using the frame two past that
	 * cell's mark frame, and tags the mark so paintBoard draws the slash instead.
	 */
	private void setGameOverAnimation() {
		switch (overIndex) {
		// Rows: cells overIndex * 3 to overIndex * 3 + 2.
		case 0:
		case 1:
		case 2:

			for (int ii = 0; ii < 3; ii++) {
				GAnim slash = new GAnim(gtantraObject, getGAnim(overIndex * 3
						+ ii).getAnimId() + 2);
				slash.setAnimUID(overIndex * 3 + ii);
				gameOverAnimation.addElement(slash);
				getGAnim(overIndex * 3 + ii).setUserData(winningLineTag);

			}
			break;

		case 3:
		case 4:
		case 5:
			// Columns: overIndex is moved to the column number, 0 to 2, and its cells are that
			// number plus 0, 3 and 6. The static overIndex keeps the lowered value afterwards.
			overIndex = overIndex - 3;

			for (int ii = 0; ii < 3; ii++) {
				GAnim slash = new GAnim(gtantraObject, getGAnim(overIndex + ii
						* 3).getAnimId() + 2);
				slash.setAnimUID(overIndex + ii * 3);
				gameOverAnimation.addElement(slash);
				getGAnim(overIndex + ii * 3).setUserData(winningLineTag);

			}
			break;
		// Main diagonal: cells 0, 4 and 8.
		case 6:

			for (int ii = 0; ii <= 8; ii += 4) {
				GAnim slash = new GAnim(gtantraObject, getGAnim(ii).getAnimId() + 2);
				slash.setAnimUID(ii);
				gameOverAnimation.addElement(slash);
				getGAnim(ii).setUserData(winningLineTag);

			}
			break;
		// Other diagonal: cells 2, 4 and 6.
		case 7:

			for (int ii = 2; ii <= 6; ii += 2) {
				GAnim slash = new GAnim(gtantraObject, getGAnim(ii).getAnimId() + 2);
				slash.setAnimUID(ii);
				gameOverAnimation.addElement(slash);
				getGAnim(ii).setUserData(winningLineTag);

			}
			break;
		default:
			break;
		}

	}

	/**
	 * Game over is checked before a new AI turn is started, so a board the user has just finished
	 * does not start an AI move. The wait state then stops update from starting a second thread
	 * while makeAITurn is running.
	 */
	@Override
	public void update() {
		if (status != 0) {
			if (ticTactoState == Constants.STATE_GAME_PLAY) {
				int gameOverState = checkForGameOver(ticTacToeBoard);
				if (gameOverState == GAME_OVER_AI_WIN) {
					setGameOverAnimation();
					setGameStatus(Constants.STATE_GAME_LOST);
					lsk = "Next";
					rsk = "";
					pause = false;
				} else if (gameOverState == GAME_OVER_USER_WIN) {
					setGameOverAnimation();
					setGameStatus(Constants.STATE_GAME_WON);
					lsk = "Next";
					rsk = "";
					pause = false;
				} else if (gameOverState == GAME_OVER_DRAW) {
					setGameStatus(Constants.STATE_GAME_DRAW);
					lsk = "Next";
					rsk = "";
					pause = false;
				}
				// Only wins change the scores; a draw adds to neither side.
				if (gameOverState == GAME_OVER_AI_WIN
						&& ticTactoState != Constants.STATE_GAME_DRAW) {
					aiCounter++;
					gameWon = true;
				} else if (gameOverState == GAME_OVER_USER_WIN
						&& ticTactoState != Constants.STATE_GAME_DRAW) {
					userCounter++;
					gameWon = false;
				}

			}
		}
		if (!isUserTurn && ticTactoState == Constants.STATE_GAME_PLAY) {
			setGameStatus(Constants.STATE_PLEASE_WAIT);

			// makeAITurn changes the shared board and animation lists from this new thread.
			Thread t = new Thread(new Runnable() {

				@Override
				public void run() {
					makeAITurn();
				}
			});
			t.start();
		}

	}

	/**
	 * Keys do nothing outside the in-game menu; a key press also switches the canvas out of touch
	 * mode.
	 */
	@Override
	protected void keyPressed(int keyCode) {
		touchScreen = false;
		if (showInGameMenu) {
			this.ingameMenu.keyPress(keyCode);
		}
	}

	/**
	 * The right key goes home when it reads Home, and otherwise opens the in-game menu and pauses
	 * the sound during play.
	 */
	@Override
	public void listenSoftKeys(int which) {
		if (which == Constants.RSK_VALUE) {
			// Setting setCounter to 6 makes the next reset start a new set.
			if (Util.equalsIgnoreCase(rsk, "Home")) {
				setCounter = 6;
				GameBookCanvas.setGameState(Constants.STATE_MAIN_MENU);
			} else if(ticTactoState == Constants.STATE_GAME_PLAY){
				showInGameMenu = true;
				if (!SoundServer.getInstance().isSoundOff()) {
					SoundServer.getInstance().pauseSound();
				}
			}
		}

		if (which == Constants.LSK_VALUE) {
			// A left press after a finished game moves to the next game number, and after the
			// fifth game reaches 6.
			if (setCounter <= 5
					&& (ticTactoState == Constants.STATE_GAME_DRAW
							|| ticTactoState == Constants.STATE_GAME_WON || ticTactoState == Constants.STATE_GAME_LOST)) {
				setCounter++;
			}
			if (setCounter == 6) {
				reset();
			}
			// Next and Replay both restore the Pause key and clear the board for the next game.
			if (Util.equalsIgnoreCase(this.lsk, "Next")) {
				rsk = "Pause";
				pause = true;
				reset();
			}
			if (Util.equalsIgnoreCase(this.lsk, "Replay")) {
				rsk = "Pause";
				pause = true;
				reset();
			}
		}

	}

	@Override
	public void listenMenu(int which) {

	}

	/**
	 * True while the user may place a mark; makeAITurn is started when it is false.
	 */
	private boolean isUserTurn = true;
	boolean isKeyPressed;
	private GTantra gtantraObject = new GTantra();
	int _x;
	int _y;
	int width;
	/**
	 * Turns cell indices into board column and row for the rest of the class. It is built from the
	 * shared board array and the starting turn.
	 */
	TTTPosition position = new TTTPosition(ticTacToeBoard, isUserTurn);

	int state;
	public int status = 0;


	/**
	 * Set when the AI wins a game and cleared when the user wins; while it is set, touches cannot
	 * place marks.
	 */
	private static boolean gameWon = false;

	/**
	 * Threshold out of 100 set by makeAITurn from the chosen level.
	 */
	public static int DIFFCUILTY_LEVEL;
	/**
	 * Number of AI turns in the current game; the opening shuffle in makeAITurn uses it.
	 */
	private int numberOfTurns;
	GFont gfont;
	private boolean showInGameMenu = false;
	private static boolean touchScreen = true;
	private static final int CELL_SPACING = 4;
	private static final float CELL_SPACING_FLOAT = 4f;
	/**
	 * One mark animation per filled cell, keyed by the cell index.
	 */
	private static Vector<GAnim> ganimVector = new Vector<GAnim>();
	/**
	 * The game-over codes are negative so they cannot be taken for GAME_NOT_OVER, which is 0.
	 */
	private static final int GAME_OVER_AI_WIN = -1;
	private static final int GAME_OVER_USER_WIN = -2;
	private static final int GAME_OVER_DRAW = -3;
	private static final int GAME_NOT_OVER = 0;
	/**
	 * Slash animations for the winning line, keyed by cell index like the marks.
	 */
	static Vector<GAnim> gameOverAnimation = new Vector<GAnim>();
	/**
	 * Index in winningPoints of the last completed line, or -1 after reset.
	 */
	static int overIndex;

	private InGameMenu ingameMenu;
	int paddingY;
	int cellSize;
	int bordX = 0;

	private int scorePaintHeight;
	private int boxWidth;

	/**
	 * Corner and edge cell indices used to shuffle the AI's opening move.
	 */
	private int corners[] = { 0, 2, 6, 8 };

	private int edges[] = { 1, 3, 5, 7 };

	/**
	 * Whatever item is chosen, the menu closes and the sound resumes if it is on.
	 */
	@Override
	public void listenInGameMenu(int selectedIndex) {
		switch (selectedIndex) {

		case Constants.INGAME_HINT:
			this.setShowHint(true);
			break;
		case Constants.INGAME_MAIN_MENU:
			setCounter = 6;
			pause = false;
			GameBookCanvas.setGameState(Constants.STATE_MAIN_MENU);
			break;

		default:
			break;
		}
		showInGameMenu = false;
		if (!SoundServer.getInstance().isSoundOff()) {
			SoundServer.getInstance().resumeSound();
		}
	}

	@Override
	public void itemClicked(int selectedIndex) {

	}

	/**
	 * When the screen is hidden during play with no hint showing, the in-game menu is opened, so
	 * the game is paused when the user comes back.
	 */
	@Override
	public void hideNotify() {
		if (!this.getShowHint() && ticTactoState == Constants.STATE_GAME_PLAY){
			showInGameMenu = true;
		}
	}

}
