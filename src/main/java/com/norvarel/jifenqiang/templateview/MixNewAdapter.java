/*
 * Binds mix items to rows. It inflates the appwall_mix_item layout and finds its views by name at
 * run time, using getIdentifier against the host package. Each bind loads the icon and attaches a
 * MixItemClickListener to the rebate container and a MixDetailClickListener to the whole item. It
 * then picks the rebate text from install state, app state and the sign-in flag.
 */
package com.norvarel.jifenqiang.templateview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarel.jifenqiang.model.AppInfo;
import com.norvarel.jifenqiang.util.ImageLoader;
import com.norvarel.jifenqiang.util.SystemUtils;

import java.util.List;

final class MixNewAdapter extends BaseAdapter {
    Context context;
    MixNewStyleProduce produce;
    /**
     * This field is reused across getView calls and only refers to the holder of the row being
     * bound during a single call.
     */
    private MixViewHolder holder = null;
    /**
     * Positions given to getView index this list directly, and getItemId returns that same
     * position.
     */
    List items;

    public MixNewAdapter(MixNewStyleProduce produce, Context context, List items) {
        this.produce = produce;
        this.context = context;
        this.items = items;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        return i;
    }

    @Override // android.widget.Adapter
    public final View getView(int paramInt, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(context.getResources().getIdentifier("appwall_mix_item", "layout", context.getPackageName()), null);
            holder = new MixViewHolder();
            holder.icon = (ImageView) convertView.findViewById(context.getResources().getIdentifier("img_app_icon", "id", context.getPackageName()));
            holder.rebate = (TextView) convertView.findViewById(context.getResources().getIdentifier("tv_app_rebate", "id", context.getPackageName()));
            holder.container = (LinearLayout) convertView.findViewById(context.getResources().getIdentifier("ll_app_rebate_item", "id", context.getPackageName()));
            holder.itemLayout = (RelativeLayout) convertView.findViewById(context.getResources().getIdentifier("app_item", "id", context.getPackageName()));
            // Storing the holder as the view's tag lets a recycled convertView skip the inflate
            // and all four lookups.
            convertView.setTag(holder);
        } else {
            holder = (MixViewHolder) convertView.getTag();
        }
        AppInfo appInfo = (AppInfo) items.get(paramInt);
        // The icon is tagged with its URL before ImageLoader.displayImage receives the whole row
        // view and that same URL.
        holder.icon.setTag(appInfo.iconUrl);
        ImageLoader.displayImage(context, appInfo.iconUrl, convertView);
        holder.container.setOnClickListener(new MixItemClickListener(this, paramInt));
        boolean isInstalled = SystemUtils.isPackageInstalled(context, appInfo.packageName);
        // MixDetailClickListener reads this Integer tag to find the tapped app.
        holder.itemLayout.setTag(Integer.valueOf(paramInt));
        holder.itemLayout.setOnClickListener(new MixDetailClickListener(this));
        // An installed app with state 3 shows an open label. Otherwise getActionLabel decides:
        // "isInstall" shows the rebate with a plus, signIn 1 shows a sign-in prefix plus the
        // label, and anything else shows an installed label.
        if (isInstalled) {
            if (appInfo.state == 3) {
                holder.rebate.setText("打开");
            } else {
                String actionLabel = SystemUtils.getActionLabel(appInfo);
                if ("isInstall".equals(actionLabel)) {
                    holder.rebate.setText("+" + appInfo.getRebate());
                } else if (appInfo.signIn == 1) {
                    holder.rebate.setText("签到+" + actionLabel);
                } else {
                    holder.rebate.setText("已经安装");
                }
            }
        } else if (appInfo.getRebate() != null && !"".equals(appInfo.getRebate())) {
            holder.rebate.setText("+" + appInfo.getRebate());
        } else {
            // The text is cleared explicitly because a recycled row would otherwise keep the
            // previous app's text.
            holder.rebate.setText("");
        }
        return convertView;
    }
}
