/*
 * Fills a grid of game tiles from a list of UserProfile objects, showing an icon, a name cut to
 * five characters and a count label. The session id is used as the icon URL, and the birthday is
 * passed with it to the disk cache and the async loader. A cached icon is set straight away;
 * otherwise ImageLoader fetches it and GameIconCallback finds the tile again by its tag in
 * gridView. Presses on the icon go to GameItemTouchListener, which reads games and activity from
 * this adapter.
 */
package com.pelmevex.app.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.UserProfile;
import com.pelmevex.app.R;
import com.pelmevex.app.image.ImageLoader;
import com.pelmevex.app.util.ImageCache;

import java.util.List;

public final class GameGridAdapter extends BaseAdapter {
    Activity activity;

    /**
     * The caller's list is kept, not copied, and is shared by position with the touch listener.
     */
    List games;
    private LayoutInflater inflater;
    /**
     * This holds only the URL from the most recent bind.
     */
    String portraitUrl;
    GridView gridView;

    public GameGridAdapter(List games, Activity activity, GridView gridView) {
        this.games = games;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.gridView = gridView;
    }

    @Override
    public final int getCount() {
        return this.games.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.games.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        Object objectGameViewHolder;

        if (view == null) {

            view = this.inflater.inflate(R.layout.game_gridview_item, null);
            objectGameViewHolder = new GameViewHolder(this);
            ((GameViewHolder) objectGameViewHolder).iconView = ((ImageView) view.findViewById(R.id.icon));
            ((GameViewHolder) objectGameViewHolder).nameView = ((TextView) view.findViewById(R.id.gameNameTextView));
            ((GameViewHolder) objectGameViewHolder).countView = ((TextView) view.findViewById(R.id.zbTextView));
            view.setTag(objectGameViewHolder);

        } else {
            objectGameViewHolder = (GameViewHolder) view.getTag();
        }
        // Icons are loaded on every bind so recycled views show the icon of their current game.
        this.portraitUrl = ((UserProfile) this.games.get(position)).getSessionId();
        ImageView imageView = ((GameViewHolder) objectGameViewHolder).iconView;
        String imageUrl = this.portraitUrl;
        String createTime = ((UserProfile) this.games.get(position)).getBirthday();
        // Both branches set the tag to the URL before any drawable arrives, so a pending callback
        // for this URL can still find the view.
        if (!(imageUrl == null || "".equals(imageUrl))) {
            // The cache file path is computed from the URL and createTime and then checked on
            // disk.
            String absoluteFilePath = ImageCache.getCachePath(imageUrl, createTime);
            if (ImageCache.isCached(absoluteFilePath)) {
                imageView.setTag(imageUrl);
                Drawable portrait = ImageCache.getCachedDrawable(absoluteFilePath);
                if (portrait != null) {
                    imageView.setImageDrawable(portrait);
                }
            } else {
                imageView.setTag(imageUrl);
                ImageLoader.getInstance().loadBitmapAsync(imageUrl, imageUrl, new GameIconCallback(this), createTime);
            }
        }
        String gameName = ((UserProfile) this.games.get(position)).getAvatarUrl();
        // Names longer than five characters are cut. Example: "Adventure" has 9 characters and
        // becomes "Adven...".
        int lenth = gameName.length();
        if (lenth > 5) {
            gameName = gameName.substring(0, 5) + "...";
        }
        ((GameViewHolder) objectGameViewHolder).nameView.setText(gameName);
        ((GameViewHolder) objectGameViewHolder).countView.setText("+" + ((UserProfile) this.games.get(position)).getEmail() + "\u5206\u949f");
        // The touch listener is rebuilt on each bind so it carries the tile's current position.
        view.findViewById(R.id.icon).setOnTouchListener(new GameItemTouchListener(this, position));
        return view;
    }
}
