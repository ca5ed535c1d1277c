/*
 * Binds ProfileInfo entries to trend rows showing a name, a description, a date, an avatar and an
 * optional rank. Rank text comes from a second list, rankedItems, matched to rows by getDistrict,
 * and the list order gives the rank. getView fills the shared currentHolder field and passes its
 * content view to setRankText. Avatars come from a local contact photo when one is found,
 * otherwise from ImageCache asynchronously. For the async case the avatar view is tagged with path
 * plus position, so the callback can find it.
 */
package com.pelmevex.app.ui.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.image.ContactManager;
import com.pelmevex.app.image.ImageCache;
import com.pelmevex.app.model.ProfileInfo;
import com.pelmevex.app.util.ContactEntry;
import com.pelmevex.app.util.ItemLookup;
import com.pelmevex.app.util.NumberFormatter;
import pelmevex.max.model.AppSettings;
import pelmevex.max.project.im.MaxApplication;

import java.util.ArrayList;
import java.util.List;

public final class FriendTrendsAdapter extends BaseAdapter
{
	Context context;
	List items;
	Handler handler;
	ListView listView;

	/**
	 * Holds the holder of the row being bound; every getView call overwrites it.
	 */
	ViewHolder currentHolder = null;
	public boolean showRank = false;
	/**
	 * Order defines the rank: index 0 is rank 1.
	 */
	List rankedItems = new ArrayList();
	private String itemType;

	/**
	 * Returns the 1-based rank of the given user id in the rank list, or an empty string if absent.
	 */
	static String getRankNumber(FriendTrendsAdapter adapter, String userId)
	{
		for (int counter = 0; counter < adapter.rankedItems.size(); counter++)
		{
			// The first match wins, so a district listed twice reports its earlier rank; a match
			// at index 2 returns "3".
			if (((ProfileInfo)adapter.rankedItems.get(counter)).getDistrict().equals(userId))
			{
				return String.valueOf(counter + 1);
			}
		}
		return "";
	}

	//引入Rank列表
	public final void updateItems(List newItems, List rankedItems)
	{
		// Does not call notifyDataSetChanged, so callers must refresh the list themselves.
		this.items = newItems;
		this.rankedItems = rankedItems;
	}

	//设置Rank序列丛顺序
	private void setRankText(int pos, TextView commonTitle)
	{
		// A row not found in the rank list shows no rank text; each match adds its
		// rank to rankNumbers.
		String district = ((ProfileInfo)this.items.get(pos)).getDistrict();
		// Cleared first so a recycled row does not keep the previous row's rank.
		commonTitle.setText("");
		for (int counter = 0; counter < this.rankedItems.size(); counter++)
		{
			ProfileInfo summary = (ProfileInfo)this.rankedItems.get(counter);
			if (summary.getDistrict().equals(district)) 
			{
				// Example: index 0 gives "第" + NumberFormatter.format("1") + "名".
				commonTitle.setText("第" + NumberFormatter.format((counter + 1) + "") + "名");
				this.rankNumbers.add(counter + 1);
				break;
			}
		}
	}

	public final int getCount()
	{
		return this.items.size();
	}

	public final Object getItem(int position)
	{
		return this.items.get(position);
	}

	public final long getItemId(int position)
	{
		return position;
	}

	/**
	 * setRankText adds each rank it displays here, one entry for every bind of a ranked row.
	 */
	private List rankNumbers = new ArrayList();

	//构造器
	public FriendTrendsAdapter(Context context, List items, Handler handler, ListView listView, List ranks)
	{
		this.context = context;
		this.items = items;
		this.handler = handler;
		this.listView = listView;
		this.rankedItems = ranks;
	}

