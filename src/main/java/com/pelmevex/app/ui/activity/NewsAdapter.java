/*
 * Feeds HBNewsActivity's newsList to a list view and groups consecutive notices that share a date
 * into one card: a header row, middle rows and a bottom row. Lone notices and info notices get a
 * single-item layout. getView reuses a holder of three pre-inflated sub-layouts and picks one for
 * the content area by comparing the item with its neighbours. It then shows the icon from
 * ImageCache, starting an asynchronous load only while the activity's loaded flag is false. Each
 * row gets fresh click and long-click listeners for its notice, and HBNewsActivity.bindNewsItem
 * fills the title and content text.
 */
package com.pelmevex.app.ui.activity;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.image.ImageCache;

import java.util.Date;

import pelmevex.max.format.RecordDao;
import pelmevex.max.model2.PushNotice;
import pelmevex.max.project.im.MaxApplication;

final class NewsAdapter extends BaseAdapter {
	@SuppressWarnings("synthetic-access")
	NewsAdapter(HBNewsActivity activity) {
		this.activity = activity;
	}

	/**
	 * Lays out a standalone notice: the single-item view becomes the only content child, the large
	 * default picture is set and the content text is shown.
	 */
	private void bindSingleItem(View view, TextView time, PushNotice item,
			NewsItemViewHolder holder) {
		LinearLayout cl = (LinearLayout) view.findViewById(R.id.content);
		// The children are cleared before the add because adding a view that already has a parent
		// throws IllegalStateException, and the sub-view may still be attached from the last bind.
		cl.removeAllViews();
		cl.addView(holder.singleView);
		((ImageView) cl.findViewById(R.id.pic))
				.setImageResource(R.drawable.news_default_icon_large);
		cl.findViewById(R.id.contentText).setVisibility(View.VISIBLE);
		ImageView head = (ImageView) view.findViewById(R.id.head);
		// Info notices get the receive bubble background and the info head icon. Other notices get
		// the one-item background, and resource 0 clears any head icon left by a recycled row.
		if ("info".equals(item.getSender())) {
			cl.setBackgroundResource(R.drawable.receive_sms_sel);
			holder.headImage.setVisibility(View.VISIBLE);
			holder.headImage.setBackgroundResource(R.drawable.push_info);
		} else {
			cl.setBackgroundResource(R.xml.reader_news_one_item);
			holder.headImage.setBackgroundResource(0);
		}
		// When an icon URL is present, the background is reset to the one-item background, which
		// replaces the info bubble set above, and the picture, line and text are all shown.
		if (item.getIconUrl() != null) {
			cl.setBackgroundResource(R.xml.reader_news_one_item);
			cl.findViewById(R.id.pic).setVisibility(View.VISIBLE);
			time.setVisibility(View.VISIBLE);
			time.setText(RecordDao.formatRelativeTime(item.getDate()));
			cl.findViewById(R.id.line).setVisibility(View.VISIBLE);
			cl.findViewById(R.id.text).setVisibility(View.VISIBLE);
		} else {
			// Without an icon URL, the avatar comes from drawableCache keyed by the link URL. Null
			// is set on a cache miss so that a recycled row does not keep the previous notice's
			// avatar.
			head.setVisibility(View.VISIBLE);
			Drawable drawable = MaxApplication.getInstance().drawableCache
					.get(item.getLinkUrl());
			if (drawable != null) {
				head.setImageDrawable(drawable);
			} else {
				head.setImageDrawable(null);
			}
			cl.findViewById(R.id.pic).setVisibility(View.GONE);
			// The bubble narrows to two thirds of the screen width using integer math; for
			// example, 1080 gives 720 and 1000 gives 666.
			cl.getLayoutParams().width = activity.screenWidth * 2 / 3;
			cl.findViewById(R.id.line).setVisibility(View.GONE);
			cl.findViewById(R.id.text).setVisibility(View.GONE);
			time.setVisibility(View.VISIBLE);
			time.setText(RecordDao.formatRelativeTime(item.getDate()));
		}
	}

