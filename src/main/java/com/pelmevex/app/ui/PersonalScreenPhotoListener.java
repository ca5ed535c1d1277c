/*
 * Handles the three buttons of the avatar dialog: close the dialog, take a photo with the camera,
 * or pick an existing image. The camera path first stores a new file URI in the screen's
 * cropImageUri and passes it as the "output" extra. The screen therefore holds the URI that the
 * photo is written to. The camera and gallery use request codes 104 and 105, so their results can
 * be told apart.
 */
package com.pelmevex.app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelmevex.app.R;
import com.pelmevex.app.util.MessageDialog;

final class PersonalScreenPhotoListener implements View.OnClickListener
{
    
    final PersonalScreen screen;
    
    PersonalScreenPhotoListener(PersonalScreen personalScreen)
    {
        screen = personalScreen;
    }
    
    public final void onClick(View v)
    {
        Intent intent = null;
        switch (v.getId())
        {
            case R.id.exit_img:
            	screen.userHeadDialog.dismiss();
        		break;
            case R.id.taking_pictures:
            	intent = new Intent("android.media.action.IMAGE_CAPTURE");
                screen.cropImageUri = Uri.fromFile(PersonalScreen.createImageFile());
                intent.putExtra("output", screen.cropImageUri);
                screen.startActivityForResult(intent, 104);
            break;
            
            case R.id.taking_img:
            	try
            	{
            		intent = new Intent("android.intent.action.GET_CONTENT");
            		intent.setType("image/*");
            		screen.startActivityForResult(intent, 105);
                }
            	catch (ActivityNotFoundException e)
            	{
                	// When no app can handle GET_CONTENT, a message dialog is shown instead of a
                	// picker.
                	e.printStackTrace();
                	new MessageDialog(screen.context, "\u6CA1\u6709\u627E\u5230\u7167\u7247");
                }
            break;
        }
        
    }
}
