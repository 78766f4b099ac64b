/*
 * Runs a Sudoku game screen. reset builds a solved grid with SudokuGenerator, copies it into 81
 * cell states indexed row*9+col, blanks a level-dependent number of cells in each 3x3 box, and
 * marks the remaining clues as blocked. Tapping a board cell opens an 11-button popup (digits 1 to
 * 9, eraser, back) whose button positions drawPopUp records in popArray while painting; a later
 * tap on one of those positions calls insertValue, which checks the digit against its row, column
 * and box and detects the win. The right soft key and hideNotify open the in-game menu, which can
 * resume, show the hint, reveal the solution through solvePuzzle, or leave. The static pauseTime
 * flag decides whether drawBoard shows the running or the frozen timer value.
 */
package com.garlevel.gamebook.sudoku;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.gamebook.Constants;
import com.garlevel.gamebook.GameBookCanvas;
import com.garlevel.gamebook.minesweeper.ButtonStatus;
import com.garlevel.gamebook.ui.CustomCanvas;
import com.garlevel.gamebook.ui.GameEventListener;
import com.garlevel.gamebook.ui.GameTimerClass;
import com.garlevel.gamebook.ui.InGameMenu;
import com.garlevel.gamebook.ui.InGameMenuListener;
import com.garlevel.gamebook.ui.SoundServer;
import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.util.Util;

import java.util.Vector;

