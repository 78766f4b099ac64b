/*
 * Draws an in-game menu of text rows centred inside a given rectangle and maps taps back onto the
 * rows it last drew. Each draw records every row's position in setXY, and handlePointerPressed
 * hit-tests against those positions, so a draw must come first. Two-label rows show an on/off
 * label chosen by indexes. The constructor seeds the sound rows from SoundServer's current
 * settings.
 */
package com.garlevel.gamebook.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.gamebook.Constants;
import com.garlevel.gtantra.GFont;
import com.garlevel.util.Util;

public class InGameMenu {
	private int[] indexes;
	private int strXPos, strYPos;
	private String menuString[][];
	private GFont gfont;
	/**
	 * This is static: each new menu resets it to half its font height, and port rescales whatever
	 * value is current, so port only takes effect after construction.
	 */
	private static int STRING_PADDING=0;
	private int setXY[][];
	public InGameMenuListener listener;
	public int currentIndex=0;

	public InGameMenu(GFont gfont,String menuStr[][]) {
		this.gfont =gfont;
		this.menuString =menuStr;
		STRING_PADDING =gfont.getFontHeight()/2;
		indexes = new int[menuString.length];
		setXY = new int[menuString.length][menuString.length];
		if(SoundServer.getInstance().isSoundOff()){
		indexes[Constants.INGAME_SOUND] =1;
		}else{
		indexes[Constants.INGAME_SOUND] =0;
		}
		if(SoundServer.getInstance().isBgSoundOff()){
			indexes[2] = 1;
		}else{
			indexes[2]=0;
		}
	}
	
	public void drawInGameMenu(Canvas g,int xPos,int yPos,int width,int height,Paint paintObject){
		// Centres the block of rows: with a height of 200, three rows of 20 pixels and padding of
		// 10, the block is 80 high, so drawing starts 60 below yPos.
		strYPos = yPos + ((height - (gfont.getCharHeight('A') *menuString.length + (menuString.length -1)* STRING_PADDING))>>1);
		for(int i=0;i<menuString.length;i++){
			strXPos = xPos + ((width -gfont.getStringWidth(menuString[i][indexes[i]] ))>>1);
			if(i==currentIndex){
				gfont.setColor(1);
			}else{
				gfont.setColor(0);
			}
			if(menuString[i].length==1){	
				gfont.drawString(g,menuString[i][0],strXPos,strYPos,5,paintObject);
			}
			if(menuString[i].length==2){	
				gfont.drawString(g,menuString[i][ indexes[i]],strXPos,strYPos,5,paintObject);
			}
			setXY[i][0] = strXPos;
			setXY[i][1] = strYPos;
			strYPos += gfont.getCharHeight('A')+STRING_PADDING;

		}
		gfont.setColor(0);
	}


	public void setListener(InGameMenuListener listener)	{
		this.listener = listener;
	}

	public void keyPress(int keyCode) {
	
	}
	
	private void toggleMenu(){
		if(menuString[currentIndex].length==2){
			indexes[currentIndex]=1-indexes[currentIndex];
		}
	}
	
	public boolean handlePointerPressed(int x, int y) {
		for (int i = 0; i < menuString.length; i++) {
			// (STRING_PADDING/2)*2 rounds the padding down to an even number, so 7 gives 6.
			if (Util.isInRect(setXY[i][0],setXY[i][1], gfont.getStringWidth(menuString[i][indexes[i]]),gfont.getCharHeight('A')+((STRING_PADDING/2)*2) , x,
					y)) {
				currentIndex = i;
				if(menuString[i].length ==2){
					toggleMenu();
					if (i == Constants.INGAME_SOUND) {
						SoundServer.getInstance().soundSwitchToggle();
					}else if (i == 2) {
						SoundServer.getInstance().bgSoundSwitchToggle();
					}
				}else if (listener != null) {
					listener.listenInGameMenu(currentIndex);
					currentIndex=0;
				}
					return true;
				}
			}
			return false;
	}
	
	public static void port() {
		STRING_PADDING = Util.getScaleValue(
				STRING_PADDING,
				(((Constants.HEIGHT_SCREEN - Constants.MASTER_VERSION_HEIGHT) * 100) / Constants.MASTER_VERSION_HEIGHT));
		
	}
}
