/*
 * Main menu whose rows start a new game, exit, or show the sound and background-sound switches.
 * Taps and soft keys both lead to listenMenu or itemClicked, and exiting stops the media before
 * destroying the app.
 */
package com.garlevel.gamebook.ui;

import com.garlevel.gamebook.Constants;
import com.garlevel.gamebook.GameBookCanvas;
import com.garlevel.gamebook.GameMidlet;
import com.garlevel.gtantra.GFont;

public class MainMenuScreen extends HandleMenu implements GameEventListener {

	public MainMenuScreen(GFont gfont, String lsk, String rsk, String title) {
		super(gfont, Constants.MENU_STR, lsk, rsk, title);
		setListener(this);
	}

	/**
	 * true shows label 0 of the sound row, and false shows label 1.
	 */
	public void setSoundIndex(boolean value) {
		System.out.println("sound is " + value);
		if (value) {
			indexes[Constants.OPTION_SOUND] = 0;
		} else {
			indexes[Constants.OPTION_SOUND] = 1;
		}
	}

	public void setBgSoundIndex(boolean value) {
		System.out.println("sound is " + value);
		if (value) {
			indexes[Constants.OPTION_BGSOUND] = 0;
		} else {
			indexes[Constants.OPTION_BGSOUND] = 1;
		}
	}

	@Override
	public void listenMenu(int menuIndex) {
		switch (menuIndex) {
		case Constants.OPTION_NEW_GAME:
			GameBookCanvas.setGameState(Constants.STATE_GAMES_MENU);
			break;
		case Constants.OPTION_EXIT:
			SoundServer.getInstance().stopMedia();
			GameMidlet.getMidlet().destroyApp(true);
			break;
		}

	}

	/**
	 * The left soft key exits, and the right soft key acts on the selected row.
	 */
	public void listenSoftKeys(int key) {
		switch (key) {
		case Constants.LSK_VALUE:
			// Media is stopped before the app is destroyed, on every exit path.
			SoundServer.getInstance().stopMedia();
			GameMidlet.getMidlet().destroyApp(true);
			break;
		case Constants.RSK_VALUE:
			// On rows 1 and 2, soft key 1 switches that sound and its label, as a tap does.
			if (selectedRow == Constants.OPTION_BGSOUND)
				SoundServer.getInstance().bgSoundSwitchToggle();
			else if (selectedRow == Constants.OPTION_SOUND)
				SoundServer.getInstance().soundSwitchToggle();
			else
				listenMenu(selectedRow);
			break;
		}
	}

	/**
	 * Only new game and exit are handled here, and other indexes do nothing.
	 */
	@Override
	public void itemClicked(int index) {
		switch (index) {
		case Constants.OPTION_NEW_GAME:
			GameBookCanvas.setGameState(Constants.STATE_GAMES_MENU);
			break;

		case Constants.OPTION_EXIT:
			SoundServer.getInstance().stopMedia();
			GameMidlet.getMidlet().destroyApp(true);
			break;
		}

	}

}
