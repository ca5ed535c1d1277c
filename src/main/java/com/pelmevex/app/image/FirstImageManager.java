/*
 * Manages a set of dated splash images. saveFirstImagesAsync downloads them into the app files
 * directory and records each name's start and end times in a preferences file. loadFirstImageAsync
 * picks the image that is valid now and returns it through a callback. Both sides share the
 * preference keys "first_image_name" (names joined with "##&##"), name+"start_district" and
 * name+"end_district".
 */
package com.pelmevex.app.image;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import com.pelmevex.app.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * FirstImageManager
 * 初版闪屏业务逻辑管理
 * 
 */
public final class FirstImageManager {

	Context context;
	
	private static FirstImageManager instance;
	
	private FirstImageManager(Context context) {
		this.context = context;
	}

	/**
	 * Only the context given on the first call is kept; later arguments are ignored.
	 */
	public static FirstImageManager getInstance(Context context) {
		if (instance == null) {
			instance = new FirstImageManager(context);
		}
		return instance;
	}
	
	public final void saveFirstImagesAsync(List adImages) {
    	if (adImages != null && adImages.size() > 0) {
			FirstImageSaveThread thread = new FirstImageSaveThread(this,
					adImages);
			thread.start();
    	}
	}
	
	public final void loadFirstImageAsync(FirstImageCallback callback) {
		FirstImageHandler handler = new FirstImageHandler(this, callback);
		FirstImageLoadThread thread = new FirstImageLoadThread(this, handler);
		thread.start();
	}
	
	// 读取网络图片
	static byte[] readStream(InputStream is) throws IOException {
		int read = 0;
		int bufSize = 1024;
		byte[] buf = new byte[bufSize];

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		while ((read = is.read(buf, 0, bufSize)) != -1) {
			bos.write(buf, 0, read);
			bos.flush();
		}

		return bos.toByteArray();
	}
	
	// 获得当前有效期内的闪屏图片(只从文件系统读取)
	public final Drawable getFirstImage() {
		Drawable drawable = null;
		String imagePath = null; // 最终的闪屏路径
		try {
			SharedPreferences sharedPref = context.getSharedPreferences("shared_first_image_config", 
					Context.MODE_PRIVATE);            
			String firstImageNames = sharedPref.getString("first_image_name", "");
			// With no saved names the string is empty, so splitting gives one empty name whose
			// times default to -1; no window then matches and null is returned.
			String[] firstImages = firstImageNames.split("##&##");
			// 取当前时间, 与图片有效期作判断, 取到最符合的图片
			long currentTime = System.currentTimeMillis();
	        // 取时间对应的字符串  
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒");
			// 当前时间
			Logger.debug("当前时间 " + sdf.format(new Date(currentTime)));
			long start_district; // 开始时间
			long end_district; // 结束时间
			String start_context; // 开始时间格式化
			String end_context; // 结束时间格式化
			boolean has_same_time = false; // 有相同时间图片的标志
			for (int i = 0; i < firstImages.length; i++) {
				start_district = sharedPref.getLong(firstImages[i] + "start_district", -1);
				end_district = sharedPref.getLong(firstImages[i] + "end_district", -1);
				start_context = "闪屏[" + i + "]开始" + sdf.format(new Date(start_district));
				end_context = "闪屏[" + i + "]结束" + sdf.format(new Date(end_district));
				// 当前时间处于图片有效期中
				if (currentTime >= start_district && currentTime < end_district) {
					if (imagePath == null) {
						imagePath = context.getFilesDir().getAbsolutePath()
								+ "/" + firstImages[i];
						Logger.debug(start_context + "\n" + end_context
								+ "   \n闪屏路径" + imagePath);
						has_same_time = true;
					} else {
						// 如果是同一时间段的图片, 则取结束时间较早的
						if (i > 0) {
							// A match that directly follows another match replaces the choice when
							// its end time is earlier than the previous entry's end time; a match
							// after a non-matching entry keeps the earlier choice. E.g. A valid
							// until 5000, then B valid until 3000, both valid now: B is chosen.
							if (has_same_time) {
								long laststart_district = sharedPref.getLong(firstImages[i - 1]
										+ "end_district", -1);
								if (end_district < laststart_district) {
									imagePath = context.getFilesDir().getAbsolutePath()
											+ "/" + firstImages[i];
									Logger.debug(start_context + "\n" +
											  end_context + "   \n闪屏路径" + imagePath);
								}
							}
						}
						has_same_time = true;
					}
				} else {
					has_same_time = false;
				}
			}
			if (imagePath != null) {
				Logger.debug("最终的闪屏路径" + imagePath);
				// Only the local file is read; nothing is downloaded here.
				drawable = Drawable.createFromPath(imagePath);
				Logger.info("FirstImageManager", "get first image succeed");
			}
		} catch (Exception e) {
			Logger.error("FirstImageManager", "get first image fail, and the reason is ---> " + e.getMessage());
		}
		return drawable;
	}
}
