/*
 * Puts a loaded image into the contact-list view that carries the given tag. When the drawable is
 * null, or no view in the list has that tag any more, the image is dropped.
 */
package com.pelmevex.app.ui.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.pelmevex.app.image.ImageCallback;

final class ImageLoadCallback implements ImageCallback
{
    
    final ContactListAdapter adapter;
    
    ImageLoadCallback(ContactListAdapter adapter)
    {
        this.adapter = adapter;
    }
    
    //tag name drawable
    @Override
    public final void onImageLoaded(Object tag, String name, Drawable drawable)
    {
        if (drawable != null && adapter.listView.findViewWithTag( tag) != null)
        {
            ((ImageView)  adapter.listView.findViewWithTag(tag)).setImageDrawable(drawable);
        }
    }
}
