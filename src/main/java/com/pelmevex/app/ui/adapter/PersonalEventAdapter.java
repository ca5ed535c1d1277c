/*
 * Binds ContactDetail entries to a timeline in which each row shows event text, a type icon and,
 * unless skipHeaders is set, a date header. getView stores the row's holder in currentHolder and
 * its type in eventType. bindHeader and the icon choice read those fields afterwards, so the
 * fields are valid only within one getView call. Types 3 and 4 get spanned text whose app name
 * sends clicks through AppClickListener. Other types get HTML text whose row click goes through
 * EventClickListener.
 */
package com.pelmevex.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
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
import com.pelmevex.app.model.ContactDetail;

import java.util.List;

public final class PersonalEventAdapter extends BaseAdapter
{
    private Context context;
	private List items;
	/**
	 * Holds the holder of the row being bound. bindHeader writes into it, so it must be set before
	 * that call.
	 */
	private PersonalEventHolder currentHolder = null;
	public boolean skipHeaders = false;
	Handler handler;
	private ListView listView;
	/**
	 * Holds the type of the row last bound; it also chooses the icon at the end of getView.
	 */
	private int eventType;
	private View.OnClickListener contentClickListener = new EventClickListener(this);
	
	/**
	 * Swaps the list without calling notifyDataSetChanged, so callers must refresh the list
	 * themselves.
	 */
	public final void setItems(List items)
	{
		this.items = items;
	}
	
	public final int getCount()
	{
		return items.size();
	}

	public final Object getItem(int position)
	{
		return items.get(position);
	}

	public final long getItemId(int position)
	{
		return position;
	}
	
