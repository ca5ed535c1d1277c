/*
 * Loads the monthly-plan offers for product type "19" on a background thread and lists them as
 * tappable rows. onCreate wires one shared click listener to the title bar, the auto-pay area and
 * the month-card area. It then shows a persistent progress dialog and starts FormOptionsRequest
 * with resultHandler, so OperationReserveHandler receives the reply. addMealItems inflates one row
 * per entry, reading itemIds and prices at that row's index, and each row's tap goes to
 * OperationReserveConfirmListener with that id and price. The loaded flag is cleared in onCreate
 * and set through markLoaded.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.ui.view.CustomDialog;
import com.pelmevex.app.ui.view.SlopeUpTextView;
import com.pelmevex.app.ui.view.TextListView;
import com.pelmevex.app.util.DialogHelper;

import java.util.ArrayList;

import pelmevex.max.webinterface.FormOptionsRequest;

public class OperationReserveActivity extends Activity {
	private final int pickRequest = 101;
	private final int payRequest = 102;
	/**
	 * Sent with FormOptionsRequest in onCreate to choose which offers the request returns.
	 */
	private String productType = "19";
	String payNote = "";
	private LinearLayout titleBarLayout;
	private RelativeLayout monthCardLayout;
	TextListView infoList;
	/**
	 * Parallel per-offer lists: addMealItems reads itemIds and prices at the same index as the
	 * list it is given, so both must be at least as long as that list or the loop throws
	 * IndexOutOfBoundsException.
	 */
	ArrayList labels = new ArrayList();
	ArrayList extras = new ArrayList();
	ArrayList itemIds = new ArrayList();
	ArrayList details = new ArrayList();
	ArrayList prices = new ArrayList();

	String[] options;

	LinearLayout mealLayout;
	LinearLayout autoPayLayout;

	private ImageView autoPayImage = null;
	/**
	 * Drives updateAutoPayIcon: true shows the selected drawable, false the plain one.
	 */
	boolean autoPayChecked = true;
	int mode = 1;
	ImageView iconView = null;	
	int selectedIndex;
	boolean busy;
	String sessionTag = "";
	CustomDialog popup;
	/**
	 * Cleared in onCreate before the request starts, and set only through markLoaded.
	 */
	boolean loaded;
	CustomDialog progressDialog;
	CustomDialog confirmDialog;

	static void markLoaded(OperationReserveActivity activity) {
		activity.loaded = true;
	}

	// Adds one row per offer to the layout; the first row is highlighted
	static void addMealItems(OperationReserveActivity activity, ArrayList list, LinearLayout layout) {
		// Each pass inflates a fresh row, fills its price and HTML description, styles it by
		// position and adds it to the layout, so the rows keep the order of the list.
		int size = list.size();
		for (int index = 0; index < size; index++) {
			View itemView = LayoutInflater.from(activity).inflate(R.layout.fill_money_list, null);
			SlopeUpTextView hotImage = (SlopeUpTextView) itemView.findViewById(R.id.hotImg);
			TextView moneyText = (TextView) itemView.findViewById(R.id.image_charge_money);
			TextView fillText = (TextView) itemView.findViewById(R.id.fill_text);
			// A trailing ".0" is dropped, so "25.0" shows as "￥25", while "25.5" keeps its
			// decimals.
			if (((String) activity.prices.get(index)).endsWith(".0")) {
				moneyText.setText("￥" + ((String) activity.prices.get(index)).replace(".0", ""));
			} else {
				moneyText.setText("￥" + (String) activity.prices.get(index));
			}
			fillText.setText(Html.fromHtml((String) list.get(index)));
			// Row 0 is featured: red price background, the hot badge, both divider lines and 10px
			// top and bottom margins. Row 1 gets a green background and line2, and every later row
			// gets a green background and the single line divider.
			if (index == 0) {
				moneyText.setBackgroundColor(Color.parseColor("#fd3c65"));
				hotImage.setVisibility(View.VISIBLE);
				itemView.findViewById(R.id.line2).setVisibility(View.VISIBLE);
				itemView.findViewById(R.id.line4).setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams itemParams = (LinearLayout.LayoutParams) itemView
						.findViewById(R.id.fill_item_layout).getLayoutParams();
				itemParams.bottomMargin = 10;
				itemParams.topMargin = 10;
			} else if (index == 1) {
				moneyText.setBackgroundColor(Color.parseColor("#5cbe34"));
				hotImage.setVisibility(View.GONE);
				itemView.findViewById(R.id.line2).setVisibility(View.VISIBLE);
			} else {
				moneyText.setBackgroundColor(Color.parseColor("#5cbe34"));
				hotImage.setVisibility(View.GONE);
				itemView.findViewById(R.id.line).setVisibility(View.VISIBLE);
			}
			String itemId = (String) activity.itemIds.get(index);
			String price = (String) activity.prices.get(index);
			// Each listener captures its own row's id and price, so a tap confirms exactly that
			// offer.
			itemView.findViewById(R.id.layout_item)
					.setOnClickListener(new OperationReserveConfirmListener(activity, itemId, price));
			layout.addView(itemView);
		}
	}
	
	/**
	 * autoPayImage is assigned only in onCreate, so calling this any earlier throws
	 * NullPointerException.
	 */
	protected final void updateAutoPayIcon() {
	    autoPayImage
		    .setBackgroundResource(autoPayChecked ? 
		    							    R.drawable.display_img_sel
										: R.drawable.display_img);
		}
	
	 /**
	  * Field initializers run at construction, before onCreate, so this handler already exists
	  * when onCreate starts the request thread with it.
	  */
	 Handler resultHandler = new OperationReserveHandler(this);
	

	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.open_meal);
        infoList = (TextListView) findViewById(R.id.show_info);
        mealLayout = (LinearLayout) findViewById(R.id.meal_layout);
        autoPayLayout = (LinearLayout) findViewById(R.id.autopay_layout);
        autoPayLayout.setOnClickListener(clickListener);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_left_layout);
        titleBarLayout.setOnClickListener(clickListener);
        
    	monthCardLayout = (RelativeLayout) findViewById(R.id.monthCardLayout);
		monthCardLayout.setOnClickListener(clickListener);

        autoPayImage = (ImageView) findViewById(R.id.aotupayment);
        loaded = false;
        // The dialog stays up until it is dismissed, and its dismissal is routed to
        // OperationReserveDismissListener.
        progressDialog = DialogHelper.showPersistentDialog(this, getResources().getString(R.string.prog_msg));
        progressDialog.setOnDismissListener(new OperationReserveDismissListener(this));
        ((TextView) findViewById(R.id.tv_title)).setText("包月任意打");
        (new Thread(new FormOptionsRequest(resultHandler, productType))).start();
    }

	/**
	 * Although it is declared after onCreate, this field is initialized at construction, so
	 * onCreate always finds the listener set.
	 */
	private View.OnClickListener clickListener = new OperationReserveClickListener(this);


}
