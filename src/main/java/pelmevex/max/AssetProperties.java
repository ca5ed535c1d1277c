/*
 * Reads one key from a properties file in the app's assets, logs the file name with the value, and
 * returns the value, or null when the key is absent or reading fails.
 */
package pelmevex.max;

import com.pelmevex.app.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import pelmevex.max.project.im.MaxApplication;

/**
 * asstes下properties文件适配读取
 *
 */
public final class AssetProperties {

	/**
	 * 取properties值key对应的value
	 * 
	 * @param fileName
	 * @param key
	 * @return 如果为空返回null
	 */
	public final static String readAssetProperty(String fileName, String key) {
		// A null file name or key throws here, outside the try.
		fileName = fileName.trim();
		Properties props = new Properties();
		key = key.trim();
		String value = null;
		try {
			InputStream is = MaxApplication.getInstance()
					.getResources().getAssets().open(fileName);
			props.load(is);
			value = props.getProperty(key);
			is.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Logger.log("------>" + fileName, value+"");
		return value;
	}

}
