/*
 * A snake game drawn on an Android canvas. The constructor fits a grid of food-image-sized cells
 * into the screen and centres it, reset() builds a four-cell snake plus boxes and food, and
 * update() (and sometimes a key press) moves the snake one cell and then checks collisions. Snake
 * and food hold grid cells, while boxes hold pixel offsets that are tested against the head with
 * rectangle overlap. Painting, input, the soft keys and the in-game menu all read and change the
 * shared flags gameState, pause, pauseTime and showInGameMenu, and score and level are static.
 */
package com.garlevel.gamebook.snake;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.gamebook.Constants;
import com.garlevel.gamebook.GameBookCanvas;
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

public class SnakeCanvas extends CustomCanvas implements InGameMenuListener, GameEventListener {

	/**
	 * Obstacles, where col and row hold pixel offsets from the board's padded origin rather than
	 * grid cells, as generateBox picks them in pixels and paintBox draws them without scaling.
	 */
	private Vector<Cell> box;

	private GFont smallfont;

	private boolean showInGameMenu;

	/**
	 * Static, so the Home soft key and the main-menu choice can zero it; each piece of food eaten
	 * adds 5.
	 */
	public static int score = 0;

	public static int level = 0;

	/**
	 * reset() overwrites this with 0, 1 or 2 for easy, medium or hard; for any other level the
	 * previous value is kept.
	 */
	private static int no_of_obstacle = 5;

	private InGameMenu inGameMenu;

	String hrs;

	String minute;

	String seconds;
	private GameTimerClass timer = GameTimerClass.getGameTimerClass();
	/**
	 * True shows the running timer in the header; false shows the paused time from
	 * getGamePauseTime.
	 */
	private boolean pauseTime = true;

	public static int GAMEBORD_ROWS;
	public static int GAMEBORD_COLUMNS;

	private Vector<Cell> snake;
	/**
	 * Where the tail stood before the last move; a segment added on eating is placed here, so the
	 * snake grows by one cell behind the tail.
	 */
	private Cell lastPoint;
	private static int currentDirection;
	/**
	 * Set by every key press in play and cleared by moveSnake, so keyPressed can tell whether a
	 * move has happened since the last key.
	 */
	private boolean directionChanged = false;
	/**
	 * Grid cells holding food; more than one piece can be on the board at once.
	 */
	private Vector<Cell> food_point;
	private Cell food;

	public SnakeCanvas(GFont gfont, String lsk, String rsk, String title) {
		super(gfont, lsk, rsk, title);
		snake = new Vector<Cell>();
		smallfont = Constants.SMALLFONT;
		box = new Vector<Cell>();
		food_point = new Vector<Cell>();
		showInGameMenu = false;
		setListener(this);
		setHintText("1.Drag Up to move up\n\n2.Drag Down to move down\n\n3.Drag Left to move left\n\n4.Drag Right to move right");
		setShowHint(true);

		Constants.DEFAULT_FOOD_WIDTH = Constants.FOOD_IMAGE.getWidth();
		Constants.DEFAULT_FOOD_HEIGHT = Constants.FOOD_IMAGE.getHeight();

		// Provisional padding that reserves room for the header; both paddings are recomputed
		// below, once the board size is known.
		Constants.PADDING_X_SNAKE = 2;
		Constants.PADDING_Y_SNAKE = Constants.SMALLFONT.getFontHeight() * 2 + Constants.BG_IMAGE_DOWN_PADDING;

		// The usable width is rounded down to a whole number of cells, e.g. a width of 480,
		// padding 2 and a cell width of 32 give 476, then 14 cells, then 448 pixels.
		int width = (getWidth() - ((Constants.PADDING_X_SNAKE) << 1));
		width /= Constants.DEFAULT_FOOD_WIDTH;
		width *= Constants.DEFAULT_FOOD_WIDTH;

		int height = (getHeight() - Constants.PADDING_Y_SNAKE);
		height /= Constants.DEFAULT_FOOD_HEIGHT;
		height *= Constants.DEFAULT_FOOD_HEIGHT;

		GAMEBORD_ROWS = height / Constants.DEFAULT_FOOD_HEIGHT;
		GAMEBORD_COLUMNS = width / Constants.DEFAULT_FOOD_WIDTH;

		// The leftover space is split evenly to centre the board; in the 480-pixel example the
		// padding becomes (480 - 448) >> 1 = 16.
		Constants.PADDING_X_SNAKE = (getWidth() - width) >> 1;
		Constants.PADDING_Y_SNAKE = (getHeight() - height) >> 1;

		
		inGameMenu = new InGameMenu(gfont, Constants.IN_GAME_MENU_SNAKE);
		inGameMenu.setListener(this);
	}

