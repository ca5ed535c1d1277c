/*
 * Applies the result of a finished page request to the card producer's shared state: pn,
 * isLoading, dataList and the footer views.
 */
package com.norvarel.jifenqiang.templateview;

import android.os.Handler;
import android.os.Message;

import com.norvarel.jifenqiang.ad.AdListRequest;

import java.util.ArrayList;
import java.util.Collection;

final class CardStyleHandler extends Handler {
    private CardStyleProduce produce;

    CardStyleHandler(CardStyleProduce produce) {
        this.produce = produce;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 257:
                // Only what 257 is handled, and its obj must be the AdListRequest that finished.
                AdListRequest localRequest = (AdListRequest) message.obj;
                if (localRequest.isSuccess()) {
                    // Only the first inner list of getApp() is used; a null result or an empty
                    // first list is treated as the end of the data.
                    if (localRequest.getApp() != null && ((ArrayList) localRequest.getApp().get(0)).size() > 0) {
                        this.produce.isLoading = false;
                        this.produce.pn = this.produce.pn + 1;
                        this.produce.footerLayout.removeView(this.produce.listLayout);
                        int dataSize = this.produce.dataList.size();
                        // Example: with 10 cards held and 8 arriving, dataSize is 10, the list
                        // grows to 18, and appendItems gets the range 10 to 18, so only the new
                        // cards are built.
                        this.produce.dataList.addAll((Collection) localRequest.getApp().get(0));
                        CardStyleProduce.appendItems(this.produce, this.produce.dataList, dataSize, this.produce.dataList.size());
                        return;
                    }
                    // Leaving isLoading true here stops CardScrollListener from sending any
                    // further requests once the last page is shown.
                    this.produce.listLayout.removeViewAt(0);
                    this.produce.footerText.setText("已经到最后一页");
                    this.produce.isLoading = true;
                    return;
                }
                // A failed request clears the guard without advancing pn, so the next scroll to
                // the bottom retries the same page.
                this.produce.isLoading = false;
                return;
            default:
                return;
        }
    }
}
