/*
 * Base for every screen. paintUi draws the background, lets the subclass paint its content, and
 * centres the title near the top. It then draws either the hint box with a Continue label or the
 * two soft keys. Key, press and drag input enter through callKeyPress, handlePointerPressed and
 * callPointerDragged, which give the hint box first claim while it is shown. Soft key hits go to
 * the GameEventListener given to setListener. The pause flag and soft key size are static, so all
 * screens share them.
 */
package com.garlevel.gamebook.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.gamebook.Constants;
import com.garlevel.gamebook.GameBookCanvas;
import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.util.HintBox;
import com.garlevel.util.Util;

public abstract class CustomCanvas {
	public GFont gfont;
	public int gameState;
	public String lsk, rsk, title;
	public static int rskWidth, rskHeight;
	/**
	 * Static, so the screen built most recently decides for every screen whether the right soft
	 * key is drawn as the pause image.
	 */
	public static boolean pause = false;
	HintBox hintBox;
	public GameEventListener	listener;
	private boolean showHint;

	public CustomCanvas(GFont gFont, String lsk, String rsk, String title) {
		this.gfont = gFont;
		this.lsk = lsk;
		this.title = title;
		this.rsk = rsk;
		if(Util.equalsIgnoreCase(rsk,"Pause"))
		{
			pause = true;
		}
		
		else
		{
			pause = false;
		}
		
		// Sized from the text Pause at twice its width; port rescales both values.
		rskWidth = Constants.GFONT.getStringWidth("Pause") * 2;
		rskHeight = Constants.GFONT.getCharHeight('A') + 4;

	}
	
	public void setHintText(String hintText)
	{
		// Created on first use and then reused, so later calls only replace the text.
		if(hintBox == null)
			hintBox = new HintBox(this);
		hintBox.setText(hintText);
	}
	public void setShowHint(boolean showHint)
	{
		this.showHint = showHint;
	}
	public boolean getShowHint()
	{
		return showHint;
	}
	
	public final void paintUi(Canvas g, Paint p) {
		GraphicsUtil.drawBitmap(g, Constants.BG_IMAGE.getImage(), 0.0F, 0.0F, 0);
		paint(g, p);

		gfont.drawString(g, title, (Constants.WIDTH_SCREEN - gfont.getStringWidth(title)) / 2, 5, 5, p);
		
		if(showHint && hintBox!=null){
			
			hintBox.paint(g, p);
			Constants.SMALLFONT.drawString(g, "Continue", Constants.RSK_X, Constants.RSK_Y, 6, p);
		}
		else{
		paintSoftKey(g, p);
		}
	}
	
	
	

	public void paintSoftKey(Canvas g, Paint p) {
		
		Constants.SMALLFONT.drawString(g, lsk, Constants.LSK_X, Constants.LSK_Y, 5, p);
		if (!pause) {
			Constants.SMALLFONT.drawString(g, rsk, Constants.RSK_X, Constants.RSK_Y, 6, p);
		}
		else if(pause)
		{
			GraphicsUtil.drawBitmap(g, Constants.PAUSE_IMAGE.getImage(), Constants.RSK_X, getHeight() - Constants.PAUSE_IMAGE.getHeight(), 6);
			
		}
	}

	public int getSoftKeyHeight() {
		return getHeight() - Constants.RSK_Y + 2;
	}

	public void callKeyPress(int code, int gameAction) {

		// The key goes to the hint box while it is shown, and to the subclass in every case.
		if(showHint && hintBox!=null){
			hintBox.keyPressed(gameAction);
		}
		
		keyPressed(gameAction);

	}

	protected abstract void keyPressed(int code);

	public void reset() {

	}

	public int getWidth() {
		return GameBookCanvas.getInstance().getWidth();
	}

	public int getHeight() {
		return GameBookCanvas.getInstance().getHeight();
	}
	
	public void setListener(GameEventListener listener){
		this.listener = listener;
	}
	
