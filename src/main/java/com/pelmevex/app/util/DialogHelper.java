/*
 * Builds CustomDialog instances in three shapes: a message dialog with an optional title, left and
 * right buttons and a checkbox; a button-less message or progress dialog; and a tappable list.
 * Each is shown at once. Most public methods are wrappers that feed fixed arguments through
 * showFullDialog into buildDialog. Button presses and list taps go to listener objects that
 * receive the handler, an id and the dialog. A BadTokenException from show() is printed, and the
 * dialog is still returned.
 */
package com.pelmevex.app.util;

import android.content.Context;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ListView;

import com.pelmevex.app.ui.view.CustomDialog;

import pelmevex.max.project.im.MaxApplication;

public final class DialogHelper {
    public static CustomDialog showDialog(Context context, Handler handler, String message, int leftResId) {
        // Shows no title, a left button wired to leftResId, and no right button.
        return showFullDialog(context, handler, null, message, null, null, leftResId, -1);
    }

    public static CustomDialog showConfirmDialog(Context context, Handler handler, String message, String leftText) {
        // message becomes the title and leftText the body, with ids 101 and 102 on the left and
        // right buttons.
        return showFullDialog(context, handler, message, leftText, null, null, 101, 102);
    }

    public static CustomDialog showDialogWithSubtitle(Context context, Handler handler, String title, String message, String buttonLabel, int leftResId) {
        return showFullDialog(context, handler, title, message, buttonLabel, null, leftResId, -1);
    }

    /**
     * By position, message becomes the title, rightText the body, buttonLabel the left button text
     * and content the right button text. The checkbox is always off.
     */
    public static CustomDialog showFullDialog(Context context, Handler handler, String message, String rightText, String buttonLabel, String content, int leftResId, int rightResId) {
        return buildDialog(context, handler, message, rightText, buttonLabel, content, leftResId, rightResId, null, false);
    }

    public static CustomDialog buildDialog(Context context, Handler handler, String title, String message, String label, String buttonLabel, int leftResId, int rightResId, Object param, boolean hasCheckbox) {
        CustomDialog dialog = new CustomDialog(context);
        dialog.hideProgress();
        dialog.hidePercent();
        dialog.setContentText(message);
        // A null or empty value leaves CustomDialog's own title, text and button labels in place.
        // Gravity 17 is Gravity.CENTER.
        if (title != null && !"".equals(title)) {
            dialog.setTitleGravity(17);
            dialog.setTitleText(title);
        }
        if (label != null && !"".equals(label)) {
            dialog.setLeftButtonText(label);
        }
        if (buttonLabel != null && !"".equals(buttonLabel)) {
            dialog.setRightButtonText(buttonLabel);
        }
        if (hasCheckbox) {
            // The initial check state is read from the MaxApplication option keyed by param, which
            // must be a String here. ToggleClickListener writes the toggled value back under the
            // same key.
            dialog.setChecked(MaxApplication.getInstance().isOptionEnabled((String) param));
            dialog.showCheckbox();
            dialog.setCheckboxListener(new ToggleClickListener(param));
        } else {
            dialog.hideCheckbox();
        }
        // -1 means "no button". With a null handler, any other id still gets a button: showNotice
        // (-1, -2) shows only the right one, and showDialogWithTitle (0, -1) shows only the left
        // one.
        if (handler == null && leftResId == -1 && rightResId == -1) {
            dialog.hideButtonLayout();
        } else {
            if (leftResId != -1) {
                dialog.setLeftButtonListener(new DialogButtonListener(handler, leftResId, dialog, param));
            } else {
                dialog.hideLeftButton();
            }
            if (rightResId != -1) {
                dialog.setRightButtonListener(new DialogCancelListener(handler, rightResId, dialog));
            } else {
                dialog.hideRightButton();
            }
        }
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
        return dialog;
    }

    public static CustomDialog showListDialog(Context context, Handler handler, String title, String[] items, int listener) {
        return createListDialog(context, handler, title, items, listener);
    }

    public static CustomDialog showNotice(Context context, String message) {
        return showFullDialog(context, null, null, message, null, null, -1, -2);
    }

    public static CustomDialog showDialogWithTitle(Context context, String title, String message) {
        return showFullDialog(context, null, title, message, null, null, 0, -1);
    }

    public static CustomDialog showDialogWithTitleAndButton(Context context, String title, String message, String label) {
        return showFullDialog(context, null, title, message, label, null, -2, -1);
    }

    public static CustomDialog showSimpleDialog(Context context, boolean hasProgress, boolean hasPercent, String message) {
        return createDialog(context, hasProgress, hasPercent, message, false, false);
    }

    /**
     * The button layout is always hidden; the flag also hides the buttons themselves. cancelable
     * goes to the constructor.
     */
    private static CustomDialog createDialog(Context context, boolean showProgress, boolean showPercent, String message, boolean hideButtonLayout, boolean cancelable) {
        CustomDialog dialog = new CustomDialog(context, cancelable);
        dialog.setContentText(message);
        dialog.hideCheckbox();
        if (!showProgress) {
            dialog.hideProgress();
        }
        if (!showPercent) {
            dialog.hidePercent();
        }
        dialog.hideTitle();
        dialog.hideButtonLayout();
        if (hideButtonLayout) {
            dialog.hideButtons();
        }
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
        return dialog;
    }

    public static void dismissDialog(CustomDialog dialog) {
        // Null or already closed dialogs are ignored.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }

    private static CustomDialog createListDialog(Context context, Handler handler, String title, String[] items, int onItemClickListener) {
        CustomDialog dialog = new CustomDialog(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.hideButtonLayout();
        dialog.hideProgress();
        dialog.hidePercent();
        dialog.hideCheckbox();
        if (title != null && !"".equals(title)) {
            // Gravity 3 is Gravity.LEFT, so list titles align left, unlike buildDialog's centered
            // ones.
            dialog.setTitleGravity(3);
            dialog.setTitleText(title);
        }
        ListView lv = dialog.showList();
        lv.setAdapter(new ItemListAdapter(context, items));
        // The int parameter is an id handed to ListItemClickListener together with the handler and
        // the dialog.
        lv.setOnItemClickListener(new ListItemClickListener(onItemClickListener, handler, dialog));
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
        return dialog;
    }

    public static CustomDialog showPersistentDialog(Context context, String message) {
        // Progress is shown, percent and buttons are hidden, and the dialog is built with
        // cancelable set to true.
        return createDialog(context, true, false, message, true, true);
    }
}
