/*
 * Push notice model returned by NotifyParser, also an IQ on the notify element, holding header
 * fields, an ordered span list and a date. Three parallel static tables give a label, a hint and a
 * drawable for each notice type index. compareTo sorts newest first, and getText picks out the
 * first text span so callers can read body text without walking the spans.
 */
package pelmevex.max.model2;

import com.pelmevex.app.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.jivesoftware.smack.packet.IQ;

public final class PushNotice extends IQ implements Serializable, Comparable {

	public PushNotice() {
		super("notify", null);
	}

	@Override
	protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
		return null;
	}


	/**
	 * typeLabels, typeHints and typeIcons each have seven entries and are read by the same index,
	 * so adding a type means extending all three at the same position.
	 */
	public static final String[] typeLabels = {"最新优惠", "好友动态", "离线消息", "未接来电", "掌上新闻",
			"精品推荐", "示例客服"};

	public static final String[] typeHints = {"最新优惠", "好友的动态消息", "离线消息", "未接来电",
			"新闻", "广告", "一般提示信息"};

	public static final int[] typeIcons = {R.drawable.push_busi,
			R.drawable.push_feed, R.drawable.push_missmsg,
			R.drawable.push_misscall, R.drawable.push_news,
			R.drawable.push_adv, R.drawable.push_info};

	private String sender;
	private String action;
	private String title;
	private String subtitle;
	private String summary;
	private String dateline;
	private String url;
	private String iconUrl;
	private String linkUrl;
	private int priority;

	private boolean read = false;
	/**
	 * Spans in the order the parser met span, a and img tags; getSpans hands out this same list.
	 */
	private ArrayList spans = new ArrayList();
	private Date date;

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void addSpan(Span span) {
		spans.add(span);
	}

	public Date getDate() {
		return date;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public ArrayList getSpans() {
		return spans;
	}

	public void setAction(String aName) {
		action = aName;
	}

	public String a() {
		return null;
	}

	/**
	 * Same newest-first order as PushMessage, where a later date gives -1. Both notices need a
	 * non-null date, and the argument must be a PushNotice.
	 */
	public int compareTo(Object another) {
		PushNotice notice = (PushNotice) another;
		if (date.after(notice.date)) {
			return -1;
		}
		if (date.before(notice.date)) {
			return 1;
		}
		return 0;
	}

	// text of the first TextSpan, or null if there is none
	public String getText() {
		String text = null;
		Iterator it = spans.iterator();
		while (it.hasNext()) {
			Span span = (Span) it.next();
			if (span instanceof LinkSpan) {
			}else if (span instanceof ImageSpan2) {
			}else if (span instanceof TextSpan) {
				if (text == null)
					text = "";
				TextSpan textSpan = (TextSpan) span;
				text += textSpan.getText();
				return text;
			}
		}
		return text;
	}

	/**
	 * Holds the raw attribute string as given; date is a separate field set through setDate, and
	 * nothing in this class converts one into the other.
	 */
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public void setUrl(String aUrl) {
		this.url = aUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String f() {
		return null;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getSender() {
		return sender;
	}

	public void addText(String str) {
		TextSpan span = new TextSpan();
		span.setText(str);
		addSpan(span);
	}

	public String getDateline() {
		return dateline;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getUrl() {
		return url;
	}

	public String getLinkUrl() {
		return linkUrl;
	}
}
