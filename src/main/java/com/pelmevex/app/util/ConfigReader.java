/*
 * Resolves a configuration value from an optional properties file on external storage and falls
 * back to AssetProperties otherwise. loadProperties returns null when that file is missing or
 * fails to load. parseKeys turns the file's comma-separated KEYS entry into the list of keys that
 * the file may override.
 */
package com.pelmevex.app.util;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Properties;

import pelmevex.max.AssetProperties;

public final class ConfigReader {
    // Values listed in the test config file override the bundled ones when its KEY flag is set.
    public static String getConfigValue(String property, String key) {
        String isNewConfig;
        ArrayList keys;
        String result = null;
        Properties props = loadProperties("/sdcard/TestCongfig.txt");
        if (props != null) {
            isNewConfig = props.getProperty("KEY");
            Logger.log("-----", String.valueOf(key));
            keys = parseKeys(props);
        } else {
            keys = null;
            isNewConfig = null;
        }
        // keys is dereferenced only after isNewConfig is non-null, and both come from the same
        // loaded props, so it is never null here. Example: with KEY=true and KEYS=a,b, key "b"
        // returns the file's "b" value, which is null if "b" has no line of its own, while key "c"
        // goes to the asset.
        if (isNewConfig == null || !(isNewConfig.equals("true") || isNewConfig.equals("ture")) || !keys.contains(key)) {
            return AssetProperties.readAssetProperty(property, key);
        }
        result = props.getProperty(key);
        return result;
    }

    private static ArrayList parseKeys(Properties props) {
        String keysString = props.getProperty("KEYS");
        ArrayList keys = new ArrayList();
        // Parts are not trimmed, so "a, b" yields "a" and " b", and key "b" would not match. A
        // missing KEYS entry gives an empty list, and duplicates are kept once.
        String[] parts = keysString == null ? new String[0] : keysString.split(",");
        int count = parts.length;
        for (int i = 0; i < count; i++) {
            String key = parts[i];
            if (!keys.contains(key)) {
                keys.add(key);
            }
        }
        return keys;
    }

    private static Properties loadProperties(String configPath) {
        Properties props = new Properties();
        try {
            File file = new File(configPath);
            if (file.exists()) {
                FileInputStream in = new FileInputStream(configPath);
                try {
                    props.load(in);
                } finally {
                    in.close();
                }
            } else {
                props = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            props = null;
        }
        return props;
    }
}
