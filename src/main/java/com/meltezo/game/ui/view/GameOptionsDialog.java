package com.meltezo.game.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltezo.game.util.NetworkUtil;

/** The choices for one of "my games": its icon and name, "打开" (open) and "卸载" (uninstall). */
public class GameOptionsDialog extends Dialog {

	private final ImageView iconView;
	private final TextView nameView;
	private final Button openButton;
	private final Button uninstallButton;

	public GameOptionsDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(30, 30, 30, 30);
		LinearLayout head = new LinearLayout(context);
		head.setGravity(Gravity.CENTER_VERTICAL);
		iconView = new ImageView(context);
		nameView = new TextView(context);
		nameView.setPadding(20, 0, 0, 0);
		head.addView(iconView, new LinearLayout.LayoutParams(96, 96));
		head.addView(nameView);
		root.addView(head);
		openButton = new Button(context);
		openButton.setText("打开");
		uninstallButton = new Button(context);
		uninstallButton.setText("卸载");
		root.addView(openButton);
		root.addView(uninstallButton);
		setContentView(root);
	}

	public void setGameName(String name) {
		nameView.setText(name);
	}

	public void setGameIcon(String iconUrl) {
		NetworkUtil.loadGameIcon(getContext(), iconView, iconUrl);
	}

	public void setOpenListener(View.OnClickListener listener) {
		openButton.setOnClickListener(closing(listener));
	}

	public void setUninstallListener(View.OnClickListener listener) {
		uninstallButton.setOnClickListener(closing(listener));
	}

	private View.OnClickListener closing(final View.OnClickListener listener) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				listener.onClick(v);
			}
		};
	}
}
