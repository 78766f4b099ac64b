package com.garlevel.gtantra;

/**
 * One GAnim for each animation of a sheet.
 */
public class GAnimGroup {
	private GAnim[] anims;

	public GAnimGroup(GTantra gtantra) {
		anims = new GAnim[gtantra.anims.length];
		for (int i = 0; i < anims.length; i++) {
			anims[i] = new GAnim(gtantra, i);
		}
	}

	public GAnim getAnim(int animId) {
		return anims[animId];
	}
}
