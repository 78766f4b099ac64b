/*
 * Runs a falling-pair colour-matching game on an Android canvas, keeping the board in `puyoBord`
 * as colour ids with -1 for empty cells. The falling pair is given this canvas at construction,
 * and the public `insert`, `isEmpty` and `checkForGameOver` convert its pixel positions to board
 * cells. `checkForChain` finds groups of four or more by flood fill, marks them so they blink, and
 * waits for the painting side to finish the blink. It then clears the group and queues the puyos
 * above it in `freeFallPoints`. `paintFreeFallPuyos` moves them each frame and, once all have
 * landed, starts a thread that runs `checkForChain` again. `puyoBord`, `freeFallPoints`,
 * `animatePuyo` and `counter` are shared between the painting thread and that chain thread.
 */
package com.garlevel.gamebook.poyopoyo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.gamebook.Constants;
import com.garlevel.gamebook.GameBookCanvas;
import com.garlevel.gamebook.ui.CustomCanvas;
import com.garlevel.gamebook.ui.GameEventListener;
import com.garlevel.gamebook.ui.InGameMenu;
import com.garlevel.gamebook.ui.InGameMenuListener;
import com.garlevel.gamebook.ui.SoundServer;
import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.util.Util;

import java.util.Vector;

public class PuyoPuyoCanvas extends CustomCanvas implements InGameMenuListener, GameEventListener {

	public static int puyopuyo = 0;
	public GFont             gfont = Constants.GFONT, smallfont = Constants.SMALLFONT;

	public static int        startX, startY, levelTextY;
	/**
	 * Indexed by puyo id; an id at or above `TOTAL_PUYO_TYPES` is drawn with the image at id minus
	 * `TOTAL_PUYO_TYPES`.
	 */
	public static final Bitmap image_arr_puyo[] = new Bitmap[] {
			Constants.IMAGE_BLUE.getImage(), Constants.IMAGE_GREEN.getImage(),
			Constants.IMAGE_RED.getImage(), Constants.IMAGE_YELLOW.getImage() };          // array of all the puyo images.	

	int               columns;                           			// columns in the board.
	int               rows;                              			// rows in the board.
	int               paintWidth;                        			// the board box width.
	int               paintHeight;                       			// the board box height.
	/**
	 * Indexed [row][column] with row 0 at the top; -1 is empty, and an id raised by
	 * `TOTAL_PUYO_TYPES` marks a cell waiting to be cleared.
	 */
	int[][]           puyoBord;                                     // the data of the board.
	PuyoPair          pair;                              			// the puyo pair contains 2 puyo's.
	/**
	 * `speed` is the level shown, `newSpeed` is the level computed from the score, and
	 * `currentSpeed` is the level at which the next Level Up banner appears.
	 */
	public static int         speed = 1, currentSpeed = 2, newSpeed = 1;                             			// the speed of the falling puyo.
	/**
	 * Holds flattened indices (column + row * columns) of the group being traced; only the first
	 * `chainLength` entries are valid, and rows * columns entries fit a group covering the whole
	 * board.
	 */
	int[]             chainStoreArray;                             // store array for chain
	private static final int  CHAIN                   = 4;              	// minimum number of connected puyo to disappear.
	int                       chainLength;                            		// length of the chain being identified.
	private int               scorePaintWidth         = smallfont.getCharHeight('A') + 8;
	/**
	 * The first `checkForChain` call after a reset only clears this flag and checks nothing.
	 */
	boolean                   isFirstTime             = true;
	int                       score                   = 0;
	int animY;
	Vector<ShiftPuyo>         freeFallPoints          = new Vector<ShiftPuyo>();
	boolean                   startAnim               = false,animate=true;
	public  boolean            animstart_level         = false,animate_level=true;

	private boolean           showInGameMenu          = false;
	private InGameMenu        ingameMenu;

	/**
	 * Volatile because `checkForChain` spins on it in another thread while `paintAllStablePuyos`
	 * clears it.
	 */
	private volatile boolean  animatePuyo             = false;      		// whether we need to animate puyo or not.
	/**
	 * Counts frames of the removal blink; its parity decides whether marked puyos are drawn.
	 */
	private long              counter                 = 0;

