/*
 * Shows a list of PushMessage rows, each with an HTML body, a title taken from getUrl(), an avatar
 * and either a time view or a corner marker. The avatar depends on the message's numeric type
 * code. Code 200 loads a remote image, from ImageCache when it is cached and otherwise through
 * ImageLoader in the background. Other ranges use built-in icons. Rows are recycled through
 * ItemHolder tags, and any exception while binding is caught and printed, so the row is returned
 * as far as it was bound.
 */
package com.pelmevex.app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.image.ImageLoader;
import com.pelmevex.app.util.ImageCache;

import pelmevex.max.model2.PushMessage;

import java.util.List;

public final class GameSmsAdapter extends BaseAdapter
{
    
    /**
     * Holder of the row bound last; it is reassigned on every getView call, so it is meaningful
     * only within that call.
     */
    private ItemHolder holder;
    private List items;
    /**
     * When true, rows skip the type code and get no avatar at all, since the avatar is cleared
     * earlier.
     */
    public boolean iconsDisabled;
    private Context context;
    ListView listView;
    
    public GameSmsAdapter(Context context, List items, ListView listView)
    {
        holder = null;
        iconsDisabled = false;
        this.context = context;
        this.items = items;
        this.listView = listView;
    }
    
    public final int getCount()
    {
        return items.size();
    }
    
    public final Object getItem(int position)
    {
        return items.get(position);
    }
    
    public final long getItemId(int position)
    {
        return (long) position;
    }
    
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        View view1 = view;
        PushMessage item = (PushMessage) items.get(i);
        try
        {
            if (view1 == null)
            {
                holder = new ItemHolder(this);
                view1 = LayoutInflater.from(context).inflate(R.layout.appgamesms_item_layout, null);
                holder.titleView = (TextView) view1.findViewById(R.id.msg_title);
                holder.bodyView = (TextView) view1.findViewById(R.id.msg_content);
                holder.avatarView = (ImageView) view1.findViewById(R.id.headphoto);
                holder.cornerView = (ImageView) view1.findViewById(R.id.trends_line);
                holder.timeView = (TextView) view1.findViewById(R.id.all_line);
                view1.setTag(holder);
            }
            else
            {
                holder = (ItemHolder) view1.getTag();
            }
            // Only the last row shows the time view and hides the corner view. With 3 items,
            // position 2 gets that layout and positions 0 and 1 get the reverse.
            if (i == -1 + items.size())
            {
                holder.timeView.setVisibility(View.VISIBLE);
                holder.cornerView.setVisibility(View.GONE);
            }
            else
            {
                holder.timeView.setVisibility(View.GONE);
                holder.cornerView.setVisibility(View.VISIBLE);
            }
            String s = item.getImageUrl();
            // Tags the avatar with the image URL plus the position, so "u" at position 0 gives
            // "u0" and a null URL gives "null0". The same string is passed as the key to
            // loadBitmapAsync below.
            holder.avatarView.setTag((new StringBuilder(String.valueOf(
                    s))).append(i).toString());
            // Cleared before binding, so a recycled row does not keep the previous message's image
            // when no icon applies.
            holder.avatarView.setImageDrawable(null);
            holder.avatarView.setClickable(false);
            holder.avatarView.setFocusable(false);
            holder.avatarView.setDuplicateParentStateEnabled(true);
            holder.bodyView.setText(Html.fromHtml(item.getText()));
            holder.titleView.setText(item.getUrl());
            // A null type code is not equal to "", so it reaches parseInt. parseInt then throws
            // NumberFormatException, as it does for any non-numeric code. The catch below swallows
            // it; the row's text is already bound above.
            if (!iconsDisabled && !"".equals(item.getTypeCode()))
            {
                int j = Integer.parseInt(item.getTypeCode());
                // 200 loads a remote image, 100–199 gets the app icon and 201–299 the game icon.
                // Any other code leaves the image view empty.
                if (j == 200)
                {
                    if (s != null && !"".equals(s))
                    {
                        ImageView imageview = holder.avatarView;
                        String s1 = item.getContent();
                        // The cache path is built from the image URL and getContent(). A null
                        // drawable from the cache leaves the avatar empty and does not fall back
                        // to a load.
                        if (ImageCache.isCached(ImageCache.getCachePath(s, s1)))
                        {
                            Drawable drawable = ImageCache.getCachedDrawable(ImageCache.getCachePath(s, s1));
                            if (drawable != null)
                            {
                                imageview.setImageDrawable(drawable);
                            }
                        }
                        else
                        {
                            // An ImageTagCallback built on this adapter receives the result of the
                            // background load.
                            ImageLoader.getInstance().loadBitmapAsync((new StringBuilder(String.valueOf(s))).append(i).toString(), s, new ImageTagCallback(this), s1);
                        }
                    }
                }
                else if (j >= 100 && j <= 199)
                {
                	 holder.avatarView.setImageResource(R.drawable.actionlist_app_icon);
                }
                else if (j > 200 && j <= 299)
                {
                    holder.avatarView.setImageResource(R.drawable.actionlist_game_icon);
                }
            }

        }
        catch (Exception e)
        {
            // Any failure, including the parse error noted above, only prints a stack trace; the
            // partly bound row is still returned.
            e.printStackTrace();
        }
        return view1;
    }
}
