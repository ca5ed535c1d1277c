/*
 * A themed dialog built from one of two layouts, a progress layout or a plain one, chosen once in
 * the private constructor. All child views are looked up in initialID right after inflation, so
 * the setters and hide methods work before the dialog is shown. onCreate later installs that same
 * root view. Callers shape the dialog by hiding pieces (title, buttons, percent, progress,
 * checkbox) or by swapping the content area for a list, and they wire clicks through the listener
 * setters.
 */
package com.pelmevex.app.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmevex.app.R;

public final class CustomDialog extends Dialog {
    private View rootView;
    private Context context;
    private TextView titleText;
    private TextView contentText;
    private Button leftButton;
    private Button rightButton;
    private TextView percentText;
    private View middleLine;
    private View lineImage;
    private LinearLayout buttonLayout;
    private LinearLayout titleLayout;
    private ProgressBar progressBar;
    private TextView tipText;
    private ListView listView;

    /**
     * Starts at -1 and is changed only by setSelectedIndex.
     */
    private int selectedIndex = -1;

    private View contentLayout;
    private LinearLayout checkboxLayout;

    private View listLineImage;


    private EditText inputEdit;

    /**
     * Builds a plain, non-progress dialog through the private constructor; that constructor does
     * not use the byte argument.
     */
    public CustomDialog(Context context) {
    	this(context, false, (byte) 0);

    	this.context = context;
    }
    
    /**
     * isProgress true picks custom_progress_dialog_layout and false picks custom_dialog_layout, as
     * decided in the private constructor.
     */
    public CustomDialog(Context context, boolean isProgress) {
    	this(context, isProgress, (byte) 0);
	    this.context = context;
    }

    /**
     * findViewById returns null for an id the inflated layout lacks. listLineImage and
     * checkboxLayout are null-checked here and in the checkbox methods. The other fields are used
     * without checks, so any method that touches them needs its id present in the chosen layout.
     */
    private void initialID() {

        contentLayout = rootView.findViewById(R.id.content_layout);
        
        leftButton = (Button) rootView.findViewById(R.id.leftButton);
        rightButton = (Button) rootView.findViewById(R.id.rightButton);
        
        middleLine = rootView.findViewById(R.id.button_middle_line);
        
        percentText = (TextView) rootView.findViewById(R.id.percent);

        contentText = (TextView) rootView.findViewById(R.id.content);

        lineImage = rootView.findViewById(R.id.lineImageView);
        listLineImage = rootView.findViewById(R.id.list_lineImage);

        buttonLayout = (LinearLayout) rootView.findViewById(R.id.buttonLayout);

        titleText = (TextView) rootView.findViewById(R.id.title);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.titleLayout);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        tipText = (TextView) rootView.findViewById(R.id.tip);

        listView = (ListView) rootView.findViewById(R.id.dialog_list);
        inputEdit = (EditText) rootView.findViewById(R.id.dialog_input);

        // The list divider starts hidden and only showList turns it back on.
        if (listLineImage != null) {
            listLineImage.setVisibility(View.GONE);
        }

        checkboxLayout = (LinearLayout) rootView.findViewById(R.id.checkbox_layout);
    }

    public final void setContentText(String msg) {
        contentText.setText(msg);
    }

    public final void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * The middle line sits between the two buttons, so it is hidden whenever either button is
     * hidden.
     */
    public final void hideLeftButton() {
        leftButton.setVisibility(View.GONE);
        middleLine.setVisibility(View.GONE);
    }

    public final void hideRightButton() {
        rightButton.setVisibility(View.GONE);
        middleLine.setVisibility(View.GONE);
    }

    /**
     * Removes the whole button row together with lineImage.
     */
    public final void hideButtonLayout() {
        lineImage.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);
    }

    public final void hidePercent() {
        percentText.setVisibility(View.GONE);
    }

    /**
     * Does the real construction: it applies R.style.CustomDialogStyle, inflates the chosen layout
     * with no parent, then caches the views, so the views exist from here on.
     */
    private CustomDialog(Context context, boolean isProgress, byte b) {
        super(context, R.style.CustomDialogStyle);
        this.context = context;
        if (isProgress) {
            rootView = LayoutInflater.from(context).inflate(R.layout.custom_progress_dialog_layout, null);
        }
        else {
            rootView = LayoutInflater.from(context).inflate(R.layout.custom_dialog_layout, null);
        }
        initialID();
    }

    public final void hideTitle() {
        titleText.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
    }

    public final void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    public final void setTitleGravity(int gravity) {
        titleText.setGravity(gravity);
    }

    /**
     * Unlike hideButtonLayout, this hides both buttons, their middle line and lineImage but sets
     * buttonLayout itself to VISIBLE.
     */
    public final void hideButtons() {
        hideLeftButton();
        hideRightButton();
        buttonLayout.setVisibility(View.VISIBLE);
        lineImage.setVisibility(View.GONE);
    }

    /**
     * 显示列表并返回列表控件
     */
    public final ListView showList() {
    	// Reveals the divider hidden in initialID and replaces the content area with the list.
    	// Callers set an adapter on the returned ListView.
    	this.listLineImage.setVisibility(View.VISIBLE);

        contentLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        return listView;
    }

    public final void setTitleText(String l) {
        titleText.setText(l);
    }

    public final void setPercent(int l) {
        // Appends a percent sign, so 42 is shown as "42%".
        percentText.setText(l + "%");
    }

    /**
     * Stores the flag as checkboxLayout's tag and swaps the first child's background: true selects
     * display_img and false selects display_img_sel.
     */
    public final void setChecked(boolean isChecked) {
        checkboxLayout.setTag(isChecked);
        checkboxLayout.getChildAt(0).setBackgroundResource(isChecked ? R.drawable.display_img : R.drawable.display_img_sel);
    }

    public final void showCheckbox() {
        // checkboxLayout is null when the inflated layout has no checkbox_layout id. In that case
        // this method, hideCheckbox and setCheckboxListener do nothing.
        if(checkboxLayout != null) {
            checkboxLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void hideCheckbox() {
        if(checkboxLayout != null) {
            checkboxLayout.setVisibility(View.GONE);
        }
    }

    public final void setLeftButtonListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public final void setRightButtonListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public final void setCheckboxListener(View.OnClickListener listener) {
        if(checkboxLayout != null) {
            checkboxLayout.setOnClickListener(listener);
        }
    }

    public final void setLeftButtonText(String value) {
		leftButton.setText(value);
    }

    public final void setRightButtonText(String value) {
        rightButton.setText(value);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// rootView was inflated and wired in the constructor, so text, listeners and visibility
    	// set before show() carry over.
    	setContentView(rootView);
    }

}
