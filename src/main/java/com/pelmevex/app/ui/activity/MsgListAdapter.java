/*
 * Adapter for the conversation list backed by messageApp.messages. Each row shows a resolved
 * display name, emoji-parsed content, a relative time, an avatar, an unread badge and, in
 * selection mode, a check box. Missing avatars are loaded asynchronously, and AdapterImageCallback
 * fills them in by position tag.
 */
package com.pelmevex.app.ui.activity;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.image.ImageCache;
import com.pelmevex.app.util.BitmapUtil;
import com.pelmevex.app.util.ContactEntry;
import com.pelmevex.app.util.EmojiParser;
import com.pelmevex.app.util.ItemLookup;

import java.util.Date;

import pelmevex.max.format.RecordDao;
import pelmevex.max.model.RecordBean;
import pelmevex.max.project.im.MaxApplication;

public final class MsgListAdapter extends BaseAdapter {
    final HBComMessageApp messageApp;
    private LayoutInflater inflater;

    public MsgListAdapter(HBComMessageApp app) {
        messageApp = app;
    }

    public final int getCount() {
        return messageApp.messages.size();
    }

    public final Object getItem(int position) {
        return messageApp.messages.get(position);
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup paren) {
        MsgViewHolder holder;
        
        if (convertView == null) {
            // The inflater is fetched again each time a new row is created, so this field only
            // holds the most recent one.
            inflater = (LayoutInflater) messageApp.context.getSystemService("layout_inflater");
            convertView = inflater.inflate(R.layout.msg_list, null, false);
            
            // A new row gets a holder storing its six child views, so recycled rows skip the
            // findViewById calls.
            holder = new MsgViewHolder(this, (byte) 0);
            holder.phoneView = (TextView) convertView.findViewById(R.id.msg_list_phone);
            holder.contentView = (TextView) convertView.findViewById(R.id.msg_list_content);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.msg_list_delimg);
            holder.unreadView = (TextView) convertView.findViewById(R.id.unread_num);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.msg_check_box);
            holder.timeView = (TextView) convertView.findViewById(R.id.msg_list_time);
            
            convertView.setTag(holder);
        } else {
            holder = (MsgViewHolder) convertView.getTag();
        }
        
        messageApp.messages.size();
        RecordBean sms = (RecordBean) messageApp.messages.get(position);
        ContactEntry contact = ItemLookup.findItem(sms.getPhone(), messageApp);
        final String location = sms.getLocation();
        
        final TextView nameView = holder.phoneView;
        String name = "";
        // The name is resolved in this order: the contact's display name, then a name from the
        // friends list, then the contact's first phone number (used only when the location is
        // empty and a contact exists), and finally the record's phone. For example, with no
        // contact and no friend match, the phone number is shown.
        if (contact == null || TextUtils.isEmpty(contact.displayName)) {
            if (!ItemLookup.getNameFromList(messageApp.app.friends, sms.getPhone()).equals(""))
                name = ItemLookup.getNameFromList(messageApp.app.friends, sms.getPhone());
            else
                name = location.equals("") && contact != null ? (String) contact.phoneNumbers.get(0) : sms.getPhone();
        }
        else
            name = contact.displayName;
        nameView.setText(name);

        final TextView contentView = holder.contentView;
        contentView.setText(EmojiParser.getInstance(messageApp.context).parse(sms.getLabel()));

        // The record's address field is parsed as a "yyyy-MM-dd HH:mm:ss" timestamp and shown as
        // relative time.
        final Date t = RecordDao.parseDate(sms.getAddress(), "yyyy-MM-dd HH:mm:ss");
        final TextView timeView = holder.timeView;
        timeView.setText(RecordDao.formatRelativeTime(t));

        Drawable d = null;
        // The contact's signature string is used as the image key, and an empty or missing one
        // skips the cache.
        if (contact != null && contact.signature != null && !contact.signature.equals("")) {
            ImageCache.getInstance();
            d = ImageCache.getCachedDrawable(contact.signature);
        }
        
        if (d != null) {
            ImageView deleteView = holder.deleteView;
            deleteView.setImageBitmap(BitmapUtil.toBitmap(d));
        } else {
            ImageView deleteView = holder.deleteView;
            // The Integer position tag is the token that AdapterImageCallback later matches with
            // findViewWithTag.
            deleteView.setTag(Integer.valueOf(position));
            ImageView deleteViewImg = holder.deleteView;
            // The default icon is shown until the asynchronous load finishes.
            deleteViewImg.setImageResource(R.drawable.msg_default_icon);

            if (contact != null && contact.signature != null && !contact.signature.equals(""))
                ImageCache.getInstance().loadImageAsync(Integer.valueOf(position), contact.signature, new AdapterImageCallback(this));
        }
        
        int unreadMsg = MaxApplication.getUnreadCount(sms.getPhone());
        // A count of 0 hides the badge; any other value is shown as text, for example "3".
        if (unreadMsg == 0) {
            holder.unreadView.setVisibility(View.GONE);
        } else {
            holder.unreadView.setText(new StringBuilder().append(unreadMsg).toString());
            holder.unreadView.setVisibility(View.VISIBLE);
        }
        
        // In selection mode every row shows the same selected check image.
        if (messageApp.selectionMode) {
          holder.checkBox.setImageResource(R.drawable.invite_message_select_pressed);
          holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        return convertView;
    }
}
