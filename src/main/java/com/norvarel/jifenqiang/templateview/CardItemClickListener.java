/*
 * Opens the detail activity for a tapped card, passing the tapped app's id, the whole list, and
 * zone and type values taken from the producer's type string.
 */
package com.norvarel.jifenqiang.templateview;

import android.content.Intent;
import android.view.View;

import com.norvarel.jifenqiang.JiFenQiangDetailActivity;
import com.norvarel.jifenqiang.model.AppInfo;

import java.util.ArrayList;

final class CardItemClickListener implements View.OnClickListener {
    private final ArrayList list;
    private CardStyleProduce produce;

    CardItemClickListener(CardStyleProduce produce, ArrayList list) {
        this.list = list;
        this.produce = produce;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The view tag holds the card's position in the list, so the tag and the list must stay in
        // step.
        int softId = ((AppInfo) this.list.get(((Integer) view.getTag()).intValue())).appId;
        int adZone = this.produce.type.equalsIgnoreCase("12") ? 2 : 1;
        int madType = this.produce.type.equalsIgnoreCase("31") ? 4 : 1;
        Intent intent = new Intent(this.produce.context, JiFenQiangDetailActivity.class);
        intent.putExtra("detail_softid", softId);
        // An ArrayList goes through the Serializable overload of putExtra, so the AppInfo elements
        // must be serializable for the intent to be delivered.
        intent.putExtra("detail_applist", this.list);
        intent.putExtra("detail_adzone", adZone);
        intent.putExtra("detail_currid", this.produce.currId);
        intent.putExtra("detail_madtype", madType);
        this.produce.context.startActivity(intent);
    }
}
