/*
 * Loads the next card page when the scroll view reports reaching the bottom, using
 * produce.isLoading as a guard so that only one request runs at a time.
 */
package com.norvarel.jifenqiang.templateview;

import com.norvarel.jifenqiang.ad.AdListRequest;
import com.norvarel.jifenqiang.view.BottomScrollView;

final class CardScrollListener implements BottomScrollView.OnScrollToBottomListener {
    private CardStyleProduce produce;

    CardScrollListener(CardStyleProduce produce) {
        this.produce = produce;
    }

    @Override // com.norvarel.jifenqiang.view.BottomScrollView.OnScrollToBottomListener
    public final void onScrollBottomListener(boolean isBottom) {
        if (isBottom && !this.produce.isLoading) {
            // The guard is set before the thread starts; CardStyleHandler clears it when a page
            // arrives or a request fails, and keeps it set after the last page.
            this.produce.isLoading = true;
            // The page number is sent as its decimal string, so pn 3 becomes "3"; the request runs
            // off the UI thread and reports back through produce.handler.
            new Thread(new AdListRequest(this.produce.context, this.produce.handler, new StringBuilder(String.valueOf(this.produce.pn)).toString())).start();
        }
    }
}
