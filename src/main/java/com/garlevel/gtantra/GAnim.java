package com.garlevel.gtantra;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * One animation of a GTantra sheet with its own current frame.
 */
public class GAnim {
	private GTantra gtantra;
	private int animId;
	private int frame;
	private int animUID;
	private Object userData;

	public GAnim(GTantra gtantra, int animId) {
		this.gtantra = gtantra;
		this.animId = animId;
	}

	/**
	 * Draws the current frame with its top-left corner at x,y; with animate it then steps to the
	 * next frame, looping at the end.
	 */
	public void render(Canvas g, int x, int y, int unused, boolean animate, Paint paint) {
		int[] anim = gtantra.anims[animId];
		Rect src = gtantra.frames[anim[frame]];
		g.drawBitmap(gtantra.image, src, new Rect(x, y, x + src.width(), y + src.height()), null);
		if (animate) {
			frame = (frame + 1) % anim.length;
		}
	}

	public int getAnimId() {
		return animId;
	}

	public void setAnimUID(int animUID) {
		this.animUID = animUID;
	}

	public int getAnimUID() {
		return animUID;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

	public Object getUserData() {
		return userData;
	}
}
