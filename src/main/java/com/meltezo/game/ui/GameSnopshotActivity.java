package com.meltezo.game.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltezo.game.base.ResourceUtil;
import com.meltezo.game.util.ActivityHelper;
import com.meltezo.game.util.NetworkUtil;

import java.util.ArrayList;

/** A game's screenshots full screen (extras "imgUrls", "postion"); a tap shows the next one. */
public class GameSnopshotActivity extends Activity implements View.OnClickListener {

	private ArrayList imageUrls;
	private int position;
	private ImageView imageView;
	private TextView indexText;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.init(this);
		setContentView(ResourceUtil.getId(this, "layout", "soxan_00_game_snapshot"));
		imageView = (ImageView) findViewById(ResourceUtil.getId(this, "id", "iv_snapshot"));
		indexText = (TextView) findViewById(ResourceUtil.getId(this, "id", "tv_snapshot_index"));
		imageView.setOnClickListener(this);
		imageUrls = getIntent().getStringArrayListExtra("imgUrls");
		position = getIntent().getIntExtra("postion", 0);
		if (imageUrls == null || imageUrls.isEmpty()) {
			finish();
			return;
		}
		show();
	}

	private void show() {
		position = (position % imageUrls.size() + imageUrls.size()) % imageUrls.size();
		NetworkUtil.loadGameIcon(this, imageView, (String) imageUrls.get(position));
		indexText.setText((position + 1) + "/" + imageUrls.size());
	}

	public void onClick(View view) {
		position++;
		show();
	}
}
