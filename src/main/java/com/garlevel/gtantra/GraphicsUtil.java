package com.garlevel.gtantra;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Drawing helpers that place images and rectangles by an anchor. With no horizontal bit the
 * point is the left edge, and with no vertical bit it is the top edge.
 */
public class GraphicsUtil {
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	public static final int TOP = 4;
	public static final int HCENTER = 16;
	public static final int VCENTER = 64;
	/**
	 * Vertical centre of a page's box in GFont.drawPage.
	 */
	public static final int VCENTER_PAGE = 256;
	/**
	 * drawRegion transform that turns the image upside down.
	 */
	public static final int TRANS_UPSIDE_DOWN = 2;

	/**
	 * Left edge of something w wide placed at x by the anchor.
	 */
	public static float anchorX(float x, float w, int anchor) {
		if ((anchor & RIGHT) != 0) {
			return x - w;
		} else if ((anchor & HCENTER) != 0) {
			return x - w / 2;
		}
		return x;
	}

	/**
	 * Top edge of something h high placed at y by the anchor.
	 */
	public static float anchorY(float y, float h, int anchor) {
		if ((anchor & (VCENTER | VCENTER_PAGE)) != 0) {
			return y - h / 2;
		}
		return y;
	}

	public static void drawBitmap(Canvas g, Bitmap image, float x, float y, int anchor) {
		g.drawBitmap(image, (int) anchorX(x, image.getWidth(), anchor), (int) anchorY(y, image.getHeight(), anchor), null);
	}

	public static void drawBitmap(Canvas g, Bitmap image, int x, int y, int anchor) {
		drawBitmap(g, image, (float) x, (float) y, anchor);
	}

	public static void drawRegion(Canvas g, Bitmap image, int x, int y, int transform, int anchor) {
		int left = (int) anchorX(x, image.getWidth(), anchor);
		int top = (int) anchorY(y, image.getHeight(), anchor);
		g.save();
		if (transform == TRANS_UPSIDE_DOWN) {
			g.scale(1, -1, left, top + image.getHeight() / 2f);
		}
		g.drawBitmap(image, left, top, null);
		g.restore();
	}

	public static void fillRect(float x, float y, float w, float h, Canvas g, Paint paint) {
		paint.setStyle(Paint.Style.FILL);
		g.drawRect(x, y, x + w, y + h, paint);
	}

	public static void fillRect(int x, int y, int w, int h, Canvas g, Paint paint) {
		fillRect((float) x, (float) y, (float) w, (float) h, g, paint);
	}

	/**
	 * Outline only, covering w + 1 by h + 1 pixels.
	 */
	public static void drawRect(int x, int y, int w, int h, Canvas g, Paint paint) {
		paint.setStyle(Paint.Style.STROKE);
		g.drawRect(x, y, x + w, y + h, paint);
		paint.setStyle(Paint.Style.FILL);
	}
}