public class SudokuCanvas extends CustomCanvas implements InGameMenuListener,
		GameEventListener {

	/**
	 * Board cell that is selected and highlighted, as row*9+col.
	 */
	private int currentSelectedIndex = 0;
	/**
	 * Popup button under the selection image when keys are used; 0 to 10.
	 */
	private int currentPopIndex = 0;
	/**
	 * Top-left corner of each popup button: 0-8 for digits 1-9, 9 for eraser, 10 for back.
	 * drawPopUp fills it during paint and handlePointerPressed hit-tests against it, so it holds
	 * the positions from the last frame.
	 */
	private int[][] popArray = new int[11][2];
	private GameTimerClass timer = GameTimerClass.getGameTimerClass();
	private GFont gfont;
	private static final int THICKNESS = 1;
	private static final int BOX_THICKNESS = 2;
	/**
	 * Solved grid from the generator as [row][col]; solvePuzzle and reset read the answers from
	 * here.
	 */
	int[][] bordValues;
	SudokuGenerator generator = new SudokuGenerator(3);
	/**
	 * Scratch pool of box positions 0-8 used by generateRandomsLocations.
	 */
	Vector<Integer> positionPool = new Vector<Integer>();
	String hrs, minute, seconds;
	/**
	 * Number of kept positions chosen so far in randomValues; the row and column counters scan
	 * only this prefix.
	 */
	int randomCnt = 0;
	private boolean solvePuzzle = false;
	private boolean touchscreen = false;
	private boolean ispopup = false;
	private int _x, _y;
	private boolean isWin = false;
	private int pngboxWidth, pngboxHeight;
	private boolean showInGameMenu = false;

	private int cellSize, paddingX, paddingY;
	int gamewidth, gameheight;
	int size;
	/**
	 * One state per board cell (value plus status). Blocked cells are the given clues. A
	 * non-blocked cell with status EMPTY may still hold a valid user digit.
	 */
	private ButtonStatus btnstate[];
	private InGameMenu ingameMenu;
	/**
	 * Cells blanked per 3x3 box, set by reset from the level. It is static, so a level matching
	 * none of the three keeps the previous value.
	 */
	public static int openItem = 0;
	/**
	 * Shared flag: true shows the live timer; false makes drawBoard show the frozen pause time.
	 */
	private static boolean pauseTime = true;

	/**
	 * Sizes the board from the screen width. For example, with a 480-pixel width and a margin sum
	 * of 30, cellSize is 50, paddingX is (480-450)/2 = 15 and the board is 450 pixels square. The
	 * result box is sized to fit "Congratulations!" plus two characters of margin and is four
	 * lines high.
	 */
	public SudokuCanvas(GFont fnt, String lsk, String rsk, String hint) {
		super(fnt, lsk, rsk, hint);
		setListener(this);
		pngboxWidth = Constants.GFONT.getStringWidth("Congratulations!")
				+ Constants.GFONT.getCharWidth('a') * 2;
		pngboxHeight = Constants.GFONT.getFontHeight() * 4;
		String text = "Select cell to enter values.\n\nEntries do not follow Sudoku rule will be shown red.\n\nSolve the puzzle by going in in game menu.";

		setHintText(text);
		setShowHint(true);
		// Placeholder cells so drawing and input never meet nulls before reset runs.
		btnstate = new ButtonStatus[9 * 9];
		cellSize = (Constants.WIDTH_SCREEN - (Constants.PADDING_X_TICTACTO + 10)) / 9;
		paddingX = (Constants.WIDTH_SCREEN - cellSize * 9) / 2;
		paddingY = (Constants.HEIGHT_SCREEN - cellSize * 9) / 2;
		gamewidth = cellSize * 9;
		gameheight = cellSize * 9;

		for (int i = 0; i < btnstate.length; i++) {
			btnstate[i] = new ButtonStatus(0, Constants.STATE_EMPTY);
		}

		currentPopIndex = 0;

		size = cellSize * 6;
		ingameMenu = new InGameMenu(fnt, Constants.IN_GAME_MENU_SUDOKU);
		ingameMenu.setListener(this);

	}

	@Override
	public void reset() {

		touchscreen = false;
		
		if( GameBookCanvas.levelStatus == Constants.LEVEL_EASY){
			openItem = 3;
		}
		if( GameBookCanvas.levelStatus == Constants.LEVEL_HARD){
			openItem = 6;
		}
		if( GameBookCanvas.levelStatus == Constants.LEVEL_MEDIUM){
			openItem = 5;
		}

		isWin = false;
		currentSelectedIndex = 0;
		currentPopIndex = 0;
		lsk = "";
		rsk = "Pause";
		pause = true;
		showInGameMenu = false;
		timer.setTimerCounter(0);
		SudokuCanvas.pauseTime = true;
		solvePuzzle = false;
		generator.generate(true);

		bordValues = generator.getGrid();

		for (int i = 0; i < btnstate.length; i++) {
			btnstate[i] = new ButtonStatus(0, Constants.STATE_EMPTY);
		}

		// Index i maps to row i/9 and column i%9; for example, 40 maps to row 4, column 4.
		for (int i = 0; i < btnstate.length; i++) {
			btnstate[i].setCellValue(bordValues[(i / 9)][i % 9]);
		}

		// open location
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				int[] values = generateRandomsLocations(openItem);

				// Top-left cell of a box. i is the box column and j the box row, so each box row
				// spans 27 cells. For i=1 and j=2 the index is 3+54 = 57, and position 4 in that
				// box gives 57+1+9 = 67 (row 7, column 4).
				int index = i * 3 + j * 9 * 3;
				
				for (int k = 0; k < values.length; k++) {
					int finalIndex = index + ((values[k] % 3) + (values[k] / 3) * 9);
					btnstate[finalIndex].setCellValue(0);
				}
			}
		}

		// Runs after blanking, so only the surviving solution digits become fixed clues.
		for (int i = 0; i < btnstate.length; i++) {
			if (btnstate[i].getCellValue() != 0) {
				btnstate[i].setStatus(Constants.STATE_BLOCKED);
			} else {
				btnstate[i].setStatus(Constants.STATE_EMPTY);
			}
		}

		setGameStatus(Constants.STATE_GAME_PLAY);
	}

	int[] randomValues;
	private int[] removedEntries = new int[9];
	private int removedValueCounter;

	/**
	 * Accepts a box position only while fewer than two already-kept positions share its box row
	 * and fewer than two share its box column; the second parameter is not read.
	 */
	private boolean isValidEntry(int num,int commanCount) {

		int maxComman = 2;
		if (getCommanColCnt(num) >= maxComman
				|| getCommanRowCnt(num) >= maxComman) {
			return false;
		}
		return true;
	}

	/**
	 * Counts kept positions in the same box row (position/3) as _sub; for example, 5 is in row 1
	 * with 3 and 4.
	 */
	private int getCommanRowCnt(int _sub) {
		int cnt = 0;
		int val = _sub / 3;
		for (int i = 0; i < randomCnt; i++) {
			if (randomValues[i] / 3 == val) {
				cnt++;
			}
		}
		return cnt;
	}

	/**
	 * Counts kept positions in the same box column (position%3) as _sub.
	 */
	private int getCommanColCnt(int _sub) {
		int cnt = 0;
		int val = _sub % 3;

		for (int i = 0; i < randomCnt; i++) {

			if (randomValues[i] % 3 == val) {
				cnt++;
			}
		}

		return cnt;
	}

	/**
	 * Picks 9-val positions in a 3x3 box to keep and returns the other val positions, which reset
	 * blanks. It draws positions at random without repeats and sets aside any that would put a
	 * third kept cell in one box row or column. Once the pool is empty, it takes set-aside entries
	 * from the last one back. For val=3, six positions are kept and three are returned; val=0
	 * keeps all nine and returns an empty array.
	 */
	public int[] generateRandomsLocations(int val) {
		int length = 9 - val;

		randomCnt = 0;
		positionPool.removeAllElements();

		// The array is reused across the nine box calls and reallocated only when the length
		// changes with the level.
		if (randomValues == null || randomValues.length != length) {
			randomValues = new int[length];
		}

		for (int i = 0; i < 9; i++) {
			positionPool.addElement(i);
		}

		int maxComman = 2;
		removedValueCounter = 0;

		while (randomCnt < length) {
			int location = Util.getRandom(positionPool.size());
			if (positionPool.isEmpty()) {
				randomValues[randomCnt++] = removedEntries[--removedValueCounter];
			} else {
				int num = positionPool.elementAt(location);
				positionPool.removeElementAt(location);
				if (isValidEntry(num,maxComman)) {
					randomValues[randomCnt++] = num;
				} else {
					removedEntries[removedValueCounter++] = num;
				}
			}
		}

		// Refills the pool with 0-8 so the kept positions can be subtracted, leaving the positions
		// to blank.
		for (int i = 0; i < 9; i++) {
			positionPool.addElement(i);
		}

		for (int i = 0; i < randomValues.length; i++) {
			for (int j = 0; j < positionPool.size(); j++) {
				Integer val2 = positionPool.elementAt(j);
				if (val2.intValue() == randomValues[i]) {
					positionPool.removeElement(val2);
				}
			}
		}

		int emptyPositions[] = new int[positionPool.size()];
		for (int i = 0; i < positionPool.size(); i++) {
			Integer val2 = positionPool.elementAt(i);
			emptyPositions[i] = val2.intValue();
		}
		return emptyPositions;
	}

	/**
	 * Reveals the answer in every non-blocked cell. A cell whose digit matched the solution
	 * becomes RIGHT_PLACED, and a nonzero mismatch becomes WRONG_ENTRY. An empty cell keeps its
	 * status and is drawn in the revealed colour. Setting solvePuzzle also stops further board
	 * input.
	 */
	public void solvePuzzle() {
		for (int i = 0; i < btnstate.length; i++) {
			byte actualVal = (byte) bordValues[(i / 9)][i % 9];
			if (btnstate[i].getStatus() != Constants.STATE_BLOCKED) {
				if (btnstate[i].getCellValue() == actualVal) {
					btnstate[i].setStatus(Constants.STATE_RIGHT_PLACED);
				} else if (btnstate[i].getCellValue() != actualVal
						&& btnstate[i].getCellValue() != 0) {
					btnstate[i].setStatus(Constants.STATE_WRONG_ENTRY);
				}
				btnstate[i].setCellValue(actualVal);
			}
		}
		currentSelectedIndex = 0;
		solvePuzzle = true;
	}

	/**
	 * Paint runs each frame. During play it draws the board, the menu overlay when open, and the
	 * popup for the selected cell. Drawing the popup also refreshes popArray, which touch input
	 * reads.
	 */
	protected void paint(Canvas g, Paint paintObject) {
		switch (gameState) {
		case Constants.STATE_GAME_PLAY:
			gfont = Constants.SMALLFONT;
			paintObject.setColor(1);
			drawBoard(g,paintObject);

			if (showInGameMenu) {
				gfont = Constants.GFONT;
				// The menu box is centred vertically with a height of two character rows per menu
				// entry. Horizontally it spans from one sixth to five sixths of the screen; for
				// example, a 480-pixel width gives x = 80 and width 320.
				GameBookCanvas.pngBox.paint(g, Constants.WIDTH_SCREEN / 6,
						(Constants.HEIGHT_SCREEN - (gfont.getCharHeight('A') * (Constants.IN_GAME_MENU_SUDOKU.length * 2))) >> 1,
						((Constants.WIDTH_SCREEN / 6) * 4), (gfont
								.getCharHeight('A') * (Constants.IN_GAME_MENU_SUDOKU.length * 2)), paintObject);
				ingameMenu.drawInGameMenu(
						g,
						Constants.WIDTH_SCREEN / 6,
						(Constants.HEIGHT_SCREEN - (gfont.getCharHeight('A') * (Constants.IN_GAME_MENU_SUDOKU.length * 2))) >> 1,
						((Constants.WIDTH_SCREEN / 6) * 4), (gfont
								.getCharHeight('A') * (Constants.IN_GAME_MENU_SUDOKU.length * 2)), paintObject);
			}

			if (ispopup && btnstate[currentSelectedIndex].getStatus() != Constants.STATE_BLOCKED) {

				drawPopUp(g, _x, _y,paintObject);
			}

			// A blocked cell can be selected by a tap, so the popup opened for it is closed here
			// rather than shown.
			if (ispopup && btnstate[currentSelectedIndex].getStatus() == Constants.STATE_BLOCKED) {
				ispopup = false;
			}
			for (int i = 0; i < popArray.length; i++) {
				if (i == currentPopIndex) {

					// The selection image marks the current popup button only for key use; after a
					// touch it is hidden.
					if (ispopup && !touchscreen) {
						GraphicsUtil.drawBitmap(g, Constants.SELECTION_IMAGE.getImage(),
								popArray[i][0], popArray[i][1], 0);
					}
				}
			}
			break;
		case Constants.STATE_GAME_WON:
			drawBoard(g,paintObject);
			break;
		case Constants.STATE_GAME_PAUSE:
			// The pause state draws nothing here and hands control to the in-game menu state.
			GameBookCanvas.setGameState(Constants.STATE_INGAME_MENU);
			break;
		case 5:
			drawBoard(g,paintObject);
			break;
		case Constants.STATE_GAME_OVER:
			drawBoard(g,paintObject);
			break;
		default:
			break;
		}
	}

	/**
	 * Lays out the 11 popup buttons in up to four rows of three next to the tap point, with the
	 * last row holding only the eraser and back buttons. It flips the layout to the left of the
	 * tap, or pins it to paddingX, when three buttons would pass the screen's right edge. It moves
	 * the layout above the tap, or pins it to paddingY, when four rows would pass the board's
	 * bottom margin. Each button's top-left corner is stored in popArray, and then the digit
	 * labels are drawn on top.
	 */
	public void drawPopUp(Canvas g, int xx, int yy,Paint paintObject) {

		int count = 0;
		// A tap outside the board draws no popup, and popArray keeps its previous positions.
		if (!Util.isInRect(paddingX, paddingY, cellSize * 9, cellSize * 9, xx, yy)) {
			return;
		}
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 3; j++) {
				// Vertical steps use the image width too, so the layout assumes square button
				// images.
				if (Constants.POPUP_IMAGE.getWidth() * 3 + xx >= Constants.WIDTH_SCREEN) {
					if (xx - Constants.POPUP_IMAGE.getWidth() * 3 < 0) {
						GraphicsUtil.drawBitmap(g, Constants.POPUP_IMAGE.getImage(),
								(paddingX) + (2 - j) * Constants.POPUP_IMAGE.getWidth(), 
								Constants.POPUP_IMAGE.getWidth() * i + yy, 5);
						popArray[count][0] = (paddingX) + (2 - j) * Constants.POPUP_IMAGE.getWidth();
						popArray[count][1] = Constants.POPUP_IMAGE.getWidth() * i + yy;

					} else {

						if (Constants.POPUP_IMAGE.getHeight() * 4 + yy > Constants.HEIGHT_SCREEN
								- (paddingY)) {
							if (yy - Constants.POPUP_IMAGE.getHeight() * 4 < (paddingY)) {
								GraphicsUtil.drawBitmap(g, Constants.POPUP_IMAGE.getImage(),
										xx
												- (3 - j)
												* Constants.POPUP_IMAGE.getWidth(),
										(paddingY)
												+ (i + 1)
												* Constants.POPUP_IMAGE.getWidth(), 5);
								popArray[count][0] = xx
										- (3 - j) * Constants.POPUP_IMAGE.getWidth();
								popArray[count][1] = (paddingY)
										+ (i + 1) * Constants.POPUP_IMAGE.getWidth();
							} else {
								GraphicsUtil.drawBitmap(g, Constants.POPUP_IMAGE.getImage(),
										xx
												- (2 - j)
												* Constants.POPUP_IMAGE.getWidth(),
										yy
												- (3 - i)
												* Constants.POPUP_IMAGE.getWidth(), 6);

								popArray[count][0] = xx
										- (3 - j) * Constants.POPUP_IMAGE.getWidth();
								popArray[count][1] = yy
										- (3 - i) * Constants.POPUP_IMAGE.getWidth();
							}

						} else {
							GraphicsUtil.drawBitmap(g, Constants.POPUP_IMAGE.getImage(),
									xx - (2 - j) * Constants.POPUP_IMAGE.getWidth(),
									Constants.POPUP_IMAGE.getWidth() * i + yy, 6);
							popArray[count][0] = xx
									- (3 - j) * Constants.POPUP_IMAGE.getWidth();
							popArray[count][1] = Constants.POPUP_IMAGE.getWidth() * i + yy;

						}
					}
				} else {
					if (Constants.POPUP_IMAGE.getHeight() * 4 + yy > Constants.HEIGHT_SCREEN
							- (paddingY)) {
						if (yy - Constants.POPUP_IMAGE.getHeight() * 4 < (paddingY)) {
							GraphicsUtil.drawBitmap(g, Constants.POPUP_IMAGE.getImage(), 
									xx + Constants.POPUP_IMAGE.getWidth() * j,
									(paddingY)
											+ Constants.POPUP_IMAGE.getWidth() * i, 5);
							popArray[count][0] = xx + Constants.POPUP_IMAGE.getWidth() * j;
							popArray[count][1] = (paddingY)
									+ Constants.POPUP_IMAGE.getWidth() * i;
						} else {
							GraphicsUtil.drawBitmap(g, Constants.POPUP_IMAGE.getImage(),
									xx + Constants.POPUP_IMAGE.getWidth() * j,
									yy
											- (4 - i)
											* Constants.POPUP_IMAGE.getWidth(), 5);
							popArray[count][0] = xx + Constants.POPUP_IMAGE.getWidth() * j;
							popArray[count][1] = yy
									- (4 - i) * Constants.POPUP_IMAGE.getWidth();

						}

					} else {
						GraphicsUtil.drawBitmap(g, Constants.POPUP_IMAGE.getImage(),
								xx + Constants.POPUP_IMAGE.getWidth() * j,
								Constants.POPUP_IMAGE.getWidth() * i + yy, 5);
						popArray[count][0] = xx + Constants.POPUP_IMAGE.getWidth() * j;
						popArray[count][1] = Constants.POPUP_IMAGE.getWidth() * i + yy;

					}

				}
				count++;
				// the last row only holds the eraser and back buttons
				if (i == 3 && j == 1) {
					break;
				}
			}
			if (i == 3) {
				break;
			}
		}

		// These centring offsets are measured with the font already in gfont, which is set by the
		// drawing that ran before this call, and not with NOFONT.
		int charHeight = (Constants.POPUP_IMAGE.getHeight() - gfont
				.getCharHeight('4')) >> 1;

		int charWidth = (Constants.POPUP_IMAGE.getWidth() - gfont
				.getCharWidth('9')) >> 1;

		gfont = Constants.NOFONT;
		gfont.setColor(5);
		for (int i = 0; i < popArray.length; i++) {

			// Button i shows digit i+1, which is the value insertValue stores for that index.
			String pop = (i + 1) + "";

			if (i == 9) {
				GraphicsUtil.drawBitmap(g, Constants.ERASER_IMAGE.getImage(), popArray[i][0],
						popArray[i][1], 0);
			} else if (i == 10) {

				GraphicsUtil.drawBitmap(g, Constants.BACK.getImage(), popArray[i][0],
						popArray[i][1], 0);

			} else {

				if (Constants.POPUP_IMAGE.getWidth() * 3 + xx > Constants.WIDTH_SCREEN) {
					gfont.drawString(g, pop,
							(popArray[i][0] + charWidth), (popArray[i][1]
									+ charHeight), 0, paintObject);
				} else {
					if (Constants.POPUP_IMAGE.getHeight() * 4 + yy > Constants.HEIGHT_SCREEN) {
						if (yy - Constants.POPUP_IMAGE.getHeight() * 4 < (paddingY)) {
							gfont.drawString(g, pop,
									popArray[i][0] + charWidth, popArray[i][1]
											+ charHeight, 0, paintObject);

						} else {
							gfont.drawString(g, pop,
									popArray[i][0] + charWidth, popArray[i][1]
											+ charHeight, 0, paintObject);

						}
					} else {
						gfont.drawString(g, pop,
								popArray[i][0] + charWidth, popArray[i][1]
										+ charHeight, 0, paintObject);
					}

				}
			}
		}
		gfont.setColor(0);
	}
	
	/**
	 * Draws the timer, the grid lines, the selection highlight, the digits coloured by status, and
	 * the win box when the game is won.
	 */
	public void drawBoard(Canvas g,Paint paintObject){
		
		// The timer sits one small-font line above the board, but never lower than
		// BG_IMAGE_UP_PADDING.
		int timerY = paddingY - (Constants.SMALLFONT.getFontHeight()+2);
		if(timerY > Constants.BG_IMAGE_UP_PADDING){
			timerY = Constants.BG_IMAGE_UP_PADDING;
		}
		
		// The frozen pause time is shown when pauseTime is false or the hint is open. The running
		// timer is shown only during normal play.
		if (!pauseTime || getShowHint()) {
			// The text is right-aligned by reserving the width of "Time 00:00:00" plus paddingX
			// from the right edge.
			Constants.SMALLFONT.drawString(g, "Time "+timer.getGamePauseTime(), 
					getWidth()-(Constants.SMALLFONT.getStringWidth("Time 00:00:00")+paddingX), timerY, 5, paintObject);
			
		} else {
			Constants.SMALLFONT.drawString(g, "Time "+timer.getTimer(), 
					getWidth()-(Constants.SMALLFONT.getStringWidth("Time 00:00:00")+paddingX), timerY, 5, paintObject);
		}
		
		
		paintObject.setColor(-16621697);
		GraphicsUtil.drawRect(paddingX, paddingY, cellSize * 9, cellSize * 9, g, paintObject);
		
		// Eight interior lines. For i = 2 and 5 the line is drawn again at BOX_THICKNESS to mark box
		// borders, for example at x = paddingX + 3*cellSize.
		for(int i=0;i<8;i++){
			GraphicsUtil.fillRect(paddingX + (cellSize + i * cellSize), 
					paddingY, THICKNESS, cellSize * 9, g, paintObject);
			if((i+1) % 3 == 0){
				GraphicsUtil.fillRect(paddingX + (cellSize + i * cellSize), 
						paddingY, BOX_THICKNESS, cellSize * 9, g, paintObject);
			}
		}
		
		// Horizontal lines follow the same rule as the vertical ones, so rows 3 and 6 start below
		// a thicker line.
		for(int i=0;i<8;i++){
			GraphicsUtil.fillRect(paddingX, 
					(paddingY + cellSize + i * cellSize), cellSize * 9, THICKNESS , g, paintObject);
			if( (i + 1)% 3 == 0){
				GraphicsUtil.fillRect(paddingX, 
						(paddingY + cellSize + i * cellSize), cellSize * 9, BOX_THICKNESS , g, paintObject);
			}
		}
		
		for (int i = 0; i < btnstate.length; i++) {
			int row = getRowFromIndex(i);
			int col = getColFromIndex(i);
			
			if(i == currentSelectedIndex){
				paintObject.setColor(-15638666);
				// The highlight is inset more on a side that touches a thick box line, so it does
				// not cover that line. Indices 30, 33, 57 and 60 are the four cells whose row and
				// column are both 3 or 6, so both sides get the larger inset. For example, with
				// cellSize 50, row 1 and column 3 gives x inset 6 and width 41, and y inset 4 and
				// height 43.
				if(currentSelectedIndex == 30  || currentSelectedIndex == 33 || 
						currentSelectedIndex == 57 || currentSelectedIndex==60){
					GraphicsUtil.fillRect((paddingX + (getColFromIndex(i) * cellSize) + 6), 
							(paddingY + getRowFromIndex(i) * cellSize) + 6, 
							cellSize - 9, cellSize - 9, g, paintObject);
				}else if( ( col== 3 || col == 6 ) && !(currentSelectedIndex == 30  || currentSelectedIndex == 33 || 
						currentSelectedIndex == 57 || currentSelectedIndex==60)){
					GraphicsUtil.fillRect((paddingX + (getColFromIndex(i) * cellSize) + 6), 
							(paddingY + getRowFromIndex(i) * cellSize) + 4, 
							cellSize - 9, cellSize - 7, g, paintObject);
				}else if( (row == 3 || row == 6 ) && !(currentSelectedIndex == 30  || currentSelectedIndex == 33 || 
						currentSelectedIndex == 57 || currentSelectedIndex==60)){
					GraphicsUtil.fillRect((paddingX + (getColFromIndex(i) * cellSize) + 4), 
							(paddingY + getRowFromIndex(i) * cellSize) + 6, 
							cellSize - 7, cellSize - 9, g, paintObject);
				}else{
					GraphicsUtil.fillRect((paddingX + (getColFromIndex(i) * cellSize) + 4), 
							(paddingY + getRowFromIndex(i) * cellSize) + 4, 
							cellSize - 7, cellSize - 7, g, paintObject);
				}
			}
		}

		// Clues use colour 0. Before solving, wrong user entries use colour 3 and other nonzero
		// entries colour 2, and zero cells are skipped. After solving, wrong, right and revealed
		// cells use colours 3, 2 and 4.
		for (int i = 0; i < btnstate.length; i++) {
			String str = btnstate[i].getCellValue() + "";
			gfont = Constants.NOFONT;
			if (btnstate[i].getStatus() == Constants.STATE_BLOCKED) {
				gfont.setColor(0);
				gfont.drawString(g, str, paddingX + ((cellSize - gfont.getStringWidth(str)) >> 1)
						+ (cellSize * getColFromIndex(i) + 1), paddingY + ((cellSize - gfont.getFontHeight()) >> 1)
						+ cellSize * getRowFromIndex(i) + 2, 5, paintObject);
			}

			if (solvePuzzle == false) {

				if (btnstate[i].getStatus() == Constants.STATE_WRONG_ENTRY) {
					gfont.setColor(3);
					gfont.drawString(g, str, paddingX + ((cellSize - gfont.getStringWidth(str)) >> 1)
							+ (cellSize * getColFromIndex(i) + 1), paddingY + ((cellSize - gfont.getFontHeight()) >> 1)
							+ cellSize * getRowFromIndex(i) + 2, 5, paintObject);
				} else if (btnstate[i].getCellValue() != 0
						&& btnstate[i].getStatus() != Constants.STATE_BLOCKED) {
					gfont.setColor(2);
					gfont.drawString(g, str, paddingX + ((cellSize - gfont.getStringWidth(str)) >> 1)
							+ (cellSize * getColFromIndex(i) + 1), paddingY + ((cellSize - gfont.getFontHeight()) >> 1)
							+ cellSize * getRowFromIndex(i) + 2, 5, paintObject);
				}

			}
			if (solvePuzzle == true) {
				if (btnstate[i].getStatus() == Constants.STATE_WRONG_ENTRY) {
					gfont.setColor(3);
					gfont.drawString(g, str, paddingX + ((cellSize - gfont.getStringWidth(str)) >> 1)
							+ (cellSize * getColFromIndex(i) + 1), paddingY + ((cellSize - gfont.getFontHeight()) >> 1)
							+ cellSize * getRowFromIndex(i) + 2, 5, paintObject);
				} else if (btnstate[i].getStatus() == Constants.STATE_RIGHT_PLACED) {
					gfont.setColor(2);
					gfont.drawString(g, str, paddingX + ((cellSize - gfont.getStringWidth(str)) >> 1)
							+ (cellSize * getColFromIndex(i) + 1), paddingY + ((cellSize - gfont.getFontHeight()) >> 1)
							+ cellSize * getRowFromIndex(i) + 2, 5, paintObject);
				} else if (btnstate[i].getStatus() == Constants.STATE_EMPTY) {

					gfont.setColor(4);
					gfont.drawString(g, str, paddingX + ((cellSize - gfont.getStringWidth(str)) >> 1)
							+ (cellSize * getColFromIndex(i) + 1), paddingY + ((cellSize - gfont.getFontHeight()) >> 1)
							+ cellSize * getRowFromIndex(i) + 2, 5, paintObject);
				}
			}
		}
		
		// The lsk check keeps the congratulations box off after a solve-from-menu, which also sets
		// Replay but not isWin.
		if (isWin && Util.equalsIgnoreCase(lsk, "Replay")) {
			gfont = Constants.GFONT;
			GameBookCanvas.pngBox.paint(g, (Constants.WIDTH_SCREEN / 2)
					- (pngboxWidth / 2), (Constants.HEIGHT_SCREEN / 2)
					- (pngboxHeight / 2), pngboxWidth, pngboxHeight, paintObject);
			gfont.setColor(1);
			gfont.drawPage(g,
					"Congratulations!",
					(Constants.WIDTH_SCREEN / 2)
							- (gfont.getStringWidth("Congratulations!") / 2),
					(Constants.HEIGHT_SCREEN / 2) - (gfont.getFontHeight()),
					pngboxWidth, Constants.GFONT.getFontHeight() * 2, 5, paintObject);

			gfont.setColor(0);
			Constants.SMALLFONT.drawString(g, "Time-"+timer.getGamePauseTime(), 
					Constants.WIDTH_SCREEN/2-Constants.SMALLFONT.getStringWidth("Time-00:00:00")/2, 
					Constants.HEIGHT_SCREEN/2, 5, paintObject);
			
		}

		
		
	}
	/**
	 * Keys only drive the in-game menu when it is open; the board is touch-only here.
	 */
	protected void keyPressed(int keyCode) {

		touchscreen = false;

		if (showInGameMenu) {
			ingameMenu.keyPress(keyCode);
		}

	}

	/**
	 * Left soft key restarts only when it reads Replay. Right soft key returns home when it reads
	 * Home; otherwise it opens the menu, unless the hint is up, closes any popup, pauses sound and
	 * freezes the timer display.
	 */
	public void listenSoftKeys(int index) {

		if (index == Constants.LSK_VALUE && Util.equalsIgnoreCase(lsk, "Replay")) {
			reset();
			pause = true;
			rsk = "Pause";
		}

		if (index == Constants.RSK_VALUE) {
			if (Util.equalsIgnoreCase(rsk, "Home")) {
				GameBookCanvas.setGameState(Constants.STATE_MAIN_MENU);
			} else {
				if (!getShowHint()) {
					if (ispopup) {
						ispopup = !ispopup;
					}
					showInGameMenu = true;
					if(!SoundServer.getInstance().isSoundOff()){
						SoundServer.getInstance().pauseSound();
					}
				}
				
				SudokuCanvas.pauseTime = false;
			}
		}
	}

	public void handlePointerDragged(int mx, int my) {

	}

	/**
	 * Touch handling runs only while playing with no menu, hint or solved board. A tap on a popup
	 * button from the last paint enters that button's value; otherwise a tap inside the board
	 * selects a cell and opens the popup. It returns true only when a cell was selected, and false
	 * when the superclass handled the tap.
	 */
	public boolean handlePointerPressed(int mx, int my) {
		touchscreen = true;
		if(super.handlePointerPressed(mx, my)){
			return false;
		}
		// The tap point becomes the anchor drawPopUp positions the popup from.
		_x = mx;
		_y = my;
		boolean pressed = false;
		if(gameState == Constants.STATE_GAME_PLAY && !showInGameMenu && !solvePuzzle && !getShowHint()){
			if (ispopup && btnstate[currentSelectedIndex].getStatus() != Constants.STATE_BLOCKED) {
				// check pops area
				for (int i = 0; i < popArray.length; i++) {

					if(Util.isInRect(popArray[i][0], popArray[i][1], 
							Constants.POPUP_IMAGE.getWidth(), 
							Constants.POPUP_IMAGE.getHeight(), mx, my)){

						insertValue(i);
						ispopup = false;
						pressed = true;
						break;
					}
				}
			}
			
			if (!pressed) {
				if (!solvePuzzle || !isWin) {
					// check board area
					if(Util.isInRect(paddingX, paddingY, cellSize * 9, cellSize * 9, mx, my)){
						// Converts the tap to a cell. For example, with paddingX 15 and cellSize
						// 50, x = 180 gives tempX 165 and column 3.
						int tempX = mx - paddingX;
						int tempY = my - paddingY;
						int selectedCol = tempX / cellSize;
						int selectedRow = tempY / cellSize;
						this.currentSelectedIndex = (selectedRow*9) +selectedCol;
						
						ispopup = true;
						currentPopIndex = 0;
						return true;
					}
				}

			}
		}
		if(showInGameMenu){
			ingameMenu.handlePointerPressed(mx, my);
		}
		
		return false;
	}

	/**
	 * Index 9 erases the selected cell and index 10 closes the popup. Indices 0-8 store digits
	 * 1-9. A digit that clashes with its row, column or box is marked wrong. A valid one is left
	 * as EMPTY and clears neighbours whose earlier wrong entries no longer clash. The win is
	 * checked against the Sudoku rules, not against bordValues.
	 */
	public void insertValue(int index) {

		if (index == 9) {
			SoundServer.getInstance().playSound(SoundServer.SOUND_SUDOKU_ERAZER);
			btnstate[currentSelectedIndex].setStatus(Constants.STATE_EMPTY);
			btnstate[currentSelectedIndex].setCellValue(0);
		} else if (index == 10) {
			currentPopIndex = 0;
			ispopup = false;
		} else {
			btnstate[currentSelectedIndex].setCellValue(index + 1);
			btnstate[currentSelectedIndex].setStatus(Constants.STATE_INSERT_VALUE);

			if (!isValidValue(btnstate[currentSelectedIndex].getCellValue(),
					currentSelectedIndex)) {
				btnstate[currentSelectedIndex].setStatus(Constants.STATE_WRONG_ENTRY);
				SoundServer.getInstance().playSound(SoundServer.SOUND_SUDOKU_WRONGMOVE);
			} else {
				SoundServer.getInstance().playSound(SoundServer.SOUND_SUDOKU_PLACE);
				btnstate[currentSelectedIndex].setStatus(Constants.STATE_EMPTY);
				modifyNeighbourWrongStatus();
				// The win needs every cell nonzero and no cell marked wrong. It freezes the timer
				// and switches the soft keys to Replay and Home.
				if (!checkForEmptyAndWrongStatus()) {
					isWin = true;
					lsk = "Replay";
					rsk = "Home";
					pause = false;
					setGameStatus(Constants.STATE_GAME_WON);
					SudokuCanvas.pauseTime = false;
				}
			}
		}

	}

	public int getColFromIndex(int index) {
		return index % 9;
	}

	public int getRowFromIndex(int index) {
		return index / 9;
	}

	/**
	 * Runs the timer display while neither hint nor menu is open, and freezes it once the game is
	 * won or over. The later check wins because it runs second.
	 */
	public void update() {
		

		if (!getShowHint() && !showInGameMenu) {
			pauseTime = true;
		}

		if (gameState == Constants.STATE_GAME_WON || gameState == Constants.STATE_GAME_OVER) {
			pauseTime = false;
		}

	}

	/**
	 * Returns true while the puzzle is unfinished, meaning some cell is zero or marked wrong.
	 */
	private boolean checkForEmptyAndWrongStatus() {

		for (int i = 0; i < btnstate.length; i++) {
			if (btnstate[i].getStatus() == Constants.STATE_WRONG_ENTRY || btnstate[i].getCellValue() == 0) {
				return true;
			}
		}
		return false;

	}

	/**
	 * After a valid placement, rechecks every non-blocked wrong entry in the same row, column and
	 * box. Each one that no longer clashes is set back to EMPTY, so a mistake turns back to normal
	 * once its conflict is removed.
	 */
	private void modifyNeighbourWrongStatus() {

		int updatedIndex = currentSelectedIndex;

		int startRowIndex = updatedIndex - (updatedIndex % 9);
		int newIndex = 0;
		for (int i = 0; i < 9; i++) {
			newIndex = (startRowIndex + i);
			if (newIndex != updatedIndex && btnstate[newIndex].getStatus() != Constants.STATE_BLOCKED) {

				if (btnstate[newIndex].getStatus() == Constants.STATE_WRONG_ENTRY) {
					if (isValidValue(btnstate[newIndex].getCellValue(),
							newIndex)) {
						btnstate[newIndex].setStatus(Constants.STATE_EMPTY);
					}
				}
			}
		}

		// column
		int startColumnIndex = updatedIndex % 9;
		for (int i = 0; i < 9; i++) {
			newIndex = (startColumnIndex + (i * 9));
			if (newIndex != updatedIndex && btnstate[newIndex].getStatus() != Constants.STATE_BLOCKED) {

				if (btnstate[newIndex].getStatus() == Constants.STATE_WRONG_ENTRY) {
					if (isValidValue(btnstate[newIndex].getCellValue(),
							newIndex)) {
						btnstate[newIndex].setStatus(Constants.STATE_EMPTY);
					}
				}
			}
		}

		// 3x3
		int startColumnIndex3x3 = ((updatedIndex % 9) / 3) * 3;
		int startRowIndex3x3 = (((updatedIndex / 9) / 3) * 27);
		int startIndex = startRowIndex3x3 + startColumnIndex3x3;

		for (int i = 0; i < 9; i++) {
			newIndex = startIndex + ((i % 3) + (i / 3) * 9);

			if (newIndex != updatedIndex && btnstate[newIndex].getStatus() != Constants.STATE_BLOCKED) {
				if (btnstate[newIndex].getStatus() == Constants.STATE_WRONG_ENTRY) {
					if (isValidValue(btnstate[newIndex].getCellValue(),
							newIndex)) {
						btnstate[newIndex].setStatus(Constants.STATE_EMPTY);
					}
				}
			}
		}

	}

	/**
	 * Returns false if any other cell in the same row, column or 3x3 box already holds
	 * valueToCheck; the cell's own value is ignored. Empty cells hold 0, so only digits 1-9 are
	 * meaningful inputs.
	 */
	public boolean isValidValue(int valueToCheck, int currIndex) {
		// check Row
		int startRowIndex = currIndex - (currIndex % 9);
		int index = 0;

		for (int i = 0; i < 9; i++) {
			index = (startRowIndex + i);
			if (index != currIndex && btnstate[index].getCellValue() == valueToCheck) { 
				return false;
			}
		}
		// column
		int startColumnIndex = currIndex % 9;

		for (int i = 0; i < 9; i++) {
			index = (startColumnIndex + (i * 9));
			if (index != currIndex && btnstate[index].getCellValue() == valueToCheck) { 
				return false;
			}
		}

		// 3x3
		int startColumnIndex3x3 = ((currIndex % 9) / 3) * 3;
		int startRowIndex3x3 = (((currIndex / 9) / 3) * 27);
		int startIndex = startRowIndex3x3 + startColumnIndex3x3;

		for (int i = 0; i < 9; i++) {
			index = startIndex + ((i % 3) + (i / 3) * 9);
			if (index != currIndex && btnstate[index].getCellValue() == valueToCheck) { 
				return false;
			}
		}
		return true;
	}

	/**
	 * Resume restarts the timer display and the hint entry reopens the hint. Case 4 reveals the
	 * solution, ends the game and offers Replay and Home. Case 5 returns to the main menu. Every
	 * choice then closes the menu and resumes sound if sound is on.
	 */
	public void listenInGameMenu(int index) {
		switch (index) {

		case Constants.INGAME_RESUME:
			SudokuCanvas.pauseTime = true;
			break;
		case Constants.INGAME_HINT:
			setShowHint(true);
			break;
		case 4:
			pause = false;
			rsk = "Home";
			lsk = "Replay";
			SudokuCanvas.pauseTime = false;
			solvePuzzle();
			setGameStatus(Constants.STATE_GAME_OVER);
			break;
		case 5:
			pause = false;
			GameBookCanvas.setGameState(Constants.STATE_MAIN_MENU);
			break;
		
		default:

			break;
		}
		showInGameMenu = false;
		if(!SoundServer.getInstance().isSoundOff()){
			SoundServer.getInstance().resumeSound();
		}
	}

	/**
	 * When the screen is hidden, the game opens the menu unless the hint is up, drops the popup
	 * and freezes the timer display.
	 */
	public void hideNotify() {
		
		if(!getShowHint()){
			showInGameMenu = true;
		}

		if (ispopup) {
			ispopup = false;

		}
		SudokuCanvas.pauseTime = false;
	}
	public void listenMenu(int index){
		
	}
	public void itemClicked(int itemIndex) {
		
	}

}
