package com.garlevel.gtantra;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.garlevel.gamebook.GameMidlet;

import java.util.Properties;

/**
 * A font read from a .GT font file: a Properties text naming the font file in the assets, its
 * size in pixels (as drawn on the 360x640 master layout and kept on every screen, like a bitmap
 * font) and the palette that setColor picks from.
 */
public class GFont {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int[] palette;
	private int ascent;
	private int fontHeight;

	public GFont(byte[] gtData, String charSet, boolean unused) {
		Properties data = GTantra.readProperties(gtData);
		paint.setTypeface(Typeface.createFromAsset(GameMidlet.getMidlet().getAssets(), data.getProperty("font")));
		paint.setTextSize(Integer.parseInt(data.getProperty("size").trim()));
		String[] colors = data.getProperty("palette").split(",");
		palette = new int[colors.length];
		for (int i = 0; i < colors.length; i++) {
			palette[i] = (int) Long.parseLong(colors[i].trim(), 16);
		}
		setColor(0);
		Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
		ascent = metrics.ascent;
		fontHeight = metrics.descent - metrics.ascent;
	}

	public void setColor(int index) {
		paint.setColor(palette[index]);
	}

	public int getFontHeight() {
		return fontHeight;
	}

	public int getStringWidth(String str) {
		return (int) Math.ceil(paint.measureText(str));
	}

	public int getStringHeight(String str) {
		return fontHeight;
	}

	public int getCharWidth(char ch) {
		return getStringWidth(String.valueOf(ch));
	}

	public int getCharHeight(char ch) {
		return fontHeight;
	}

	/**
	 * One line of text placed at x,y by the anchor bits of GraphicsUtil.
	 */
	public void drawString(Canvas g, String str, int x, int y, int anchor, Paint paintObject) {
		float left = GraphicsUtil.anchorX(x, paint.measureText(str), anchor);
		float top = GraphicsUtil.anchorY(y, fontHeight, anchor);
		g.drawText(str, left, top - ascent, paint);
	}

	public void drawPage(Canvas g, String text, int x, int y, int width, int height, int anchor, Paint paintObject) {
		drawPage(g, new LineEnumeration(this, text, width).wrapText(text, width), x, y, width, height, anchor, paintObject);
	}

	/**
	 * The lines placed in the box: left, right or centred by the horizontal bits, and centred in
	 * the box's height by a vertical bit, else from its top.
	 */
	public void drawPage(Canvas g, String[] lines, int x, int y, int width, int height, int anchor, Paint paintObject) {
		int top = y;
		if ((anchor & (GraphicsUtil.VCENTER | GraphicsUtil.VCENTER_PAGE)) != 0) {
			top = y + (height - lines.length * fontHeight) / 2;
		}
		int lineX = x;
		if ((anchor & GraphicsUtil.RIGHT) != 0) {
			lineX = x + width;
		} else if ((anchor & GraphicsUtil.HCENTER) != 0) {
			lineX = x + width / 2;
		}
		for (int i = 0; i < lines.length; i++) {
			drawString(g, lines[i], lineX, top + i * fontHeight, anchor & (GraphicsUtil.RIGHT | GraphicsUtil.HCENTER), paintObject);
		}
	}
}
