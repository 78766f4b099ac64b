/*
 * Holds the shared settings for a collection of small games: frame timing, a 360x640 master
 * layout, game and menu identifiers, cell and screen state codes, image descriptors and menu label
 * tables. Most members are compile-time constants. A group of public static ints and fonts is
 * mutable global state that any class can overwrite, and port() rewrites part of it. port() reads
 * WIDTH_SCREEN and HEIGHT_SCREEN, so the screen size must be stored before it is called. The image
 * descriptors are built once, when the class initializes, and are shared by reference.
 */
package com.garlevel.gamebook;

import android.graphics.Bitmap;

import com.garlevel.gtantra.GFont;
import com.garlevel.util.ImageLoadInfo;
import com.garlevel.util.Util;

public class Constants {

	public static final int FPS = 12;

	public static final int REPAINT_DELAY = 70;
	/**
	 * Reference layout size. port() expresses the real screen as a percentage difference from
	 * these two values.
	 */
	public static final int MASTER_VERSION_WIDTH = 360;
	public static final int MASTER_VERSION_HEIGHT = 640;

	/**
	 * These Puyo layout values are mutable but port() leaves them alone, so they stay at these
	 * numbers unless other code assigns them.
	 */
	public static int PADDING_X_PUYO = 36, PADDING_Y_PUYO = 32, PUYO_SIZE = 32;
	public static final int TOTAL_PUYO_TYPES = 4;
	public static final int ORIGINAL_PADDING_X_TICTACTO = 10;
	public static int PADDING_X_TICTACTO = 0;
	/**
	 * These start at 0 until assigned. If port() runs while they are still 0, ox and oy both come
	 * out as (0-360)*100/360 = -100.
	 */
	public static int WIDTH_SCREEN, HEIGHT_SCREEN;

	public static final int LEVEL_EASY = 0;
	public static final int LEVEL_MEDIUM = 1;
	public static final int LEVEL_HARD = 2;

	public static int ROW_ADJUST_PADDING = 0, COLUMN_ADJUST_PADDING = 0;
	public static final int THICKNESS = 4;

	/**
	 * The game ids follow the row order of GAME_MENU: Minesweeper 0, Sudoku 1, PuyoPuyo 2,
	 * TicTacToe 3, Snake 4. The OPTION_ game constants further down use the same numbering.
	 */
	public static final int SUDOKU_GAME = 1;
	public static final int POYOPOYO_GAME = 2;
	public static final int TICTACTOE_GAME = 3;
	public static final int SNAKE_GAME = 4;
	public static final int MINESWEEPER_GAME = 0;
	public static final int START_ROW_SNAKE = 0;
	public static final int START_COLUMN_SNAKE = 0;
	
	public static final int FAST_MODE = 0;
	/**
	 * This has no initializer, so it reads 0 until some code sets it.
	 */
	public static int FAST_MODE_SPEED;
	public static final int SLOW_MODE = 1;
	
	/**
	 * Each ORIGIONAL_ final holds the master-layout value. Its non-final twin starts at the same
	 * number and is replaced by port(). PADDING_X_TICTACTO is the exception: it starts at 0, not
	 * 10, until port() runs.
	 */
	public static final int PADDING_X = 10, ORIGIONAL_PADDING = 10;
	public static int PADDING = 10, PADDING_Y_TICTACTO = 40,PADDING_Y_SNAKE=0;
	public static int BG_IMAGE_DOWN_PADDING = 40, BG_IMAGE_UP_PADDING = 16;
	public static final int ORIGIONAL_BG_IMAGE_DOWN_PADDING = 40,
			ORIGIONAL_BG_IMAGE_UP_PADDING = 16;
	public static int MENU_PADDING_Y = 300, GAME_TITLE_Y = 221;
	public static final int ORIGIONAL_MENU_PADDING_Y = 300,
			ORIGIONAL_GAME_TITLE_Y = 221;
	public static final int ORIGIONAL_PADDING_Y_TICTACTO = 40;
	public static final int LSK_VALUE = 0;

