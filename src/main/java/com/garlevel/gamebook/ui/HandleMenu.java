/*
 * Draws a centred vertical list of text rows over the menu background and turns taps on those rows
 * into actions. Each row holds one to three labels, and indexes records which label a row shows.
 * Two-label rows flip like on/off switches and three-label rows cycle through their labels. A tap
 * on a one-label row goes to the listener with the row index. The selected row is static, so every
 * menu built on this class shares it.
 */
package com.garlevel.gamebook.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garlevel.gamebook.Constants;
import com.garlevel.gamebook.GameBookCanvas;
import com.garlevel.gamebook.GameMidlet;
import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.util.Util;

public class HandleMenu extends CustomCanvas {
	private int y = 0;
	private int x;
	protected int[] indexes;
	private String elements[][];
	protected static int selectedRow = 0;
	GFont gfont;
	private static String game = "";
	private static final String APP_ID = "YOUR_APP_ID";

	public HandleMenu(GFont gfont, String elements[][], String lsk, String rsk,
			String title) {
		super(gfont, lsk, rsk, title);

		// There is one entry per row, all starting at 0, so every row first shows its first label.
		indexes = new int[elements.length];
		this.elements = elements;
		this.gfont = gfont;
	}

	static int tempX, tempY;

	protected void paint(Canvas g, Paint paintObject) {
		// In the level-hint state the title is the name of the game being loaded, and any other
		// game gives an empty title.
		if (GameBookCanvas.gameState == Constants.STATE_LEVEL_HINT_MENU) {
			gfont = Constants.GFONT;
			switch (GameBookCanvas.loadingGame) {
			case Constants.MINESWEEPER_GAME:
				game = "MINESWEEPER";
				break;
			case Constants.SUDOKU_GAME:
				game = "SUDOKU";
				break;
			case Constants.POYOPOYO_GAME:
				game = "PUYOPUYO";
				break;
			case Constants.TICTACTOE_GAME:
				game = "TIC TAC TOE";
				break;

			case Constants.SNAKE_GAME:
				game = "SNAKE";
				break;
			default:
				game = "";
				break;
			}
		}
		GraphicsUtil.drawBitmap(g, Constants.MENU_IMAGE.getImage(), 0, 0, 0);
		if (GameBookCanvas.gameState == Constants.STATE_LEVEL_HINT_MENU) {
			gfont.setColor(1);
			gfont.drawString(g, game, (Constants.WIDTH_SCREEN - gfont
					.getStringWidth(game)) >> 1, Constants.GAME_TITLE_Y,
					5, paintObject);
		}

		y = Constants.MENU_PADDING_Y;
		for (int i = 0; i < elements.length; i++) {
			paintObject.setColor(Color.RED);
			if (selectedRow == i) {
				gfont.setColor(1);
			} else {
				gfont.setColor(0);
			}
			if (elements[i].length == 1) {
				gfont.drawString(g, elements[i][0], (getWidth() - gfont
						.getStringWidth(elements[i][0])) >> 1, y,
						5, paintObject);
			} else if (elements[i].length == 2) {
				gfont.drawString(g, elements[i][indexes[i]],
						(getWidth() - gfont
								.getStringWidth(elements[i][indexes[i]])) >> 1,
						y, 5, paintObject);

			}
			if (elements[i].length == 3) {
				gfont.drawString(g, elements[i][indexes[i]],
						(getWidth() - gfont
								.getStringWidth(elements[i][indexes[i]])) >> 1,
						y, 5, paintObject);
			}
			// Rows step down by the font height plus PADDING, and handlePointerPressed walks the
			// same steps to find hits.
			y += gfont.getFontHeight() + Constants.PADDING;
		}
		gfont.setColor(0);

	}

	public void update() {
	}

	protected void keyPressed(int gameKey) {
	}

	public void callKeyPress(int keyCode, int gameKey) {
	}

	public boolean handlePointerPressed(int x, int y) {
		// Each hit box starts margin (half the font height) to the left of its label and is margin
		// wider and taller; a 20-pixel font gives a margin of 10.
		int margin = gfont.getFontHeight() / 2;
		if (!super.handlePointerPressed(x, y)) {
			gfont = Constants.GFONT;
			int rowY = Constants.MENU_PADDING_Y;
			// One-label rows never change their index, so elements[i][indexes[i]] reads label 0
			// for them.
			for (int i = 0; i < elements.length; i++) {
				if (Util.isInRect(((Constants.WIDTH_SCREEN - gfont
						.getStringWidth(elements[i][indexes[i]])) >> 1)
						- margin, rowY, gfont
						.getStringWidth(elements[i][indexes[i]]) + margin,
						gfont.getStringHeight(elements[i][indexes[i]])
								+ margin, x, y)) {
					selectedRow = i;
					if (elements[i].length == 2) {
						toggleMenu();
						// Any two-label row other than OPTION_SOUND switches the background sound.
						if (i == Constants.OPTION_SOUND) {
							SoundServer.getInstance().soundSwitchToggle();
						} else {
							SoundServer.getInstance().bgSoundSwitchToggle();
						}
					} else if (elements[i].length == 3) {
						moveMenu();
					} else if (listener != null) {
						listener.itemClicked(selectedRow);
						// The shared row is reset after the click, so the next menu starts at the
						// top.
						selectedRow = 0;
					}
					return true;
				}
				rowY += gfont.getFontHeight() + Constants.PADDING;
			}
		}
		return false;
	}

	public void toggleMenu() {
		if (elements[selectedRow].length == 2) {
			// Subtracting from 1 flips 0 to 1 and 1 to 0.
			indexes[selectedRow] = 1 - indexes[selectedRow];
		}
	}

	public void moveMenu() {
		if (elements[selectedRow].length == 3) {
			// Cycles 0, 1, 2 and then back to 0.
			indexes[selectedRow]++;
			if (indexes[selectedRow] >= 3) {
				indexes[selectedRow] = 0;
			}
		}

	}

	/**
	 * Network type 0 is mobile and 1 is Wi-Fi, and either one connected or connecting gives true.
	 * A missing network leaves its state null, which matches neither test.
	 */
	public final boolean checkInternetConnection() {
		boolean connected = false;
		ConnectivityManager conMan = (ConnectivityManager) GameMidlet
				.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// mobile; a device without that network has no info for it
		NetworkInfo mobileInfo = conMan.getNetworkInfo(0);
		NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();
		// wifi
		NetworkInfo wifiInfo = conMan.getNetworkInfo(1);
		NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();
		if (mobile == NetworkInfo.State.CONNECTED
				|| mobile == NetworkInfo.State.CONNECTING) {
			connected = true;
		} else if (wifi == NetworkInfo.State.CONNECTED
				|| wifi == NetworkInfo.State.CONNECTING) {
			connected = true;
		}
		return connected;
	}

	public void displayToast(String string) {

	}

}
