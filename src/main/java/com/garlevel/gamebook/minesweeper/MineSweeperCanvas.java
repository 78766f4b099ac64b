/*
 * Runs a minesweeper board on an Android canvas. The constructor sizes a grid of square cells from
 * the screen and image sizes, and reset places random bombs and stores each safe cell's neighbour
 * bomb count. paint draws the board, cursor animation, action popup, in-game menu and end-of-game
 * boxes according to mineswepperState. A first touch picks a cell and shows a four-button popup
 * (open, flag, question mark, clear), and a later touch on a button applies it, while the left
 * soft key instead cycles the cell's mark. Each mark change updates two counters that checkForWon
 * compares with the flags on the board. The pauseTime, showInGameMenu and isPopup flags are shared
 * by the update, key, pointer, hide and menu callbacks, and reset must run before any paint
 * because it creates the cell objects.
 */
package com.garlevel.gamebook.minesweeper;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.garlevel.gamebook.Constants;
import com.garlevel.gamebook.GameBookCanvas;
import com.garlevel.gamebook.GameMidlet;
import com.garlevel.gamebook.ui.CustomCanvas;
import com.garlevel.gamebook.ui.GameEventListener;
import com.garlevel.gamebook.ui.GameTimerClass;
import com.garlevel.gamebook.ui.InGameMenu;
import com.garlevel.gamebook.ui.InGameMenuListener;
import com.garlevel.gamebook.ui.SoundServer;
import com.garlevel.gtantra.GAnim;
import com.garlevel.gtantra.GAnimGroup;
import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GTantra;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.util.Util;

/**
 * Registers itself both as the canvas listener and as the in-game menu listener in the
 * constructor, so soft keys and menu picks come back to this object.
 */
public class MineSweeperCanvas extends CustomCanvas implements InGameMenuListener, GameEventListener {

    /**
     * One timer instance is shared. reset zeroes it, and paintBoard reads either the running value
     * or the paused value depending on pauseTime.
     */
    private GameTimerClass timer = GameTimerClass.getGameTimerClass();
    public GFont smallfont = Constants.SMALLFONT;

    /**
     * Chooses which timer reading paintBoard shows. It is set true by the pause menu, hideNotify
     * and game end, and update clears it whenever neither the hint nor the menu is showing and the
     * game is not over.
     */
    private boolean pauseTime = false;

    // 0 playing, 1 lost, 2 won, 4 back to menu, 5 board only
    public int mineswepperState = 0;

    /**
     * Set in reset from the bomb percentage and compared in checkForWon with the number of flagged
     * cells.
     */
    private int totalBombs;
    /**
     * If levelStatus matches none of the three levels, reset keeps the value from the previous
     * call, which is 0 on the first.
     */
    private int bombPercentage = 0;

    private boolean showInGameMenu = false;

    /**
     * Loaded from the feedback resource in the constructor. Animation 0 of the group built on it
     * is the cursor drawn over the selected cell.
     */
    private GTantra gtantraObject = new GTantra();

    /**
     * Passed as the boolean argument of the cursor animation's render call. update keeps it false
     * while the hint or menu is shown.
     */
    private boolean animateCursor = true;
    /**
     * True while the action popup is shown for the selected cell. It is cleared after a popup
     * button is used, on the left soft key, on pause and on hideNotify.
     */
    private boolean isPopup = false;
   
    /**
     * As a static final, this is read once when the class initializes, so the blank-cell image in
     * Constants must already be loaded then.
     */
    private static final int BOXSIZE = Constants.BLANK_RECT_IMAGE.getWidth();

    /**
     * Top-left corners of the four popup buttons as last drawn by drawPopUp. Index 0 is open, 1
     * flag, 2 question mark and 3 clear, matching the switch in handlePointerPressed.
     */
    int[][] popArray = new int[4][2];

    /**
     * paintBoard swaps this field to the small font and then to GFONT, so after the first board
     * paint it no longer holds the font passed to the constructor.
     */
    public GFont gfont;

    private int numOfRows;
    private int numOfColumns;
    private int totalBoxes;
    
    /**
     * netHeight and netWidth are the top and left pixel offsets of the grid. Every cell is drawn
     * at offset plus BOXSIZE times its row or column.
     */
    private int netHeight;
    private int netWidth;
    private int  bordHeight;
    private int  bordWidth;
    