	public PuyoPuyoCanvas(GFont font, String lSK, String rSK, String menuString) {
		super(font, lSK, rSK, menuString);
		setListener(this);
		setHintText("1.Drag Up to rotate Puyo pair.\n\n2.Drag Down to Quick fall\n\n3.Drag Left to move left\n\n4.Drag Right to move right");
		setShowHint(true);
		// Cell size comes from the image width, and the fast fall step is one pixel less than a
		// cell.
		Constants.PUYO_SIZE = Constants.IMAGE_YELLOW.getWidth();
		Constants.FAST_MODE_SPEED = Constants.PUYO_SIZE - 1;
		Constants.COLUMN_ADJUST_PADDING = 1;
		Constants.ROW_ADJUST_PADDING = 2;

		// Centres the whole cells across the screen, then shifts right by half the padding column;
		// e.g. width 480 and size 32 give (480 - 480) / 2 + 16 = 16.
		startX = (Constants.WIDTH_SCREEN - Constants.WIDTH_SCREEN
				/ Constants.PUYO_SIZE * Constants.PUYO_SIZE) / 2
				+ Constants.PUYO_SIZE * Constants.COLUMN_ADJUST_PADDING / 2;
		// The board starts one cell down so the score bar can sit above it.
		startY = Constants.PUYO_SIZE;

		Constants.PADDING_X_PUYO = startX;
		Constants.PADDING_Y_PUYO = startY / 2;

		// With the example above, 480 / 32 - 1 = 14 columns, so the board is 448 px wide with 16
		// px on each side.
		columns = Constants.WIDTH_SCREEN / Constants.PUYO_SIZE
				- Constants.COLUMN_ADJUST_PADDING;
		rows = Constants.HEIGHT_SCREEN / Constants.PUYO_SIZE
				- Constants.ROW_ADJUST_PADDING;

		paintWidth = columns * Constants.PUYO_SIZE;
		paintHeight = rows * Constants.PUYO_SIZE;

		puyoBord = new int[rows][columns];
		// The pair starts at the middle column, e.g. 14 >> 1 = column 7.
		pair = new PuyoPair(startX + (columns >> 1) * Constants.PUYO_SIZE,
				startY, this);
		chainStoreArray = new int[rows * columns];

		ingameMenu = new InGameMenu(font, Constants.IN_GAME_MENU_PUYOPUYO);
		ingameMenu.setListener(this);
		// `pause` follows the same convention as `setGameState`: true in play, false once the game
		// is lost.
		pause = true;
	}

	public Vector<ShiftPuyo> getFreeFallPoints() {
		return freeFallPoints;
	}

	public void insert(int x, int y, int id) {
		// The added `PUYO_SIZE` shifts rows down by one, so y = `startY` maps to row 1 and only y
		// = `startY` - `PUYO_SIZE` lands in row 0, which ends the game; `isEmpty` uses the same
		// shift.
		int row = (y - startY + Constants.PUYO_SIZE) / Constants.PUYO_SIZE;
		int column = (x - startX) / Constants.PUYO_SIZE;
		puyoBord[row][column] = id;
		if (row == 0)
			setGameState(Constants.STATE_GAME_LOST);
		else
			SoundServer.getInstance().playSound(SoundServer.SOUND_PUYO_PLACE);
	}

	/**
	 * A loss switches the soft keys to Replay and Home and uses the small font; play clears the
	 * left key.
	 */
	public void setGameState(int gameStatus) {
		super.setGameStatus(gameStatus);
		if (gameStatus == Constants.STATE_GAME_LOST) {
			lsk = "Replay";
			pause = false;
			super.gfont = smallfont;
			rsk = "Home";	

		}
		if (gameStatus == Constants.STATE_GAME_PLAY) {
			lsk = "";
			pause = true;
		}
	}

