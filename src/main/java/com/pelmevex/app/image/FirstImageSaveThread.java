/*
 * Downloads the splash images from a FileInfo list into the app files directory and records their
 * validity windows for FirstImageManager.getFirstImage. Each entry with a non-empty path is named
 * after its URL's last segment. A missing file or a changed start or end time triggers a fresh
 * download, first to a temporary file in the cache directory, which is then copied into place. All
 * names are then saved as one "##&##"-joined string.
 */
package com.pelmevex.app.image;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelmevex.app.model.FileInfo;
import com.pelmevex.app.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

final class FirstImageSaveThread extends Thread {

	final FirstImageManager owner;
	private final List adImages;
	
	FirstImageSaveThread(FirstImageManager imagemanager, List adImages) {
		super();
		this.owner = imagemanager;
		this.adImages = adImages;
	}

	@Override
	public final void run() {
		SharedPreferences sharedPref = owner.context.getSharedPreferences("shared_first_image_config", 
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPref.edit();
		StringBuffer buffer = new StringBuffer();
		// 下载多张广告
        for (int i = 0; i < adImages.size(); i++) {
        	FileInfo fileInfo = (FileInfo)adImages.get(i);
        	// Entries with an empty path are skipped and left out of the saved name list.
        	if (!fileInfo.path.equals("")) {
        		// 取文件名
        		String name = fileInfo.path.substring(fileInfo.path
        					.lastIndexOf("/") + 1);
        		File file = new File(owner.context.getFilesDir().getAbsolutePath()
        				+ "/" + name);
        		// Every kept name joins the list, even when it is not downloaded again, using the
        		// separator getFirstImage splits on; e.g. "a.jpg" and "b.jpg" give
        		// "a.jpg##&##b.jpg".
        		if (buffer.length() == 0) {
        			buffer.append(name);
        		} else {
        			buffer.append("##&##" + name);
        		}
        		// 图片不存在或上下线时间有更换时, 重新下载
    			if (!file.exists()
    					|| fileInfo.startTime != sharedPref.getLong(name + "start_district", -1)
    					|| fileInfo.endTime != sharedPref.getLong(name + "end_district", -1)) {
    				// 保存图片对应的时间
    				edit.putLong(name + "start_district", fileInfo.startTime);
                    // Both times are staged in the editor before the download and reach storage
                    // only through the commit at the end of run.
                    edit.putLong(name + "end_district", fileInfo.endTime);
    	        	// Every download goes to the same temp.jpg, each one replacing the previous
    	        	// before it is copied.
    	        	String cachePath = owner.context.getCacheDir().getAbsolutePath()
    						+ "/temp.jpg";
    	        	try {
    	        		// 下载图片
    	        		downloadFile("FirstImageManager", cachePath, fileInfo.path);
    	        		// 拷贝到文件系统中
    	        		File srcFile = new File(cachePath); // 下载成功的图片
    	        		File desFile = new File(owner.context.getFilesDir().getAbsolutePath()
    	        				+ "/" + name);
    	        		// The copy needs a readable downloaded file and an existing files
    	        		// directory; otherwise the image is not placed and nothing is logged.
    	        		if(srcFile.exists() && srcFile.isFile() && srcFile.canRead() && desFile.getParentFile().exists()){
    	        			 if(desFile.exists()){
    	        				 // Any older image under this name is removed before the new bytes
    	        				 // are written.
    	        				 desFile.delete();
    	        			 }
    	        			 try {

    	        		                 FileInputStream is = new FileInputStream(srcFile);
    	        		                 try {
    	        		                 FileOutputStream fos = new FileOutputStream(desFile);
    	        		                 try {
    	        		                 byte[] buffer1 = new byte[1024];

    	        		                 int length = 0;
    	        		                 while((length = is.read(buffer1)) > 0)
    	        		                 {
    	        		                  fos.write(buffer1, 0, length);
    	        		                 }
    	        		                 } finally {
    	        		                 fos.close();
    	        		                 }
    	        		                 } finally {
    	        		                 is.close();
    	        		                 }
    	        		        } catch (Exception e) {
    	        		        	 
    	        		        	 Logger.error("FirstImageManager", e.getMessage());
    	        		         }
    	        		}
    	        	} catch (Exception e) {
    	        		Logger.error("FirstImageManager", "download image error, and the reason is ---> " + e.getMessage());
    	        	}
    			}
    		}
        }
        // 更新闪屏名称
        if (buffer.length() > 0) {
        	 // The name list and all times staged above are committed together here, when at least
        	 // one name was gathered.
        	 String adImageNames = sharedPref.getString("first_image_name", "");
             if (!buffer.equals(adImageNames)) {
            	 edit.putString("first_image_name", buffer.toString());
            	 edit.commit();
             }
		}
	}

	// 下载单张图片
	public void downloadFile(String BDTag, String outFile,String uri) throws IOException {
		Logger.info(BDTag, "starting for downloading");
		File file = new File(outFile);
		file.createNewFile();
		FileOutputStream out = new FileOutputStream(file);
		try {
			URL url = new URL(uri);
			InputStream is = url.openStream();
			try {
				byte[] bis = FirstImageManager.readStream(is);
				out.write(bis);
			} finally {
				is.close();
			}
		} finally {
			out.close();
		}
		Logger.info(BDTag, "ending for downloading");
	}
}