	public static int LSK_X, LSK_Y, RSK_X, RSK_Y;
	public static final int RSK_VALUE = 1;

	public static final int DIRECTION_UP = 0;
	public static final int DIRECTION_DOWN = 1;
	public static final int DIRECTION_LEFT = 2;
	public static final int DIRECTION_RIGHT = 3;
	public static int PADDING_X_SNAKE = 0;
	public static int DEFAULT_FOOD_WIDTH = 10;
	public static int DEFAULT_FOOD_HEIGHT = 10;
	/**
	 * DEFAULT_FOOD_WIDTH is not final, so this is not a compile-time constant. It copies the value
	 * 10 once, at class initialization, and later changes to DEFAULT_FOOD_WIDTH do not reach it.
	 */
	public static final int SNAKE_MOVE_SPEED = DEFAULT_FOOD_WIDTH;

	/**
	 * These three codes describe who occupies a board cell: 0 empty, 1 AI, 2 user.
	 */
	public static final int STATE_AI_BLOCK = 1;

	public static final int STATE_USER_BLOCK = 2;

	public static final int STATE_EMPTY_BLOCK = 0;

	/**
	 * Being volatile, a bitmap assigned here on one thread is seen by every other thread without
	 * extra locking. The field is null until assigned.
	 */
	public static volatile Bitmap LOGO_IMAGE = null;

	/**
	 * Each descriptor pairs a resource name with a byte flag, both passed unchanged to
	 * ImageLoadInfo.
	 */
	public static final ImageLoadInfo SPLASH_IMAGE = new ImageLoadInfo(
			"splash", (byte) 3);

	public static final ImageLoadInfo MENU_IMAGE = new ImageLoadInfo("menu",
			(byte) 3);

	public static final ImageLoadInfo ICON_IMAGE = new ImageLoadInfo("icon",
			(byte) 0);

	public static final ImageLoadInfo BG_IMAGE = new ImageLoadInfo("bground",
			(byte) 3);

	public static final ImageLoadInfo O_IMAGE = new ImageLoadInfo("o",
			(byte) 3);

	public static final ImageLoadInfo HEAD_IMAGE_UP = new ImageLoadInfo(
			"snake_head_0", (byte) 0);
	public static final ImageLoadInfo HEAD_IMAGE_RIGHT = new ImageLoadInfo(
			"snake_head_1", (byte) 0);
	public static final ImageLoadInfo HEAD_IMAGE_DOWN = new ImageLoadInfo(
			"snake_head_2", (byte) 0);
	public static final ImageLoadInfo HEAD_IMAGE_LEFT = new ImageLoadInfo(
			"snake_head_3", (byte) 0);

	public static final ImageLoadInfo BODY_IMAGE = new ImageLoadInfo(
			"snake_body", (byte) 0);

	public static final ImageLoadInfo BIG_BODY_IMAGE = new ImageLoadInfo(
			"snake_big_body", (byte) 0);
	public static final ImageLoadInfo FOOD_IMAGE = new ImageLoadInfo("apple",
			(byte) 0);
	public static final ImageLoadInfo BOX_IMAGE = new ImageLoadInfo("box",
			(byte) 3);
	public static final ImageLoadInfo SNAKE_TAIL = new ImageLoadInfo(
			"snake_tail", (byte) 0);

	public static final ImageLoadInfo ONE_IMAGE = new ImageLoadInfo("one",
			(byte) 0);
	public static final ImageLoadInfo TWO_IMAGE = new ImageLoadInfo("two",
			(byte) 0);
	public static final ImageLoadInfo THREE_IMAGE = new ImageLoadInfo("three",
			(byte) 0);
	public static final ImageLoadInfo FOUR_IMAGE = new ImageLoadInfo("four",
			(byte) 0);
	public static final ImageLoadInfo FLAG_IMAGE = new ImageLoadInfo("flag",
			(byte) 0);
	public static final ImageLoadInfo BOMB_IMAGE = new ImageLoadInfo("mine",
			(byte) 0);

