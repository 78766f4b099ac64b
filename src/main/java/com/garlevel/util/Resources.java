package com.garlevel.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads the app's images from its drawables by name.
 */
public class Resources {
	private static Resources instance;
	private static Context context;

	public static Resources getInstance() {
		if (instance == null) {
			instance = new Resources();
		}
		return instance;
	}

	public static void init(Context ctx, int splashScreenId) {
		context = ctx;
	}

	/**
	 * "/appon_logo.png" is the drawable appon_logo, at its own pixel size.
	 */
	public static Bitmap createImage(String path) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (name.indexOf('.') >= 0) {
			name = name.substring(0, name.indexOf('.'));
		}
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		return BitmapFactory.decodeResource(context.getResources(), id, options);
	}
}
