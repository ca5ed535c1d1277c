/*
 * Loads and caches the integer table from the NUMBE_RANGE asset, which PhoneLocator uses as
 * offsets and bounds into NUMBER_DATA. The cache starts as a one-element array, so the first call
 * finds it too short and loads it.
 */
package pelmevex.max.db;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

/**
 * 号码块定位
 *
 */
public final class NumberRangeLoader {

	/**
	 * 号码块定位缓存
	 */
	private volatile static int[] cachedRanges = new int[1];

	/**
	 * 取号码块的号码
	 * 
	 * @param context
	 * @return 号码块的位置 线程安全
	 */
	public static int[] getNumberRanges(final Context context) throws IOException {
		// A loaded table always has 10 entries, so this check never reloads after a successful
		// load.
		if (cachedRanges == null || cachedRanges.length < 9) {
			synchronized (cachedRanges) {
				if (cachedRanges == null || cachedRanges.length < 9) {
					loadNumberRanges(context);
				}
			}
		}
		return cachedRanges;
	}

	/**
	 * 读取RANGE文件获取号码块
	 * 
	 * @param context
	 *            上下文
	 */
	public static void loadNumberRanges(final Context context) throws IOException {
		InputStream in = context.getAssets().open("NUMBE_RANGE");
		byte[] buffer = new byte[in.available()];
		in.read(buffer);
		String rangeStr = EncodingUtils.getAsciiString(buffer);
		if (rangeStr != null) {
			// With fewer than 10 comma-separated integers the rest stay 0; more than 10 throw
			// ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
			int[] ranges = new int[10];
			String[] textArr = rangeStr.split(",");
			for (int i = 0; i < textArr.length; i++) {
				ranges[i] = Integer.parseInt(textArr[i]);
			}
			cachedRanges = ranges;
		}
		in.close();
	}

}
