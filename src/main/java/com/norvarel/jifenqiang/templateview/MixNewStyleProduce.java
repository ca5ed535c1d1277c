package com.norvarel.jifenqiang.templateview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.norvarel.jifenqiang.ProduceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The wall as pages of icons (MixNewAdapter, 8 per page) in a ViewPager, with a row of page
 * indicators under it (MixPageChangeListener).
 */
public final class MixNewStyleProduce extends ProduceFactory {
    private static final int PAGE_SIZE = 8;
    Context context;
    List pages = new ArrayList();
    View[] indicators;
    ArrayList dataList;
    int currId;

    public MixNewStyleProduce(Context context, ArrayList dataList, int currId) {
        this.context = context;
        this.dataList = dataList;
        this.currId = currId;
    }

    @Override
    public final View produceView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int from = 0; from < dataList.size(); from += PAGE_SIZE) {
            GridView grid = new GridView(context);
            grid.setNumColumns(4);
            grid.setAdapter(new MixNewAdapter(this, context,
                    new ArrayList(dataList.subList(from, Math.min(from + PAGE_SIZE, dataList.size())))));
            pages.add(grid);
        }
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new MixPagerAdapter(this));
        pager.setOnPageChangeListener(new MixPageChangeListener(this));
        layout.addView(pager, new LinearLayout.LayoutParams(-1, 0, 1f));
        LinearLayout indicatorRow = new LinearLayout(context);
        indicatorRow.setGravity(Gravity.CENTER);
        indicators = new View[pages.size()];
        for (int i = 0; i < indicators.length; i++) {
            indicators[i] = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
            params.setMargins(4, 8, 4, 8);
            indicatorRow.addView(indicators[i], params);
        }
        layout.addView(indicatorRow);
        if (indicators.length > 0) {
            new MixPageChangeListener(this).onPageSelected(0);
        }
        return layout;
    }
}
