/*
 * Backs the pull-to-refresh friend list. It holds a working list of ContactEntry rows, draws each
 * one with a name, a badge and a portrait, and hands out one FriendFilter for search. Its
 * package-private fields are state shared with the helper classes. The filter writes items,
 * unfilteredItems and filterText; the click listeners read items through getFriend; the scroll
 * listener and the portrait callback use listView; the long-click listener uses handler. While
 * filterText is non-empty, getView highlights the keyword in names and turns pull-to-refresh off.
 */
package com.pelmevex.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.image.ContactManager;
import com.pelmevex.app.image.ImageCache;
import com.pelmevex.app.ui.view.PullToRefreshListView;
import com.pelmevex.app.util.ContactEntry;

import java.util.ArrayList;
import java.util.List;

public final class FriendListAdapter extends BaseAdapter implements Filterable {
    Context context;
    List items;
    PullToRefreshListView listView;
    Handler handler;
    private boolean drawableApplied;

    public FriendListAdapter(Context context, List items, PullToRefreshListView listView, Handler handler) {
        this.context = context;
        // The constructor stores its own ArrayList, so later changes to the caller's list do not
        // show until setItems is called.
        this.items = new ArrayList(items);
        this.listView = listView;
        this.handler = handler;

        // The scroll listener is attached once, here, for the life of the adapter.
        this.listView.setOnScrollListener(new FriendListScrollListener(this));
    }

    public final ContactEntry getFriend(int pos) {
        return (ContactEntry) items.get(pos);
    }

    public final List getItems() {
        return items;
    }

    public final void setItems(List items2) {
        // Clearing the copy makes the next filter pass build it again from the new items.
        this.unfilteredItems = null;
        // The list is replaced only when the sizes differ or the current list lacks some of the
        // new entries. If the same entries come back, even in another order, the old list is kept.
        // No change notification is sent from here.
        if (this.items == null || (items2 != null && items2.size() != this.items.size())
                || !this.items.containsAll(items2)) {
            this.items = new ArrayList(items2);
        }
    }

    private FriendFilter filter;
    ArrayList unfilteredItems = null;
    String filterText;
    /**
     * This is reassigned on every getView call and used only within that call.
     */
    private FriendViewHolder holder;

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Filter getFilter() {
        if (filter == null)
            filter = new FriendFilter(this, (byte) 0);
        return filter;
    }

    @Override
    public final Object getItem(int position) {
        return getFriend(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they shift whenever filtering changes the list.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {

        if (view == null) {
            holder = new FriendViewHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.friends_item_view, parent, false);
            holder.nameView = (TextView) view.findViewById(R.id.tet_item_name);
            holder.layoutView = (LinearLayout) view.findViewById(R.id.left_layout);
            holder.portraitView = (ImageView) view.findViewById(R.id.portrait);
            holder.levelView = (TextView) view.findViewById(R.id.friend_level);
            view.setTag(holder);
        } else {
            holder = (FriendViewHolder) view.getTag();
        }

        ContactEntry entry = (ContactEntry) getFriend(position);
        String phoneNumber = "";
        // The first phone number, when it is non-empty, is the fallback label for an entry with no
        // display name.
        if (entry.phoneNumbers.size() > 0 && ((String) entry.phoneNumbers.get(0)).length() > 0) {
            phoneNumber = (String) entry.phoneNumbers.get(0);
        }
        if (entry != null) {
            // The header is hidden on every bind and shown only for row 0, because a recycled row
            // may still carry a visible header.
            view.findViewById(R.id.title_part).setVisibility(View.GONE);
            if (position == 0) {
                view.findViewById(R.id.title_part).setVisibility(View.VISIBLE);
                TextView title = (TextView) view.findViewById(R.id.title_part);
                String puTongHaoYou = "好友";
                title.setText(puTongHaoYou);
            }
            // A positive flag shows the badge text. Otherwise the badge is hidden, so a recycled
            // row does not keep it.
            if (entry.flag > 0) {
                holder.levelView.setText("达人");
                holder.levelView.setVisibility(View.VISIBLE);
            } else {
                holder.levelView.setVisibility(View.GONE);
            }

            // 设置名字
            boolean filterFlag = (filterText != null) && filterText.length() > 0 ? true : false;
            if (filterFlag) {
                listView.setRefreshEnabled(false);
                TextView nameView = (TextView) holder.nameView;
                String keyword = filterText.toLowerCase();
                String displayName = entry.displayName;
                if (displayName == null || displayName.length() == 0) {
                    if (entry.phoneNumbers.size() > 0 && entry.phoneNumbers.get(0) != null
                            && ((String) entry.phoneNumbers.get(0)).length() > 0) {
                        displayName = (String) entry.phoneNumbers.get(0);
                    }
                }
                if (displayName == null) {
                    displayName = "";
                }
                if (displayName.toLowerCase().contains(keyword)) {

                    int mColor2 = Color.parseColor("#a98054");

                    // Only the first occurrence is coloured, and the name keeps its own case.
                    // Example: name "Anna" and keyword "an" give start 0 and end 2, so "An" is
                    // highlighted.
                    int head = displayName.toLowerCase().indexOf(keyword);
                    int start = displayName.toLowerCase().indexOf(keyword);
                    int end = start + keyword.length();
                    SpannableStringBuilder style = new SpannableStringBuilder(displayName);
                    style.setSpan(new ForegroundColorSpan(mColor2), head, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    nameView.setText(style);

                } else {
                    nameView.setText(displayName);
                }
            } else {
                listView.setRefreshEnabled(true);
                if (entry.displayName == null || entry.displayName.length() == 0) {
                    if (phoneNumber.length() > 0) {
                        holder.nameView.setText(phoneNumber);
                    }
                } else {
                    holder.nameView.setText(entry.displayName);
                }
            }

            // The portrait is tagged with the current entry's signature. An async load for an
            // earlier signature then cannot find this recycled view through findViewWithTag.
            view.findViewById(R.id.portrait).setTag(entry.signature);
            drawableApplied = false;
            // The default icon is set first so a recycled row does not show the previous friend's
            // portrait while a new one loads.
            holder.portraitView.setImageResource(R.drawable.ic_default_icon_1);
            // A positive status is passed as the identifier for a contact photo; if a photo loads,
            // the cache path below is skipped.
            if (entry.status > 0) {
                // load contact photo
                Drawable drawable = ContactManager.loadPhoto(context.getContentResolver(), entry.status);
                if (drawable != null) {
                    drawableApplied = true;
                    holder.portraitView.setImageDrawable(drawable);
                }
            }

            // Otherwise a cached drawable for the signature is used, or an async load is started;
            // the load's callback finds the row by the tag set above.
            if (!drawableApplied && (entry.signature != null && entry.signature.length() > 0)) {
                if (ImageCache.getInstance().getCachedDrawable(entry.signature) != null) {
                    holder.portraitView.setImageDrawable(ImageCache.getInstance().getCachedDrawable(entry.signature));
                } else {
                    ImageCache.getInstance().loadImageAsync(entry.signature, entry.signature,
                            new FriendPortraitCallback(this));
                }
            }
        }

        // New listeners are made on each bind so they capture the position the view now shows.
        holder.layoutView.setOnClickListener(new FriendItemClickListener(this, position));
        holder.layoutView.setOnLongClickListener(new FriendItemLongClickListener(this, position));
        return view;
    }

}