    /**
     * Row-major index of the selected cell, equal to row * numOfColumns + col. All mark, open and
     * popup actions apply to this cell.
     */
    private int currentSelectedIndex;
    // Cell status: 0 flag, 1 question mark, 2 covered, 3 open, 4 bomb shown,
    // 5 wrongly flagged, 6 exploded bomb. A cell value of -1 is a bomb.
    private ButtonStatus btnStatus[];
    /**
     * Static, so both counters are shared by every instance of this canvas. reset sets them to
     * totalBombs and changeCellMark adjusts them.
     */
    static int remainingBombs;
    static int actualRemainingBombs;
    GAnimGroup animGroup;
    // flag -> question mark -> covered
    private static final byte[] flagStateCycle = new byte[] {
	    Constants.STATE_FLAGGED,
	    Constants.STATE_UNKNOWN,
	    Constants.STATE_HIDDEN,
    };
    private InGameMenu inGameMenu;
    public MineSweeperCanvas(GFont font, String lsk, String rsk, String title) {
	super(font, lsk, rsk, title);
	setListener(this);
	setHintText("Select cell to open Bomb.\n\nPress Flag to mark a Bomb.\n");
	setShowHint(true);
	gfont = font;
	
	// Rows fit the screen height minus the top offset taken twice. With pause image height 40,
	// netHeight is 80 - 20 = 60, and with screen height 800 and BOXSIZE 40 this gives (800 - 120)
	// / 40 = 17 rows. With screen width 480, columns are 470 / 40 = 11 and netWidth is (480 - 440)
	// / 2 = 20, which centres the grid.
	numOfRows = (Constants.HEIGHT_SCREEN - ((Constants.PAUSE_IMAGE.getImage().getHeight() << 1) - (Constants.PAUSE_IMAGE.getImage().getHeight() >> 1)) * 2) / BOXSIZE;
	numOfColumns =  (Constants.WIDTH_SCREEN - 10)/ BOXSIZE;
	totalBoxes = numOfRows * numOfColumns;
	netHeight = (Constants.PAUSE_IMAGE.getImage().getHeight() << 1) - (Constants.PAUSE_IMAGE.getImage().getHeight() >> 1) ;
	netWidth =  (Constants.WIDTH_SCREEN - (BOXSIZE * numOfColumns))/2;
	
	bordHeight = (numOfRows * BOXSIZE);
	bordWidth = (numOfColumns * BOXSIZE);
	pauseTime = false;

	// The resource must be loaded before the animation group is built from it below.
	gtantraObject.Load(GTantra.getFileByteData("/feedback.GT", GameMidlet.getMidlet()), true);

	// Initializing Cell Set
	currentSelectedIndex = 0;
	// Only the array is allocated here. Its entries stay null until reset fills them.
	btnStatus = new ButtonStatus[totalBoxes];
	animGroup = new GAnimGroup(gtantraObject);
	inGameMenu = new InGameMenu(font, Constants.IN_GAME_MENU_MINESWEEPER);
	inGameMenu.setListener(this);
	
    }

    @Override
    public void reset() {
	timer.setTimerCounter(0L);
	pauseTime = false;
	animateCursor = true;

	if (GameBookCanvas.levelStatus == Constants.LEVEL_EASY) {
	    bombPercentage = 9;

	} else if (GameBookCanvas.levelStatus == Constants.LEVEL_MEDIUM) {
	    bombPercentage = 11;

	} else if (GameBookCanvas.levelStatus == Constants.LEVEL_HARD) {
	    bombPercentage = 18;

	}
	// Integer percentage of the cell count, rounded down. For 17 x 11 = 187 cells on the medium
	// level, that is 2057 / 100 = 20 bombs.
	totalBombs = (numOfColumns * numOfRows * bombPercentage) / 100;
	currentSelectedIndex = 0;
	lsk = "Flag";
	rsk = "Pause";
	
	pause = true;
	
	showInGameMenu = false;

	// Fresh objects with value 0 and covered status, so all marks and bombs from the previous
	// round are discarded.
	for (int i = 0; i < totalBoxes; i++) {
	    btnStatus[i] = new ButtonStatus(0, Constants.STATE_HIDDEN);
	}

	remainingBombs = totalBombs;
	actualRemainingBombs = remainingBombs;

	// When a draw hits a cell that is already a bomb, i-- repeats that iteration, so exactly
	// totalBombs distinct cells become bombs. The loop only ends if totalBombs does not exceed
	// totalBoxes.
	for (int i = 0; i < totalBombs; i++) {
	    int location = Util.getRandom(totalBoxes);
	    if (btnStatus[location].getCellValue() == Constants.VALUE_BOMB) {
		i--;
	    } else {
		btnStatus[location].setCellValue(Constants.VALUE_BOMB);
	    }
	}

	// Counts are computed only after every bomb is placed. A count taken earlier could miss bombs
	// placed later.
	for (int i = 0; i < totalBoxes; i++) {
	    if (btnStatus[i].getCellValue() != Constants.VALUE_BOMB) {
		int totalBomb = getTotalNeighbourBombCnt(i);
		btnStatus[i].setCellValue(totalBomb);
	    }
	}

	setGameState(Constants.STATE_GAME_PLAY);
    }

    /**
     * Counts bombs among the up to eight cells around index. The column bound check stops a left
     * or right neighbour from wrapping to the next row. For index 11 with 11 columns (column 0,
     * row 1), the offset i = -1 with j = 0 gives location 10, which is the end of row 0, but xPos
     * + i = -1 rejects it.
     */
    private int getTotalNeighbourBombCnt(int index) {
	int bombs = 0;

	int xPos = index % numOfColumns;
	int yPos = index / numOfColumns;

	for (int i = -1; i <= 1; i++) {
	    for (int j = -1; j <= 1; j++) {
		// This location can fall outside the array, but it is only used after the bounds test
		// below passes.
		int neighbourLocation = (xPos + i) + (yPos + j) * numOfColumns;

		if (!((i == 0) && (j == 0)) && ((xPos + i) >= 0) && ((yPos + j) >= 0) && ((xPos + i) < numOfColumns) && ((yPos + j) < numOfRows) && (neighbourLocation >= 0) && (neighbourLocation < totalBoxes)) {
		    if (btnStatus[neighbourLocation].getCellValue() == Constants.VALUE_BOMB) {
			bombs++;
		    }
		}
	    }
	}
	return bombs;
    }

    /**
     * Only the won and lost states play a sound. Other states are just stored.
     */
    public void setGameState(int gamestate) {
	this.mineswepperState = gamestate;
	if (mineswepperState == Constants.STATE_GAME_WON) {
	    SoundServer.getInstance().playSound(SoundServer.SOUND_CONGRATULATION);
	}
	if (mineswepperState == Constants.STATE_GAME_LOST) {
	    SoundServer.getInstance().playSound(SoundServer.SOUND_LOSE);
	}
    }

