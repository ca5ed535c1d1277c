/*
 * Handles the TenpayRecharge result, message 6400, for SQBTenPayFill. It dismisses progress. On
 * success it decodes the returned HTML into a URL, extracts the order id, reports it with the
 * business id and opens the URL in HBInnerWebView. An empty result or a failed request shows a
 * toast instead.
 */
package com.pelmevex.app.ui.fill;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.Toast;

import com.pelmevex.app.R;
import com.pelmevex.app.ui.activity.HBInnerWebView;
import com.pelmevex.app.util.DialogHelper;

import pelmevex.max.webinterface.TenpayRecharge;

final class TenPayResultHandler extends Handler {

	TenPayResultHandler(SQBTenPayFill tenPayFill) {
		this.owner = tenPayFill;
	}

	final SQBTenPayFill owner;

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);

		if (message.what == 6400) {
			TenpayRecharge recharge = (TenpayRecharge) message.obj;
			DialogHelper.dismissDialog(owner.progressDialog);
			if (recharge.isSuccess()) {
				if (recharge.result != null && recharge.result.length() > 0) {
					// The result is HTML-decoded, so entities such as "&amp;" become "&" in the
					// URL.
					String url = Html.fromHtml(recharge.result).toString();
					Intent intent = new Intent(owner, HBInnerWebView.class);
					intent.putExtra("title",
							owner.getResources().getString(R.string.tenpay_fill));
					intent.putExtra("url", url);

					if (url != null && url.length() > 0) {
						int order = url.indexOf("order=");
						// The id runs from after "order=" to the next "&" or the end of the URL.
						if (order != -1) {
							order += "order=".length();
							int order_end = url.indexOf("&", order);
							// Example: "...?order=A1&x=2" gives "A1", and "...?order=A1" gives
							// "A1".
							owner.orderId = "" + url.subSequence(order, order_end == -1 ? url.length() : order_end);
						}

						// Called even when no order= was found; orderId then keeps whatever it
						// held before.
						SQBTenPayFill.reportBusinessOrder(owner);

					}
					// The web page opens whether or not an order id was extracted.
					owner.startActivity(intent);
				} else {
					Toast.makeText(owner, "财付通的链接为空",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(owner, recharge.getMessage(),
						Toast.LENGTH_SHORT).show();
			}

		}

	}
}
