/*
 * Push message model carried as a Smack IQ on the notify element, holding header fields, an
 * ordered list of spans and a date. setTypeCode derives the category from a numeric type code,
 * getText picks out the first text span, and compareTo orders messages newest first by date.
 * Sorting a list of messages therefore needs every message to have a date set.
 */
package pelmevex.max.model2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.jivesoftware.smack.packet.IQ;

public final class PushMessage extends IQ implements Serializable, Comparable {

	public PushMessage() {
		super("notify", null);
	}

	@Override
	protected IQChildElementXmlStringBuilder getIQChildElementBuilder(IQChildElementXmlStringBuilder xml) {
		return null;
	}


	private String sender;
	private String category;
	private String title;
	private String typeCode;
	private String extra;
	private String summary;
	private String url;
	private String linkUrl;
	private String content;
	private String messageId;
	private String subtitle;
	private String imageUrl;
	private String body;
	private String digest;
	private String sourceApp;

	private boolean read = false;
	/**
	 * Ordered Span list filled by addSpan and addText; getSpans returns this live list itself, so
	 * changes callers make to it show up here.
	 */
	private ArrayList spans = new ArrayList();
	private Date date;
	private int count;

	public void setCount(int str) {
		this.count = str;
	}

	public void setContent(String str) {
		this.content = str;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void addSpan(Span span) {
		spans.add(span);
	}

	public ArrayList getSpans() {
		return spans;
	}

	public String getContent() {
		return content;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getBody() {
		return body;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	/**
	 * Reverses date order so that sorting puts the latest message first: a later date returns -1,
	 * an earlier one 1, and equal dates 0. The cast throws ClassCastException for anything that is
	 * not a PushMessage.
	 */
	public int compareTo(Object another) {
		PushMessage notice = (PushMessage) another;
		if (date.after(notice.date)) {
			return -1;
		}
		if (date.before(notice.date)) {
			return 1;
		}
		return 0;
	}

	public String getDigest() {
		return digest;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String a() {
		return null;
	}

	public String f() {
		return null;
	}

	public void setLinkUrl(String url) {
		linkUrl = url;
	}

	public void setSourceApp(String sourceApp) {
		this.sourceApp = sourceApp;
	}

	/**
	 * Stores the raw code and recomputes category on every call, overwriting any value set earlier
	 * through setCategory.
	 */
	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
		// 设置category
		String category = null;
		// A null or empty code sets category to null rather than leaving the old value in place.
		if (typeCode == null || "".equals(typeCode)) {
			this.category = category;
		}else {

			// A non-numeric code throws NumberFormatException here, after typeCode has already
			// been stored but before category is updated.
			int code = Integer.parseInt(typeCode);

			// Below 300, only the eight exact codes listed map to a name: 101 gives recommand_app,
			// while 150 or a negative code leaves category null.
			if (code < 300) {
				switch (code) {
					case 100 :
						category = "addapp";
						break;
					case 101 :
						category = "recommand_app";
						break;
					case 102 :
						category = "appactivity_app";
						break;
					case 103 :
						category = "app_notice";
						break;
					case 200 :
						category = "addgame";
						break;
					case 201 :
						category = "recommand_game";
						break;
					case 202 :
						category = "game_activity";
						break;
					case 203 :
						category = "game_notice";
						break;
					default :
						break;
				}
			}else {
				// From 300 up, each block of one hundred maps to one category, so 452 gives share;
				// 700 and above match no range, and category ends up null.
				if (code >= 300 && code <= 399) {
					category = "lottery";
				}else if (code >= 400 && code <= 499) {
					category = "share";
				}else if (code >= 500 && code <= 599) {
					category = "sign";
				}else if (code >= 600 && code <= 699) {
					category = "friendTrands";
				}
			}

			this.category = category;
		}

	}

	public String getSender() {
		return sender;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getSummary() {
		return summary;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSourceApp() {
		return sourceApp;
	}

	public String getTitle() {
		return title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public int getCount() {
		return count;
	}

	public void setImageUrl(String url) {
		imageUrl = url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public Date getDate() {
		return date;
	}

	public void addText(String text) {
		TextSpan span = new TextSpan();
		span.setText(text);
		addSpan(span);
	}

	// text of the first TextSpan, or null if there is none
	public String getText() {
		Iterator it = spans.iterator();
		String text = null;
		while (it.hasNext()) {
			// Link and image spans are passed over, and the loop returns at the first TextSpan, so
			// later text spans are never appended.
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

	public void setExtra(String extra) {
		this.extra = extra;
	}

}