    @Override
    protected void paint(Canvas g, Paint paintObject) {
	gfont.setColor(0);
	switch (mineswepperState) {
	case Constants.STATE_GAME_PLAY:
	    paintBoard(g, paintObject);
	    // Both branches draw the same cursor animation at the selected cell. Only the last boolean
	    // argument differs.
	    if (animateCursor == true) {
		GAnim anim = animGroup.getAnim(0);
		anim.render(g, netWidth + (getColFromIndex(currentSelectedIndex) * BOXSIZE), netHeight + (getRowFromIndex(currentSelectedIndex) * BOXSIZE), 0, true, paintObject);
	    } else if (animateCursor == false) {
		GAnim anim = animGroup.getAnim(0);
		anim.render(g, netWidth + (getColFromIndex(currentSelectedIndex) * BOXSIZE), netHeight + (getRowFromIndex(currentSelectedIndex) * BOXSIZE), 0, false, paintObject);

	    }
	    // The popup is drawn at the last touch point _x, _y, and only over a cell that is not open
	    // while neither the menu nor the hint is showing.
	    if (isPopup == true) {
		if (btnStatus[currentSelectedIndex].getStatus() != Constants.STATE_OPEN) {
		    if (showInGameMenu == false && getShowHint() == false && gameState == Constants.STATE_GAME_PLAY) {
			drawPopUp(g, _x, _y, paintObject);
		    }
		}
	    }

	    if (showInGameMenu) {
		// The menu box x is (netWidth + BOXSIZE * numOfRows / 4) / 2, and its width is the screen
		// minus twice that, so it is centred. With netWidth 20, BOXSIZE 40 and 17 rows, x is (20 +
		// 170) >> 1 = 95 and the width is 480 - 190 = 290. Its height is two character heights per
		// menu entry.
		GameBookCanvas.pngBox.paint(g, (netWidth + ((BOXSIZE * numOfRows) / 4)) >> 1,
			(Constants.HEIGHT_SCREEN - gfont.getCharHeight('A') * (Constants.IN_GAME_MENU_MINESWEEPER.length * 2)) >> 1,
			Constants.WIDTH_SCREEN - (((netWidth + ((BOXSIZE * numOfRows) / 4)) >> 1) * 2), gfont.getCharHeight('A') * (Constants.IN_GAME_MENU_MINESWEEPER.length * 2), paintObject);
		inGameMenu.drawInGameMenu(g, ((netWidth + ((BOXSIZE * numOfRows) / 4)) >> 1),
			(Constants.HEIGHT_SCREEN - gfont.getCharHeight('A') * (Constants.IN_GAME_MENU_MINESWEEPER.length * 2)) >> 1,
			Constants.WIDTH_SCREEN - (((netWidth + ((BOXSIZE * numOfRows) / 4)) >> 1) * 2), gfont.getCharHeight('A') * (Constants.IN_GAME_MENU_MINESWEEPER.length * 2), paintObject);
	    }
	    break;
	case Constants.STATE_GAME_LOST:
	    paintBoard(g, paintObject);
	    gfont.setColor(1);
	    // The result box is two thirds of the screen width and a quarter of its height, centred.
	    // On a 480 x 800 screen it is 320 x 200 at (80, 300).
	    GameBookCanvas.pngBox.paint(g, (Constants.WIDTH_SCREEN / 2) - (((Constants.WIDTH_SCREEN / 6) * 4) / 2), (Constants.HEIGHT_SCREEN / 2) - (((Constants.HEIGHT_SCREEN / 8) * 2) / 2),
		    (Constants.WIDTH_SCREEN / 6) * 4, (Constants.HEIGHT_SCREEN / 8) * 2, paintObject);

	    // The text starts at three eighths of the screen height plus half the space left in the
	    // box after two font heights, so the title and time line are centred vertically.
	    gfont.drawString(g, "Game Over", (Constants.WIDTH_SCREEN / 2) - (gfont.getStringWidth("Game Over") / 2), (Constants.HEIGHT_SCREEN / 8) * 3
		    + (((Constants.HEIGHT_SCREEN / 8) * 2) - (gfont.getFontHeight() * (2))) / 2, 5, paintObject);
	        Constants.SMALLFONT.drawString(g, "Time " + timer.getGamePauseTime(), 
	        	(Constants.WIDTH_SCREEN / 2) - (smallfont.getStringWidth("Time 00:00:00") / 2),
	        	(Constants.HEIGHT_SCREEN / 8) * 3
	    		    + (((Constants.HEIGHT_SCREEN / 8) * 2) - (gfont.getFontHeight() * (2))) / 2 + gfont.getFontHeight(),
	    		    5, paintObject);

	    break;
	case Constants.STATE_GAME_WON:
	    paintBoard(g, paintObject);
	    gfont.setColor(1);
	    GameBookCanvas.pngBox.paint(g, (Constants.WIDTH_SCREEN / 2) - (((Constants.WIDTH_SCREEN / 6) * 4) / 2), (Constants.HEIGHT_SCREEN / 2) - (((Constants.HEIGHT_SCREEN / 8) * 2) / 2),
		    (Constants.WIDTH_SCREEN / 6) * 4, (Constants.HEIGHT_SCREEN / 8) * 2, paintObject);
	    
	    // The won box holds three lines, so the centring subtracts three font heights instead of
	    // two.
	    gfont.drawString(g, "Congratulation!", (Constants.WIDTH_SCREEN / 2) - (Constants.GFONT.getStringWidth("Congratulation!") / 2),
		    (Constants.HEIGHT_SCREEN / 8) * 3 + (((Constants.HEIGHT_SCREEN / 8) * 2) - (gfont.getFontHeight() * (3))) / 2, 5, paintObject);
	    gfont.drawString(g, "You Won", (Constants.WIDTH_SCREEN / 2) - (Constants.GFONT.getStringWidth("You Won") / 2), (Constants.HEIGHT_SCREEN / 8) * 3
		    + (((Constants.HEIGHT_SCREEN / 8) * 2) - (gfont.getFontHeight() * (3))) / 2 + gfont.getFontHeight(), 5, paintObject);
	    Constants.SMALLFONT.drawString(g, "Time " + timer.getGamePauseTime(), 
	    	(Constants.WIDTH_SCREEN / 2) - (smallfont.getStringWidth("Time 00:00:00") / 2), 
	    	(Constants.HEIGHT_SCREEN / 8) * 3 + (((Constants.HEIGHT_SCREEN / 8) * 2)
		    - (gfont.getFontHeight() * (3))) / 2 + gfont.getFontHeight() + gfont.getFontHeight(), 5, paintObject);
	    pause = false;
	    
	    break;
	// A pause state is not drawn here. It hands control to the book canvas's in-game menu state.
	case Constants.STATE_GAME_PAUSE:

	    GameBookCanvas.setGameState(Constants.STATE_INGAME_MENU);
	    break;
	case 5:

	    paintBoard(g, paintObject);
	    break;
	default:
	    break;
	}

    }

