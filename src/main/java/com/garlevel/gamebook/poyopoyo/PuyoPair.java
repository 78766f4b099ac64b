/*
 * Models the falling piece of one or two puyos that a PuyoPuyoCanvas drives. handleEvent shifts,
 * rotates or speeds it up on key input, move drops each puyo by the current speed and inserts it
 * into the canvas once its next cell is blocked, and paint draws it. When the last puyo lands,
 * reset starts a thread that checks chains, waits for free-falling puyos and waitReset to clear,
 * then respawns a vertical pair at (colX, rowY). isReset gates move, handleEvent and paint, and
 * they share the pair's lock with the respawn block.
 */
package com.garlevel.gamebook.poyopoyo;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.gamebook.Constants;
import com.garlevel.gamebook.GameBookCanvas;
import com.garlevel.gamebook.ui.SoundServer;
import com.garlevel.util.Util;

public class PuyoPair implements Runnable{
	int type; //0 -1puyo , 1-2puyos
	int id1, id2;
	/**
	 * Pixel positions, shifted in steps of PUYO_SIZE; slot 1 is the pivot for rotation.
	 */
	int x1, x2;
	int y1, y2;
	/**
	 * Starts true, so nothing moves or paints until the first reset thread spawns a pair.
	 */
	volatile boolean isReset = true;
	volatile boolean waitReset = false;
	int colX; int rowY;
	/**
	 * 0 to 3 puts the second puyo below, right of, above or left of the first.
	 */
	int rotate;	
	/**
	 * Shared by all pairs: the pixels moved per step while not in fast mode.
	 */
	private static int SLOW_MODE_SPEED = 1;
/**
 * 0 is fast fall, set by DOWN; each respawn restores 1.
 */
int fallMode;
	PuyoPuyoCanvas parent;

	public PuyoPair(int colX, int rowY, PuyoPuyoCanvas parent) {
		this.colX = colX;
		this.rowY = rowY;
		this.parent = parent;
	}

	public int getType() {
		return type;
	}


	/**
	 * Adds a level bonus, 0 for easy, 2 for medium and 3 for hard; for example 2 on hard stores 5.
	 */
	public static void setSlowModeSpeed(int speed) {
		if(GameBookCanvas.levelStatus == Constants.LEVEL_EASY){
			speed = speed +0;
		}else if(GameBookCanvas.levelStatus == Constants.LEVEL_MEDIUM){
			speed = speed + 2;
		}else if(GameBookCanvas.levelStatus == Constants.LEVEL_HARD){
			speed = speed + 3;
		}
		if(speed!=SLOW_MODE_SPEED){
			SLOW_MODE_SPEED = speed;
		}
		
	}

	
	public static int getSlowModeSpeed() {
		return SLOW_MODE_SPEED;
	}
	
	/**
	 * Runs on its own thread because run() spins until falling puyos settle, so the caller returns
	 * at once. The pair is held before the thread starts, so no later move inserts it again.
	 */
	public void reset() {
		isReset=true;
		new Thread(this).start();
	}

	public void paint(Canvas g, Paint paintObject) {
		if(!isReset) {
			parent.paintPuyoExcat(g, x1, y1, id1, paintObject);
			if(type == Constants.TYPE_DOUBLE)parent.paintPuyoExcat(g, x2, y2, id2, paintObject);
		}
	}