	public void checkForGameOver(int x, int y, int id) {
		// When `isEmpty` reports the cell unavailable, the puyo is still written through `insert`
		// and the lose sound plays.
		if (!isEmpty(x, y)) {
			insert(x, y, id);
			setGameState(Constants.STATE_GAME_LOST);
			SoundServer.getInstance().playSound(SoundServer.SOUND_LOSE);
		}
	}

	public void checkForChain() {
		// While a blink is running, a call does nothing except clear `isFirstTime`.
		if (! isFirstTime && ! animatePuyo) {
			for (int i = 0; i < puyoBord.length; i++) {
				for (int j = 0; j < puyoBord[i].length; j++) {
					// The flood fill restarts from every cell, so `chainLength` must be reset
					// before each one.
					chainLength = 0;
					if (puyoBord[i][j] != -1) 
						identyfyChain(i, j, puyoBord[i][j]);

					if (chainLength >= CHAIN) {
						// update score
						score = (score + chainLength * 10);

						// update speed if required.
						if (score >= 300) {
							// E.g. a score of 650 gives 650 / 300 + 1 = 3, so the level becomes 3.
							newSpeed = (score /300)+1;                                                        
							if (newSpeed < 2) {
								speed = 1;
							} else
								speed = newSpeed;
						}

						// The slow fall step is only raised while it stays below one cell size.
						if (newSpeed <  Constants.PUYO_SIZE) {
							PuyoPair.setSlowModeSpeed(newSpeed);
						}

						// clear all puyo's in the chain.
						if (chainLength > 0) {
							// Adding `TOTAL_PUYO_TYPES` keeps the colour recoverable while making
							// `paintPuyoExcat` blink the cell.
							animatePuyo = true;
							counter = 0;
							SoundServer.getInstance().playSound(SoundServer.SOUND_PUYO_MATCH);
							for (int k = 0; k < chainLength; k++) {
								puyoBord[chainStoreArray[k] / columns][chainStoreArray[k]
								                                      % columns] = puyoBord[chainStoreArray[k] / columns][chainStoreArray[k]
								                                                                                          % columns]
								                                                                                                  + Constants.TOTAL_PUYO_TYPES;
							}

							// Busy-waits until `paintAllStablePuyos` clears `animatePuyo` after
							// more than 10 frames, so this must not run on the thread that paints,
							// or the wait could not end.
							while (animatePuyo) {
								Thread.yield();
							}

						}
						// The marked cells become empty only after the blink has finished.
						for (int k = 0; k < chainLength; k++) {
							puyoBord[chainStoreArray[k] / columns][chainStoreArray[k]
							                                      % columns] = -1;
						}

						// after clear the chain rearrange puyo.
						rearrengeAllPuyos();
						// Puyos that fall are checked again once they settle, on the thread that
						// paintFreeFallPuyos starts then, so this check ends here.
						if (freeFallPoints.size() > 0)
							return;

						// Otherwise, after i++ the outer loop restarts at row 0, because clearing
						// can form new chains anywhere on the board.
						i = -1;
						break; // required to restart the checking from begining.
					}
				}
			}
		} else {
			isFirstTime = false;
		}
	}

	public synchronized void rearrengeAllPuyos() {

		// Scans bottom-up from the second-to-last row, so lower puyos claim their target cells
		// before higher ones. For each puyo it picks the lowest empty, unclaimed row below it and
		// moves the puyo from the board into `freeFallPoints`. E.g. puyos at rows 7 and 5 with
		// everything below empty and 23 rows: row 7 claims 22, then row 5 takes 21.
		for (int i = puyoBord.length - 2; i >= 0; i--) {
			for (int j = 0; j < puyoBord[i].length; j++) {
				if (puyoBord[i][j] != -1) // if this is filled.
				{
					int availRow = -1;
					// find the lowest free row below that is not already taken by a falling puyo.
					for (int k = i + 1; k < rows; k++) {
						if (puyoBord[k][j] == -1 && ! isPresentInFreefall(k, j))
							availRow = k;
					}

					if (availRow != -1) // if this shift is possible
					{
						freeFallPoints.addElement(new ShiftPuyo(availRow, j, i,
								j, puyoBord[i][j]));
						// set the old spot as free
						puyoBord[i][j] = -1;
						// Resets the fall step to slow, since the down key may have raised it to
						// `PUYO_SIZE` - 1.
						ShiftPuyo.setMoveStep(3);
					}

				}
			}
		}

	}
	/**
	 * Linear scan of the queued falls for one already targeting this cell.
	 */
	private boolean isPresentInFreefall(int row, int col) {
		for (int i = 0;i < freeFallPoints.size();i++) {
			ShiftPuyo p = freeFallPoints.elementAt(i);
			if (p.getNewCol() == col && p.getNewRow() == row)
				return true;
		}
		return false;
	}