    /**
     * Draws the timer right-aligned above the grid, using the width of the sample text "Time
     * 00:00:00" so the position does not shift as the digits change. The running value is shown
     * only while not paused and no hint is up.
     */
    public void paintBoard(Canvas g, Paint paintObject) {
	gfont.setColor(0);
	gfont = Constants.SMALLFONT;
	if(!pauseTime && !getShowHint()){
	    gfont.drawString(g, "Time " +timer.getTimer(), Constants.WIDTH_SCREEN - (gfont.getStringWidth("Time 00:00:00") + netWidth), netHeight - (Constants.SMALLFONT.getFontHeight()+2), 5, paintObject);
	}else{
	    gfont.drawString(g, "Time " +timer.getGamePauseTime(), Constants.WIDTH_SCREEN - (gfont.getStringWidth("Time 00:00:00") + netWidth), netHeight - (Constants.SMALLFONT.getFontHeight()+2), 5, paintObject);	
	}
	// Restores the large font for the rest of this paint. paint sets gfont's colour on whichever
	// font is current at that time.
	gfont = Constants.GFONT;
	paintObject.setColor(Color.RED);
	for (int i = 0; i < btnStatus.length; i++) {
	    drawCell(g, i, paintObject);
	}
	
    }

    
    /**
     * Draws an open-looking tile for open, wrongly flagged and revealed-bomb cells and a covered
     * tile otherwise. It then overlays the flag (plus a cross when wrong), question mark, exploded
     * bomb, number or bomb picture.
     */
    public void drawCell(Canvas g, int cellID, Paint paintObject) {
	if (btnStatus[cellID].getStatus() == Constants.STATE_OPEN || btnStatus[cellID].getStatus() == Constants.STATE_WRONG_FLAG
		|| btnStatus[cellID].getStatus() == Constants.STATE_BOMB_OPEN) {
	    GraphicsUtil.drawBitmap(g, Constants.BLANK_RECT_IMAGE.getImage(), netWidth + (BOXSIZE * getColFromIndex(cellID)), netHeight + (BOXSIZE * getRowFromIndex(cellID)), 0);

	} else {
	    GraphicsUtil.drawBitmap(g, Constants.FILL_RECT_IMAGE.getImage(), netWidth + (BOXSIZE * getColFromIndex(cellID)), netHeight + (BOXSIZE * getRowFromIndex(cellID)), 0);
	}
	

	if (btnStatus[cellID].getStatus() == Constants.STATE_FLAGGED || btnStatus[cellID].getStatus() == Constants.STATE_WRONG_FLAG) {
	    GraphicsUtil.drawBitmap(g, Constants.FLAG_IMAGE.getImage(), netWidth + (BOXSIZE * getColFromIndex(cellID)), netHeight + (BOXSIZE * getRowFromIndex(cellID)), 0);

	    if (btnStatus[cellID].getStatus() == Constants.STATE_WRONG_FLAG) {
		GraphicsUtil.drawBitmap(g, Constants.CROSS_IMAGE.getImage(), netWidth + ((BOXSIZE * getColFromIndex(cellID))), netHeight + (BOXSIZE * getRowFromIndex(cellID)), 0);
	    }
	}else if (btnStatus[cellID].getStatus() == Constants.STATE_UNKNOWN) {
		GraphicsUtil.drawBitmap(g, Constants.MARK_IMAGE.getImage(), netWidth + (BOXSIZE * getColFromIndex(cellID)), netHeight + (BOXSIZE * getRowFromIndex(cellID)), 0);
	} else if (btnStatus[cellID].getStatus() == 6) {
	    GraphicsUtil.drawBitmap(g, Constants.LOST_IMAGE.getImage(), netWidth + (BOXSIZE * getColFromIndex(cellID)), netHeight + (BOXSIZE * getRowFromIndex(cellID)), 0);

	} else if (btnStatus[cellID].getStatus() == Constants.STATE_OPEN) {
	    // An open cell with value 0 keeps the plain tile. Values above 4 fall to the default case
	    // and draw only the blank tile again.
	    if (btnStatus[cellID].getCellValue() != 0) {
		switch (btnStatus[cellID].getCellValue()) {
		case 1:
		    GraphicsUtil.drawBitmap(g, Constants.ONE_IMAGE.getImage(), netWidth + (BOXSIZE * getColFromIndex(cellID)), netHeight + (BOXSIZE * getRowFromIndex(cellID)), 0);

		    break;
		case 2:
		    GraphicsUtil.drawBitmap(g, Constants.TWO_IMAGE.getImage(), netWidth + (BOXSIZE * getColFromIndex(cellID)), netHeight + (BOXSIZE * getRowFromIndex(cellID)), 0);

		    break;
		case 3:
		    GraphicsUtil.drawBitmap(g, Constants.THREE_IMAGE.getImage(), netWidth + (BOXSIZE * getColFromIndex(cellID)), netHeight + (BOXSIZE * getRowFromIndex(cellID)), 0);

		    break;
		case 4:
		    GraphicsUtil.drawBitmap(g, Constants.FOUR_IMAGE.getImage(), netWidth + (BOXSIZE * getColFromIndex(cellID)), netHeight + (BOXSIZE * getRowFromIndex(cellID)), 0);

		    break;
		default:
		    GraphicsUtil.drawBitmap(g, Constants.BLANK_RECT_IMAGE.getImage(), netWidth + (BOXSIZE * getColFromIndex(cellID)), netHeight + (BOXSIZE * getRowFromIndex(cellID)), 0);

		    break;
		}
	    }
	} else if (btnStatus[cellID].getStatus() == Constants.STATE_BOMB_OPEN) {
	    GraphicsUtil.drawBitmap(g, Constants.BOMB_IMAGE.getImage(), netWidth + (BOXSIZE * getColFromIndex(cellID)), netHeight + (BOXSIZE * getRowFromIndex(cellID)), 0);

	}
    }

