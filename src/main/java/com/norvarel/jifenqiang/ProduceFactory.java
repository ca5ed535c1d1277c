package com.norvarel.jifenqiang;

import android.content.Context;
import android.view.View;

import com.norvarel.jifenqiang.templateview.CardStyleProduce;
import com.norvarel.jifenqiang.templateview.GridViewStyleProduce;
import com.norvarel.jifenqiang.templateview.MixNewStyleProduce;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the wall's view in the template the ad server's "style" names: "2x" grid, "4x" list,
 * "5x" paged icons (mix), anything else cards ("12" cards of zone 2, "31" cards of ad type 4).
 */
public abstract class ProduceFactory {

    public abstract View produceView();

    static ProduceFactory create(Context context, String style, ArrayList apps, int currId) {
        if (apps == null) {
            return null;
        }
        // the groups ("1".."zone") are shown one after the other
        ArrayList dataList = new ArrayList();
        for (Object group : apps) {
            dataList.addAll((List) group);
        }
        String type = style == null ? "" : style;
        if (type.startsWith("2")) {
            return new GridViewStyleProduce(context, dataList, currId, type, 2);
        } else if (type.startsWith("4")) {
            return new GridViewStyleProduce(context, dataList, currId, type, 1);
        } else if (type.startsWith("5")) {
            return new MixNewStyleProduce(context, dataList, currId);
        }
        return new CardStyleProduce(context, dataList, currId, type);
    }
}