	public static final ImageLoadInfo BLANK_RECT_IMAGE = new ImageLoadInfo(
			"b_2", (byte) 0);
	public static final ImageLoadInfo FILL_RECT_IMAGE = new ImageLoadInfo(
			"b_1", (byte) 0);

	public static final ImageLoadInfo CROSS_IMAGE = new ImageLoadInfo("cross",
			(byte) 0);

	public static final ImageLoadInfo LOST_IMAGE = new ImageLoadInfo("lost",
			(byte) 0);

	public static final ImageLoadInfo MARK_IMAGE = new ImageLoadInfo("qus",
			(byte) 0);
	public static final ImageLoadInfo SELECTION_IMAGE = new ImageLoadInfo(
			"popup", (byte) 0);

	public static final ImageLoadInfo ERASER_IMAGE = new ImageLoadInfo(
			"eraser", (byte) 0);

	public static final ImageLoadInfo POPUP_IMAGE = new ImageLoadInfo("pop",
			(byte) 0);

	public static final ImageLoadInfo OPEN_IMAGE = new ImageLoadInfo("open",
			(byte) 0);

	public static final ImageLoadInfo PAUSE_IMAGE = new ImageLoadInfo(
			"pause_button", (byte) 0);

	/**
	 * The row index matches OPTION_NEW_GAME 0, OPTION_SOUND 1, OPTION_BGSOUND 2 and OPTION_EXIT 3.
	 * Two-entry rows hold the on and off labels of a toggle.
	 */
	public static final String MENU_STR[][] = { { "Games"},
			{ "Sound: On", "Sound: Off" }, { "Music: On", "Music: Off"}, {"Exit"} };
	public static final String GAME_MENU[][] = { { "Minesweeper"  }, { "Sudoku"},{ "PuyoPuyo"},{ "TicTacToe" },{ "Snake" }  };
	public static final int OPTION_NEW_GAME = 0, OPTION_SOUND = 1,
			OPTION_BGSOUND = 2,OPTION_EXIT = 3;

	public static final int OPTION_GAMES=0;
	public static final int OPTION_SUDOKU=1;
	public static final int OPTION_POYO_POYO=2,OPTION_MINESWPEER=0;
	public static final int OPTION_TIC_TAC_TOE=3;
	public static final int OPTION_SNAKE=OPTION_TIC_TAC_TOE+1;

	/**
	 * Sudoku has an extra Solve row at index 4, which moves Main Menu to index 5. In the other
	 * in-game menus, index 4 is Main Menu, which is the value of INGAME_MAIN_MENU.
	 */
	public static final String[][] IN_GAME_MENU_SUDOKU = {
			{ "Resume"}, { "Sound: On", "Sound: Off" } , { "Music: On", "Music: Off"},
			{ "Hints" }, {"Solve"}, { "Main Menu"} };
	public static final String[][] IN_GAME_MENU_SNAKE = {
			{ "Resume"}, { "Sound: On", "Sound: Off" } , { "Music: On", "Music: Off"},
			{ "Hints" }, { "Main Menu"} };
	

	public static final String[][] IN_GAME_MENU_PUYOPUYO = {
			{ "Resume"}, { "Sound: On", "Sound: Off" } , { "Music: On", "Music: Off"},
			{ "Hints" }, { "Main Menu"} };
	public static final String[][] IN_GAME_MENU_TICTACTOE = {
			{ "Resume"}, { "Sound: On", "Sound: Off" } , { "Music: On", "Music: Off"},
			{ "Hints" }, { "Main Menu"} };
	public static final String[][] IN_GAME_MENU_MINESWEEPER = {
		{ "Resume"}, { "Sound: On", "Sound: Off" } , { "Music: On", "Music: Off"},
		{ "Hints" }, { "Main Menu"} };
	
	
	public static final String[][] GAME_LOAD_MENU = { { "NewGame"} };
	/**
	 * Row i sets GameBookCanvas.levelStatus to i: LEVEL_EASY, LEVEL_MEDIUM, LEVEL_HARD.
	 */
	public static final String[][] LEVEL_MENU = { { "Easy" }, { "Medium" }, { "Hard" } };
	/**
	 * These indexes match the rows of the Snake, PuyoPuyo, TicTacToe and Minesweeper in-game
	 * menus. Index 2 is the Music row and has no constant here.
	 */
	public static final int INGAME_RESUME = 0, INGAME_SOUND = 1,
			INGAME_HINT = 3, INGAME_MAIN_MENU = 4;

