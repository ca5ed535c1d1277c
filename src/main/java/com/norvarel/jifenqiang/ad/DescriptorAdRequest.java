/*
 * Sends a request of type 3 whose parameters come from a Rect, and does nothing with the reply.
 */
package com.norvarel.jifenqiang.ad;

import android.content.Context;

import com.norvarel.jifenqiang.model.Rect;

public final class DescriptorAdRequest extends BaseAdRequest {

    private Rect descriptor2;

    public DescriptorAdRequest(Context context, Rect descriptor) {
        super(context);
        this.handler = null;
        this.descriptor2 = descriptor;
        requestCode = 259;
        buildUrl();
    }

    @Override
    protected final void performRequest() {
        // The Rect fields carry the values: left is adType, height is currId, right is bid, bottom
        // is appId and width is adZone. top is not sent.
        queryBuilder.append("adType=").append(descriptor2.left)
                .append(";reqType=" + 3 + ";").append("currId=")
                .append(descriptor2.height).append(";").append("bid=")
                .append(descriptor2.right).append(";")
                .append("appId=")
                .append(descriptor2.bottom)
                .append(";").append("adZone="+descriptor2.width);
    }

    @Override
    protected final void onSuccess() {
    }
}
