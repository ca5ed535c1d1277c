package com.norvarel.jifenqiang.templateview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvarel.jifenqiang.ProduceFactory;
import com.norvarel.jifenqiang.model.AppInfo;
import com.norvarel.jifenqiang.util.ImageLoader;
import com.norvarel.jifenqiang.util.SystemUtils;
import com.norvarel.jifenqiang.view.BottomScrollView;

import java.util.ArrayList;

/**
 * The wall as a column of cards in a scroll view. Scrolling to the bottom loads the next page
 * (CardScrollListener, CardStyleHandler); the loading row (listLayout) sits under the last card.
 */
public final class CardStyleProduce extends ProduceFactory {
    Context context;
    String type;
    int currId;
    boolean isLoading;
    Handler handler = new CardStyleHandler(this);
    int pn = 2;
    LinearLayout footerLayout;
    LinearLayout listLayout;
    TextView footerText;
    ArrayList dataList;

    public CardStyleProduce(Context context, ArrayList dataList, int currId, String type) {
        this.context = context;
        this.dataList = dataList;
        this.currId = currId;
        this.type = type;
    }

    @Override
    public final View produceView() {
        BottomScrollView scrollView = new BottomScrollView(context);
        footerLayout = new LinearLayout(context);
        footerLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout = new LinearLayout(context);
        listLayout.setGravity(Gravity.CENTER);
        listLayout.addView(new ProgressBar(context));
        footerText = new TextView(context);
        footerText.setText("加载中...");
        listLayout.addView(footerText);
        scrollView.addView(footerLayout);
        scrollView.setOnScrollToBottomListener(new CardScrollListener(this));
        appendItems(this, dataList, 0, dataList.size());
        return scrollView;
    }

    /** Adds the cards of list[from, to) and puts the loading row back under them. */
    static void appendItems(CardStyleProduce p, ArrayList list, int from, int to) {
        p.footerLayout.removeView(p.listLayout);
        for (int i = from; i < to; i++) {
            AppInfo app = (AppInfo) list.get(i);
            LinearLayout card = new LinearLayout(p.context);
            card.setPadding(10, 10, 10, 10);
            card.setGravity(Gravity.CENTER_VERTICAL);
            card.setTag(Integer.valueOf(i));
            card.setOnClickListener(new CardItemClickListener(p, list));
            ImageView icon = new ImageView(p.context);
            icon.setTag(app.iconUrl);
            card.addView(icon, new LinearLayout.LayoutParams(96, 96));
            LinearLayout texts = new LinearLayout(p.context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(10, 0, 10, 0);
            TextView title = new TextView(p.context);
            title.setText(app.name);
            title.setTextColor(Color.BLACK);
            texts.addView(title);
            TextView brief = new TextView(p.context);
            brief.setText(app.brief);
            brief.setMaxLines(2);
            texts.addView(brief);
            if (app.getRebate() != null && !"".equals(app.getRebate())) {
                TextView rebate = new TextView(p.context);
                rebate.setText("+" + app.getRebate());
                rebate.setTextColor(Color.parseColor("#ff6a37"));
                texts.addView(rebate);
            }
            card.addView(texts, new LinearLayout.LayoutParams(0, -2, 1f));
            Button action = new Button(p.context);
            action.setText(SystemUtils.isPackageInstalled(p.context, app.packageName) ? "打开" : "下载");
            action.setTag(Integer.valueOf(i));
            action.setOnClickListener(new CardDownloadClickListener(p, list));
            card.addView(action);
            p.footerLayout.addView(card);
            ImageLoader.displayImage(p.context, app.iconUrl, card);
        }
        p.footerLayout.addView(p.listLayout);
    }
}
