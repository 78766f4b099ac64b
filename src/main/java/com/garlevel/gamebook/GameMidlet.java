/*
 * Activity that records itself in a static field on creation, returns the shared
 * GameParentActivity instance from getMidlet, and ignores the back key.
 */
package com.garlevel.gamebook;

import android.os.Bundle;

import com.garlevel.util.GameActivity;

public class GameMidlet extends GameActivity {
    static GameMidlet midlet;

    public static GameParentActivity getMidlet() {
	return GameParentActivity.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	midlet = this;
	super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
	// back key is ignored
    }


}
