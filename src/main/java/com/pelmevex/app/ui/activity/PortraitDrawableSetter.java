/*
 * Receives a loaded portrait and sets it as the background, not the image source, of the detail
 * screen's portrait view.
 */
package com.pelmevex.app.ui.activity;

import android.graphics.drawable.Drawable;

import com.pelmevex.app.R;
import com.pelmevex.app.image.PortraitCallback;

final class PortraitDrawableSetter
  implements PortraitCallback
{
  final MaxContactDetail detail;

  PortraitDrawableSetter(MaxContactDetail detail)
  {
    this.detail = detail;
  }

  @Override
  public final void onPortraitLoaded(Drawable drawable)
  {
    this.detail.findViewById(R.id.portrait).setBackgroundDrawable(drawable);
  }
}
