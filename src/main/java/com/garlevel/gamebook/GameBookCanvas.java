/*
 * Runs the game collection as a state machine in which the static gameState picks which menu,
 * credits screen or game gets each paint, update, key and touch call. The constructor schedules
 * loadAtLogo on a Timer thread; that thread loads fonts, images and menus, then moves to the
 * splash state. Each paint draws the current state and then runs gameUpdate, where a pending load
 * builds or reuses the chosen game canvas, resets it and enters the game state. For the puyo and
 * snake games, touches also go to TouchNevigation, whose drags come back through dragEventOccured
 * as key events.
 */
package com.garlevel.gamebook;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.garlevel.gamebook.minesweeper.MineSweeperCanvas;
import com.garlevel.gamebook.poyopoyo.PuyoPuyoCanvas;
import com.garlevel.gamebook.snake.SnakeCanvas;
import com.garlevel.gamebook.sudoku.SudokuCanvas;
import com.garlevel.gamebook.tictactoe.TicTacToeCanvas;
import com.garlevel.gamebook.ui.CornersPNGBox;
import com.garlevel.gamebook.ui.Credits;
import com.garlevel.gamebook.ui.CustomCanvas;
import com.garlevel.gamebook.ui.DragMovementListener;
import com.garlevel.gamebook.ui.GameLoadMenu;
import com.garlevel.gamebook.ui.GamesMenu;
import com.garlevel.gamebook.ui.LevelHintMenu;
import com.garlevel.gamebook.ui.MainMenuScreen;
import com.garlevel.gamebook.ui.SoundServer;
import com.garlevel.gamebook.ui.TouchNevigation;
import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GTantra;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.util.GameCanvas;
import com.garlevel.util.Resources;
import com.garlevel.util.Util;

import java.util.Timer;
import java.util.TimerTask;

