/*
 * Runs the view side of the in-call slider on the thread whose looper owns this handler. It
 * reaches the slider, middle button, peer image and connect line through HBInCallActivity's static
 * callInfo, so that field must be set before these messages arrive.
 */
package com.pelmevex.app.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout.LayoutParams;

import com.pelmevex.app.R;

// 104 widens the call slider to arg1, 105 shows the connected state.
final class ProgressHandler extends Handler {
	@SuppressWarnings("synthetic-access")
	ProgressHandler(HBInCallActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 104: {
			// Width updates that arrive after the activity has started finishing are dropped.
			if (activity.finishing) {
				break;
			}
			// Errors during the resize are printed and that update is skipped, so later messages
			// still run.
			try {
				LayoutParams para = (LayoutParams) HBInCallActivity.callInfo.progressImg
						.getLayoutParams();
				para.width = msg.arg1;
				HBInCallActivity.callInfo.progressImg.setLayoutParams(para);
				// Past about half the full width, the middle button switches to its selected
				// image. For example, measuredLayoutWidth 300 switches at arg1 >= 140.
				if (msg.arg1 >= HBInCallActivity.callInfo.measuredLayoutWidth / 2 - 10) {
					HBInCallActivity.callInfo.progressMiddleImg
							.setBackgroundResource(R.drawable.call_middle_phone_sel);
				} else {
					HBInCallActivity.callInfo.progressMiddleImg
							.setBackgroundResource(R.drawable.call_middle_phone);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		// Connected state: host head image, selected middle button, lit connect line and the
		// slider hidden.
		case 105: {
			HBInCallActivity.callInfo.peerImg
					.setBackgroundResource(R.drawable.hostcall_headimg);
			HBInCallActivity.callInfo.progressMiddleImg
					.setBackgroundResource(R.drawable.call_middle_phone_sel);
			HBInCallActivity.callInfo.connectLine
					.setBackgroundResource(R.drawable.call_connect_light);
			HBInCallActivity.callInfo.progressImg.setVisibility(View.GONE);
			break;
		}
		}
		// The base Handler.handleMessage does nothing, so any other what value is ignored.
		super.handleMessage(msg);
	}

	final HBInCallActivity activity;
}