	/**
	 * Only the play and game-over states draw anything; in play the menu popup is drawn last so it
	 * sits over the board.
	 */
	protected void paint(Canvas g, Paint paintObject) {

		switch (gameState) {
		case Constants.STATE_GAME_PLAY:
			pause = true;
			paintSnake(g, paintObject);
			paintFood(g, paintObject);
			paintBox(g, paintObject);
			if (showInGameMenu) {
				paintPopup(g, paintObject);
			}
			break;
		case Constants.STATE_GAME_OVER:
			pauseTime = false;
			paintSnake(g, paintObject);
			paintBox(g, paintObject);
			// show game over text and score
			int ww = (Constants.WIDTH_SCREEN / 6 * 4);
			int hh = (gfont.getFontHeight() + smallfont.getFontHeight() * 4);

			// The result box is four sixths of the screen wide and centred on the screen.
			int xx = (Constants.WIDTH_SCREEN / 2 - ww / 2);
			int yy = (Constants.HEIGHT_SCREEN / 2 - hh / 2);

			GameBookCanvas.pngBox.paint(g, xx, yy, ww, hh, paintObject);

			gfont.setColor(1);
			gfont.drawString(g, "Game Over", xx + (ww - gfont.getStringWidth("Game Over")) / 2, Constants.HEIGHT_SCREEN / 2 - smallfont.getCharHeight('a') / 2 - gfont.getCharHeight('a') - smallfont.getCharHeight('a') / 2, 5, paintObject);

			gfont.setColor(0);

			smallfont.drawString(g, "Score " + score, xx + (ww - smallfont.getStringWidth("Score " + score)) / 2, Constants.HEIGHT_SCREEN / 2 - smallfont.getCharHeight('a') / 2, 5, paintObject);
			if (!pauseTime) {
				smallfont.drawString(g, "Time " + timer.getGamePauseTime(), xx + (ww - smallfont.getStringWidth("Time 00:00:00")) / 2, Constants.HEIGHT_SCREEN / 2 - smallfont.getCharHeight('a') / 2 + smallfont.getCharHeight('a') + gfont.getCharHeight('a') / 2, 5, paintObject);

			}
			break;
		default:
			break;
		}

	}

	public void paintPopup(Canvas g, Paint paintObject) {
		// Drawing switches this canvas to the shared game font, which any later use of gfont will
		// then see.
		gfont = Constants.GFONT;

		int sx = Constants.WIDTH_SCREEN / 6;
		// The popup takes two character heights per menu entry and is centred vertically.
		int sy = ((Constants.HEIGHT_SCREEN - (gfont.getCharHeight('A') * (Constants.IN_GAME_MENU_SNAKE.length * 2))) >> 1);
		int w = (Constants.WIDTH_SCREEN / 6 * 4);
		int h = ((gfont.getCharHeight('A')) * Constants.IN_GAME_MENU_SNAKE.length * 2);

		GameBookCanvas.pngBox.paint(g, sx, sy, w, h, paintObject);
		inGameMenu.drawInGameMenu(g, sx, sy, w, h, paintObject);
	}

