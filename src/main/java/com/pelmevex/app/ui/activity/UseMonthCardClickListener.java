package com.pelmevex.app.ui.activity;

import android.view.View;

import com.pelmevex.app.R;
import com.pelmevex.app.util.DialogHelper;

/**
 * Month-card screen: the back area closes it, OK redeems the typed card number.
 */
final class UseMonthCardClickListener implements View.OnClickListener {
	final UseMonthCardActivity activity;

	UseMonthCardClickListener(UseMonthCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_layout:
			activity.finish();
			break;
		case R.id.btn_right_txt:
			String card = activity.cardEditText.getText().toString().trim();
			if ("".equals(card)) {
				DialogHelper.showNotice(activity, "请输入包月卡号！");
				return;
			}
			activity.submitCard(card);
			break;
		}
	}
}