	/**
	 * Depth-first flood fill that records the cell, then recurses down, up, right and left;
	 * recursion depth can reach the group size.
	 */
	public void identyfyChain(int rowNum, int colNum, int id) {
		chainStoreArray[chainLength++] = colNum + rowNum * columns;

		if (isValidForEntry(rowNum + 1, colNum, id)) {
			identyfyChain(rowNum + 1, colNum, id);
		}
		if (isValidForEntry(rowNum - 1, colNum, id)) {
			identyfyChain(rowNum - 1, colNum, id);
		}
		if (isValidForEntry(rowNum, colNum + 1, id)) {
			identyfyChain(rowNum, colNum + 1, id);
		}
		if (isValidForEntry(rowNum, colNum - 1, id)) {
			identyfyChain(rowNum, colNum - 1, id);
		}
	}

	public boolean isValidForEntry(int rowNum, int colNum, int id) {
		boolean ret = false;
		// Accepts a cell only if it is on the board, has the same id and is not yet recorded; a
		// marked id never equals a plain one.
		if ((rowNum >= 0 && colNum >= 0)
				&& (rowNum < rows && colNum < columns)) {
			int item = puyoBord[rowNum][colNum];
			if (item == id && ! Util.isItemInArray(
					chainStoreArray, chainLength, colNum + rowNum * columns))
				ret = true;
		}
		return ret;
	}

	public boolean isEmpty(int  x, int y) {
		// convert these x and y values to the logical values.
		x = x - startX;
		y = y - startY;
		if (x < 0 || y < 0)
			return false;
		// Checking y + `PUYO_SIZE` against `paintHeight` keeps the shifted row index below `rows`.
		if (x >= paintWidth || y + Constants.PUYO_SIZE >= paintHeight)
			return false;
		return puyoBord[(y + Constants.PUYO_SIZE) / Constants.PUYO_SIZE][x
		                                                                 / Constants.PUYO_SIZE] == -1;
	}

	/**
	 * The painting of the canvas is done here.
	 */
	@Override
	public void paint(Canvas g, Paint paint) {
		paint.setColor(0xffffffff);

		// Order is background, score bar, board by state, then the border last so it draws on top.
		GraphicsUtil.drawBitmap(g,Constants.BG_IMAGE.getImage(), 0, 0, 0);

		paintScore(g, paint);

		switch (gameState) {
		case Constants.STATE_GAME_PLAY:

			// paint the puyo board.
			paintPuyoPuyoBoard(g, paint);
			if (showInGameMenu) {
				// The menu box is 4/6 of the screen wide, allows two text lines per item, and is
				// centred vertically.
				GameBookCanvas.pngBox.paint(g, Constants.WIDTH_SCREEN / 6,
						(Constants.HEIGHT_SCREEN - gfont.getCharHeight('A') * 2
								* Constants.IN_GAME_MENU_PUYOPUYO.length) >> 1,
								Constants.WIDTH_SCREEN / 6 * 4,
								(Constants.IN_GAME_MENU_PUYOPUYO.length * 2)
								* gfont.getCharHeight('A'), paint);

				ingameMenu
				.drawInGameMenu(g, Constants.WIDTH_SCREEN / 6,
						(Constants.HEIGHT_SCREEN - gfont
								.getCharHeight('A') * 2
								* Constants.IN_GAME_MENU_PUYOPUYO.length) >> 1,

								Constants.WIDTH_SCREEN / 6 * 4, (Constants.IN_GAME_MENU_PUYOPUYO.length * 2)
								* gfont.getCharHeight('A'), paint);

			}
			// `levelAnimation` raises `currentSpeed` once the banner has left the screen, so e.g.
			// reaching level 2 shows the banner once and then waits for level 3.
			if(speed==currentSpeed)
			{
				levelAnimation(g, paint);
			}
			break;

		case Constants.STATE_GAME_LOST:
			// paint game over screen.

			paintPuyoPuyoBoard(g, paint);
			paintGameOverScreen(g, paint);
			break;

		default:
			break;
		}
		paint.setColor(0xff005279);
		GraphicsUtil.drawRect(startX, startY,
				paintWidth - 1, paintHeight, g, paint);
	}

