/*
 * Loads images into tagged ImageViews through tiers. First comes a strong LRU cache sized from the
 * memory class, then a soft-reference map whose hits move back to it. Next are files in app
 * storage, then a background download with a stub image shown meanwhile. The static caches exist
 * only after the first getInstance call. Large files are decoded with a power-of-two sample size.
 */
package com.norvarel.jifenqiang.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

public final class ImageLoader {
   /**
    * Maps url to a SoftReference of a Bitmap; entries whose bitmap was collected are removed on
    * lookup.
    */
   static LinkedHashMap softCache;
   private static LruCache memoryCache;
   private static ImageLoader instance;
   private static int maxWidth = 1200;
   private static int maxHeight = 960;

   private ImageLoader(Context context) {
      int memoryClass = ((ActivityManager)context.getSystemService("activity")).getMemoryClass();
      // a tenth of the app's memory class, in bytes
      int cacheSize = memoryClass * 1048576 / 10;
      memoryCache = new BitmapLruCache(cacheSize);
      softCache = new LruMap();
   }

   public static void cacheBitmap(String url, Bitmap bitmap) {
      // Needs getInstance first, since memoryCache is null until then; null bitmaps are skipped.
      if(bitmap != null) {
         synchronized(memoryCache) {
            memoryCache.put(url, bitmap);
         }
      }
   }

   // Looks in the memory caches, then the file on the SD card, and finally downloads the image.
   public static void displayImage(Context context, String url, View view) {
      // A null or empty url leaves the view unchanged.
      if(url != null && !url.isEmpty()) {
         Bitmap bitmap = null;
         try {
            getInstance(context);
            bitmap = getCachedBitmap(url);
         } catch (Exception e) {
            e.printStackTrace();
         }

         if(bitmap != null) {
            ((ImageView)view.findViewWithTag(url)).setImageBitmap(bitmap);
            Logger.debug("\u4ece\u7f13\u5b58\u8bfb\u53d6:" + url);
         } else {
            // The file name is the url run through FileNameEncoder, under the storage directory
            // named i.
            String path = String.valueOf(SystemUtils.getStorageDir(context, "i")) + new String(FileNameEncoder.encode(url.getBytes()));
            if(new File(path).exists()) {
               BitmapFactory.Options options = new BitmapFactory.Options();
               options.inSampleSize = calcSampleSize(path);
               try {
                  bitmap = BitmapFactory.decodeFile(path, options);
               } catch (OutOfMemoryError e) {
                  System.gc();
                  e.printStackTrace();
               }

               getInstance(context);
               cacheBitmap(url, bitmap);
               ((ImageView)view.findViewWithTag(url)).setImageBitmap(bitmap);
               Logger.debug("\u4ecesd\u5361\u8bfb\u53d6+:" + path);
            } else {
               ((ImageView)view.findViewWithTag(url))
                     .setImageResource(context.getResources().getIdentifier("appwall_ic_stub", "drawable", context.getPackageName()));
               new ImageDownloadTask(context, view).execute(new String[]{url, "file", "image_file", path});
               Logger.debug("\u4ece\u7f51\u7edc\u83b7\u53d6:" + url);
            }
         }
      }
   }

   public static ImageLoader getInstance(Context context) {
      if(instance == null) {
         instance = new ImageLoader(context);
      }

      return instance;
   }

   // Checks the strong cache first, then the soft-reference cache, promoting soft hits back to the strong cache.
   private static Bitmap getCachedBitmap(String url) {
      Bitmap bitmap;
      synchronized(memoryCache) {
         bitmap = (Bitmap)memoryCache.get(url);
         if(bitmap != null) {
            // Removing and re-putting marks the url as most recently used.
            memoryCache.remove(url);
            memoryCache.put(url, bitmap);
            return bitmap;
         }
      }

      synchronized(softCache) {
         SoftReference reference = (SoftReference)softCache.get(url);
         if(reference != null) {
            bitmap = (Bitmap)reference.get();
            if(bitmap != null) {
               memoryCache.put(url, bitmap);
               softCache.remove(url);
               return bitmap;
            }

            // The bitmap was collected, so the stale reference is dropped.
            softCache.remove(url);
         }

         bitmap = null;
      }

      return bitmap;
   }

   // Smallest power-of-two sample size that brings the image below maxWidth x maxHeight.
   private static int calcSampleSize(String path) {
      int sampleSize = 1;
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(path, options);
      Logger.debug("\u56fe\u7247\u5927\u5c0f------" + options.outWidth + "*" + options.outHeight);
      // Example: 3000 x 2000 gives 1500 x 1000 at 2, still too wide, then 750 x 500 at 4, so 4.
      // The limits are exclusive, so an image exactly 1200 wide needs 2. If the bounds can't be
      // read, outWidth is -1 and the result stays 1.
      while(options.outWidth / sampleSize >= maxWidth || options.outHeight / sampleSize >= maxHeight) {
         sampleSize <<= 1;
      }

      return sampleSize;
   }
}