	//获取ListView的每一个Item布局
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// Read before the try block, so an out-of-range position throws to the caller instead of
		// being caught.
		String path = ((ProfileInfo)this.items.get(position)).getCity();
		View view = convertView;
		try 
		{
			// A recycled view already carries its holder as its tag; a new view is inflated and
			// its child views are looked up once.
			if (view != null) {
				currentHolder = (ViewHolder)view.getTag();
			} else 
			{
				currentHolder = new ViewHolder(this);
				LayoutInflater inflater = LayoutInflater.from(this.context);
				view = inflater.inflate(R.layout.alltrends_item_layout, null);
				currentHolder.nameView = ((TextView)view.findViewById(R.id.friendname));
				currentHolder.timeView = ((TextView)view.findViewById(R.id.trends_des));
				currentHolder.contentView = ((TextView)view.findViewById(R.id.trends_exp));
				currentHolder.dateView = ((TextView)view.findViewById(R.id.trends_time));
				currentHolder.avatarView = ((ImageView)view.findViewById(R.id.headphoto));
				currentHolder.badgeView = ((ImageView)view.findViewById(R.id.trends_line));
				currentHolder.statusView = ((TextView)view.findViewById(R.id.all_line));
				currentHolder.actionView = ((ImageView)view.findViewById(R.id.iv_msg));
				currentHolder.arrowView = ((ImageView)view.findViewById(R.id.iv_header_corner));
				view.setTag(currentHolder);
			}

			// Both branches set both views because recycled rows keep the visibility of their
			// previous position. Only the last row shows statusView.
			if (position == this.items.size() - 1) 
			{
				currentHolder.statusView.setVisibility(View.VISIBLE);
				currentHolder.badgeView.setVisibility(View.GONE);
			}else{
				currentHolder.statusView.setVisibility(View.GONE);
				currentHolder.badgeView.setVisibility(View.VISIBLE);
			}

			// Rows whose district equals AppSettings' account name hide the action button and the
			// rank text.
			if (((ProfileInfo)this.items.get(position)).getDistrict().equals(AppSettings.getAccountName())) 
			{
				currentHolder.actionView.setVisibility(View.GONE);
				currentHolder.contentView.setVisibility(View.GONE);
			}else
			{
				currentHolder.actionView.setVisibility(View.VISIBLE);
				currentHolder.contentView.setVisibility(View.VISIBLE);
			}
			
			currentHolder.avatarView.setImageResource(R.drawable.ic_default_icon_2);
			currentHolder.arrowView.setBackgroundResource(R.drawable.heading_conner_circle);
			// The tag is path plus position, so "/a.png" at row 4 gives "/a.png4". The async load
			// below uses the same key to find this view.
			currentHolder.avatarView.setTag(path + position);
			currentHolder.avatarView.setOnClickListener(this.avatarClickListener);
			"".equals(((ProfileInfo)this.items.get(position)).getPhoneNumber());
			
			boolean isAssign = false;
			
			this.itemType = ((ProfileInfo)this.items.get(position)).getNickname();
			currentHolder.timeView.setTag(this.itemType);
			// For nickname values "3" and "4", the description becomes a span whose characters
			// from index 2 to hobby length plus 2 are orange and clickable; a five-character hobby
			// covers indices 2 to 6. The email text must be that long, or setSpan throws and the
			// outer catch returns the partly bound row.
			if ("3".equals(this.itemType)||"4".equals(this.itemType)) 
			{
				/**显示字符中的部分需要加控制**/
				
				View.OnClickListener appClickListener = new InviteClickListener(this, ((ProfileInfo)this.items.get(position)).getHobby(),
						((ProfileInfo)this.items.get(position)).getJobTitle(),
						this.itemType);
				String info = ((ProfileInfo)this.items.get(position)).getEmail();
				SpannableString spanInfo = new SpannableString(info);
				ClickableSpan appSpan = new SpanClickListener(this, appClickListener);
				spanInfo.setSpan(appSpan, 2, ((ProfileInfo)this.items.get(position)).getHobby().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#ff6600")); 
				spanInfo.setSpan(fcs, 2, ((ProfileInfo)this.items.get(position)).getHobby().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				currentHolder.timeView.setText(spanInfo);
			}else
			{
				currentHolder.timeView.setText(((ProfileInfo)this.items.get(position)).getEmail());
			}
			//绑定名字
			String userPath = ((ProfileInfo)this.items.get(position)).getProvince();
			// Name fallback order: the contact's display name, then a non-empty province, then the
			// gender value.
			ContactEntry contact = ItemLookup.findById(((ProfileInfo)this.items.get(position)).getDistrict());
			if ((contact == null) || "".equals(contact.displayName)) 
			{
				if (!"".equals(userPath)) 
				{
					currentHolder.nameView.setText(userPath);
				}else {
					currentHolder.nameView.setText(((ProfileInfo)this.items.get(position)).getGender());
				}
			}else
			{
				currentHolder.nameView.setText(contact.displayName);
			}
			currentHolder.timeView.setClickable(true);
			currentHolder.timeView.setOnClickListener(this.textClickListener);
			// LinkMovementMethod delivers taps to the ClickableSpan set above.
			currentHolder.timeView.setMovementMethod(LinkMovementMethod.getInstance());
			String numberInfo = ((ProfileInfo)this.items.get(position)).getWebsite();
			String number = "";
			StringBuffer sb = new StringBuffer();
			for (int i = numberInfo.length(); i > 3; i -= 3)
			{
				String num = numberInfo.substring(0, 3);
				number += num + ",";
				numberInfo = numberInfo.substring(3);
				if (numberInfo.length() <= 3) 
				{
					sb.append(number).append(numberInfo);
					break;
				}
			}
			
			String date = MaxApplication.getInstance().formatTime(((ProfileInfo)this.items.get(position)).getStreet());
			// A formatted time containing 今天 loses three characters at each end, and any other
			// loses its last nine. A shorter string makes substring throw, and the outer catch
			// absorbs it.
			if (date.contains("今天")) 
			{
				currentHolder.dateView.setText(date.substring(3, date.length() - 3));
			}
			else 
			{
				currentHolder.dateView.setText(date.substring(0, date.length() - 9));
			}
			// A new listener on each bind captures this row's position.
			currentHolder.actionView.setOnClickListener(new ChatOpenListener(this, position));
			//头像和字符结束
			setRankText(position, currentHolder.contentView);
			currentHolder.avatarView.setImageResource(R.drawable.ic_default_icon_2);
			// The contact is found by the gender value, and its status field is passed to
			// loadPhoto. A non-null drawable sets isAssign, which skips the async load.
			ContactEntry contactPhoto = ItemLookup.findByAlias(((ProfileInfo)this.items.get(position)).getGender(), this.context);
			if (contactPhoto != null) 
			{
				ContentResolver resolver = this.context.getContentResolver();
				Drawable drawable = ContactManager.loadPhoto(resolver, contactPhoto.status);
				if (drawable != null) 
				{
					isAssign = true;
					currentHolder.avatarView.setImageDrawable(drawable);
				}
			} 
			// The async load runs only when no contact photo was set and path is non-empty. Its
			// key equals the avatar tag set earlier.
			if (!isAssign && (path != null) && path.length() > 0) 
			{
				String key = path + position;
				ImageCache image = ImageCache.getInstance();
				image.loadImageAsync(key, path, new ImageTagCallback2(this));
			}
			return view;
		} catch (Exception e) {
			// Any binding failure is printed, and the view is returned as far as it was filled.
			e.printStackTrace();
			return view;
		}
	}

	/**
	 * Each listener is one instance shared by all rows and is created when the adapter is
	 * constructed.
	 */
	private View.OnClickListener avatarClickListener = new TrendsOpenListener(this);
	private View.OnClickListener textClickListener = new MessageClickListener(this);
}
