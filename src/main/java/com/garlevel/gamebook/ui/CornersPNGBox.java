/*
 * Paints a framed panel from eight bitmaps and a fill colour: four corners, plus four edge tiles
 * repeated along the sides. The edges are tiled first, under clips that stop them at the corners.
 * Then the interior is filled, and the corners are drawn last so they sit over the tile ends.
 */
package com.garlevel.gamebook.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.garlevel.gtantra.GraphicsUtil;

public class CornersPNGBox {
	private Bitmap leftTopImage, rightTopImage, leftBottomImage,
			rightBottomImage, topImage, leftImage, rightImage, bottomImage;
	private int color;

	public CornersPNGBox(Bitmap leftTop, Bitmap rightTop, Bitmap leftBottom,
			Bitmap rightBottom, Bitmap top, Bitmap left, Bitmap right,
			Bitmap bottom, int color) {
		leftTopImage = leftTop;
		rightTopImage = rightTop;
		leftBottomImage = leftBottom;
		rightBottomImage = rightBottom;
		topImage = top;
		leftImage = left;
		rightImage = right;
		bottomImage = bottom;
		this.color = color;
	}

	public void paint(Canvas g, int x, int y, int width, int height,Paint paintObject) {
		
		
		// The save and restore pair keeps this clip to the horizontal edges; the bottom row is
		// tiled under the same clip, which comes from the top corners.
		g.save(Canvas.CLIP_SAVE_FLAG);
		int xOffset = x + leftTopImage.getWidth();
		int xRight = x + width - rightTopImage.getWidth();
		// The clip runs between the top corners; with x 0, width 100 and corners 10, it is 10 to 90.
		g.clipRect(xOffset, y, xRight, y + height);
		// Tiles start at the corner and step by the tile width; a 30-pixel tile over 10 to 90
		// lands at 10, 40 and 70, and the clip cuts the last at 90.
		for (int xx = xOffset; xx < xRight; xx += topImage.getWidth()) {
			GraphicsUtil.drawBitmap(g, topImage,xx, y,  0);
		}

		xOffset = x + leftBottomImage.getWidth();
		xRight = x + width - rightBottomImage.getWidth();
		for (int xx = xOffset; xx < xRight; xx += bottomImage.getWidth()) {
			GraphicsUtil.drawBitmap(g, bottomImage,xx, y + height - bottomImage.getHeight(), 0 );
		}

		// reused here for the vertical range
		xOffset = y + leftTopImage.getHeight();
		xRight = y + height - leftBottomImage.getHeight();
		g.restore();
		
		g.save(Canvas.CLIP_SAVE_FLAG);
		// The vertical clip runs between the left corners.
		g.clipRect(x, xOffset, x + width, xRight);
		for (int yy = xOffset; yy < xRight; yy += leftImage.getHeight()) {
			GraphicsUtil.drawBitmap(g, leftImage,x , yy,  0);
		}

		xOffset = y + rightTopImage.getHeight();
		xRight = y + height - rightBottomImage.getHeight();
		for (int yy = xOffset; yy < xRight; yy += rightImage.getHeight()) {
			GraphicsUtil.drawBitmap(g, rightImage,x + width - rightImage.getWidth(), yy,  0);
		}
		g.restore();
		
		// This sets the colour on the caller's Paint, which stays changed after the call returns.
		paintObject.setColor(color);
		GraphicsUtil.fillRect((leftTopImage.getWidth() + x),
				(leftTopImage.getHeight() + y), (width - leftTopImage.getWidth() - rightTopImage
						.getWidth()), (height - leftTopImage.getHeight() - leftBottomImage
						.getHeight()), g, paintObject);

		
		
		// Corners are drawn last so they cover any edge tile or fill beneath them.
		GraphicsUtil.drawBitmap(g, leftTopImage,x, y, 0);
		GraphicsUtil.drawBitmap(g, rightTopImage,x + width - rightTopImage.getWidth(), y,0);
		GraphicsUtil.drawBitmap(g, leftBottomImage,x, y + height - leftBottomImage.getHeight(), 0 );
		GraphicsUtil.drawBitmap(g, rightBottomImage,x + width
									- rightBottomImage.getWidth(), y + height - rightBottomImage.getHeight(),0);
	}
}