	public void handleEvent(int gameKey) {	
		synchronized (this) {
			// Locals hold the x positions from before this call, while writes go to the fields.
			int  x1=this.x1, x2=this.x2;
			if(!isReset)
			{
				if(gameKey == Constants.LEFT || gameKey == Constants.RIGHT)
				{
					int movement = Constants.PUYO_SIZE;
					if(gameKey == Constants.LEFT)movement *= -1;
					if(type == Constants.TYPE_SINGLE)
					{
						if(parent.isEmpty(x1+movement, y1))this.x1+=movement;
					}else
					{
						// A vertical pair needs room for both puyos; a horizontal pair checks only
						// the leading puyo's cell, on row y1.
						if(x1 == x2)
						{
							if(parent.isEmpty(x1+movement, y1) && parent.isEmpty(x2+movement, y2))
							{
								this.x1+=movement;	this.x2+=movement;
							}
						}else
						{
							if(movement>0 && parent.isEmpty(Math.max(x1, x2)+movement, y1) || movement<0 && parent.isEmpty(Math.min(x1, x2)+movement, y1))
							{
								this.x1+=movement;	this.x2+=movement;
							}
						}
					}
				}
				else if(gameKey == Constants.DOWN)
				{
					fallMode = 0;
				}
				else if(gameKey == Constants.UP)
				{
					
					// Turns one step clockwise and wraps from 3 back to 0.
					int tmpRotate = rotate;
					if(tmpRotate == 3)
						tmpRotate = 0;
					else
						tmpRotate += 1;
					if(type == Constants.TYPE_DOUBLE && rotate != tmpRotate && isValidRotation(tmpRotate))
					{

						rotate = tmpRotate;
						switch(rotate)
						{
							case 0:
								this.x2 = this.x1;						
								y2 = y1+Constants.PUYO_SIZE;
							break;
							case 1:
								this.x2 = this.x1+Constants.PUYO_SIZE;							
								y2 = y1;
							break;
							case 2:
								this.x2 = this.x1;						
								y2 = y1-Constants.PUYO_SIZE;
							break;
							case 3:
								this.x2 = this.x1-Constants.PUYO_SIZE;						
								y2 = y1;
							break;
						}
						SoundServer.getInstance().playSound(SoundServer.SOUND_PUYO_SHIFT);
					}
										
				}
			}
		}
	}
	
	/**
	 * Tests the cell that the second puyo would occupy around the pivot (x1, y1).
	 */
	private boolean isValidRotation(int r)
	{
		boolean isValid = false;
		switch(r)
		{
			case 0:
				isValid = parent.isEmpty(x1, y1+Constants.PUYO_SIZE);						
			break;
			case 1:
				isValid = parent.isEmpty(x1+Constants.PUYO_SIZE, y1);							
			break;
			case 2:
				isValid = parent.isEmpty(x1, y1-Constants.PUYO_SIZE);						
			break;
			case 3:
				isValid = parent.isEmpty(x1-Constants.PUYO_SIZE, y1);					
			break;
		}
		return isValid;
	}

public void move() {
	
	synchronized (this) {
		if(!isReset) {
		try{
			int speed = SLOW_MODE_SPEED;
			if(fallMode == 0)
			{
				speed = Constants.FAST_MODE_SPEED;
			}
			
			if(type == Constants.TYPE_SINGLE)
			{
				checkFirst(speed);							
			}
			else
			{
				//now need to check which part need to move first
				if(Math.max(y1, y2) == y1)
				{
					checkFirst(speed);
					// A landed first puyo has moved the second into slot 1, which moves on the next step.
					if(type == Constants.TYPE_DOUBLE)checkSecond(speed);
				}
				else if(Math.max(y1, y2) == y2)
				{
					checkSecond(speed);
					checkFirst(speed);
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
}
}


	private void checkFirst(int speed)
	{
		if(parent.isEmpty(x1, y1+speed))
		{
			y1+=speed;
		}else
		{
			parent.insert(x1, y1 , id1);
			
			if(type == Constants.TYPE_SINGLE)		
			{		
				reset();		
			}else
			{
				// The second puyo moves into slot 1, so the single-puyo path carries it on.
				x1 = x2; y1 = y2; id1 = id2; type=Constants.TYPE_SINGLE; 				
			}
		}
	}
	
	private void checkSecond(int speed)
	{
		if(parent.isEmpty(x2, y2+speed))
		{
			y2+=speed;
		}else
		{
			parent.insert(x2, y2 , id2);						
			// Slot 1 still holds the first puyo, so only the type changes.
			type=Constants.TYPE_SINGLE; 
		}
	}
	
	public void setWaitReset(boolean waitReset) {
		this.waitReset = waitReset;		
	}

	@Override
	public void run() {
		parent.checkForChain();
		// Busy-waits until the canvas has no free-falling points and waitReset is false.
		while(parent.getFreeFallPoints().size()>0||waitReset) {		
			Thread.yield();
		}
		// Spawns a vertical pair, with the second puyo one cell below; both cells are checked for
		// game over before isReset clears.
		synchronized (this) {
			type=Constants.TYPE_DOUBLE;
			id1=Util.getRandom(Constants.TOTAL_PUYO_TYPES);
			id2=Util.getRandom(Constants.TOTAL_PUYO_TYPES);		
			rotate=0;
			y1=rowY;
			y2=rowY+Constants.PUYO_SIZE;
			x1=colX;
			x2=colX;
			fallMode=1;
			parent.checkForGameOver(x1, y1,id1);
			parent.checkForGameOver(x2, y2,id2);
			isReset=false;
		}
	}

}
