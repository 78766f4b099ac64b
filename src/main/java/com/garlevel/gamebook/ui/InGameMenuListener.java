/*
 * Callback that receives the index of a tapped in-game menu row that is not a two-label switch.
 */
package com.garlevel.gamebook.ui;

public interface InGameMenuListener {
	public void listenInGameMenu(int menuIndex);
}
