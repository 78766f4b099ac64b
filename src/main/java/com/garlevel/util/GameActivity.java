/*
 * Empty subclass that inherits all behavior from GameParentActivity.
 */
package com.garlevel.util;

import com.garlevel.gamebook.GameParentActivity;

public class GameActivity extends GameParentActivity {
}
