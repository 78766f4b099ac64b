/*
 * Turns a press–drag–release gesture into one direction event for a single listener.
 * pointerPressed() stores the start point, pointerDragged() marks that a drag happened, and
 * pointerReleased() compares the displacement: a horizontal move wins when it is larger than the
 * vertical one and over 5 pixels, otherwise a vertical move over 5 pixels counts, and anything
 * else is FIRE.
 */
package com.garlevel.gamebook.ui;

import com.garlevel.gamebook.Constants;

public class TouchNevigation {
	private static final int DRAG_THREASHHOLD = 5;
	private int storedX;
	private int storedY;
	private static TouchNevigation instance;
	private TouchNevigation(){
		
	}
	public static TouchNevigation getInstance(){
		if(instance == null){
			instance = new TouchNevigation();
		}
		return instance;
	}
	
	public void pointerPressed(int x, int y){
		storedX = x;
		storedY = y;
	}
	
	public void pointerReleased(int x, int y){
		// For example, press (100,50) then release (80,52) after a drag gives dx 20 > dy 2 and >
		// 5, so LEFT.
		if( isFromDragged && Math.abs(storedX - x )  > Math.abs(storedY - y) && Math.abs(storedX - x ) > DRAG_THREASHHOLD){
			if(storedX > x){
				if(dragMovementListener != null){
					dragMovementListener.dragEventOccured(Constants.LEFT);
				}
			}else{
				dragMovementListener.dragEventOccured(Constants.RIGHT);
			}
		}else if(isFromDragged  &&  Math.abs(storedY - y ) > DRAG_THREASHHOLD){
			if(storedY > y){
				dragMovementListener.dragEventOccured(Constants.UP);
			}else{
				dragMovementListener.dragEventOccured(Constants.DOWN);
			}
		}else{
			dragMovementListener.dragEventOccured(Constants.FIRE);
		}
	}
	
	boolean isFromDragged = false;
	public void pointerDragged(int x, int y){
		isFromDragged = true;
	}
	
	DragMovementListener dragMovementListener;
	public void setDragMovementListener( DragMovementListener dragMovementListener){
		this.dragMovementListener = dragMovementListener;
	}
}