	public boolean handlePointerPressed(int x, int y) {
		
		boolean isPointerPressed  = false;
		// While the hint shows, every press is consumed: a hit on the right soft key area hides
		// the hint, and anything else goes to the hint box.
		if (showHint && hintBox!=null) {
			// Each soft key area is twice its label width and (2h - h/2) tall, measured up from
			// the screen bottom, where h is the pause image height; with h at 20 that is 30
			// pixels.
			if(Util.isInRect(Constants.WIDTH_SCREEN - Constants.SMALLFONT.getStringWidth(rsk) * 2,
					Constants.HEIGHT_SCREEN - (((Constants.PAUSE_IMAGE.getImage().getHeight() << 1) - (Constants.PAUSE_IMAGE.getImage().getHeight() >> 1))),
					Constants.SMALLFONT.getStringWidth(rsk) * 2, ((Constants.PAUSE_IMAGE.getImage().getHeight() << 1) - (Constants.PAUSE_IMAGE.getImage().getHeight() >> 1)), x, y)){
				
				setShowHint(false);
			
			}
			else{
				hintBox.pointerPressed(x, y);
			}
			isPointerPressed  = true;
		}
		else 
		
		if(Util.isInRect(Constants.LSK_X,
				Constants.HEIGHT_SCREEN - (((Constants.PAUSE_IMAGE.getImage().getHeight() << 1) - (Constants.PAUSE_IMAGE.getImage().getHeight() >> 1))),
				Constants.SMALLFONT.getStringWidth(lsk) * 2, ((Constants.PAUSE_IMAGE.getImage().getHeight() << 1) - (Constants.PAUSE_IMAGE.getImage().getHeight() >> 1)), x, y)
				&& listener!=null)
		{

			isPointerPressed  = true;
			listener.listenSoftKeys(Constants.LSK_VALUE);
		}
	

	else if(Util.isInRect(Constants.WIDTH_SCREEN - Constants.SMALLFONT.getStringWidth(rsk) * 2,
			Constants.HEIGHT_SCREEN - (((Constants.PAUSE_IMAGE.getImage().getHeight() << 1) - (Constants.PAUSE_IMAGE.getImage().getHeight() >> 1))),
			Constants.SMALLFONT.getStringWidth(rsk) * 2, ((Constants.PAUSE_IMAGE.getImage().getHeight() << 1) - (Constants.PAUSE_IMAGE.getImage().getHeight() >> 1)), x, y)
			&& listener!=null){
		isPointerPressed  = true;
		listener.listenSoftKeys(Constants.RSK_VALUE);
	}
				
	
		return isPointerPressed;

	}
	
	
	public void setGameStatus(int status) {
		gameState = status;
		if (status == Constants.STATE_GAME_WON)
		{
			SoundServer.getInstance().playSound(SoundServer.SOUND_CONGRATULATION);
		}
	}
	public void update() {
		switch (gameState) {
		default:
			break;
		}
	}
	public void listenSoftKeys(int index)
	{
		
	}
	public void callPointerDragged(int x,int y)
	{
		if(showHint && hintBox!=null){
			hintBox.pointerDragged(x, y);
		}
		else{
			handlePointerDragged(x, y);
		}
	}
	
	
	public  void handlePointerDragged(int x, int y)
	{
	
	}
	
	protected abstract void paint(Canvas g, Paint p);
	
	public void hideNotify()
	{
		
		
	}
	
	// rescales the soft key layout from the 360x640 base resolution
	public static void port()
	{
		// Percentages come from the gap to the base size: a 480-pixel width against a 360 base
		// gives (120 * 100) / 360 = 33 with integer division.
		int parts = (Constants.WIDTH_SCREEN - Constants.MASTER_VERSION_WIDTH);
		parts *= 100;
		parts /= Constants.MASTER_VERSION_WIDTH;
		
		int partsY = (Constants.HEIGHT_SCREEN - Constants.MASTER_VERSION_HEIGHT);
		partsY *= 100;
		partsY /= Constants.MASTER_VERSION_HEIGHT;
				
		Constants.LSK_Y = Util.getScaleValue(Constants.LSK_Y, partsY);
		Constants.RSK_X = Util.getScaleValue(Constants.RSK_X, parts);
		Constants.RSK_Y = Util.getScaleValue(Constants.RSK_Y, partsY);
	
		rskWidth = Util.getScaleValue(rskWidth, parts);
		rskHeight = Util.getScaleValue(rskHeight, partsY);
		
	}
}