	/**
	 * These byte codes are cell states. They reuse the values 0 to 5 also used by STATE_FLAGGED
	 * through STATE_WRONG_FLAG, so STATE_BLOCKED equals STATE_FLAGGED and STATE_UNKNOWN equals
	 * STATE_EMPTY. A stored byte only means something next to the group it was set from.
	 */
	public static final byte STATE_UNKNOWN = 1;
	public static final byte STATE_BLOCKED = 0;
	public static final byte STATE_HIDDEN = 2;
	public static final byte STATE_OPEN = 3;
	public static final byte STATE_INSERT_value = 4;

	public static final byte STATE_FLAGGED = 0;
	public static final byte STATE_EMPTY = 1;
	public static final byte STATE_WRONG_ENTRY = 2;
	public static final byte STATE_RIGHT_PLACED = 3;
	public static final byte STATE_WRONG_FLAG = 5;

	public static final byte VALUE_BOMB = -1;

	public static final byte STATE_BOMB_OPEN = 4;
	/**
	 * Screen and game state ints repeat values. STATE_LOAD_GAME and STATE_GAME_PLAY are both 0,
	 * STATE_GAMES_MENU and STATE_GAME_PAUSE are both 4, and 6 is shared by STATE_UPDATE,
	 * STATE_LEVEL_HINT_MENU and STATE_INSERT_VALUE. Comparisons must use the group that belongs to
	 * the variable being tested.
	 */
	public static final int STATE_LOGO = 1;
	public static final int STATE_SPLASH = 2;
	public static final int STATE_LOAD_GAME = 0;
	public static final int STATE_GAME_PLAY = 0, STATE_GAME_LOST = 1,
			STATE_GAME_WON = 2, STATE_GAME_DRAW = 3, STATE_GAME_PAUSE = 4;
	public static final int STATE_INSERT_VALUE = 6;
	public static final int STATE_MAIN_MENU = 3;
	public static final int STATE_PLEASE_WAIT = 5;
	public static final int STATE_GAMES_MENU = 4;
	public static final int STATE_GAMES_LOADING_MENU = 5;
	public static final int STATE_LEVEL_HINT_MENU = 6;
	public static final int STATE_INGAME_MENU = 8;
	public static final int STATE_GAME_OVER = 10;
	public static final int STATE_GAME_START = 7;
	
	public static final int STATE_CREDITS = 9;
	
	public static final int STATE_UPDATE = 6;
	public static final int LEFT_SOFT_KEY = -6, RIGHT_SOFT_KEY = -7;

	public static final byte STATE_GAME_OVER_BUTTON = 0x06;
	public static final String CREDIT_STR = "5 in One Classics\nVersion 1.0 ~ 2012\nSample Games Ltd.\n\nINFO www.studio.example\ninfo@studio.example\n\nPROGRAMMER\nMr. John Doe \nMr. Richard Roe\nMiss. Jane Doe \n\nART DIRECTOR\nA.Smith\n\nQUALITY ASSUR.\nPat Brown\n\nC.T.O\nSam Lee";
	/**
	 * The fonts have no initializer and stay null until assigned.
	 */
	public static GFont NOFONT, SMALLFONT, GFONT;
	public static final int WAIT_TIME = 83;

