/*
 * Callback that receives a drag gesture as a single direction code.
 */
package com.garlevel.gamebook.ui;

public interface DragMovementListener {
	
	void dragEventOccured(int direction);
}