	public void levelAnimation(Canvas g,Paint paint)
	{ 
		if(!animstart_level)
		{
			// The banner starts at the screen bottom and rises 10 px per frame until it is fully
			// above the top.
			levelTextY=Constants.HEIGHT_SCREEN;
			animstart_level=true;
			animate_level=true;
		}

		gfont.drawString(g, "Level Up", Constants.WIDTH_SCREEN / 2 -  gfont.getCharWidth('a') * 8 / 2,levelTextY , 5,paint);
		if(animate_level)
		{

			levelTextY=levelTextY-10;
			if(levelTextY<=-gfont.getFontHeight()){
				animate_level=false;
				
				currentSpeed++;
				animstart_level=false;
			}
		}
	}
	public void paintScore(Canvas g, Paint paint) {
		paint.setColor(0xff005279);
		GraphicsUtil.drawRect(startX, startY - scorePaintWidth,
				paintWidth / 2, scorePaintWidth, g, paint);
		paint.setColor(0xff005279);
		GraphicsUtil.drawRect(startX, startY
				- scorePaintWidth, paintWidth - 1, scorePaintWidth, g, paint);

		// The score is drawn on the left and the level on the right, using anchor 6 for the right
		// side.
		smallfont.drawString(g, "Score " + score, startX + 5, startY
				- scorePaintWidth + scorePaintWidth / 2 - smallfont.getCharHeight('A') / 2,
				5, paint);
		smallfont.drawString(g, "Level " + speed, Constants.WIDTH_SCREEN - startX - smallfont.getCharWidth('a'), startY - scorePaintWidth + scorePaintWidth / 2
				- smallfont.getCharHeight('A') / 2, 6, paint);
	}

	public void paintGameOverScreen(Canvas g, Paint paint) {

		// The box height is one large font line plus four small ones, centred on the screen, with
		// the texts placed around the vertical centre.
		GameBookCanvas.pngBox
		.paint(g, (Constants.WIDTH_SCREEN / 2 - (Constants.WIDTH_SCREEN / 6 * 4) / 2),
				(Constants.HEIGHT_SCREEN / 2) - (gfont.getFontHeight() + 4 * smallfont.getFontHeight()) / 2,
				Constants.WIDTH_SCREEN / 6 * 4,
				gfont.getFontHeight() + 4 * smallfont.getFontHeight(), paint);

		gfont.setColor(1);
		gfont.drawString(g, "Game Over", Constants.WIDTH_SCREEN / 2 - gfont.getStringWidth("Game Over") /2, 
				( Constants.HEIGHT_SCREEN / 2  - smallfont.getCharHeight('a') / 2 - gfont.getCharHeight('a') - smallfont.getCharHeight('a') / 2 ),
				5, paint);

		gfont.setColor(0);

		// Centred with the width of a fixed template string rather than the actual text.
		smallfont.drawString(
				g,
				"Score " + score,
				Constants.WIDTH_SCREEN / 2 - smallfont.getStringWidth("Score 000") / 2,
				( Constants.HEIGHT_SCREEN / 2 - smallfont.getCharHeight('a') / 2),
				5,
				paint);

		smallfont.drawString(
				g,
				"Level " + speed,
				Constants.WIDTH_SCREEN / 2 - smallfont.getStringWidth("Level 00") / 2,
				Constants.HEIGHT_SCREEN / 2 - smallfont.getCharHeight('a') / 2 + smallfont.getCharHeight('a') + gfont.getCharHeight('a') / 2,
				5,
				paint);

	}

