package com.meltezo.game.util;

import android.content.Context;
import android.widget.ImageView;

import com.norvarel.jifenqiang.util.ImageLoader;

public final class NetworkUtil {

	/**
	 * Shows the icon at url in imageView: from the memory or file cache, else downloaded. Goes
	 * through the offer wall's ImageLoader (the same job), which finds the view by its url tag.
	 */
	public static void loadGameIcon(Context context, ImageView imageView, String url) {
		if (imageView == null || StringUtil.isEmpty(url)) {
			return;
		}
		imageView.setTag(url);
		ImageLoader.displayImage(context, url, imageView);
	}
}
