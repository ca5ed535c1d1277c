package com.meltezo.game.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltezo.game.base.ResourceUtil;

/**
 * A row of tabs, one per string resource. Each tab holds its title and a count badge (a Button of
 * id btn_download_num). handler takes what 0 with arg2 = the tab to show selected.
 */
public class TabBarView {

	private final LinearLayout view;
	private final View[] tabs;
	private final TextView[] titles;

	public final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				setSelected(msg.arg2);
			}
		}
	};

	public TabBarView(Context context, int[] strRes) {
		view = new LinearLayout(context);
		view.setOrientation(LinearLayout.HORIZONTAL);
		tabs = new View[strRes.length];
		titles = new TextView[strRes.length];
		for (int i = 0; i < strRes.length; i++) {
			FrameLayout tab = new FrameLayout(context);
			TextView title = new TextView(context);
			title.setText(strRes[i]);
			title.setGravity(Gravity.CENTER);
			title.setPadding(0, 24, 0, 24);
			tab.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
			Button badge = new Button(context);
			badge.setId(ResourceUtil.getId(context, "id", "btn_download_num"));
			badge.setTextSize(10);
			badge.setMinWidth(0);
			badge.setMinHeight(0);
			badge.setVisibility(View.GONE);
			tab.addView(badge, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
			view.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			tabs[i] = tab;
			titles[i] = title;
		}
	}

	public View getView() {
		return view;
	}

	public View getTab(int index) {
		return tabs[index];
	}

	public void setSelected(int index) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
			titles[i].setTextColor(i == index ? 0xffff8800 : Color.DKGRAY);
		}
	}
}
