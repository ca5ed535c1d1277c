/*
 * Answers an XMPP subscription request. Accept sends a subscribed presence and refuse sends an
 * unsubscribed one, each addressed to contactName and passed to sendSubscriptionResponse, with a
 * long toast for each outcome.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.pelmevex.app.R;

final class SubscriptionActionListener
  implements View.OnClickListener
{
  final MaxImSubscription activity;

  public SubscriptionActionListener(MaxImSubscription activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
	org.jivesoftware.smack.packet.Presence response = null;
    switch (view.getId())
    {
    case R.id.SubscriptionAccept:
      response = new org.jivesoftware.smack.packet.Presence(org.jivesoftware.smack.packet.Presence.Type.subscribed);
      Toast.makeText(this.activity, this.activity.getString(R.string.SubscriptAccept), 1).show();
      break;
    case R.id.SubscriptionRefuse:
      response = new org.jivesoftware.smack.packet.Presence(org.jivesoftware.smack.packet.Presence.Type.unsubscribed);
      Toast.makeText(this.activity, this.activity.getString(R.string.SubscriptRefused), 1).show();
      break;
    default:
      // Any other view id shows an error toast and sends nothing, because response stays null.
      Toast.makeText(this.activity, this.activity.getString(R.string.SubscriptError), 1).show();
    }
    if (response != null)
    {
      // fromOrThrowUnchecked throws an unchecked exception if contactName is not a valid JID,
      // which skips both the send and the finish.
      response.setTo(org.jxmpp.jid.impl.JidCreate.fromOrThrowUnchecked(this.activity.contactName));
      this.activity.sendSubscriptionResponse(response);
    }
    this.activity.finish();
  }
}