	/**
	 * These key codes order the directions LEFT 0, RIGHT 1, DOWN 2, UP 3. The DIRECTION_ constants
	 * use UP 0, DOWN 1, LEFT 2, RIGHT 3, so the two sets cannot be swapped without mapping.
	 */
	public static final int FIRE = 4;
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int UP = 3;
	public static final int DOWN = 2;
	public static final int TYPE_SINGLE = 0;
	public static final int TYPE_DOUBLE = 1;
	public static final  ImageLoadInfo IMAGE_BLUE=new ImageLoadInfo("blue",
			(byte) 0);
	public static final  ImageLoadInfo IMAGE_RED=new ImageLoadInfo("red",
			(byte) 0);
	public static final  ImageLoadInfo IMAGE_YELLOW=new ImageLoadInfo("yellow",
			(byte) 0);
	public static final  ImageLoadInfo IMAGE_GREEN=new ImageLoadInfo("green",
			(byte) 0);
	public static final int MAX_CHAIN_SIZE = 4;
	public static final int BGSOUND_SOUND = 2;

	public static final  ImageLoadInfo POP_DOWNLINE=new ImageLoadInfo("pop_downline",
			(byte) 3);
	public static final  ImageLoadInfo POP_LEFT_DOWN=new ImageLoadInfo("pop_left_down",
			(byte) 3);
	public static final  ImageLoadInfo POP_LEFT_MID=new ImageLoadInfo("pop_left_mid",
			(byte) 3);
	public static final  ImageLoadInfo POP_LEFT_TOP=new ImageLoadInfo("pop_left_top",
			(byte) 3);
	public static final  ImageLoadInfo POP_RIGHT_DOWN=new ImageLoadInfo("pop_right_down",
			(byte) 3);
	public static final  ImageLoadInfo POP_RIGHT_MID=new ImageLoadInfo("pop_right_mid",
			(byte) 3);
	public static final  ImageLoadInfo POP_RIGHT_TOP=new ImageLoadInfo("pop_right_top",
			(byte) 3);
	public static final  ImageLoadInfo POP_TOPLINE=new ImageLoadInfo("pop_topline",
			(byte) 3);


	public static final  ImageLoadInfo SMALLX=new ImageLoadInfo("small_x",
			(byte) 3);
	public static final  ImageLoadInfo SMALLO=new ImageLoadInfo("small_o",
			(byte) 3);
	public static final  ImageLoadInfo BACK=new ImageLoadInfo("back",
			(byte) 3);
	
	// Rescales layout paddings from the 360x640 master layout to the current screen size.
	public static void port() {
		// ox and oy are the percentage by which the screen differs from the master size, with
		// integer division truncating toward zero. A 480-pixel width gives 120*100/360 = 33, an
		// 800-pixel height gives 160*100/640 = 25, and a 320-pixel width gives -4000/360 = -11.
		int ox = (WIDTH_SCREEN - MASTER_VERSION_WIDTH) * 100
				/ MASTER_VERSION_WIDTH;
		int oy = (HEIGHT_SCREEN - MASTER_VERSION_HEIGHT) * 100
				/ MASTER_VERSION_HEIGHT;
		// Only this TicTacToe padding uses the horizontal percentage. Every other value below is
		// derived from the vertical percentage oy, PADDING included.
		PADDING_X_TICTACTO = Util.getScaleValue(ORIGINAL_PADDING_X_TICTACTO, ox);
		PADDING_Y_TICTACTO = Util.getScaleValue(ORIGIONAL_PADDING_Y_TICTACTO, oy);
		BG_IMAGE_DOWN_PADDING = Util.getScaleValue(ORIGIONAL_BG_IMAGE_DOWN_PADDING, oy);
		BG_IMAGE_UP_PADDING  = Util.getScaleValue(ORIGIONAL_BG_IMAGE_UP_PADDING , oy);
		PADDING = Util.getScaleValue(ORIGIONAL_PADDING, oy);
		MENU_PADDING_Y = Util.getScaleValue(ORIGIONAL_MENU_PADDING_Y, oy);
		GAME_TITLE_Y = Util.getScaleValue(ORIGIONAL_GAME_TITLE_Y, oy);
	}

	
}