	public PersonalEventAdapter(Context context, List items, Handler handler, ListView listView)
	{
		this.context = context;
		this.items = items;
		this.handler = handler;
		this.listView = listView;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		try
		{
			if (view != null)
			{
				currentHolder = (PersonalEventHolder) view.getTag();
			}else
			{
				currentHolder = new PersonalEventHolder(this);
				LayoutInflater inflater = LayoutInflater.from(context);
				view = inflater.inflate(R.layout.personalevent_item, null);
				currentHolder.monthView = (TextView) view.findViewById(R.id.tv_month);
				currentHolder.eventView = (TextView) view.findViewById(R.id.tv_eventinfo);
				currentHolder.iconView = (ImageView) view.findViewById(R.id.iv_cirle);
				view.setTag(currentHolder);
			}
			
			// The position is stored as a string so that findViewWithTag can locate this row's
			// header later.
			currentHolder.monthView.setTag(position + "");
			String eventinfo = ((ContactDetail)this.items.get(position)).getSummary();
			eventType = ((ContactDetail)this.items.get(position)).getLevel();
			// Stores the type as a boxed Integer, which EventClickListener unboxes and sends as
			// arg1.
			currentHolder.eventView.setTag(eventType);
			// An empty summary clears the event text and its click behavior.
			if(!"".equals(eventinfo))
			{
				final String appName = ((ContactDetail)this.items.get(position)).getPosition();
				final String appId = ((ContactDetail)this.items.get(position)).getDepartment();
				String point = ((ContactDetail)this.items.get(position)).getStatus();
				String exp = ((ContactDetail)this.items.get(position)).getRemark();
				
				// An empty point or exp counts as "0", which hides that part of the text.
				if("".equals(point)){point="0";}
				if ("".equals(exp)){ exp = "0"; }
				
				if (eventType == 3||eventType == 4) 
				{
					currentHolder.eventView.setText(BuildSpan(appName, appId, eventType, ((ContactDetail)this.items.get(position)).getSummary(),
							point, exp));
					currentHolder.eventView.setClickable(true);
					currentHolder.eventView.setMovementMethod(LinkMovementMethod.getInstance());
					
				}else
				{
					String dianShu = "";
					if (!"0".equals(point))
					{
						// With point "20" and exp "0", only the point fragment is appended. With
						// point "0" and exp "5", only the exp fragment is appended, after a "+".
						dianShu = ",赚取<font color=#ff6600>" + point + "分钟</font>";
					}
					String jingYan = "";
					if (!"0".equals(exp)) 
					{
						jingYan = dianShu + "+<font color=#ff6600>" + exp + "经验</font>";
					}else
					{
						jingYan = dianShu;
					}
					String expInfo = eventinfo+jingYan;
					
					currentHolder.eventView.setText(Html.fromHtml(expInfo));
					currentHolder.eventView.setClickable(true);
					currentHolder.eventView.setOnClickListener(contentClickListener);
				}
			}else
			{
				currentHolder.eventView.setText("");
				currentHolder.eventView.setOnClickListener(null);
				currentHolder.eventView.setClickable(false);
			}
			
			// The count value picks the header style: 0 to 2 show the first date token, and 3
			// shows a two-number-and-month form.
			if (!this.skipHeaders) 
			{
				String day = ((ContactDetail)this.items.get(position)).label;
				
				int month = ((ContactDetail)this.items.get(position)).getCount();
				switch (month)
				{
				case 0:
				case 2:
				case 1:
					// Rows after the first show a header only when their date token differs from
					// the previous row's.
					if (position != 0)
					{
						bindHeader(day, position, 0);
					}else
					{
						SpannableString sb = new SpannableString(day.split(" ")[0]);
						// Applies size 38 to the first two characters; the token needs at least
						// two characters, or setSpan throws.
						sb.setSpan(new AbsoluteSizeSpan(38), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						currentHolder.monthView.setText(sb);
						currentHolder.monthView.setVisibility(View.VISIBLE);
						// Also updates the view on screen tagged with this position, if the list
						// currently holds one.
						TextView title = (TextView)listView.findViewWithTag(position + "");
						if (title != null)
						{
							title.setText(sb);
							title.setVisibility(View.VISIBLE);
						}
					}
					
					break;
				case 3:
					if (position != 0) { bindHeader(day, position, 3); break; }
					String monthNo = day.substring(0, 2);
					if (monthNo.startsWith("0"))
					{
						monthNo = String.valueOf(day.charAt(1));
					}
					// Characters 0 and 1 give monthNo, with a leading zero dropped, and characters
					// 3 and 4 come first in the text. With a one-digit monthNo the text has four
					// characters: size 33 covers indices 0 to 1, and size 23 covers indices 2 to
					// 3, the digit and 月.
					day = day.substring(3, 5) + monthNo + "月";
					SpannableString sb = new SpannableString(day);
					sb.setSpan(new AbsoluteSizeSpan(33), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					sb.setSpan(new AbsoluteSizeSpan(23), 2, monthNo.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					TextView title = (TextView)listView.findViewWithTag(position + "");
					currentHolder.monthView.setText(sb);
					currentHolder.monthView.setVisibility(View.VISIBLE);

					if (title != null)
					{
						title.setText(sb);
						title.setVisibility(View.VISIBLE);
					}
				}
				
			}
			// Icons: types 3 and 4 get the down icon, types 1, 5 and 7 the usual icon, and all
			// others the setl icon.
			if(eventType == 3||eventType == 4)
			{
				currentHolder.iconView.setBackgroundResource(R.drawable.history_down_icon);
			}else if(eventType == 1||eventType == 7||eventType == 5)
			{
				currentHolder.iconView.setBackgroundResource(R.drawable.history_usual_icon);
			}else
			{
				currentHolder.iconView.setBackgroundResource(R.drawable.history_setl_icon);
			}
			return view;
		} catch (Exception e)
		{
			// Binding errors are printed, and the partly filled view is still returned.
			e.printStackTrace();
		}
		return view;
	}
	
	/**
	 * Colors fixed offsets measured from the app name. With name "Maps" and point "10", indices 2
	 * to 6 (clickable) and 9 to 13 are colored; with exp "5", indices 14 to 17 are colored too.
	 * The summary text must be long enough for these ranges, or setSpan throws.
	 */
	private Spannable BuildSpan(final String appName, final String appId, final int type,String str, String point, String exp)
	{
		View.OnClickListener appClickListener = new AppClickListener(this, appName, appId, type);
		String info = str;
		SpannableString spanInfo = new SpannableString(info);
		ClickableSpan appSpan = new DelegatingClickSpan(this, appClickListener);
		spanInfo.setSpan(appSpan, 2, appName.length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#ff6600")); 
		spanInfo.setSpan(fcs, 2, appName.length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (type == 3||type == 4) 
		{
			if (!"0".equals(point)) 
			{
				ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.parseColor("#ff6600"));
				spanInfo.setSpan(fcs2, appName.length()+5, appName.length()+7+point.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (!"0".equals(exp)) 
			{
				ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.parseColor("#ff6600"));
				spanInfo.setSpan(fcs2, appName.length()+8+point.length(), appName.length()+10+point.length()+exp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		
		return spanInfo;
	}
	
	/**
	 * Compares the first space-separated token of this label with the previous row's, so position
	 * must be at least 1. Equal tokens make the header INVISIBLE, which keeps its space. Otherwise
	 * flag 3 uses the two-number-and-month form, and any other flag uses the plain token.
	 */
	private void bindHeader(String day, int position, int flag) {
		String upDate = day.split(" ")[0];
		String nowDate = ((ContactDetail)this.items.get(position - 1)).label.split(" ")[0];
		SpannableString sb;
		if (upDate.equals(nowDate)) {
			currentHolder.monthView.setVisibility(View.INVISIBLE);
		} else if (flag == 3)
		{
			String monthNo = day.substring(0, 2);
			if (monthNo.startsWith("0"))
			{
				monthNo = String.valueOf(day.charAt(1));
			}
			day = day.substring(3, 5) + monthNo + "月";
			sb = new SpannableString(day);
			sb.setSpan(new AbsoluteSizeSpan(33), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.setSpan(new AbsoluteSizeSpan(23), 2, monthNo.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			currentHolder.monthView.setText(sb);
			currentHolder.monthView.setVisibility(View.VISIBLE);
		} else
		{
			String monthNo = day.split(" ")[0];
			sb = new SpannableString(monthNo);
			sb.setSpan(new AbsoluteSizeSpan(38), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			currentHolder.monthView.setText(sb);
			currentHolder.monthView.setVisibility(View.VISIBLE);
		}
	}
}