    /**
     * Draws four popup slots in a row at the touch point, but only when the touch is inside the
     * grid. The row goes right of x if four slots fit, otherwise left of x if they fit there,
     * otherwise rightward from the grid's left edge. With slot width 50 on a 480-wide screen, a
     * touch at x = 300 needs 500 > 480, and 300 - 200 = 100 >= 0, so the row is drawn leftward.
     */
    public void drawPopUp(Canvas g, int x, int y, Paint paintObject) {
	if (Util.isInRect(netWidth, netHeight, BOXSIZE * numOfColumns, BOXSIZE * numOfRows, x, y)) {
	    for (int i = 0; i < 4; i++) {
		if (x + (Constants.POPUP_IMAGE.getWidth() * 4) > Constants.WIDTH_SCREEN) {
		    if (x - (Constants.POPUP_IMAGE.getWidth() * 4) < 0) {
			GraphicsUtil.drawBitmap(g, Constants.POPUP_IMAGE.getImage(), (netWidth + ((Constants.POPUP_IMAGE.getWidth()) * i)), y, 5);
			popArray[i][0] = (netWidth + ((Constants.POPUP_IMAGE.getWidth()) * i));
			popArray[i][1] = y;
		    } else {
			
			GraphicsUtil.drawBitmap(g, Constants.POPUP_IMAGE.getImage(), x - ((Constants.POPUP_IMAGE.getWidth()) * i), y, 6);
			// The stored rectangle for a slot in the leftward case starts one slot width further
			// left than the x passed to drawBitmap for that slot.
			popArray[i][0] = (x - (Constants.POPUP_IMAGE.getWidth()) * (i + 1));
			popArray[i][1] = y;
			
		    }
		} else {
		    GraphicsUtil.drawBitmap(g, Constants.POPUP_IMAGE.getImage(), (x + ((Constants.POPUP_IMAGE.getWidth()) * i)), y, 5);
		    popArray[i][0] = (x + (Constants.POPUP_IMAGE.getWidth()) * i);
		    popArray[i][1] = y;
		}
	    }

	    // The icons are drawn in the same slot order as popArray, so slot 0 is open, 1 flag, 2
	    // question mark and 3 clear.
	    if (x + (Constants.POPUP_IMAGE.getWidth() * 4) > Constants.WIDTH_SCREEN) {
		if (x - (Constants.POPUP_IMAGE.getWidth() * 4) < 0) {
		    GraphicsUtil.drawBitmap(g, Constants.OPEN_IMAGE.getImage(), (netWidth + ((Constants.POPUP_IMAGE.getWidth()) * 0)), y, 5);
		    GraphicsUtil.drawBitmap(g, Constants.FLAG_IMAGE.getImage(), (netWidth + ((Constants.POPUP_IMAGE.getWidth()) * 1)), y, 5);
		    GraphicsUtil.drawBitmap(g, Constants.MARK_IMAGE.getImage(), (netWidth + ((Constants.POPUP_IMAGE.getWidth()) * 2)), y, 5);
		    GraphicsUtil.drawBitmap(g, Constants.ERASER_IMAGE.getImage(), (netWidth + ((Constants.POPUP_IMAGE.getWidth()) * 3)), y, 5);
		
		} else {
		    
		    GraphicsUtil.drawBitmap(g, Constants.OPEN_IMAGE.getImage(), (x - ((Constants.POPUP_IMAGE.getWidth()) * 0)), y, 6);
		    GraphicsUtil.drawBitmap(g, Constants.FLAG_IMAGE.getImage(), (x - ((Constants.POPUP_IMAGE.getWidth()) * 1)), y, 6);
		    GraphicsUtil.drawBitmap(g, Constants.MARK_IMAGE.getImage(), (x - ((Constants.POPUP_IMAGE.getWidth()) * 2)), y, 6);
		    GraphicsUtil.drawBitmap(g, Constants.ERASER_IMAGE.getImage(), (x - ((Constants.POPUP_IMAGE.getWidth()) * 3)), y, 6);
	
		}
	    } else {
		GraphicsUtil.drawBitmap(g, Constants.OPEN_IMAGE.getImage(), x, y, 5);
		GraphicsUtil.drawBitmap(g, Constants.FLAG_IMAGE.getImage(), (x + ((Constants.POPUP_IMAGE.getWidth()) * 1)), y, 5);
		GraphicsUtil.drawBitmap(g, Constants.MARK_IMAGE.getImage(), (x + ((Constants.POPUP_IMAGE.getWidth()) * 2)), y, 5);
		GraphicsUtil.drawBitmap(g, Constants.ERASER_IMAGE.getImage(), (x + ((Constants.POPUP_IMAGE.getWidth()) * 3)), y, 5);
	      
	    }

	}
    }

