/*
 * Builds a PushNotice from a Smack IQ whose element text is itself an XML document. The outer text
 * is read once, then parsed again with Android's pull parser, and each recognized tag either fills
 * a notice field or appends a span in document order. Parsing errors are printed, and the partly
 * filled notice is still returned.
 */
package pelmevex.max.model2;

import android.util.Xml;

import java.io.ByteArrayInputStream;

import org.jivesoftware.smack.packet.XmlEnvironment;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public final class NotifyParser extends IQProvider<PushNotice> {

	@Override
	public PushNotice parse(org.jivesoftware.smack.xml.XmlPullParser parser, int initialDepth, XmlEnvironment xmlEnvironment) {
		PushNotice message = new PushNotice();
		try {
			// nextText consumes the whole text content of the current element, so the embedded
			// markup has to arrive escaped as text.
			String body = parser.nextText();
			XmlPullParser parser2 = Xml.newPullParser();
			parser2.setInput(new ByteArrayInputStream(body.getBytes()), "UTF-8");
			if (body != null) {
				boolean done = false;
				while (!done) {
					int eventType = parser2.next();
					String tag = parser2.getName();
					// Event 2 is START_TAG, and attributes can only be read while the parser is
					// positioned on it, which is why the a branch reads href before calling next.
					if (eventType == 2) {
						if ("notify".equalsIgnoreCase(tag)) {
							message.setSender(parser2.getAttributeValue("", "type"));
							message.setAction(parser2.getAttributeValue("", "action"));
							message.setDateline(parser2.getAttributeValue("", "from"));
							parser2.getAttributeValue("", "dateline");
						}else if ("title".equalsIgnoreCase(tag)) {
							// Steps to the element's text event; an empty element yields END_TAG
							// here, and the title becomes null.
							parser2.next();
							String title = parser2.getText();
							message.setTitle(title);
						}else if ("icon".equalsIgnoreCase(tag)) {
							message.setIconUrl(parser2.getAttributeValue("", "href"));
						}else if ("span".equalsIgnoreCase(tag)) {
							parser2.next();
							String text = parser2.getText();
							TextSpan span = new TextSpan();
							span.setText(text);
							message.addSpan(span);
						}else if ("a".equalsIgnoreCase(tag)) {
							LinkSpan span = new LinkSpan();
							span.setHref(parser2.getAttributeValue("", "href"));
							parser2.next();
							String text = parser2.getText();
							span.setText(text);
							message.addSpan(span);
						}else if ("img".equalsIgnoreCase(tag)) {
							ImageSpan2 span = new ImageSpan2();
							span.setHref(parser2.getAttributeValue("", "href"));
							message.addSpan(span);
						}
					}else if ((eventType == 3 && "notify".equalsIgnoreCase(tag)) || eventType == 1)
						done = true;
				}

			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return message;
	}
}
