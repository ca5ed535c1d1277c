/*
 * Fetches contact portraits by URL and keeps decoded bitmaps in a BitmapCache keyed by the full
 * URL. Each image is stored as a file named after the URL's last path segment, under external
 * storage when it is mounted and otherwise under the app cache directory. getPortrait only reads
 * the cache. requestPortrait checks the cache on a new thread, falls back to loadPortrait to
 * download and decode, and passes the Drawable through a Handler to the PortraitCallback. When no
 * image can be obtained, nothing is delivered.
 */
package com.pelmevex.app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.pelmevex.app.util.BitmapCache;
import com.pelmevex.app.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import pelmevex.max.project.im.MaxApplication;

/**
 * 联系人头像管理器
 * @see #getPortrait(String)
 */
public final class ContactPortraitManager{
	/**
	 * Writes go through the synchronized putBitmap; reads go straight to the cache.
	 */
	BitmapCache  bitmapCache=new BitmapCache();
	private static ContactPortraitManager instance;
	/**
	 * 静态工厂方法 获取 ContactPortraitManager instance 
	 * @return
	 */
	public static ContactPortraitManager getInstance(){
		if (instance == null) {
			instance = new ContactPortraitManager();
		}
		return instance;
	}
	private ContactPortraitManager(){}
	private synchronized void putBitmap(String url,Bitmap bitmap){//为了保证访问串行化
		bitmapCache.putBitmap(url, bitmap);
	}
	
	/**
	 * Being static synchronized, it locks the class rather than the instance; the whole body is
	 * buffered in 1024-byte reads until read returns -1.
	 */
	private synchronized static byte[] readStream(InputStream inStream) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer, 0, 1024)) != -1) {
			outStream.write(buffer, 0, len);
			outStream.flush();
		}
		return outStream.toByteArray();
	}


	/**
	 * The file name is everything after the last '/', for example 42.jpg for a URL ending in
	 * /p/42.jpg. A non-empty file on disk is reused without any network access.
	 */
	final synchronized Bitmap loadPortrait(String portrait)
	{
		// 获取文件名
		File tmpDir=null;
		String fileName = portrait.substring(portrait.lastIndexOf("/") + 1);
		// 文件目录
		String dir="";
		if(isSdCardMounted())
		dir=Environment.getExternalStorageDirectory().getAbsolutePath()+"/pelmevex/"+"images";
		else
		dir=MaxApplication.getInstance().getCacheDir()+"/images";
		tmpDir = new File(dir);
		if (!tmpDir.exists())
		{
			tmpDir.mkdirs();
		}
		// 文件
		File file = new File(dir, fileName);
		// A missing or empty file is downloaded whole into memory, then written; any failure
		// deletes the file so the next call tries again.
		if(!file.exists()||file.length()==0){
			Logger.log("ContactPortraitManager","this image without the local file, then starting download from the" );
			InputStream inStream=null;
			FileOutputStream outFile=null;
			try{
				if(file.exists())file.delete();
				file.createNewFile();
				outFile=new FileOutputStream(file);
				inStream=new URL(portrait).openStream();
			byte[] buffer=readStream(inStream);
			outFile.write(buffer);
			outFile.close();
			}catch(Exception e){
				e.printStackTrace();
				file.delete();
			}finally{
				try{if(inStream!=null)inStream.close();}catch(IOException e){e.printStackTrace();}
				try{if(outFile!=null)outFile.close();}catch(IOException e){e.printStackTrace();}
			}
		}

		// 解码本地文件并放入缓存
		try
		{
			// inPurgeable and inInputShareable let the system reclaim the decoded pixel memory. If
			// decoding yields null, the file is deleted so a later request downloads again.
			// Errors, including OutOfMemoryError, end in a null return.
			if(file.length()>0){
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = false;	
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			Bitmap bitmap=BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
			if(bitmap==null)file.delete();
			putBitmap(portrait, bitmap);
			return bitmap;
			}
		}
		catch (OutOfMemoryError e)
		{			
			e.printStackTrace();			
		}catch(NullPointerException e){			
			e.printStackTrace();			
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}



	/**
	 * Only MEDIA_MOUNTED counts; a read-only mount selects the cache directory.
	 */
	private synchronized boolean isSdCardMounted() {
		return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	};
	/**
	 * 从缓存中获取联系人头像，缓存中没有时返回null
	 * @param url imgurl 图片资源
	 */
	public final Drawable getPortrait(String url){
		// Never loads anything; each hit is wrapped in a new BitmapDrawable.
		Bitmap bitmap=bitmapCache.getBitmap(url);
		return bitmap!=null?new BitmapDrawable(bitmap):null;
		
	}

	/**
	 * 本地没到该图片的缓存时，发起一个异步请求从网络读取。<br>
	 * 返回的结果需实现接口PortraitCallback（回调到调用线程）。
	 */
	public final void  requestPortrait(final String imgurl, final PortraitCallback callback) {
		// The Handler binds to the calling thread's Looper, so the callback runs there; the caller
		// must be a thread that has a Looper.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				callback.onPortraitLoaded((Drawable) msg.obj);
			}
		};
		new Thread() {
			@Override
			public void run() {
				Bitmap icon =null;
				// A cache hit skips loading; a null URL with no hit loads nothing.
				if(bitmapCache.getBitmap(imgurl)!=null){
					icon=bitmapCache.getBitmap(imgurl);
					Logger.log("ContactPortraitManager","from the cache: "+imgurl  );
				}
				if (icon == null && imgurl != null) {

					Logger.log("ContactPortraitManager","this image without the cache, then getting by the " + imgurl);
					//本地没到该图片的缓存，则从网络中获取
					icon = loadPortrait(imgurl);
					Logger.log("ContactPortraitManager","the end of downloading");
					}				
					// The callback runs only on success, so callers get no signal when loading
					// fails.
					if (icon != null){
						Message msg = handler.obtainMessage(0,new BitmapDrawable(icon));
					    handler.sendMessage(msg);
				}
			}
		}.start();
	}
}