    @Override
    public void listenSoftKeys(int keyCode) {
    
	if (keyCode == Constants.LSK_VALUE) {
	    if (mineswepperState == Constants.STATE_GAME_LOST || mineswepperState == Constants.STATE_GAME_WON) {
		// Replay is honoured only after a win or loss, when the label has been switched to
		// "Replay".
		if (Util.equalsIgnoreCase(lsk, "Replay")) {
		    reset();
		    pause= true;
		}
	    } else if (mineswepperState == Constants.STATE_GAME_PLAY) {
		// While the hint is showing, this key only restores the "Flag" label. It does not clear
		// the hint.
		if (getShowHint() == true) {
		
		    lsk = "Flag";
		} else if (getShowHint() == false && showInGameMenu == false) {
		    if (isPopup == true) {
			isPopup = !isPopup;
		    }
		    // The earlier status is kept so changeCellMark can see what the rotation changed.
		    int prevState = btnStatus[currentSelectedIndex].getStatus();
		    // The sound is chosen by the status after rotation, so each step of the flag, question
		    // mark and covered cycle has its own sound.
		    rotateState();
		    if (btnStatus[currentSelectedIndex].getStatus() == Constants.STATE_FLAGGED) {
			SoundServer.getInstance().playSound(SoundServer.SOUND_MINESWEEPER_PLACEFLAG);
		    }
		    if (btnStatus[currentSelectedIndex].getStatus() == Constants.STATE_UNKNOWN) {
			SoundServer.getInstance().playSound(SoundServer.SOUND_MINESWEEPER_PLACEQUE);
		    }
		    
		    if (btnStatus[currentSelectedIndex].getStatus() == Constants.STATE_HIDDEN) {
			SoundServer.getInstance().playSound(SoundServer.SOUND_SUDOKU_ERAZER);
		    }
		    
		    // Must run after rotateState with the earlier status, so the counters see the change.
		    changeCellMark(prevState);
		  
		    checkForWon();
		}
	    }
	}
	if (keyCode == Constants.RSK_VALUE) {
	    // "Home" appears only after a win or loss. In every other case this key opens the pause
	    // menu, unless the hint is shown.
	    if (Util.equalsIgnoreCase(rsk, "Home")) {
		GameBookCanvas.setGameState(Constants.STATE_MAIN_MENU);
	    } else {
		// The sound is paused here and resumed by listenInGameMenu when a menu item is chosen.
		if(!SoundServer.getInstance().isSoundOff()){
		    SoundServer.getInstance().pauseSound();
		}
		if (getShowHint() == false) {
		    if (isPopup == true) {
			isPopup = !isPopup;
		    }
		    showInGameMenu = true;
		    animateCursor = false;
		    pauseTime = true;
		}
	    }
	}

    }

    /**
     * Moves the selected cell one step along flagStateCycle, wrapping at the end. A covered cell
     * is at index 2, so it goes to 3, which wraps to 0 and becomes flagged. Cells whose status is
     * not in the cycle are left alone.
     */
    private void rotateState() {
	int stateIndex = indexInArray(btnStatus[currentSelectedIndex].getStatus(), flagStateCycle);
	
	if (stateIndex != -1) {
	    stateIndex++;
	    
	    if (stateIndex >= flagStateCycle.length) {
		stateIndex = 0;
	    }

	    btnStatus[currentSelectedIndex].setStatus(flagStateCycle[stateIndex]);
	}

    }

    /**
     * remainingBombs counts down once for every flag placed. actualRemainingBombs counts down only
     * when the flag lands on a real bomb. Leaving the flag state raises remainingBombs, and
     * actualRemainingBombs only when the cell is a real bomb. Call this only after
     * the new status is set, and pass the status the cell had before.
     */
    public void changeCellMark(int prevState) {
	// Nothing to count when the mark did not change
	if (btnStatus[currentSelectedIndex].getStatus() == prevState) {
	    // Re-flagging a flagged cell from the popup returns here, so the counters are not moved
	    // twice.
	    return;
	}
	// For example, flagging a covered safe cell lowers remainingBombs by 1 and leaves
	// actualRemainingBombs unchanged. Turning a flagged bomb into a question mark raises both
	// counters by 1.
	if (btnStatus[currentSelectedIndex].getStatus() == Constants.STATE_FLAGGED) {
	    remainingBombs--;
	    if (btnStatus[currentSelectedIndex].getStatus() == Constants.STATE_HIDDEN || btnStatus[currentSelectedIndex].getStatus() == Constants.STATE_UNKNOWN) {
		actualRemainingBombs++;
	    }

	    if (btnStatus[currentSelectedIndex].getCellValue() == Constants.VALUE_BOMB) {
		actualRemainingBombs--;
	    }

	} else {
	    if (prevState == Constants.STATE_FLAGGED) {
		remainingBombs++;
		if (btnStatus[currentSelectedIndex].getCellValue() == Constants.VALUE_BOMB) {
		    actualRemainingBombs++;
		}
	    }
	}

    }

    /**
     * A win needs exactly totalBombs flagged cells, actualRemainingBombs at 0 so every flag sits
     * on a bomb, and every non-bomb cell open. The scan stops at the first covered safe cell,
     * because that alone rules out a win.
     */
    public void checkForWon() {
	int counter = 0;
	boolean notopen = false;
	for (int i = 0; i < btnStatus.length; i++) {
	    if (btnStatus[i].getStatus() == Constants.STATE_FLAGGED) {
		counter++;
	    } else if (!(btnStatus[i].getStatus() == Constants.STATE_OPEN) && !(btnStatus[i].getCellValue() == Constants.VALUE_BOMB)) {
		notopen = true;
		break;
	    }
	}
	// Bombs marked with a question mark are not counted as flags, so they keep counter below
	// totalBombs.
	if ((counter == totalBombs) && (actualRemainingBombs == 0) && notopen == false) {
	  
	    setGameState(Constants.STATE_GAME_WON);
	    lsk = "Replay";
	    rsk = "Home";
	    pauseTime = true;
	}
    }

