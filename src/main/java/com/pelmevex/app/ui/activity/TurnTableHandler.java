package com.pelmevex.app.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pelmevex.app.model.RecordInfo;
import com.pelmevex.app.util.DialogHelper;

import java.util.ArrayList;

import pelmevex.max.webinterface.AccountBalanceTask;
import pelmevex.max.webinterface.RewardListRequest;

/**
 * Replies for the lottery wheel: 4944 account (balance, free minutes, tickets left), 4928 the
 * draw (first reward: level = prize id, content = its text), 4 stop the wheel on a prize.
 */
final class TurnTableHandler extends Handler {
	final TurnTableApp activity;

	TurnTableHandler(TurnTableApp activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 4944: {
			AccountBalanceTask account = (AccountBalanceTask) msg.obj;
			if (account.isSuccess()) {
				activity.leaveMoneyText.setText(account.getLeaveMoney());
				activity.leaveMinuteText.setText(account.getPresentCall());
				activity.pendingCount = account.getCount();
				activity.timesText.setText(String.valueOf(account.getCount()));
				activity.markInitialized();
			} else if (!activity.initialized) {
				Toast.makeText(activity, account.getErrorMessage(), Toast.LENGTH_SHORT).show();
			}
			// Closing the dialog before markInitialized leaves the screen.
			DialogHelper.dismissDialog(activity.loadingDialog);
			break;
		}
		case 4928: {
			RewardListRequest draw = (RewardListRequest) msg.obj;
			if (draw.isSuccess()) {
				if (draw.getLeaveMoney() != null)
					activity.leaveMoneyText.setText(draw.getLeaveMoney());
				if (draw.getPresentCall() != null)
					activity.leaveMinuteText.setText(draw.getPresentCall());
				if (draw.getCount() != null) {
					try {
						activity.pendingCount = Integer.parseInt(draw.getCount());
						activity.timesText.setText(draw.getCount());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				ArrayList rewards = draw.getRewards();
				if (rewards != null && rewards.size() > 0) {
					RecordInfo reward = (RecordInfo) rewards.get(0);
					activity.sendResultMessage(reward.type, reward.name);
				} else {
					activity.sendResultMessage(0, "");
				}
			} else {
				// The wheel stops on the fallback sector, then the reason is shown.
				activity.lastMessage = draw.getErrorMessage();
				activity.spinToFallbackReward();
			}
			break;
		}
		case 4:
			activity.stopAtReward(msg.arg1, (String) msg.obj);
			if (msg.arg1 <= 0) {
				activity.rotating = false;
				activity.locked = false;
			}
			break;
		}
	}
}
