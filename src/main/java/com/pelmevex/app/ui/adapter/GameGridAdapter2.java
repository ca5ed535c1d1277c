/*
 * Binds a list of AppInfo games to a GridView. Each cell shows the rebate with a "+" prefix, the
 * name cut to five characters plus "..." and an icon from ImageCache or loaded asynchronously. On
 * a cache miss the icon view is tagged with its URL so GameIconCallback2 can find it later, and
 * all icons share one GameItemClickListener that recovers the position from the clicked view.
 * Back-to-back binds of position 0 are skipped after the first; notifyDataSetChanged resets that
 * count.
 */
package com.pelmevex.app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.jifenqiang.model.AppInfo;
import com.pelmevex.app.R;
import com.pelmevex.app.image.ImageLoader;
import com.pelmevex.app.util.ImageCache;

import java.util.List;

public final class GameGridAdapter2 extends BaseAdapter
{
	/**
	 * Number of getView calls in a row for position 0; any other position resets it.
	 */
	private int consecutiveCount;
	Context context;
	List games;
	private GameViewHolder2 holder = null;
	private View.OnClickListener itemClickListener = new GameItemClickListener(this);
	GridView gridView;

	public GameGridAdapter2(Context paramContext, List paramList, GridView paramGridView)
	{
		this.context = paramContext;
		this.games = paramList;
		this.gridView = paramGridView;
	}

	@Override
	public final int getCount()
	{
		return this.games.size();
	}

	@Override
	public final Object getItem(int paramInt)
	{
		return this.games.get(paramInt);
	}

	@Override
	public final long getItemId(int paramInt)
	{
		return paramInt;
	}

	@Override
	public void notifyDataSetChanged()
	{
		// Resetting first lets position 0 be bound again after the data changes.
		this.consecutiveCount = 0;
		super.notifyDataSetChanged();
	}

	@Override
	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		View localObject;
		try
		{
			if (paramView != null)
			{
				this.holder = ((GameViewHolder2)paramView.getTag());
				localObject = paramView;
			}
			else
			{
				localObject = LayoutInflater.from(this.context).inflate(R.layout.game_gridview_item, null);
				try
				{
					this.holder = new GameViewHolder2(this);
					this.holder.iconView = ((ImageView)localObject.findViewById(R.id.icon));
					this.holder.nameView = ((TextView)localObject.findViewById(R.id.gameNameTextView));
					this.holder.zbView = ((TextView)localObject.findViewById(R.id.zbTextView));
					localObject.setTag(this.holder);
				}
				catch (Exception localException2)
				{
					localException2.printStackTrace();
					// If filling the holder fails, the new cell is returned unbound and without a
					// holder tag.
					return localObject;
				}
			}
		}
		catch (Exception localException1)
		{
			localException1.printStackTrace();
			// If reading the recycled tag or inflating fails, the passed view is returned unbound.
			return paramView;
		}
		try
		{
			// repeated consecutive requests for position 0 are not bound again
			if (paramInt == 0)
				this.consecutiveCount = (1 + this.consecutiveCount);
			else
				this.consecutiveCount = 0;
			// Example: calls for positions 0, 0, 0 give counts 1, 2 and 3, and only the first
			// binds; a call for position 3 resets the count to 0.
			if (this.consecutiveCount > 1)
				return localObject;
			String str2 = "+" + ((AppInfo)this.games.get(paramInt)).getRebate();
			this.holder.zbView.setText(str2);
			String str1 = ((AppInfo)this.games.get(paramInt)).name;
			// Example: "Solitaire Plus" becomes "Solit...".
			if (str1.length() > 5)
				str1 = str1.substring(0, 5) + "...";
			this.holder.nameView.setText(str1);
			ImageView localImageView = this.holder.iconView;
			String str3 = ((AppInfo)this.games.get(paramInt)).iconUrl;
			String str4 = ((AppInfo)this.games.get(paramInt)).iconFile;
			if ((str3 != null) && (!"".equals(str3)))
			{
				// The cache path is derived from both the icon URL and the icon file name.
				if (ImageCache.isCached(ImageCache.getCachePath(str3, str4)))
				{
					Drawable localDrawable = ImageCache.getCachedDrawable(ImageCache.getCachePath(str3, str4));
					if (localDrawable != null)
						localImageView.setImageDrawable(localDrawable);
				}
				else
				{
					localImageView.setTag(str3);
					// The URL serves as both load key and tag, which GameIconCallback2 uses to
					// find the view.
					ImageLoader.getInstance().loadBitmapAsync(str3, str3, new GameIconCallback2(this), str4);
				}
			}
			this.holder.iconView.setOnClickListener(this.itemClickListener);
			return localObject;
		}
		catch (Exception localException3)
		{
			localException3.printStackTrace();
			return localObject;
		}
	}
}