    /**
     * Does nothing for cells that are already open or shown as bombs. Covered, flagged and
     * question-mark cells can all be opened.
     */
    public void openCell() {
	if (!(btnStatus[currentSelectedIndex].getStatus() == Constants.STATE_BOMB_OPEN) && !(btnStatus[currentSelectedIndex].getStatus() == Constants.STATE_OPEN)) {
	    if (btnStatus[currentSelectedIndex].getCellValue() == Constants.VALUE_BOMB) {
		SoundServer.getInstance().playSound(SoundServer.SOUND_SUDOKU_WRONGMOVE);
		// Status 6 marks the bomb that was hit. The loop then crosses out flags on safe cells and
		// reveals every bomb that was not flagged, leaving correct flags as they are.
		btnStatus[currentSelectedIndex].setStatus(6);
		for (int i = 0; i < totalBoxes; i++) {
		   
		    if (i != currentSelectedIndex) {
			if ((!(btnStatus[i].getCellValue() == Constants.VALUE_BOMB)) && btnStatus[i].getStatus() == Constants.STATE_FLAGGED) {
			    btnStatus[i].setStatus(Constants.STATE_WRONG_FLAG);
			} else if (btnStatus[i].getCellValue() == Constants.VALUE_BOMB && (btnStatus[i].getStatus() != Constants.STATE_WRONG_FLAG) && btnStatus[i].getStatus() != Constants.STATE_FLAGGED) {
			    btnStatus[i].setStatus(Constants.STATE_BOMB_OPEN);
			}

		    }
		}
		setGameState(Constants.STATE_GAME_LOST);
		lsk = "Replay";
		pause = false;
		rsk = "Home";
		return;
	    }
	   
	    SoundServer.getInstance().playSound(SoundServer.SOUND_SUDOKU_PLACE);
	    btnStatus[currentSelectedIndex].setStatus(Constants.STATE_OPEN);
	    // Only a zero cell spreads to its neighbours. A numbered cell opens alone.
	    if (btnStatus[currentSelectedIndex].getCellValue() == 0) {
		openSurroundingCells(currentSelectedIndex);
	    }
	}
    }

    @Override
    public void handlePointerDragged(int x, int y) {
    }

    /**
     * The last touch point, with y possibly shifted up. drawPopUp uses it as the popup's anchor.
     */
    int _x, _y;

    /**
     * Touches reach the board only when the superclass did not consume them. The method itself
     * always returns false.
     */
    @Override
    public boolean handlePointerPressed(int x, int y) {
	if (super.handlePointerPressed(x, y) == false) {
		
		// A touch whose raw y divided by BOXSIZE equals numOfRows is moved up by one small-font
		// height. With BOXSIZE 40 and 17 rows, that is y from 680 to 719. This division uses the
		// raw y, not y minus netHeight.
		if((y/BOXSIZE) == numOfRows){
			_y = y - Constants.SMALLFONT.getFontHeight();
		}else{
			_y = y;
		}
	    _x = x;
	    boolean setCursor = false;
	    if (mineswepperState == Constants.STATE_GAME_PLAY) {
		if (showInGameMenu == false && getShowHint() == false) {
		    if (isPopup == true) {
			// Each popup rectangle is tested against the unshifted x and y.
			for (int i = 0; i < popArray.length; i++) {
			    if (Util.isInRect(popArray[i][0], popArray[i][1], Constants.POPUP_IMAGE.getWidth(), Constants.POPUP_IMAGE.getHeight(), x, y)) {

				// Captured before the new status is set, so changeCellMark can compare old and
				// new.
				int prevState = btnStatus[currentSelectedIndex].getStatus();
				switch (i) {
				case 0:
				    openCell();
				    
				    break;
				case 1:
								   
				    btnStatus[currentSelectedIndex].setStatus(Constants.STATE_FLAGGED);
				    SoundServer.getInstance().playSound(SoundServer.SOUND_MINESWEEPER_PLACEFLAG);
				    changeCellMark(prevState);

				    break;
				case 2:
				    
				    btnStatus[currentSelectedIndex].setStatus(Constants.STATE_UNKNOWN);
				    SoundServer.getInstance().playSound(SoundServer.SOUND_MINESWEEPER_PLACEQUE);
				    changeCellMark(prevState);

				    break;
				case 3:
				    
				    btnStatus[currentSelectedIndex].setStatus(Constants.STATE_HIDDEN);
				    SoundServer.getInstance().playSound(SoundServer.SOUND_SUDOKU_ERAZER);
				    changeCellMark(prevState);

				    break;
				

				}
				
				isPopup = false;
				setCursor = true;
			    }
			}
			
			// Runs after any touch while the popup is open, whether or not a button was hit, so a
			// cell opened from the popup can complete the win.
			checkForWon();
		    }
		    // setCursor stops a touch on a popup button from also selecting the cell under it. The
		    // grid rectangle is shrunk by one pixel on each side.
		    if (setCursor == false && Util.isInRect(netWidth + 1, netHeight + 1, bordWidth - 2, bordHeight - 2, x, y)) {
			x = x - netWidth;
			y = y - netHeight;
		    
			System.out.println("Boxsize   "+BOXSIZE);
			// With netWidth 20 and netHeight 60, a touch at (125, 90) becomes (105, 30), which is
			// column 2, row 0 and index 2.
			int selectedCol = x / BOXSIZE;
			int selectedRow = y / BOXSIZE;

			int _currentSelectedIndex = (selectedRow * numOfColumns) + selectedCol;
						
			// Guards the array bounds and returns before the selection changes.
			if (_currentSelectedIndex >= btnStatus.length) {
			    return false;
			}
			currentSelectedIndex = _currentSelectedIndex;
			// The popup opens only for covered, flagged or question-mark cells. Touching an open
			// cell moves the selection without a popup.
			if (btnStatus[currentSelectedIndex].getStatus() == Constants.STATE_FLAGGED) {
			    isPopup = true;
			} else if (btnStatus[currentSelectedIndex].getStatus() == Constants.STATE_HIDDEN) {
			    isPopup = true;
			} else if (btnStatus[currentSelectedIndex].getStatus() == Constants.STATE_UNKNOWN) {
			    isPopup = true;
			} else {
			    isPopup = false;
			}

		    }
		}

		// The board block above is skipped while the menu shows, so the menu receives the raw
		// touch coordinates.
		if (showInGameMenu == true) {
		    inGameMenu.handlePointerPressed(x, y);
		}

	    }
	}
	return false;
    }

    
    /**
     * Linear search that returns the first matching position, or -1 when item is absent.
     */
    private int indexInArray(int item, byte[] array) {
	for (int i = 0; i < array.length; i++) {
	    if (item == array[i]) {
		return i;
	    }
	}

	return -1;
    }

