package com.meltezo.game.base;

import android.content.Context;

/**
 * Looks up the game centre's resources by name (the module ships no R class of its own):
 * getId(ctx, "layout", "soxan_00_game_special") gives the id in the host app's package, 0 if absent.
 */
public final class ResourceUtil {

	public static int getId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
