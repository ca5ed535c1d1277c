package com.norvarel.jifenqiang.templateview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.jifenqiang.model.AppInfo;
import com.norvarel.jifenqiang.util.ImageLoader;
import com.norvarel.jifenqiang.util.SystemUtils;

import java.util.List;

/**
 * Rows of offers: icon, name, rebate, status and an action button (download, or open when
 * installed). A tap on the row opens the detail (ListItemClickListener), on the button
 * downloads or opens (ListDownloadClickListener).
 */
final class ListViewAdapter extends BaseAdapter {
    List items;
    Context context;
    int currId;
    String type;

    ListViewAdapter(Context context, List items, int currId, String type) {
        this.context = context;
        this.items = items;
        this.currId = currId;
        this.type = type;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder holder;
        if (convertView == null) {
            holder = new ListViewHolder();
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(8, 8, 8, 8);
            holder.icon = new ImageView(context);
            row.addView(holder.icon, new LinearLayout.LayoutParams(80, 80));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            holder.name = new TextView(context);
            holder.name.setTextColor(Color.BLACK);
            holder.rebate = new TextView(context);
            holder.rebate.setTextColor(Color.parseColor("#ff6a37"));
            holder.status = new TextView(context);
            texts.addView(holder.name);
            texts.addView(holder.rebate);
            texts.addView(holder.status);
            row.addView(texts, new LinearLayout.LayoutParams(0, -2, 1f));
            holder.action = new Button(context);
            row.addView(holder.action);
            holder.itemView = texts;
            convertView = row;
            convertView.setTag(holder);
        } else {
            holder = (ListViewHolder) convertView.getTag();
        }
        AppInfo app = (AppInfo) items.get(position);
        boolean installed = SystemUtils.isPackageInstalled(context, app.packageName);
        holder.name.setText(app.name);
        holder.rebate.setText(app.getRebate() == null || "".equals(app.getRebate()) ? "" : "+" + app.getRebate());
        holder.status.setText(installed ? "已经安装" : app.brief);
        holder.action.setText(installed ? "打开" : "下载");
        holder.action.setTag(Integer.valueOf(position));
        holder.action.setOnClickListener(new ListDownloadClickListener(this));
        holder.itemView.setOnClickListener(new ListItemClickListener(this));
        holder.itemView.setTag(Integer.valueOf(position));
        holder.icon.setTag(app.iconUrl);
        ImageLoader.displayImage(context, app.iconUrl, convertView);
        return convertView;
    }
}
