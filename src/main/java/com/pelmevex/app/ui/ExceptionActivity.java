package com.pelmevex.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelmevex.app.R;

import java.io.File;
import java.io.FileInputStream;

import pelmevex.max.project.im.MaxApplication;

public class ExceptionActivity extends Activity {
	
	/**
	 * Returns the whole crash log from the app's own files as text, or an empty string when the file
	 * is missing or reading throws.
	 */
	private static String readCrashLog() {
		String filePath = MaxApplication.getInstance().getFilesDir() + "/pelmevex/";
		String fileName = "ZX_CrashLog.log";
		File file = new File(filePath, fileName);

		if (file.exists()) {
			try {
				FileInputStream fis = new FileInputStream(file);
				// The buffer is sized from available(), taken as the file length; bytes are
				// decoded with the platform default charset.
				byte[] buffer = new byte[fis.available()];
				fis.read(buffer);
				fis.close();
				return new String(buffer);

			} catch (Exception m) {
				m.printStackTrace();
			}
		} 
		return "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exception_layout);
		TextView textView = (TextView) this.findViewById(R.id.message);
		textView.setText(readCrashLog());

		View btnClose = this.findViewById(R.id.btn_right_txt);
		btnClose.setOnClickListener(new ExceptionFinishListener(this));
	}
}
