package com.garlevel.gtantra;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.garlevel.util.Resources;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * A sprite sheet read from a .GT file. The file is a Properties text:
 * <pre>
 * image=ox                          the drawable the frames are cut from
 * frames=0,0,80,80;80,0,80,80       each frame's x,y,width,height in the image
 * anims=0;1;2,0                     each animation's frames, played in order and looped
 * </pre>
 */
public class GTantra {
	Bitmap image;
	Rect[] frames;
	int[][] anims;

	public void Load(byte[] data, boolean unused) {
		Properties gt = readProperties(data);
		image = Resources.createImage("/" + gt.getProperty("image").trim() + ".png");
		String[] rects = gt.getProperty("frames").split(";");
		frames = new Rect[rects.length];
		for (int i = 0; i < rects.length; i++) {
			int[] r = parseInts(rects[i]);
			frames[i] = new Rect(r[0], r[1], r[0] + r[2], r[1] + r[3]);
		}
		String[] animList = gt.getProperty("anims").split(";");
		anims = new int[animList.length][];
		for (int i = 0; i < animList.length; i++) {
			anims[i] = parseInts(animList[i]);
		}
	}

	private static int[] parseInts(String list) {
		String[] parts = list.split(",");
		int[] values = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			values[i] = Integer.parseInt(parts[i].trim());
		}
		return values;
	}

	static Properties readProperties(byte[] data) {
		Properties properties = new Properties();
		try {
			properties.load(new ByteArrayInputStream(data));
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
		return properties;
	}

	/**
	 * Reads a file of the app's assets; "/x.GT" is the asset x.GT.
	 */
	public static byte[] getFileByteData(String path, Context context) {
		try {
			InputStream in = context.getAssets().open(path.startsWith("/") ? path.substring(1) : path);
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int read; (read = in.read(buffer)) != -1;) {
				data.write(buffer, 0, read);
			}
			in.close();
			return data.toByteArray();
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot read " + path, e);
		}
	}
}