	private void paintSnake(Canvas g, Paint paintObject) {
		// Also draws the header: two blue rectangles, each half the board width, just above the
		// board, with the score on the left and the timer on the right.
		Constants.BG_IMAGE_UP_PADDING = Constants.PADDING_Y_SNAKE - smallfont.getFontHeight() - 4;
		paintObject.setColor(0xFF005279); // blue color
		int scoreWidth = ((Constants.WIDTH_SCREEN - Constants.PADDING_X_SNAKE * 2) >> 1);

		GraphicsUtil.drawRect(Constants.PADDING_X_SNAKE, Constants.BG_IMAGE_UP_PADDING - 1, scoreWidth, Constants.PADDING_Y_SNAKE - Constants.BG_IMAGE_UP_PADDING + 1, g, paintObject);

		GraphicsUtil.drawRect(Constants.PADDING_X_SNAKE + scoreWidth, Constants.BG_IMAGE_UP_PADDING - 1, scoreWidth, Constants.PADDING_Y_SNAKE - Constants.BG_IMAGE_UP_PADDING + 1, g, paintObject);

		// Centres the header text vertically between the header's top and the board's top.
		int yy = Constants.BG_IMAGE_UP_PADDING + ((Constants.PADDING_Y_SNAKE - Constants.BG_IMAGE_UP_PADDING) - smallfont.getFontHeight() >> 1);

		// Adding half a cell gives each cell's centre, e.g. column 3 with 32-pixel cells and
		// padding 16 gives 3 * 32 + 16 + 16 = 128.
		int moveX = Constants.PADDING_X_SNAKE + (Constants.DEFAULT_FOOD_WIDTH >> 1);
		int moveY = Constants.PADDING_Y_SNAKE + (Constants.DEFAULT_FOOD_HEIGHT >> 1);
		int timeX = getWidth() - Constants.PADDING_X_SNAKE - smallfont.getStringWidth("00:00:00");
		smallfont.drawString(g, "Score " + score, Constants.PADDING_X_SNAKE + smallfont.getCharWidth('a'), yy, 5, paintObject);

		// The live clock is shown only while the timer runs and no hint is on screen.
		if (pauseTime && !getShowHint()) {
			smallfont.drawString(g, timer.getTimer(), (timeX) - smallfont.getCharWidth('a'), yy, 5, paintObject);
		} else {
			smallfont.drawString(g, timer.getGamePauseTime(), (timeX) - smallfont.getCharWidth('a'), yy, 5, paintObject);
		}
		// Index 0 gets a head image chosen by the current direction, the last index gets the tail,
		// and the rest use the big or normal body image according to isBig.
		for (int i = 0; i < snake.size(); i++) {
			Cell point = snake.elementAt(i);
			if (i == 0) {
				if (currentDirection == Constants.DIRECTION_LEFT) {
					GraphicsUtil.drawBitmap(g, Constants.HEAD_IMAGE_LEFT.getImage(), point.getCol() * Constants.DEFAULT_FOOD_WIDTH + moveX, point.getRow() * Constants.DEFAULT_FOOD_HEIGHT + moveY, 80);
				} else if (currentDirection == Constants.DIRECTION_DOWN) {
					GraphicsUtil.drawBitmap(g, Constants.HEAD_IMAGE_DOWN.getImage(), point.getCol() * Constants.DEFAULT_FOOD_WIDTH + moveX, point.getRow() * Constants.DEFAULT_FOOD_HEIGHT + moveY, 80);
				} else if (currentDirection == Constants.DIRECTION_RIGHT) {
					GraphicsUtil.drawBitmap(g, Constants.HEAD_IMAGE_RIGHT.getImage(), point.getCol() * Constants.DEFAULT_FOOD_WIDTH + moveX, point.getRow() * Constants.DEFAULT_FOOD_HEIGHT + moveY, 80);
				} else if (currentDirection == Constants.DIRECTION_UP) {
					GraphicsUtil.drawBitmap(g, Constants.HEAD_IMAGE_UP.getImage(), point.getCol() * Constants.DEFAULT_FOOD_WIDTH + moveX, point.getRow() * Constants.DEFAULT_FOOD_HEIGHT + moveY, 80);
				}
			} else if (i == snake.size() - 1) {
				// tail painting
				GraphicsUtil.drawBitmap(g, Constants.SNAKE_TAIL.getImage(), point.getCol() * Constants.DEFAULT_FOOD_WIDTH + moveX, point.getRow() * Constants.DEFAULT_FOOD_HEIGHT + moveY, 80);
			} else {
				// body painting
				if (point.isIsBig()) {
					GraphicsUtil.drawBitmap(g, Constants.BIG_BODY_IMAGE.getImage(), point.getCol() * Constants.DEFAULT_FOOD_WIDTH + moveX, point.getRow() * Constants.DEFAULT_FOOD_HEIGHT + moveY, 80);

				} else {
					GraphicsUtil.drawBitmap(g, Constants.BODY_IMAGE.getImage(), point.getCol() * Constants.DEFAULT_FOOD_WIDTH + moveX, point.getRow() * Constants.DEFAULT_FOOD_HEIGHT + moveY, 80);
				}
			}
		}
	}

