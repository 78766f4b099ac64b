package com.garlevel.gtantra;

import java.util.Vector;

/**
 * Breaks text into lines that fit a width by the font's measure.
 */
public class LineEnumeration {
	private GFont font;

	public LineEnumeration(GFont font, String text, int width) {
		this.font = font;
	}

	/**
	 * Lines break at '\n' and between words; a word wider than the width stands alone on its
	 * line.
	 */
	public String[] wrapText(String text, int width) {
		Vector<String> lines = new Vector<String>();
		String[] paragraphs = text.split("\n", -1);
		for (int i = 0; i < paragraphs.length; i++) {
			String line = "";
			String[] words = paragraphs[i].split(" ");
			for (int j = 0; j < words.length; j++) {
				String joined = line.length() == 0 ? words[j] : line + " " + words[j];
				if (line.length() > 0 && font.getStringWidth(joined) > width) {
					lines.addElement(line);
					line = words[j];
				} else {
					line = joined;
				}
			}
			lines.addElement(line);
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}
}
