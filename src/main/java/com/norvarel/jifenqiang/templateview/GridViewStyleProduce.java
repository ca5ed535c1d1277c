package com.norvarel.jifenqiang.templateview;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvarel.jifenqiang.ProduceFactory;
import com.norvarel.jifenqiang.ad.AdListRequest;

import java.util.ArrayList;

/**
 * The wall as a grid (or, with one column, a list) of ListViewAdapter rows. Reaching the last
 * row loads the next page (GridScrollListener, GridViewHandler) with a loading footer.
 */
public final class GridViewStyleProduce extends ProduceFactory {
    Context context;
    boolean isLoading;
    int pn = 2;
    ArrayList dataList;
    LoadingFooter loadingFooter;
    ListViewAdapter adapter;
    Handler handler = new GridViewHandler(this);
    private final int currId;
    private final String type;
    private final int columns;

    public GridViewStyleProduce(Context context, ArrayList dataList, int currId, String type, int columns) {
        this.context = context;
        this.dataList = dataList;
        this.currId = currId;
        this.type = type;
        this.columns = columns;
    }

    @Override
    public final View produceView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        GridView grid = new GridView(context);
        grid.setNumColumns(columns);
        adapter = new ListViewAdapter(context, dataList, currId, type);
        grid.setAdapter(adapter);
        grid.setOnScrollListener(new GridScrollListener(this));
        layout.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1f));
        loadingFooter = new LoadingFooter(context);
        loadingFooter.updateFooter(View.GONE);
        layout.addView(loadingFooter);
        return layout;
    }

    static void loadNextPage(GridViewStyleProduce p) {
        p.isLoading = true;
        p.loadingFooter.updateFooter(View.VISIBLE);
        new Thread(new AdListRequest(p.context, p.handler, String.valueOf(p.pn))).start();
    }

    /** "加载中..." row under the grid. */
    static final class LoadingFooter extends LinearLayout {
        LoadingFooter(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            addView(new ProgressBar(context));
            TextView text = new TextView(context);
            text.setText("加载中...");
            addView(text);
        }

        void updateFooter(int visibility) {
            setVisibility(visibility);
        }
    }
}