	// paint food
	private void paintFood(Canvas g, Paint paintObject) {
		int moveX = Constants.PADDING_X_SNAKE + (Constants.DEFAULT_FOOD_WIDTH >> 1);
		int moveY = Constants.PADDING_Y_SNAKE + (Constants.DEFAULT_FOOD_HEIGHT >> 1);
		for (int i = 0; i < food_point.size(); i++) {
			food = food_point.elementAt(i);
			GraphicsUtil.drawBitmap(g, Constants.FOOD_IMAGE.getImage(), food.getCol() * Constants.DEFAULT_FOOD_WIDTH + moveX, food.getRow() * Constants.DEFAULT_FOOD_HEIGHT + moveY, 80);
		}

	}

	// paint box
	private void paintBox(Canvas g, Paint paintObject) {
		int moveX = Constants.PADDING_X_SNAKE+(Constants.DEFAULT_FOOD_WIDTH>>1);
		int moveY = Constants.PADDING_Y_SNAKE+(Constants.DEFAULT_FOOD_HEIGHT>>1);

		for (int i = 0; i < box.size(); i++) {
			Cell obPoint = box.elementAt(i);
			// Box offsets are already in pixels, so they get only the padding and half-cell shift,
			// and are drawn with anchor 5 rather than 80.
			GraphicsUtil.drawBitmap(g, Constants.BOX_IMAGE.getImage(), obPoint.getCol() + moveX, obPoint.getRow() + moveY, 5);
		}
	}

	/**
	 * Segments are shifted from the tail toward the head, so each one copies its predecessor's old
	 * position before that position is overwritten; the isBig flag travels with them, so a bulge
	 * moves down the body one cell per move.
	 */
	private void moveSnake() {

		if (lastPoint == null) {
			lastPoint = new Cell(0, 0);
		}
		Cell tailPoint = snake.elementAt(snake.size() - 1);
		lastPoint.setLocation(tailPoint.getCol(), tailPoint.getRow());
		for (int i = snake.size() - 1; i > 0; i--) {
			Cell point = snake.elementAt(i);
			Cell prevPoint = snake.elementAt(i - 1);
			point.setLocation(prevPoint);
			point.setIsBig(prevPoint.isIsBig());
		}

		if (snake.size() > 0) {
			Cell headPoint = snake.elementAt(0);
			switch (currentDirection) {
			case Constants.DIRECTION_UP:
				headPoint.setLocation(headPoint.getCol(), headPoint.getRow() - 1);
				break;
			case Constants.DIRECTION_DOWN:
				headPoint.setLocation(headPoint.getCol(), headPoint.getRow() + 1);
				break;
			case Constants.DIRECTION_LEFT:
				headPoint.setLocation(headPoint.getCol() - 1, headPoint.getRow());
				break;
			case Constants.DIRECTION_RIGHT:
				headPoint.setLocation(headPoint.getCol() + 1, headPoint.getRow());
				break;
			default:
				break;
			}
			// Leaving the board wraps around to the opposite edge, e.g. moving right from column
			// 13 on a 14-column board gives 14, which becomes 0.
			if (headPoint.getCol() >= GAMEBORD_COLUMNS) {
				headPoint.setLocation(0, headPoint.getRow());
			}
			if (headPoint.getCol() < 0) {
				headPoint.setLocation(GAMEBORD_COLUMNS - 1, headPoint.getRow());

			}
			if (headPoint.getRow() >= GAMEBORD_ROWS) {
				headPoint.setLocation(headPoint.getCol(), 0);

			}
			if (headPoint.getRow() < 0) {
				headPoint.setLocation(headPoint.getCol(), GAMEBORD_ROWS - 1);

			}
		}

		// Cleared so that the next key press does not move the snake again before a new direction
		// has been chosen.
		directionChanged = false;
	}

