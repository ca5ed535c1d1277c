/*
 * Applies a finished page request to the grid producer. It hides the loading footer, appends the
 * new apps to dataList and refreshes the adapter.
 */
package com.norvarel.jifenqiang.templateview;

import android.os.Handler;
import android.os.Message;

import com.norvarel.jifenqiang.ad.AdListRequest;

import java.util.ArrayList;
import java.util.Collection;

final class GridViewHandler extends Handler {
    private GridViewStyleProduce produce;

    GridViewHandler(GridViewStyleProduce produce) {
        this.produce = produce;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 257:
                AdListRequest localRequest = (AdListRequest) message.obj;
                // 8 is View.GONE, and the footer is hidden whether or not the request succeeded.
                this.produce.loadingFooter.updateFooter(8);
                if (localRequest.isSuccess()) {
                    // A null result or an empty first inner list is treated as having no more
                    // pages.
                    if (localRequest.getApp() != null && ((ArrayList) localRequest.getApp().get(0)).size() > 0) {
                        this.produce.pn = this.produce.pn + 1;
                        this.produce.isLoading = false;
                        this.produce.dataList.addAll((Collection) localRequest.getApp().get(0));
                        // The adapter must show this same dataList, because only a change notice
                        // is sent and no new list is passed.
                        this.produce.adapter.notifyDataSetChanged();
                        return;
                    }
                    // Keeping isLoading true after an empty page stops GridScrollListener from
                    // asking again.
                    this.produce.isLoading = true;
                    return;
                }
                // A failed request leaves both pn and isLoading as they were.
                return;
            default:
                return;
        }
    }
}
