/*
 * Closes the result screen when either the confirm button or the title bar's back area is tapped;
 * any other view id is ignored.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;

import com.pelmevex.app.R;

final class OpenningResultClickListener implements View.OnClickListener
{
	final OpenningBussineeResult activity;

	OpenningResultClickListener(OpenningBussineeResult activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.confirm_btn:
			activity.finish();
			break;
		case R.id.title_bar_left_layout:
			activity.finish();
			break;
		}
	}
}
