/*
 * Static helpers for random numbers, hit tests, bitmap scaling, percentage scaling and byte-array
 * records kept in GlobalStorage.
 */
package com.garlevel.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.Random;

public class Util {
	static public Random random = new Random();

	/**
	 * Returns a value from min up to max minus one: with min 5 and max 10 the remainder is 0 to 4,
	 * so the result is 5 to 9.
	 */
	public static int getRandomNumber(int min, int max) {
		int temp = Math.abs(random.nextInt()); // 32 bit Integer.
		temp = Math.abs(temp % (max - min)); // Clip it within a range.
		temp = temp + min; // Add Base Value.
		return temp;
	}

	/**
	 * Edges count as inside: a rect at x 0 with width 10 contains x 10.
	 */
	public static boolean isInRect(final int rectX, final int rectY, final int rectW, final int rectH,
			final int pivotX, final int pivotY) {
		if (((pivotX >= rectX) && (pivotX <= (rectX + rectW)))
				&& ((pivotY >= rectY) && (pivotY <= (rectY + rectH)))) {

			return true;

		}
		return false;
	}

	/**
	 * Only the first arraySize entries are checked.
	 */
	public static boolean isItemInArray(int intArray[], int arraySize, int number) {
		for (int index = 0; index < arraySize; index++) {
			if (intArray[index] == number) {
				return true;
			}
		}
		return false;

	}

	/**
	 * Describes the collision between two rectangles.
	 */
	public static boolean isRectCollision(int xPos1, int ypos1, int width1, int height1, int xPos2, int ypos2, int width2,
			int height2) {
		// True when the two overlap on both axes, edges inclusive as in isInRect.
		if (xPos2 <= xPos1 + width1 && xPos1 <= xPos2 + width2
				&& ypos2 <= ypos1 + height1 && ypos1 <= ypos2 + height2) {
			return true;
		}
		return false;
	}

	public static Bitmap resizeImageWithTransperency(Bitmap bm, int newWidth, int newHeight) {
		int width = bm.getWidth();
		int height = bm.getHeight();

		// resize

		float scaleWidth = ((float) newWidth) / width;

		float scaleHeight = ((float) newHeight) / height;

		// An unchanged size returns the same Bitmap. Otherwise a new one is scaled without
		// filtering; for example, 100x50 to 200x50 uses scales 2 and 1.
		if (!(scaleWidth == 1 && scaleHeight == 1)) {
			// Create a matrix for the manipulation
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			// recreate the new Bitmap

			bm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
		}
		return bm;
	}

	/**
	 * Returns 0 to lmt minus one for a positive lmt, and 0 when lmt is 0.
	 */
	public static int getRandom(int lmt) {
		if (lmt == 0) {
			return 0;
		}
		return Math.abs(random.nextInt()) % lmt;
	}

	public static void deleteRMS(String string) {
		try {
			GlobalStorage.getInstance().remove(string);
		} catch (Exception ex) {

		}
	}

	/**
	 * Adds or subtracts scale percent of var with integer division: 200 with 15 gives 230, and 200
	 * with -15 gives 170.
	 */
	public static int getScaleValue(int var, int scale) {
		if (scale < 0) {
			scale = Math.abs(scale);
			var -= Math.abs(var) * scale / 100;
		} else {
			var += (var) * scale / 100;
		}
		return var;
	}

	/**
	 * Both strings must be non-null.
	 */
	public static boolean equalsIgnoreCase(String str1, String str2) {
		str1 = str1.toLowerCase();
		str2 = str2.toLowerCase();
		return str1.equals(str2);
	}

	public static void updateRecord(String rmsName, byte[] data) {
		deleteRMS(rmsName);
		GlobalStorage.getInstance().addValue(rmsName, data);
	}

	/**
	 * Returns null when the record is absent; a stored value that is not a byte array throws
	 * ClassCastException.
	 */
	public static byte[] getRmsData(String rmsName) {
		return (byte[]) GlobalStorage.getInstance().getValue(rmsName);
	}

}
