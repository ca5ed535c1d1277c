/*
 * Decides once, at construction, whether logging is on by reading the file at Logger.CONFIG_PATH
 * line by line. The flag turns true only if some line exactly equals the marker string, and stays
 * false when the file is missing or cannot be read.
 */
package com.norvarel.jifenqiang.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

final class ConfigReader {

	
	/*-------------成员变量-------------*/
	
	/** 日志启用标识 */
	private boolean enabled;
	
	
	/*-------------构造器-------------*/
	
	public ConfigReader() {
		super();
		this.enabled = false;
		loadConfig();
	}
	
	
	/*-------------私有方法-------------*/
	
	/**
	 * 加载日志开关配置信息
	 */
	private void loadConfig() {
		File configFile = new File(Logger.CONFIG_PATH);
		if (configFile.exists()) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(configFile));
				String content = null;
				// Reading goes on after a match, but no later line can clear the flag again.
				while ((content = reader.readLine()) != null) {
					if (content != null) {
						if ("*1001#".equals(content)) {
							this.enabled = true;
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	
	/*-------------getters-------------*/
	
	public boolean isEnabled() {
		return enabled;
	}
	
}
