/*
 * Closes the subscription screen without sending any presence response.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;

final class SubscriptionCloseListener
  implements View.OnClickListener
{
  final MaxImSubscription activity;

  SubscriptionCloseListener(MaxImSubscription activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    this.activity.finish();
  }
}
