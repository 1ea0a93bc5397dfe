package com.game.cache;

import android.content.Context;

import com.game.core.GameBean;

/**
 * Animation information that GameBean builds and sprites hold; no member of it is read yet.
 */
public class AnimInfoTable {

	public AnimInfoTable(Context context, GameBean game) {
	}
}
