/*
 * Sends a request of type 4 built from a Rect in the same layout as the type-3 request. It logs
 * top and right, and does nothing with the reply.
 */
package com.norvarel.jifenqiang.ad;

import android.content.Context;

import com.norvarel.jifenqiang.model.Rect;
import com.norvarel.jifenqiang.util.Logger;

public final class TaskRequest extends BaseAdRequest {

    private Rect descriptor;

    public TaskRequest(Context context, Rect descriptor) {
        super(context);
        this.context = context;
        this.handler = null;
        requestCode = 260;
        this.descriptor = descriptor;
        buildUrl();
    }

    @Override
    protected final void performRequest() {
        // left, height, right, bottom and width supply adType, currId, bid, appId and adZone. top
        // is not sent and only appears in the log below.
        queryBuilder.append("adType=").append(descriptor.left)
                .append(";reqType=" + 4 + ";").append("currId=")
                .append(descriptor.height).append(";").append("bid=")
                .append(descriptor.right).append(";").append("appId=")
                .append(descriptor.bottom)
                .append(";").append("adZone="+descriptor.width);
        Logger.debug(descriptor.top+"<--tskid 4=>-->"+descriptor.right);
    }

    @Override
    protected final void onSuccess() {
    }
}
