/*
 * Callbacks a screen gets for menu choices, item taps and soft key presses.
 */
package com.garlevel.gamebook.ui;

public interface GameEventListener {
	public void listenMenu(int selectedItemIndex);

	public void itemClicked(int selectedItemIndex);
	public void listenSoftKeys(int index);
}