public class GameBookCanvas extends GameCanvas implements
	DragMovementListener {
    /**
     * Holds what isSoundOff returned at the last hideNotify; showNotify resumes audio only when it
     * was false.
     */
    public static boolean sound = false;
    /**
     * Set by the constructor and returned by getInstance, so it refers to the most recently built
     * canvas.
     */
    private static GameBookCanvas instance;

    // 0 loading, 1 logo, 2 splash, 3 main menu, 4 game menu,
    // 5 game load menu, 6 hints menu, 7 game, 9 credits
    public static volatile int gameState = Constants.STATE_LOGO;
    public static String testDebug = "";
    public static int levelStatus;

    /**
     * The game that gets paint, update and input in STATE_GAME_START; only gameUpdate assigns it,
     * and it keeps the last game even after setGameState clears the cached canvases.
     */
    CustomCanvas currentGame = null;

    // game canvases
    private static SnakeCanvas snakeCanvas;
    private static SudokuCanvas sudokuCanvas;
    private static TicTacToeCanvas tttCanvas;
    private static MineSweeperCanvas minesweeperCanvas;
    private static PuyoPuyoCanvas puyopuyocanvas;
    /**
     * The menus and credits screen stay null until loadResource has run on the timer thread.
     */
    public MainMenuScreen menuscreen;
    GamesMenu gamemenu;
    GameLoadMenu loadmenu;
    LevelHintMenu level;
    private long counter = 0;

    /**
     * Selects which game the next STATE_LOAD_GAME pass of gameUpdate builds, matched against the
     * *_GAME constants.
     */
    public static int loadingGame;

    // 0 mine
    // 1 su
    // 2 puyo
    // 3 ttt
    // 4 snake

    public static CornersPNGBox pngBox;


    Credits credit;

    public static GameBookCanvas getInstance() {
	return instance;
    }

    /**
     * Loading is handed to a one-shot Timer so the constructor returns at once; until loadAtLogo
     * switches to the splash state, each frame paints the logo.
     */
    public GameBookCanvas(Context ctx) {
	super(ctx);
	levelStatus = Constants.LEVEL_EASY;
	instance = this;
	SoundServer.getInstance().init();
	TouchNevigation.getInstance().setDragMovementListener(this);
	gameState = Constants.STATE_LOGO;

	Timer t = new Timer();
	TimerTask task = new TimerTask() {

	    @Override
	    public void run() {
		loadAtLogo();

	    }
	};
	t.schedule(task, 2000);

    }

    /**
     * Defined the all Resources used in Game
     */
    private void loadResource() {

	// Each GFont pairs a glyph data file with the string of characters it holds; the number font
	// holds digits only.
	Constants.GFONT = new GFont(GTantra.getFileByteData("/font_verdana.GT",
		GameMidlet.getMidlet()),
		"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()_+:-/?,.~",
		true);

	Constants.NOFONT = new GFont(GTantra.getFileByteData("/no.GT",
		GameMidlet.getMidlet()), "0123456789", true);

	Constants.SMALLFONT = new GFont(GTantra.getFileByteData(
		"/fontsmall_verdana.GT", GameMidlet.getMidlet()),
		"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()_+:-/?,.~",
		true);

	menuscreen = new MainMenuScreen(Constants.GFONT, "Exit", "OK", "");
	gamemenu = new GamesMenu(Constants.GFONT, "Back", "OK", "");
	loadmenu = new GameLoadMenu(Constants.GFONT, "Back", "OK", "");
	level = new LevelHintMenu(Constants.GFONT, "Back", "OK", "");

	// Images are loaded here so later getImage calls, such as those for pngBox below, return
	// loaded bitmaps.
	Constants.BG_IMAGE.loadImage();
	Constants.MENU_IMAGE.loadImage();
	Constants.ICON_IMAGE.loadImage();
	Constants.O_IMAGE.loadImage();
	Constants.HEAD_IMAGE_LEFT.loadImage();

	Constants.HEAD_IMAGE_UP.loadImage();
	Constants.HEAD_IMAGE_RIGHT.loadImage();
	Constants.HEAD_IMAGE_DOWN.loadImage();
	Constants.SNAKE_TAIL.loadImage();

	Constants.BODY_IMAGE.loadImage();
	Constants.FOOD_IMAGE.loadImage();

	Constants.ONE_IMAGE.loadImage();
	Constants.TWO_IMAGE.loadImage();
	Constants.THREE_IMAGE.loadImage();
	Constants.FOUR_IMAGE.loadImage();

	Constants.FILL_RECT_IMAGE.loadImage();
	Constants.FLAG_IMAGE.loadImage();
	Constants.BLANK_RECT_IMAGE.loadImage();
	Constants.BOMB_IMAGE.loadImage();
	Constants.CROSS_IMAGE.loadImage();
	Constants.LOST_IMAGE.loadImage();
	Constants.MARK_IMAGE.loadImage();
	Constants.SELECTION_IMAGE.loadImage();
	Constants.ERASER_IMAGE.loadImage();
	Constants.POPUP_IMAGE.loadImage();
	Constants.OPEN_IMAGE.loadImage();
	Constants.BIG_BODY_IMAGE.loadImage();
	Constants.BODY_IMAGE.loadImage();
	Constants.FOOD_IMAGE.loadImage();

	Constants.BOX_IMAGE.loadImage();
	Constants.IMAGE_BLUE.loadImage();
	Constants.IMAGE_GREEN.loadImage();
	Constants.IMAGE_RED.loadImage();
	Constants.IMAGE_YELLOW.loadImage();

	Constants.POP_DOWNLINE.loadImage();
	Constants.POP_LEFT_DOWN.loadImage();
	Constants.POP_LEFT_MID.loadImage();
	Constants.POP_LEFT_TOP.loadImage();
	Constants.POP_RIGHT_DOWN.loadImage();
	Constants.POP_RIGHT_MID.loadImage();
	Constants.POP_RIGHT_TOP.loadImage();
	Constants.POP_TOPLINE.loadImage();

	Constants.SMALLO.loadImage();
	Constants.SMALLX.loadImage();

	Constants.PAUSE_IMAGE.loadImage();

	Constants.SNAKE_TAIL.loadImage();

	Constants.BACK.loadImage();

	// The popup box is built from the eight edge images loaded just above, plus one colour value.
	pngBox = new CornersPNGBox(Constants.POP_LEFT_TOP.getImage(),
		Constants.POP_RIGHT_TOP.getImage(),
		Constants.POP_LEFT_DOWN.getImage(),
		Constants.POP_RIGHT_DOWN.getImage(),
		Constants.POP_TOPLINE.getImage(),
		Constants.POP_LEFT_MID.getImage(),
		Constants.POP_RIGHT_MID.getImage(),
		Constants.POP_DOWNLINE.getImage(), 0xff03122b);

	// soft key row sits above the taller of the small font and the pause image
	if (Constants.SMALLFONT.getFontHeight() > Constants.PAUSE_IMAGE
		.getImage().getHeight()) {
	    // With a screen height of 480, a font height of 14 and a pause image 20 high, the else
	    // branch runs and both soft key rows sit at 480 - 20 - 2 = 458.
	    Constants.RSK_Y = Constants.LSK_Y = Constants.HEIGHT_SCREEN
		    - Constants.SMALLFONT.getFontHeight() - 2;
	} else {
	    Constants.RSK_Y = Constants.LSK_Y = Constants.HEIGHT_SCREEN
		    - Constants.PAUSE_IMAGE.getHeight() - 2;
	}

	Constants.LSK_X = 1;
	Constants.RSK_X = Constants.WIDTH_SCREEN - 2;

	credit = new Credits(Constants.GFONT, "", "OK", "Credits");
    }

    @Override
    public void hideNotify() {
	if (currentGame != null) {
	    currentGame.hideNotify();

	}
	// Remembering the off setting lets showNotify leave audio paused if the player had turned it
	// off.
	sound = SoundServer.getInstance().isSoundOff();

	if (!sound) {
	    SoundServer.getInstance().pauseSound();
	}
    }

    protected void keyPressed(int keyCode) {

	// getGameAction returns the key code unchanged, so both arguments carry the same value.
	int _gamekey = getGameAction(keyCode);
	handleKeyEvents(keyCode, _gamekey);
    }

    public int getGameAction(int keyCode) {

	return keyCode;
    }

    @Override
    public void pointerReleased(int x, int y) {
	passPointerRelease(x, y);
    }

    @Override
    public void pointerDragged(int x, int y) {

	// Drags are used only by credits and the running game; in every other state they are dropped.
	if (gameState == Constants.STATE_CREDITS) {
	    credit.handlePointerDragged(x, y);
	} else if (gameState == Constants.STATE_GAME_START) {
	    if (null != currentGame) {
		currentGame.callPointerDragged(x, y);
	    }
	    // The running game gets the drag first, then TouchNevigation sees it, so its result can
	    // come back through dragEventOccured.
	    passPointerDrag(x, y);
	}

    }

    @Override
    public void pointerPressed(int x, int y) {

	switch (gameState) {
	case Constants.STATE_SPLASH:
	    // The rectangle covers the whole view, so any touch on the splash goes to the main menu.
	    if (Util.isInRect(0, 0, getWidth(), getHeight(), x, y))
		setGameState(Constants.STATE_MAIN_MENU);
	    break;

	case Constants.STATE_MAIN_MENU:
	    menuscreen.handlePointerPressed(x, y);
	    break;

	case Constants.STATE_GAMES_MENU:
	    gamemenu.handlePointerPressed(x, y);
	    break;

	case Constants.STATE_GAMES_LOADING_MENU:
	    loadmenu.handlePointerPressed(x, y);
	    break;

	case Constants.STATE_LEVEL_HINT_MENU:
	    level.handlePointerPressed(x, y);
	    break;

	case Constants.STATE_GAME_START:
	    currentGame.handlePointerPressed(x, y);
	    break;
	case Constants.STATE_CREDITS:
	    credit.handlePointerPressed(x, y);
	    break;
	default:
	    break;
	}

	// Runs after the switch and reads gameState again, so it sees any state a handler has just
	// set.
	passPointerPress(x, y);

    }

    public static void setGameState(int state) {

	gameState = state;
	if (gameState == Constants.STATE_SPLASH) {
	    SoundServer.getInstance().playSound(SoundServer.SOUND_FIVEINONE_BGMUSIC);
	}
	if (gameState == Constants.STATE_MAIN_MENU) {
	    try {
		// Clearing the caches makes the next load in gameUpdate build a new canvas instead of
		// reusing one.
		tttCanvas = null;
		snakeCanvas = null;
		sudokuCanvas = null;
		puyopuyocanvas = null;
		minesweeperCanvas = null;

	    } catch (Exception e) {
		e.printStackTrace();
	    }

	}

    }

    public void paintGame(Canvas g, Paint paint) {

	switch (gameState) {

	case Constants.STATE_LOAD_GAME:
	    break;

	case Constants.STATE_LOGO:
	    // The logo loads on the first logo frame. loadAtLogo clears it from the timer thread, so the
	    // frame draws from its own reference, and it is loaded again only if state 1 is entered again.
	    Bitmap logo = Constants.LOGO_IMAGE;
	    if (logo == null) {
		try {
		    logo = Constants.LOGO_IMAGE = Resources
			    .createImage("/appon_logo.png");
		} catch (Exception e) {
		    e.printStackTrace();
		}
	    }
	    paint.setColor(Color.WHITE);
	    GraphicsUtil.fillRect(0, 0, getWidth(), getHeight(), g, paint);
	    GraphicsUtil.drawBitmap(g, logo,
		    (getWidth() - logo.getWidth()) / 2,
		    (getHeight() - logo.getHeight()) / 2,
		    5);
	    break;

	case Constants.STATE_SPLASH:
	    GraphicsUtil.drawBitmap(g, Constants.SPLASH_IMAGE.getImage(), 0, 0,
		    5);

	    Constants.GFONT.setColor(1);

	    // blink the prompt every other frame
	    if ((counter++ % 2) == 0) {
		// The text box is two font heights tall at the bottom: with a font height of 12 on a 480
		// high screen it spans y 456 to 480.
		Constants.GFONT.drawPage(g, "Touch to Continue", 0,
			Constants.HEIGHT_SCREEN
				- (Constants.GFONT.getFontHeight() << 1),
			Constants.WIDTH_SCREEN,
			Constants.GFONT.getFontHeight() << 1,
			20, paint);
	    }
	    Constants.GFONT.setColor(0);

	    break;

	case Constants.STATE_MAIN_MENU:
	    if (menuscreen != null)
		menuscreen.paintUi(g, paint);
	    break;

	case Constants.STATE_GAMES_MENU:
	    gamemenu.paintUi(g, paint);

	    break;

	case Constants.STATE_GAMES_LOADING_MENU:
	    loadmenu.paintUi(g, paint);
	    break;

	case Constants.STATE_LEVEL_HINT_MENU:
	    level.paintUi(g, paint);
	    break;

	case Constants.STATE_GAME_START:
	    if (null != currentGame) {
		currentGame.paintUi(g, paint);
	    }
	    break;
	case Constants.STATE_CREDITS:
	    credit.paintUi(g, paint);
	    break;

	default:
	    break;
	}
    }

    public void gameUpdate() throws Exception {

	switch (gameState) {
	case Constants.STATE_GAME_START:
	    if (null != currentGame) {
		currentGame.update();
	    }
	    break;

	case Constants.STATE_LOAD_GAME:
	    // Each case builds its canvas on first use with its own soft key labels, makes it current,
	    // resets it and enters the game state; this frame was already painted as STATE_LOAD_GAME,
	    // so the game first shows on the next paint.
	    switch (loadingGame) {
	    case Constants.MINESWEEPER_GAME:

		if (minesweeperCanvas == null) {
		    minesweeperCanvas = new MineSweeperCanvas(Constants.GFONT,
			    "Flag", "Pause", "");
		}
		currentGame = minesweeperCanvas;
		currentGame.reset();
		setGameState(Constants.STATE_GAME_START);
		break;

	    case Constants.SUDOKU_GAME:

		if (sudokuCanvas == null) {
		    sudokuCanvas = new SudokuCanvas(Constants.GFONT, "",
			    "Pause", "");
		}
		currentGame = sudokuCanvas;
		currentGame.reset();
		setGameState(Constants.STATE_GAME_START);
		break;

	    case Constants.POYOPOYO_GAME:

		if (puyopuyocanvas == null) {
		    puyopuyocanvas = new PuyoPuyoCanvas(Constants.GFONT, "OK",
			    "Pause", "");
		}
		currentGame = puyopuyocanvas;
		currentGame.reset();
		setGameState(Constants.STATE_GAME_START);
		break;

	    case Constants.TICTACTOE_GAME:

		if (tttCanvas == null) {
		    tttCanvas = new TicTacToeCanvas(Constants.GFONT, "",
			    "Pause", "");
		}
		currentGame = tttCanvas;
		currentGame.reset();
		setGameState(Constants.STATE_GAME_START);

		break;

	    case Constants.SNAKE_GAME:

		if (snakeCanvas == null) {
		    snakeCanvas = new SnakeCanvas(Constants.GFONT, "", "pause",
			    "");
		}
		currentGame = snakeCanvas;
		currentGame.reset();
		setGameState(Constants.STATE_GAME_START);
		break;

	    // An unknown loadingGame leaves the state at STATE_LOAD_GAME, which paints nothing and
	    // retries on every frame.
	    default:
		break;
	    }

	    break;
	default:
	    break;
	}

    }

    /**
     * Routes a key to the handler of the current state; it serves both real key presses and drag
     * gestures from dragEventOccured.
     */
    public void handleKeyEvents(int keycode, int _gamekey) {

	switch (gameState) {

	case Constants.STATE_SPLASH:
	    setGameState(Constants.STATE_MAIN_MENU);
	    break;

	case Constants.STATE_MAIN_MENU:
	    menuscreen.callKeyPress(keycode, _gamekey);
	    break;

	case Constants.STATE_GAMES_MENU:
	    gamemenu.callKeyPress(keycode, _gamekey);
	    break;

	case Constants.STATE_GAMES_LOADING_MENU:
	    loadmenu.callKeyPress(keycode, _gamekey);
	    break;

	case Constants.STATE_LEVEL_HINT_MENU:
	    level.callKeyPress(keycode, _gamekey);
	    break;

	case Constants.STATE_GAME_START:
	    currentGame.callKeyPress(keycode, _gamekey);
	    break;
	case Constants.STATE_CREDITS:
	    credit.callKeyPress(keycode, _gamekey);
	    break;
	default:
	    break;
	}
    }

    /**
     * The three pass methods forward touches to TouchNevigation only for the puyo and snake games,
     * the only games whose input also goes through it.
     */
    private void passPointerPress(int x, int y) {

	if (gameState == Constants.STATE_GAME_START) {
	    if (currentGame instanceof PuyoPuyoCanvas
		    || currentGame instanceof SnakeCanvas) {
		TouchNevigation.getInstance().pointerPressed(x, y);
	    }
	}
    }

    private void passPointerRelease(int x, int y) {

	if (gameState == Constants.STATE_GAME_START) {
	    if (currentGame instanceof PuyoPuyoCanvas
		    || currentGame instanceof SnakeCanvas) {
		TouchNevigation.getInstance().pointerReleased(x, y);
	    }
	}
    }

    private void passPointerDrag(int x, int y) {

	if (gameState == Constants.STATE_GAME_START) {
	    if (currentGame instanceof PuyoPuyoCanvas
		    || currentGame instanceof SnakeCanvas) {
		TouchNevigation.getInstance().pointerDragged(x, y);
	    }
	}
    }

    @Override
    public void dragEventOccured(int _gameKey) {

	// key 4 from a drag is ignored
	if (_gameKey != Constants.FIRE) {
	    // Integer.MAX_VALUE fills the key code argument, so the drag's meaning reaches the
	    // handlers only through the game key.
	    handleKeyEvents(Integer.MAX_VALUE, _gameKey);
	}
    }

    @Override
    public int getSplashScreenId() {
	return R.drawable.splash;
    }

    @Override
    public void update() {
    }

    @Override
    public void paint(Canvas canvas) {
	paintGame(canvas, new Paint());
	try {
	    gameUpdate();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    @Override
    public void showNotify() {

	// Audio resumes only when sound was not off at the last hide and the screen is the main, games
	// or level hint menu, or a game showing its hint; otherwise it stays paused.
	if (!sound) {
	    if (gameState == Constants.STATE_LEVEL_HINT_MENU || gameState == Constants.STATE_MAIN_MENU
		    || gameState == Constants.STATE_GAMES_MENU) {
		SoundServer.getInstance().resumeSound();
	    } else if (null != currentGame && currentGame.getShowHint()) {
		SoundServer.getInstance().resumeSound();
	    }

	}

    }

    public void loadAtLogo() {
	// Screen size is stored before Constants.port and loadResource run; loadResource uses it for
	// the soft key rows.
	Constants.WIDTH_SCREEN = getWidth();
	Constants.HEIGHT_SCREEN = getHeight();
	Constants.port();

	Constants.SPLASH_IMAGE.loadImage();

	loadResource();
	try {
	    // Keeps the logo on screen for 2 more seconds after loading ends.
	    Thread.sleep(2000);
	} catch (InterruptedException e) {
	    e.printStackTrace();
	}
	// Dropping the reference lets the logo bitmap be freed once the splash state takes over.
	Constants.LOGO_IMAGE = null;
	setGameState(Constants.STATE_SPLASH);

    }

}
