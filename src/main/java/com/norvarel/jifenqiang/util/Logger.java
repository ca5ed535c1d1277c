/*
 * Writes debug, info, verbose, warning and error messages to the Android log under the tag APP
 * WALL. It logs only while the lazily created ConfigReader reports logging as enabled, checked on
 * every call. The pair variants join key and value as key->value, so "url" and "x" become url->x.
 */
package com.norvarel.jifenqiang.util;

import android.os.Environment;
import android.util.Log;

public final class Logger {
   /**
    * Resolved once when the class loads, from the external storage root.
    */
   static final String CONFIG_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/config.dat";
   /**
    * Created on the first log call and then reused.
    */
   private static ConfigReader config;

   public static void debug(String message) {
      if(getConfig().isEnabled()) {
         Log.d("APP WALL", message);
      }
   }

   public static void debugPair(String key, String value) {
      if(getConfig().isEnabled()) {
         // String.valueOf and append turn a null key or value into the text null.
         StringBuilder builder = new StringBuilder(String.valueOf(key)).append("->");
         String text = builder.append(value).toString();
         Log.d("APP WALL", text);
      }
   }

   /**
    * Errors and warnings have only the key->value form here.
    */
   public static void errorPair(String key, String value) {
      if(getConfig().isEnabled()) {
         StringBuilder builder = new StringBuilder(String.valueOf(key)).append("->");
         String text = builder.append(value).toString();
         Log.e("APP WALL", text);
      }
   }

   private static ConfigReader getConfig() {
      if(config == null) {
         config = new ConfigReader();
      }

      return config;
   }

   public static void info(String message) {
      if(getConfig().isEnabled()) {
         Log.i("APP WALL", message);
      }
   }

   public static void infoPair(String key, String value) {
      if(getConfig().isEnabled()) {
         StringBuilder builder = new StringBuilder(String.valueOf(key)).append("->");
         String text = builder.append(value).toString();
         Log.i("APP WALL", text);
      }
   }

   public static void verbose(String message) {
      if(getConfig().isEnabled()) {
         Log.v("APP WALL", message);
      }
   }

   public static void verbosePair(String key, String value) {
      if(getConfig().isEnabled()) {
         StringBuilder builder = new StringBuilder(String.valueOf(key)).append("->");
         String text = builder.append(value).toString();
         Log.v("APP WALL", text);
      }
   }

   public static void warnPair(String key, String value) {
      if(getConfig().isEnabled()) {
         StringBuilder builder = new StringBuilder(String.valueOf(key)).append("->");
         String text = builder.append(value).toString();
         Log.w("APP WALL", text);
      }
   }
}
