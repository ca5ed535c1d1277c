/*
 * Opens HBAboutActivity from the personal screen when tapped. It passes a fixed title string under
 * the "title" extra and starts the activity from the screen itself, with no result expected.
 */
package com.pelmevex.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelmevex.app.ui.activity.HBAboutActivity;

final class PersonalScreenAboutListener implements View.OnClickListener
{
    
    final PersonalScreen screen;
    
    PersonalScreenAboutListener(PersonalScreen personalScreen)
    {
        screen = personalScreen;
    }
    
    public final void onClick(View v)
    {
        Bundle bundle = new Bundle();
        bundle.putString("title", "\u5173\u4E8E");
        Intent intent = new Intent(screen.context, HBAboutActivity.class);
        intent.putExtras(bundle);
        screen.startActivity(intent);
    }
}
