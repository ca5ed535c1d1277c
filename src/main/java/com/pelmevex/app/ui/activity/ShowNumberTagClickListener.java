/*
 * Selects a pay option from the clicked view's String tag: the index of the equal ids entry picks
 * selectedDetail from details and leaves only that row's radio image visible.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;

final class ShowNumberTagClickListener implements View.OnClickListener{
    ShowNumberTagClickListener(ShowNumberActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        String _tag = (String)view.getTag();
        int i, j;
        j = this.activity.ids.size();
        // details and radioImages must have at least as many entries as ids; a tag with no match
        // changes nothing.
        for (i=0; i<j; i++){
            if (_tag.equals(this.activity.ids.get(i))){
                this.activity.selectedDetail = ((String)this.activity.details.get(i));
                int num = 0;
                for (num=0; num<j; num++){
                    if(num==i)this.activity.radioImages[num].setVisibility(View.VISIBLE);
                    else this.activity.radioImages[num].setVisibility(View.INVISIBLE);
                }
                break;
            }
        }
    }

    final ShowNumberActivity activity;
}
