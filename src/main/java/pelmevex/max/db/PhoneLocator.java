/*
 * Finds where a phone number belongs by reading fixed-size records from the app-private file
 * NUMBER_DATA, using the table from NumberRangeLoader as offsets and bounds. locate picks a
 * mobile, international or fixed-line lookup from the number's prefix and length. Each lookup
 * returns a two-element array, with empty strings when nothing matches, and records the first
 * element through MaxApplication.cacheLocation.
 */
package pelmevex.max.db;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import com.pelmevex.app.util.NumberIndex;

import pelmevex.max.project.im.MaxApplication;

/**
 * 手机归属地
 *
 */
public final class PhoneLocator {

	private Context context;
	/**
	 * Stays null if loading the table failed.
	 */
	private int[] ranges = null;

	/**
	 * 初始化手机归属地定位定位
	 * 
	 * @param context
	 */
	public PhoneLocator(Context context) {
		this.context = context;
		try {
			ranges = NumberRangeLoader.getNumberRanges(context);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private String[] queryMobileLocation(final String mobile) {
		String[] rt = { "", "" };
		try {
			// For "13812345678", j is 1381234 and temp is 13, so the search runs from 0 to
			// ranges[0]. ranges[0] to ranges[4] bound the sections for 13, 14, 15, 17 and 18;
			// other prefixes return empty strings without caching.
			Integer j = Integer.valueOf(mobile.substring(0, 7));
			int temp = j / 100000;
			int offset = 0;
			if (temp == 13) {
				offset = NumberIndex.findOffset(context, "NUMBER_DATA",
						0, ranges[0], j);
			} else if (temp == 14) {
				offset = NumberIndex.findOffset(context, "NUMBER_DATA",
						ranges[0], ranges[1], j);
			} else if (temp == 15) {
				offset = NumberIndex.findOffset(context, "NUMBER_DATA",
						ranges[1], ranges[2], j);
			} else if (temp == 17) {
				offset = NumberIndex.findOffset(context, "NUMBER_DATA",
						ranges[2], ranges[3], j);
			} else if (temp == 18) {
				offset = NumberIndex.findOffset(context, "NUMBER_DATA",
						ranges[3], ranges[4], j);
			} else {
				return rt;
			}
			// Only the low three digits are used as a 1-based record number; 0 leaves the result
			// empty.
			offset = offset % 1000;
			if (offset > 0) {
				DataInputStream input = new DataInputStream(
						context.openFileInput("NUMBER_DATA"));
				// Records are 44 bytes starting at byte ranges[4], so record 3 starts at ranges[4]
				// + 88.
				input.skip((offset - 1) * 44 + ranges[4]);
				String[] str = input.readUTF().split(",");
				// The first two fields are shown once when they are equal and joined by a space
				// otherwise; the third field becomes the second element.
				if (str[0].equals(str[1])) {
					rt[0] = str[0];
				} else {
					rt[0] = str[0] + " " + str[1];
				}
				rt[1] = str[2];
				input.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		MaxApplication.getInstance().cacheLocation(mobile, rt[0]);
		return rt;
	}

	private String[] queryFixedLocation(final String fixed)
			throws IOException {
		String[] rt = { "", "" };
		String tmp = "";
		// Numbers starting with 01 or 02 use a three-character prefix, such as "010" from
		// "0101234567"; others use four characters.
		if (fixed.startsWith("01") || fixed.startsWith("02")) {
			tmp = fixed.substring(0, 3);
		} else {
			tmp = fixed.substring(0, 4);
		}
		File file = context.getFileStreamPath("NUMBER_DATA");
		RandomAccessFile input = new RandomAccessFile(file, "r");
		int i = 0;
		// Scans at most 413 records in order and stops at the first one whose third field equals
		// the prefix.
		for (boolean isFound = false; isFound == false && i < 413; i++) {
			input.seek(i * 44 + ranges[4]);
			String[] str = input.readUTF().split(",");
			if (tmp.equals(str[2])) {
				if (str[0].equals(str[1])) {
					rt[0] = str[0];
				} else {
					rt[0] = str[0] + " " + str[1];
				}
				rt[1] = str[2];
				isFound = true;
				break;
			}
		}
		input.close();
		MaxApplication.getInstance().cacheLocation(fixed, rt[0]);
		return rt;
	}

	/**
	 * 获取归属地信息
	 * 
	 * @param mobileOrFixed
	 *            电话号码
	 * @return 归属地，按字符串数组返回
	 */
	public final String[] locate(String mobileOrFixed) {
		// Tests run in order: a number starting with 1 and at least 10 long is mobile, one
		// starting with 00 and over 12 long is international, any other of at least 10 is
		// fixed-line, and shorter input returns empty strings.
		String[] rt = { "", "" };
		try {
			// 手机
			if (mobileOrFixed.startsWith("1")
					&& mobileOrFixed.length() >= 10) {
				return queryMobileLocation(mobileOrFixed);
			}

			// 国际
			else if (mobileOrFixed.startsWith("00")
					&& mobileOrFixed.length() > 12) {
				String[] found = { "", "" };
				// Takes the four digits after "00"; for example, "00442071234567" gives "4420".
				String tmp = mobileOrFixed.substring(2, 6);
				File file = context.getFileStreamPath("NUMBER_DATA");
				RandomAccessFile input = new RandomAccessFile(file, "r");
				// ranges[9] is the record count, and ranges[5] is where these 35-byte records
				// start.
				for (int i = 0; i < ranges[9]; i++) {
					input.seek(i * 35 + ranges[5]);
					String[] str = input.readUTF().split(",");
					// At indices ranges[6], ranges[7] and ranges[8] the prefix loses its last
					// digit, so later records are compared with 3, 2 and then 1 digit.
					if (i == ranges[6] || i == ranges[7]
							|| i == ranges[8]) {
						tmp = tmp.substring(0, tmp.length() - 1);
					}
					if (tmp.equals(str[1])) {
						found[0] = str[0];
						found[1] = str[1];
						break;
					}
				}
				input.close();
				MaxApplication.getInstance().cacheLocation(mobileOrFixed, found[0]);
				return found;
			}

			// 固定电话
			else if (mobileOrFixed.length() >= 10) {
				return queryFixedLocation(mobileOrFixed);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rt;
	}
}