	public void paintPuyoPuyoBoard(Canvas g, Paint paint) {
		// paint all the puyo's.
		paintAllStablePuyos(g, paint);

		pair.paint(g, paint);
		// The pair moves only during play, with no menu or hint shown; the falling puyos are
		// painted after it.
		if (gameState != Constants.STATE_GAME_LOST && !showInGameMenu && !getShowHint()) {
			pair.move();
		}
		if(freeFallPoints.size() > 0) {
			paintFreeFallPuyos(g, paint);
		}
	}


	//	 Paint free falling puyos, if any
	private synchronized void paintFreeFallPuyos(Canvas g, Paint paint) {

		// Holds the pair until the chain thread below has finished `checkForChain`.
		pair.setWaitReset(true);

		for (int i = 0; i < freeFallPoints.size(); i++) {
			ShiftPuyo pu = freeFallPoints.elementAt(i);
			// A landed puyo is written to the board and removed from the queue; `i--` accounts for
			// the shifted elements.
			if (!pu.move()) {
				freeFallPoints.removeElement(pu);
				puyoBord[pu.getNewRow()][pu.getNewCol()] = pu.getId();
				i--;
			}

			paintPuyoExcat(g, startX + pu.getNewCol() * Constants.PUYO_SIZE, startY + pu.getY(),
					pu.getId(), paint);
		}

		// Runs `checkForChain` on a new thread because it may wait for blink frames that this
		// painting thread must keep drawing.
		if (freeFallPoints.size() == 0) {
			// if all freefall completed, now check for chain.
			new Thread() { 
				@Override
				public void run() {

					checkForChain(); 
					pair.setWaitReset(false);
				}
			}.start();
		}

	}


	private void paintGrid(Canvas g, Paint paint) {
		paint.setColor(0x000000);
		for (int i = 0; i < columns; i++) {
			// Draws a line at each column and row boundary across the board.
			g.drawLine(startX + Constants.PUYO_SIZE * i, startY, startX + Constants.PUYO_SIZE
					* i, startY + Constants.PUYO_SIZE * rows, paint);
		}

		for (int i = 0; i < rows; i++) {
			g.drawLine(startX, startY + Constants.PUYO_SIZE * i, startX + Constants.PUYO_SIZE
					* columns, startY + Constants.PUYO_SIZE * i, paint);
		}
	}

	/**
	 * This function checks for all the puyo's present and then calls the
	 * function to paint it.
	 * 
	 */
	private void paintAllStablePuyos(Canvas g, Paint paint) {
		for (int i = 0; i < puyoBord.length; i++) {
			for (int j = 0; j < puyoBord[i].length; j++) {
				paintPuyo(g, i, j, paint);
			}
		}

		// Clears the flag after 11 painted frames, releasing the wait in `checkForChain`.
		if (animatePuyo) {
			counter++;
			if (counter > 10) {
				animatePuyo = false;
			}
		} else {
			animatePuyo = false;
			counter = 0;
		}

	}

	public void paintPuyoExcat(Canvas g, int x, int y, int id, Paint paint) {
		if (id >= Constants.TOTAL_PUYO_TYPES) {
			// puyo's marked for removal blink on every other frame.
			if (counter % 2 == 0) {
				GraphicsUtil.drawBitmap(g, image_arr_puyo[id - Constants.TOTAL_PUYO_TYPES], x, y, 5);
			}
		} else {
			GraphicsUtil.drawBitmap(g, image_arr_puyo[id], x, y, 5);
		}
	}

