/*
 * Shows word-wrapped text in a box of fixed height and scrolls the lines when they do not fit.
 * scrolledY is a vertical offset kept between -maxScrolledY and 0. paint clips to the text area
 * and shifts the text by that offset, and the arrows drawn above and below show whether more text
 * lies that way. Keys, arrow taps and drags all change the offset, and pointer hit tests use the
 * position from the last paint call.
 */
package com.garlevel.gamebook.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.garlevel.gamebook.Constants;
import com.garlevel.gtantra.GFont;
import com.garlevel.gtantra.GraphicsUtil;
import com.garlevel.gtantra.LineEnumeration;
import com.garlevel.util.Util;

public class ScrollableBox {
	private boolean isScrollable;
	private int height;
	private int width;
	private Bitmap downArrow;
	private static final int ARROW_PADDING = 2;
	public String[] text;
	private GFont font;
	private int actualHeight;
	private int origionalHeight;
	private int scrolledY;
	private int anchor;
	private int maxScrolledY;
	private int startY;
	private int paintY;
	private int paintX;

	public ScrollableBox(String string, GFont font, int width, int height,Bitmap downArrow, int anchor) {
		this.font = font;
		text = new LineEnumeration(font, string, width).wrapText(string, width);
		this.origionalHeight = height;
		this.actualHeight = text.length * font.getFontHeight();
		this.anchor = anchor;
		// Scrolling reserves an arrow plus padding at the top and bottom. A height of 100, an
		// arrow of 10 and 8 lines of 15 (120 in all) give startY 12, a text area of 76 and
		// maxScrolledY 44.
		if (height < actualHeight) {
			isScrollable = true;
			startY = downArrow.getHeight() + ARROW_PADDING;
			height -= (downArrow.getHeight() << 1) + (ARROW_PADDING<<1);
		}
		this.width = width;
		this.height = height;
		this.downArrow = downArrow;
		maxScrolledY = actualHeight - height;
			// A scrolling box keeps a single horizontal anchor flag. The checks run in order, so
			// HCENTER wins over RIGHT, and RIGHT over LEFT, when several are set.
			if (this.isScrollable) {
				if ((anchor & GraphicsUtil.LEFT) != 0) {
					anchor = GraphicsUtil.LEFT;
				}
				if ((anchor & GraphicsUtil.RIGHT) != 0) {
					anchor = GraphicsUtil.RIGHT;
				}
				if ((anchor & GraphicsUtil.HCENTER) != 0) {
					anchor = GraphicsUtil.HCENTER;
				}
			}
		this.anchor = anchor;

	}

	/**
	 * Unlike the constructor, this also clears scrolling, startY and the scroll offset when the text
	 * fits.
	 */
	public void setHeight(int height) {
		this.origionalHeight = height;
		if (height < actualHeight) {
			isScrollable = true;
			startY = downArrow.getHeight() + ARROW_PADDING;
			height -= (downArrow.getHeight() << 1) + (ARROW_PADDING<<1);
		} else {
			isScrollable = false;
			startY = 0;
			scrolledY = 0;
		}
		this.height = height;
		maxScrolledY = actualHeight - height;
	}

	public void paint(Canvas g, int x, int y, Paint paintObject) {
		paintX = x;
		paintY = y;
		Rect r = g.getClipBounds();
		int clipX = r.left;
		int clipY = r.top;
		int clipWidth = r.width();
		int clipHeight = r.height();
		if (isScrollable) {
			// The flipped arrow at the top appears once the text is scrolled down, and the plain
			// one at the bottom while text remains below.
			if (scrolledY < 0) {
				GraphicsUtil.drawRegion(g,downArrow,x + ((width - downArrow.getWidth()) >> 1), y, GraphicsUtil.TRANS_UPSIDE_DOWN, 0);
			}
			if (scrolledY > -maxScrolledY) {
				GraphicsUtil.drawBitmap(g, downArrow,x + ((width - downArrow.getWidth()) >> 1), y+ (origionalHeight - downArrow.getHeight()), 0);
			}
		}
		g.save(Canvas.CLIP_SAVE_FLAG);
		g.clipRect(x, y + startY, x + width, y + startY + height);
		// Moving the canvas by the negative offset lifts the text, and the clip hides lines
		// outside the text area; restore then drops the clip.
		g.translate(0, scrolledY);
		font.drawPage(g, text, x, y + startY, width, height, anchor,paintObject);
		g.translate(0, -scrolledY);
		g.restore();

	}

	public boolean isIsScrollable() {
		return isScrollable;
	}

	public int getWidth() {
		return this.width;
	}

	public int getActualHeight() {
		return this.actualHeight;
	}

	public int getOrigionalHeight() {
		return this.origionalHeight;
	}

	private int lastY;

	public void keyPressed(int gameKey) {
		if (isScrollable) {
			// 3 scrolls up, 2 scrolls down
			if (gameKey == Constants.UP && scrolledY < 0) {
				// Each step moves by the height of 'a', stopping at the end of the scroll range.
				scrolledY = Math.min(0, scrolledY + font.getCharHeight('a'));
			} else if (gameKey == Constants.DOWN && scrolledY > -maxScrolledY) {
				// With an 'a' height of 12, an offset of -40 and maxScrolledY of 44, DOWN gives
				// max(-44, -52) = -44.
				scrolledY = Math.max(-maxScrolledY, scrolledY - font.getCharHeight('a'));
			}
		}
	}

	public void pointerPressed(int x, int y) {
		if (isScrollable) {
			// This is remembered so that a following drag measures its movement from this point.
			lastY = y;
			if (Util.isInRect(paintX, paintY,width, downArrow.getHeight(), x, y)) {
				keyPressed(Constants.UP);
			}
			if (Util.isInRect(paintX,paintY + origionalHeight - downArrow.getHeight(), width,downArrow.getHeight(), x, y)) {
				keyPressed(Constants.DOWN);
			}
		}
	}

	public void pointerDragged(int x, int y) {
		if (isScrollable) {
			// lastY moves even when the drag leaves the box, so re-entering does not jump.
			// Dragging down raises the offset toward 0 and shows earlier lines.
			int diff = y - lastY;
			lastY = y;
			if (Util.isInRect(paintX, paintY,width, origionalHeight, x, y)) {
				scrolledY += diff;
				if (scrolledY < -maxScrolledY) {
					scrolledY = -maxScrolledY;
				} else if (scrolledY > 0) {
					scrolledY = 0;
				}
			}
		}
	}
}
