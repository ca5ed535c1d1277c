package com.meltezo.game.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.meltezo.game.ui.GameDetailActivity;
import com.meltezo.game.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/** The screenshots of a game's detail; the images are fetched only when needDownloadImage is set. */
public class SnapshotAdapter extends BaseAdapter {

	private final GameDetailActivity activity;
	private boolean needDownloadImage = true;
	private List imageUrls = new ArrayList();

	public SnapshotAdapter(GameDetailActivity activity) {
		this.activity = activity;
	}

	public void setNeedDownloadImage(boolean needDownloadImage) {
		this.needDownloadImage = needDownloadImage;
	}

	public void setImageUrls(List imageUrls) {
		this.imageUrls = imageUrls != null ? imageUrls : new ArrayList();
	}

	public int getCount() {
		return imageUrls.size();
	}

	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = new ImageView(activity);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setLayoutParams(new Gallery.LayoutParams(240, 400));
		image.setBackgroundColor(0xffeeeeee);
		if (needDownloadImage) {
			NetworkUtil.loadGameIcon(activity, image, (String) imageUrls.get(position));
		}
		return image;
	}
}