	/**
	 * Game over plays the losing sound, changes the soft keys to Replay and Home and stops the
	 * running clock; any other state only sets pause.
	 */
	public void setGameStatus(int gameStatus) {
		gameState = gameStatus;
		if(gameState == Constants.STATE_GAME_OVER)
		{
			SoundServer.getInstance().playSound(SoundServer.SOUND_LOSE);
			pause = false;
			rsk = "Home";
			lsk = "Replay";
			pauseTime = false;
		}
		else
		{
			pause =true;
		}
	}

	/**
	 * Order matters: the obstacle count is set from the difficulty before generateBox runs, and
	 * the state is switched to play before boxes and food are created.
	 */
	public void reset() {

		timer.setTimerCounter(0);
		pauseTime = true;
		if (GameBookCanvas.levelStatus == Constants.LEVEL_EASY) {
			no_of_obstacle = 0;
		}
		if (GameBookCanvas.levelStatus == Constants.LEVEL_MEDIUM) {
			no_of_obstacle = 1;
		}
		if (GameBookCanvas.levelStatus == Constants.LEVEL_HARD) {
			no_of_obstacle = 2;
		}
		lsk = "";
		snake.removeAllElements();
		showInGameMenu = false;
		// Builds the cells (4,1), (3,1), (2,1) and (1,1), with the head at column 4 facing right,
		// so the body trails to its left.
		for (int i = 0; i < 4; i++) {
			snake.addElement(new Cell(4 - i, 1));
		}
		currentDirection = Constants.DIRECTION_RIGHT;
		// Old boxes and food are cleared only when coming from game over; otherwise the new ones
		// are added to those already present.
		if (gameState == Constants.STATE_GAME_OVER) {
			pause = false;
			rsk = "Home";
			score = 0;
			box.removeAllElements();
			food_point.removeAllElements();
			
		}
		setGameStatus(Constants.STATE_GAME_PLAY);
		generateBox();
		generateFood();
		rsk = "Pause";
		pause = true;
	}