	/**
	 * First row of a date group: header background, the top view at full width and the content
	 * text hidden. Only header and single rows show the time label, so each group shows its time
	 * once.
	 */
	private static void bindHeaderItem(LinearLayout cl, TextView time, PushNotice item,
			NewsItemViewHolder holder) {
		cl.setBackgroundResource(R.xml.reader_news_multi_header);
		cl.removeAllViews();
		View topView = holder.topView;
		cl.addView(topView);
		topView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		cl.findViewById(R.id.contentText).setVisibility(View.GONE);
		time.setVisibility(View.VISIBLE);
		time.setText(RecordDao.formatRelativeTime(item.getDate()));
	}

	/**
	 * Last row of a date group: bottom background and the mid view with the small default picture.
	 * The time stays hidden because getView reset it.
	 */
	private static void bindBottomItem(LinearLayout cl, NewsItemViewHolder holder) {
		cl.setBackgroundResource(R.xml.reader_news_multi_bottom);
		cl.removeAllViews();
		cl.addView(holder.midView);
		((ImageView) cl.findViewById(R.id.pic))
				.setImageResource(R.drawable.news_default_icon_small);
		cl.findViewById(R.id.contentText).setVisibility(View.GONE);
	}

	/**
	 * True when the notice at position has the sender info; such notices never join a group. The
	 * position must lie inside the list.
	 */
	private boolean isInfo(int position) {
		return "info".equals(((PushNotice) activity.newsList.get(position)).getSender());
	}

	@Override
	public final int getCount() {
		return activity.newsList.size();
	}