    /**
     * Flood-opens from a zero cell. The cell is marked open before its neighbours are visited, so
     * recursion never comes back to it. Only covered neighbours are touched, which leaves flagged
     * and question-mark cells closed. Zero neighbours recurse and other safe ones are just opened,
     * and recursion depth can reach the number of connected zero cells.
     */
    private void openSurroundingCells(int index) {
	btnStatus[index].setStatus(Constants.STATE_OPEN);
	int xPos = index % numOfColumns;
	int yPos = index / numOfColumns;
	
	for (int i = -1; i <= 1; i++) {
	    for (int j = -1; j <= 1; j++) {
		int neighbourLocation = (xPos + i) + (yPos + j) * numOfColumns;

		if (!((i == 0) && (j == 0)) && ((xPos + i) >= 0) && ((yPos + j) >= 0) && ((xPos + i) < numOfColumns) && ((yPos + j) < numOfRows) && (neighbourLocation >= 0) && (neighbourLocation < totalBoxes)) {
		    if (btnStatus[neighbourLocation].getCellValue() == 0 && btnStatus[neighbourLocation].getStatus() == Constants.STATE_HIDDEN) {

			openSurroundingCells(neighbourLocation);
		    } else if (!(btnStatus[neighbourLocation].getCellValue() == Constants.VALUE_BOMB) && btnStatus[neighbourLocation].getStatus() == Constants.STATE_HIDDEN) {
			btnStatus[neighbourLocation].setStatus(Constants.STATE_OPEN);
		    }
		}
	    }
	}
    }

    /**
     * Called each frame to sync the cursor animation and timer flags with the hint and menu. Game
     * end is checked last, so it always wins and keeps the timer frozen.
     */
    @Override
    public void update() {
	if (getShowHint() == true) {
	    animateCursor = false;
	}else if(getShowHint() == false && showInGameMenu == false){
	    animateCursor = true;
	}
	if (getShowHint() == false && showInGameMenu == false){
	    pauseTime = false;
	}
	if(mineswepperState == Constants.STATE_GAME_LOST || mineswepperState == Constants.STATE_GAME_WON){
	    pauseTime = true;
	}
    }

    @Override
    protected void keyPressed(int keyCode) {
    }

    /**
     * When the canvas is hidden during play, the popup is dropped, the timer is frozen, and the
     * pause menu is raised unless the hint is already up.
     */
    @Override
    public void hideNotify() {
	if (mineswepperState == Constants.STATE_GAME_PLAY) {
	    if (isPopup == true) {
		isPopup = !isPopup;
	    }
	    if (getShowHint() == false) {
		showInGameMenu  = true;
	    }
	    pauseTime = true;
	}
    }
    /**
     * getColFromIndex and getRowFromIndex split a row-major index. With 11 columns, index 25 is
     * column 3, row 2.
     */
    public int getColFromIndex(int index) {
	return index % numOfColumns;
    }

    public int getRowFromIndex(int index) {
	return index / numOfColumns;
    }

    @Override
    public void itemClicked(int itemId) {
    }

    /**
     * Whichever item is chosen, the method then resumes sound unless it is switched off and closes
     * the menu. update then clears pauseTime and restarts the cursor once no hint is showing.
     */
    @Override
    public void listenInGameMenu(int inGameMenuIndex) {
	switch (inGameMenuIndex) {
	case Constants.INGAME_RESUME:
	    System.out.println("Resume");
	    pauseTime=true;
	    break;
	case Constants.INGAME_SOUND:
	    System.out.println("sound on /off");
	break;
	case Constants.INGAME_HINT:
	  
	    // Showing the hint keeps the cursor still and the timer paused through update until the
	    // hint is dismissed.
	    setShowHint(true);
	    break;
	    case Constants.INGAME_MAIN_MENU:
	pause= false;
	    GameBookCanvas.setGameState(Constants.STATE_MAIN_MENU);
	    isPopup = false;
		break;
	default:
	    break;
	}
	
	  if (SoundServer.getInstance().isSoundOff() == false) {
	      SoundServer.getInstance().resumeSound();
	    }
	  showInGameMenu  = false;
	
    }

    @Override
    public void listenMenu(int menuIndex) {
    }

    
}