	// collision detection
	private void checkCollision() {
		Cell headPoint = snake.elementAt(0);
		if (Constants.WIDTH_SCREEN == 0 || Constants.HEIGHT_SCREEN == 0) {
			return;
		}
		if (snake.size() > 0) {
			for (int i = 0; i < food_point.size(); i++) {

				// Eating appends a segment at lastPoint, the tail's position before this move,
				// adds 5 to the score and raises level at every multiple of 20.
				if (headPoint.equals(food_point.elementAt(i))) {
					snake.addElement(new Cell(lastPoint));
					SoundServer.getInstance().playSound(SoundServer.SOUND_SNAKE_FOOD);
					food_point.removeElement(food_point.elementAt(i));
					// The next piece has moved into slot i, so it is checked too.
					i--;
					score = score + 5;
					if (score % 20 == 0) {
						level++;
					}
					
					// Marks the segment just behind the head as big; moveSnake then carries the
					// flag backward along the body.
					snake.elementAt(1).setIsBig(true);
					
					if (food_point.isEmpty()) {
						generateFood();
					}

				}

			}

			// Starts at 1 so that the head is not compared with itself.
			for (int i = 1; i < snake.size(); i++) {

				Cell bodyPoint = snake.elementAt(i);
				if (headPoint.equals(bodyPoint)) 
				{
					setGameStatus(Constants.STATE_GAME_OVER);
					break;
				}
			}

			for (int i = 0; i < box.size(); i++) {
				Cell ob = box.elementAt(i);

				// The head's cell is turned into a pixel square one cell high and wide, shifted
				// back by half a cell, e.g. column 5 and row 2 with 32-pixel cells give the corner
				// (144, 48).
				if (isRectCollision(ob.getCol(), ob.getRow(), Constants.BOX_IMAGE.getWidth(), Constants.BOX_IMAGE.getHeight(), (headPoint.getCol() * Constants.DEFAULT_FOOD_WIDTH)-( Constants.DEFAULT_FOOD_WIDTH>>1), ((headPoint.getRow() * Constants.DEFAULT_FOOD_HEIGHT )-( Constants.DEFAULT_FOOD_HEIGHT>>1)), Constants.DEFAULT_FOOD_HEIGHT, Constants.DEFAULT_FOOD_HEIGHT)) {
					setGameStatus(Constants.STATE_GAME_OVER);
					return;
				}

			}

		}
	}
	/**
	 * True when any of the four corners of the second rectangle falls inside the first, as judged
	 * by Util.isInRect; the corners of the first rectangle are not tested.
	 */
	public static boolean isRectCollision(int _x0, int y0, int w0, int h0, int _x1, int y1, int w1, int h1) {
		return (Util.isInRect(_x0, y0, w0, h0, _x1, y1) || Util.isInRect(_x0, y0, w0, h0, _x1 + w1, y1) || Util.isInRect(_x0, y0, w0, h0, _x1, y1 + h1) || Util.isInRect(_x0, y0, w0, h0, _x1 + w1, y1 + h1));
	}
	/**
	 * The loop runs while i <= foodNum, so one more piece than foodNum is placed; a spot that
	 * overlaps a box is tried again by stepping i back.
	 */
	private void generateFood() {
		int foodNum = Util.getRandomNumber(1, 3);
		for (int i = 0; i <=foodNum; i++) {
			boolean isForBoxColliding =false;
			int _x = Util.getRandomNumber(1, GAMEBORD_COLUMNS-1);
			int y = Util.getRandomNumber(1, GAMEBORD_ROWS-1);
			for (int j = 0; j < box.size(); j++) {
				Cell ob = box.elementAt(j);

				if (isRectCollision(ob.getCol(), ob.getRow(), Constants.BOX_IMAGE.getWidth(), Constants.BOX_IMAGE.getHeight(), (_x * Constants.DEFAULT_FOOD_WIDTH)-( Constants.DEFAULT_FOOD_WIDTH>>1), ((y * Constants.DEFAULT_FOOD_HEIGHT )-( Constants.DEFAULT_FOOD_HEIGHT>>1)), Constants.DEFAULT_FOOD_HEIGHT, Constants.DEFAULT_FOOD_HEIGHT)) {
					isForBoxColliding = true;
					break;
				}
				 else{
					 isForBoxColliding = false;
				}
 
			}
			if(isForBoxColliding){
				i--;
			}
			else{
				food_point.addElement(new Cell(_x, y));
			}
			
		}
	}

	/**
	 * Picks pixel offsets, keeping each box at least one box size inside the padded screen edges.
	 */
	private void generateBox() {
		for (int i = 0; i < no_of_obstacle; i++) {
			int _x = Util.getRandomNumber(Constants.PADDING_X_SNAKE + Constants.BOX_IMAGE.getWidth(), Constants.WIDTH_SCREEN - Constants.PADDING_X_SNAKE * 2 - Constants.BOX_IMAGE.getWidth());
			int y = Util.getRandomNumber(Constants.PADDING_Y_SNAKE + Constants.BOX_IMAGE.getHeight(), Constants.HEIGHT_SCREEN  - Constants.PADDING_Y_SNAKE * 2 - Constants.BOX_IMAGE.getHeight());
			box.addElement(new Cell(_x, y));
		}
	}

	private void doAction() {
		checkCollision();
	}