	/**
	 * This draws a particular puyo at the puyoRow, puyoColumn
	 * 
	 * @param puyoRow row of the puyo in the board
	 * @param puyoColumn column of the puyo in the board
	 */
	public void paintPuyo(Canvas g, int puyoRow, int puyoColumn, Paint paint) {
		if (puyoBord[puyoRow][puyoColumn] != -1) {
			paintPuyoExcat(g,
					startX + Constants.PUYO_SIZE * puyoColumn,
					startY + Constants.PUYO_SIZE * puyoRow,
					puyoBord[puyoRow][puyoColumn], paint);
		}
	}

	@Override
	protected void keyPressed(int keyCode) {
		if (showInGameMenu) {

			ingameMenu.keyPress(keyCode);

		} else {
			// While puyos are falling, keys do not reach the pair; down speeds up the fall.
			if (freeFallPoints.size() > 0) {

				if (keyCode == Constants.DOWN) {
					ShiftPuyo.setMoveStep(Constants.PUYO_SIZE - 1);
				}
				return;
			}

			if (gameState != Constants.STATE_GAME_LOST)
				pair.handleEvent(keyCode);
		}
	}

	@Override
	public void reset() {
		animatePuyo = false;
		isFirstTime = true;

		for (int i = 0; i < puyoBord.length; i++) {
			for (int j = 0; j < puyoBord[i].length; j++) {
				puyoBord[i][j] = -1;
			}
		}

		// The static level fields are reset here too, because they are shared and outlive a single
		// game.
		setGameState(Constants.STATE_GAME_PLAY);

		pair.reset();
		score = 0;
		speed = 1;
		newSpeed = 1;
		currentSpeed = 2;
		rsk = "Pause";
		pause = true;
		PuyoPair.setSlowModeSpeed(1);
	}

	@Override
	public void listenSoftKeys(int action) {

		// On the lost screen the right key goes home; otherwise it opens the menu unless the hint
		// is shown, and pauses the sound.
		if (action == Constants.RSK_VALUE) {
			if (Util.equalsIgnoreCase(rsk, "Home"))
				GameBookCanvas.setGameState(Constants.STATE_MAIN_MENU);

			else {

				if (!getShowHint())
					showInGameMenu = true;

				if (!SoundServer.getInstance().isSoundOff()) {
					SoundServer.getInstance().pauseSound();
				}    
			}

		}

		if (action == Constants.LSK_VALUE) {
			// Replay restarts through `reset` and restores the Pause key.
			if (Util.equalsIgnoreCase(lsk, "Replay")) {

				reset();
				pause = true;
				rsk = "Pause";

			}

		}


	}

	@Override
	public void itemClicked(int selectedIndex) {}

	@Override
	public void handlePointerDragged(int x, int y) {
	}

	@Override
	public boolean handlePointerPressed(int x, int y) {
		// The menu gets the touch only when the superclass did not handle it; the result is always
		// false.
		boolean isEventHandled = super.handlePointerPressed(x, y);
		if(isEventHandled == false){
			if(showInGameMenu){
				ingameMenu.handlePointerPressed(x, y);
			}
		}
		return false;
	}

	@Override
	public void listenMenu(int menuIndex) {}

	@Override
	public void listenInGameMenu(int menuIndex) {
		switch (menuIndex) {
		case Constants.INGAME_RESUME:
			pause = true;
			showInGameMenu = false;
			break;
		case Constants.INGAME_HINT:
			setShowHint(true);
			showInGameMenu = false;
			break;
		case Constants.INGAME_MAIN_MENU:
			GameBookCanvas.setGameState(Constants.STATE_MAIN_MENU);
			pause = false;
			showInGameMenu = false;
			break;
		default:
			break;
		}

		// Sound resumes after any menu choice unless sound is off.
		if (!SoundServer.getInstance().isSoundOff()) {
			SoundServer.getInstance().resumeSound();
		}      

	}

	@Override
	public void hideNotify() {

		// Hiding the canvas opens the menu unless the hint is showing.
		if (!getShowHint())
			showInGameMenu = true;

		
	}

}