	@Override
	public final Object getItem(int position) {
		return (PushNotice) activity.newsList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A new row inflates the row layout and all three sub-layouts once and stores them in the
		// tag. A recycled row reuses them, so it can switch between styles without inflating
		// again.
		NewsItemViewHolder holder = null;
		PushNotice item = ((PushNotice) activity.newsList.get(position));
		if (convertView == null) {
			convertView = LayoutInflater.from(activity)
					.inflate(R.layout.news_info_item, null);
			holder = new NewsItemViewHolder();
			holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content);
			holder.headImage = (ImageView) convertView.findViewById(R.id.head);
			holder.timeText = (TextView) convertView.findViewById(R.id.time);
			holder.midView = LayoutInflater.from(activity).inflate(R.layout.reader_mid_item,
					null);
			holder.singleView = LayoutInflater.from(activity).inflate(
					R.layout.reader_single_item,
					null);
			holder.topView = LayoutInflater.from(activity).inflate(R.layout.reader_top_item,
					null);
			convertView.setTag(holder);
		} else {
			holder = (NewsItemViewHolder) convertView.getTag();
		}
		TextView time = holder.timeText;
		// These resets undo whatever a recycled row's last style changed: time hidden, content at
		// full width, head hidden. Each bind method then turns on only what it needs.
		time.setVisibility(View.GONE);
		holder.contentLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
		holder.headImage.setVisibility(View.GONE);
		int len = activity.newsList.size();
		// With one notice, the row is always single.
		if (len == 1) {
			bindSingleItem(convertView, time, item, holder);
		} else if (len == 2) {
			// With two notices, they form a header and bottom pair only when neither is info and
			// the dates are equal. 1 - position picks the other index, so 0 gives 1 and 1 gives 0.
			if (item.getSender().equals("info") || isInfo(1 - position)
					|| !((PushNotice) activity.newsList.get(0)).getDate()
							.equals(((PushNotice) activity.newsList.get(1)).getDate())) {
				bindSingleItem(convertView, time, item, holder);
			} else if (position == 0) {
				bindHeaderItem(holder.contentLayout, time, item, holder);
			} else {
				bindBottomItem(holder.contentLayout, holder);
			}
		} else {
			// With three or more notices, the first row compares only with the next one and the
			// last row only with the previous one.
			if (position == 0) {
				if (item.getSender().equals("info") || isInfo(position + 1)
						|| !item.getDate().equals(
								((PushNotice) activity.newsList.get(position + 1)).getDate())) {
					bindSingleItem(convertView, time, item, holder);
				} else {
					bindHeaderItem(holder.contentLayout, time, item, holder);
				}
			} else if (position + 1 == activity.newsList.size()) {
				if (item.getSender().equals("info") || isInfo(position - 1)
						|| !item.getDate().equals(
								((PushNotice) activity.newsList.get(position - 1)).getDate())) {
					bindSingleItem(convertView, time, item, holder);
				} else {
					bindBottomItem(holder.contentLayout, holder);
				}
			} else {
				Date now = ((PushNotice) activity.newsList.get(position)).getDate();
				Date nowp = ((PushNotice) activity.newsList.get(position - 1)).getDate();
				Date nown = ((PushNotice) activity.newsList.get(position + 1)).getDate();
				// A middle row joins a neighbour when the dates are equal and neither notice is
				// info. For dates A, A, A the middle row joins both sides and gets the middle
				// style. For A, A, B it joins only the previous one and becomes a bottom row.
				boolean joinPrev = now.equals(nowp) && !isInfo(position) && !isInfo(position - 1);
				boolean joinNext = now.equals(nown) && !isInfo(position) && !isInfo(position + 1);
				if (joinPrev && joinNext) {
					LinearLayout cl = holder.contentLayout;
					cl.setBackgroundResource(R.xml.reader_news_multi_middle);
					cl.removeAllViews();
					cl.addView(holder.midView);
					((ImageView) cl.findViewById(R.id.pic))
							.setImageResource(R.drawable.news_default_icon_small);
					cl.findViewById(R.id.contentText).setVisibility(View.GONE);
				} else if (joinPrev) {
					bindBottomItem(holder.contentLayout, holder);
				} else if (joinNext) {
					bindHeaderItem(holder.contentLayout, time, item, holder);
				} else {
					bindSingleItem(convertView, time, item, holder);
				}
			}
		}
		TextView titleText = (TextView) convertView.findViewById(R.id.title);
		TextView contentText = (TextView) convertView.findViewById(R.id.contentText);
		ImageView pic = (ImageView) convertView.findViewById(R.id.pic);
		// A cached icon is shown at once. Otherwise the content layout is tagged with the icon URL
		// plus the position, so the image callback can find this row; for example, URL u at
		// position 3 gives tag u3.
		Drawable drawable = ImageCache.getInstance().getCachedDrawable(item.getIconUrl());
		if (drawable != null) {
			pic.setImageDrawable(drawable);
			pic.setVisibility(View.VISIBLE);
		} else if (!activity.loaded) {
			if (item.getIconUrl() == null) {
				// A null tag keeps a row that has no icon from matching a late callback for the
				// notice it showed before.
				holder.contentLayout.setTag(null);
			} else {
				holder.contentLayout.setTag(new StringBuilder(String.valueOf(item
						.getIconUrl())).append(position).toString());
				// The load key equals the tag set just above, which is how NewsImageLoadCallback
				// finds the row again.
				ImageCache.getInstance().loadImageAsync(
						new StringBuilder(String.valueOf(item.getIconUrl()))
								.append(position).toString(), item.getIconUrl(),
						new NewsImageLoadCallback(this));
			}
		} else {
			if (item.getIconUrl() == null) {
				holder.contentLayout.setTag(null);
			} else {
				holder.contentLayout.setTag(new StringBuilder(String.valueOf(item
						.getIconUrl())).append(position).toString());
			}
		}
		// New listeners are made on every bind so that each one holds the current notice; a
		// recycled row would otherwise act on an old one.
		convertView.setOnClickListener(new NewsItemClickListener(this, item));
		convertView.setOnLongClickListener(new NewsItemLongClickListener(this, item));
		HBNewsActivity.bindNewsItem(item, titleText, contentText);
		return convertView;
	}

	final HBNewsActivity activity;
}