	/**
	 * While the menu is open, keys go to the menu; in play, a key only turns the snake and then
	 * runs the collision check.
	 */
	protected void keyPressed(int key) {
		if (showInGameMenu) {
			inGameMenu.keyPress(key);
		} else if (gameState == Constants.STATE_GAME_PLAY) {
			// If a turn is still waiting for a move, the snake moves first, because the reversal
			// check below compares only with currentDirection, and two quick turns could otherwise
			// point the head back into the body.
			if (directionChanged && !getShowHint()) {
				moveSnake();
			}
			switch (key) {
			case Constants.LEFT: {
				if (currentDirection != Constants.DIRECTION_RIGHT) {
					currentDirection = Constants.DIRECTION_LEFT;
				}
			}
				break;
			case Constants.RIGHT: {
				if (currentDirection != Constants.DIRECTION_LEFT) {
					currentDirection = Constants.DIRECTION_RIGHT;
				}
			}
				break;
			case Constants.DOWN: {
				if (currentDirection != Constants.DIRECTION_UP) {
					currentDirection = Constants.DIRECTION_DOWN;
				}
			}
				break;
			case Constants.UP: {
				if (currentDirection != Constants.DIRECTION_DOWN) {
					currentDirection = Constants.DIRECTION_UP;
				}
			}
				break;
			default:
				break;
			}
			// Set for every key in play, including keys that are not arrows.
			directionChanged = true;
			doAction();
		}
	}

	@Override
	public void handlePointerDragged(int _x, int y) {// called when finger is
														// dragged on screen

	}

	/**
	 * A touch taken by the base class is reported as not handled here; otherwise the open menu
	 * receives it, unless the hint is showing.
	 */
	@Override
	public boolean handlePointerPressed(int _x, int y) {
		boolean flag = false;
		flag = super.handlePointerPressed(_x, y);
		if (flag) {
			return false;
		} else if (showInGameMenu) {
			if (!getShowHint()) {
				inGameMenu.handlePointerPressed(_x, y);
				return true;
			}
		}

		return false;
	}

	@Override
	public void listenSoftKeys(int key) {

		// The right soft key is Home after game over, which leaves the game and zeroes the score;
		// otherwise it opens the pause menu during play and pauses the sound.
		if (key == Constants.RSK_VALUE) {

			if (Util.equalsIgnoreCase(rsk, "Home")) {
				score = 0;
				GameBookCanvas.setGameState(Constants.STATE_MAIN_MENU);

			} else {
				if (!getShowHint() && gameState == Constants.STATE_GAME_PLAY) {
					showInGameMenu = true;
					if (!SoundServer.getInstance().isSoundOff()) {
						SoundServer.getInstance().pauseSound();
					}
				}
				pauseTime=false;


			}

		}
		if(key == Constants.LSK_VALUE)
		{
			// Replay is the left soft key's label only after game over, because reset() blanks it.
			if (Util.equalsIgnoreCase(lsk, "Replay")) 
			{
				reset();
				rsk = "Pause";
				pause = true;
			}
		}
	}

	/**
	 * Opens the pause menu when the screen is hidden, so update() stops moving the snake until a
	 * menu choice is made.
	 */
	public void hideNotify() {
		if (!getShowHint()) {
			showInGameMenu = true;
		}
		pauseTime =false;
	}

	/**
	 * Called each tick: it restarts the clock display once no hint or menu is showing, and it
	 * moves the snake and checks collisions only while playing.
	 */
	public void update() {
		if (!getShowHint() && !showInGameMenu) {
			pauseTime = true;

		}
		if (gameState == Constants.STATE_GAME_PLAY) {
			if (!showInGameMenu && !(getShowHint())) {
				moveSnake();
				doAction();
				

			}
		}
	}

	/**
	 * Every choice closes the menu, resumes the sound if it is on and leaves pause false; the hint
	 * choice also shows the hint and freezes the clock.
	 */
	@Override
	public void listenInGameMenu(int index) {
		switch (index) {
		case Constants.INGAME_RESUME: {
			pauseTime = true;

		}
			break;
		case Constants.INGAME_SOUND: {
			pauseTime = true;
		}
			break;
		case Constants.INGAME_HINT: {

			setShowHint(true);
			pause = false;
			pauseTime=false;
		}
			break;
		case Constants.INGAME_MAIN_MENU: {
			GameBookCanvas.setGameState(Constants.STATE_MAIN_MENU);
			score=0;
			pause = true;
		}
			break;
		default:
			break;
		}
		showInGameMenu = false;
		if (!SoundServer.getInstance().isSoundOff()) {
			SoundServer.getInstance().resumeSound();
		}
		pause = false;
	}

	@Override
	public void listenMenu(int selectedIndex) {

	}

	@Override
	public void itemClicked(int index) {

	}
}
