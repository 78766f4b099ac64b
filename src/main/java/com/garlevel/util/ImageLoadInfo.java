package com.garlevel.util;

import android.graphics.Bitmap;

import com.garlevel.gamebook.Constants;

/**
 * A drawable that is loaded on demand. Type 3 images are scaled with the screen from the 360x640
 * master layout, by the same percent rule as Constants.port(); type 0 images keep their size.
 */
public class ImageLoadInfo {
	private String name;
	private byte type;
	private Bitmap image;

	public ImageLoadInfo(String name, byte type) {
		this.name = name;
		this.type = type;
	}

	public void loadImage() {
		Bitmap bitmap = Resources.createImage("/" + name + ".png");
		if (type == 3) {
			int ox = (Constants.WIDTH_SCREEN - Constants.MASTER_VERSION_WIDTH) * 100 / Constants.MASTER_VERSION_WIDTH;
			int oy = (Constants.HEIGHT_SCREEN - Constants.MASTER_VERSION_HEIGHT) * 100 / Constants.MASTER_VERSION_HEIGHT;
			bitmap = Util.resizeImageWithTransperency(bitmap, Util.getScaleValue(bitmap.getWidth(), ox),
					Util.getScaleValue(bitmap.getHeight(), oy));
		}
		image = bitmap;
	}

	public Bitmap getImage() {
		return image;
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}
}
