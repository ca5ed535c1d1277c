/*
 * Loads the offers for product code "1" and lists their pay modes as rows, each with a radio
 * image. onCreate wires the shared click listener, shows a persistent progress dialog and starts
 * FormOptionsRequest, whose reply ShowNumberHandler receives. addPayModeItems builds one row per
 * entry and calls selectLevel for it, which uses the parallel levels and details lists to decide
 * whether that row's radio shows. Row taps carry the entry text as a tag to
 * ShowNumberTagClickListener. The paid flag is cleared in onCreate and set through markPaid.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.ui.view.CustomDialog;
import com.pelmevex.app.ui.view.TextListView;
import com.pelmevex.app.util.DialogHelper;

import java.util.ArrayList;

import pelmevex.max.webinterface.FormOptionsRequest;

public class ShowNumberActivity extends Activity {
	private final int pickRequest = 101;
	private final int payRequest = 102;
	private String productCode = "1";
	private LinearLayout titleBarLayout;
	private RelativeLayout exchangeLayout;
	TextListView infoList;
	ArrayList labels = new ArrayList();
	ArrayList ids = new ArrayList();
	ArrayList details = new ArrayList();
	ArrayList levels = new ArrayList();
	ArrayList extras = new ArrayList();
	long timestamp = 0L;
	String[] options;

	boolean busy;
	LinearLayout mealLayout;
	LinearLayout autoPayLayout;
	private Button payButton;
	private ImageView autoPayImage = null;
	boolean autoPayChecked = true;
	int modeIndex = 1;
	ImageView selectedRadio = null;
	String selectedDetail = "";
	private String selectedLevel = "";
	private int selectedPos;
	int count;
	ImageView[] radioImages;
	CustomDialog popup;
	boolean paid;
	CustomDialog progressDialog;
	CustomDialog confirmDialog;
	
	/**
	 * Parses levels[index] as an int. Level 1 stores details[index] as selectedDetail and shows
	 * selectedRadio, and any other level hides it. selectedRadio must already point at the row
	 * being built, and a non-numeric level throws NumberFormatException. Example: for levels
	 * ["0","1"], only row 1's radio shows and details[1] is stored.
	 */
	final void selectLevel(int index) {
        if (levels != null) {
        	selectedLevel = (String)levels.get(index);
        	selectedPos = Integer.parseInt(selectedLevel);
			if (selectedPos == 1) {
				selectedDetail = (String)details.get(index);
				selectedRadio.setVisibility(View.VISIBLE);
			} else {
				selectedRadio.setVisibility(View.INVISIBLE);
			}	
        }
	}

	static void markPaid(ShowNumberActivity activity) {
		activity.paid = true;
	}

	// Adds one pay mode row per entry; the last row has no divider
	static void addPayModeItems(ShowNumberActivity activity, ArrayList list, LinearLayout layout) {
		int size = list.size();
		// Holds every row's radio so later taps can reach them; each call replaces the array.
		activity.radioImages = new ImageView[size];
		for (int index = 0; index < size; index++) {
			View itemView = LayoutInflater.from(activity).inflate(R.layout.paymode_describe, null);
			TextView monthText = (TextView) itemView.findViewById(R.id.month);
			// selectedRadio is moved to the new row before selectLevel runs, so selectLevel always
			// acts on the current row.
			activity.selectedRadio = (ImageView) itemView.findViewById(R.id.radio_Img);
			activity.radioImages[index] = activity.selectedRadio;
			RelativeLayout monthLayout = (RelativeLayout) itemView.findViewById(R.id.month_layout);
			// Both branches use the current index, because when size is 1 or index is 0 the index
			// is already 0. Every row therefore shows list[index] and applies its own level, and
			// with several level-1 rows the last one's detail stays in selectedDetail.
			if (size != 1 && index != 0) {
				activity.selectLevel(index);
				monthText.setText(Html.fromHtml((String) list.get(index)));
			} else {
				monthText.setText(Html.fromHtml((String) list.get(0)));
				activity.selectLevel(0);
			}
			// The tag carries the entry's text, so the shared listener can tell rows apart.
			monthLayout.setTag(list.get(index));
			monthLayout.setOnClickListener(activity.itemClickListener);
			if (index == size - 1) {
				itemView.findViewById(R.id.line_by_paymode_describe).setVisibility(View.GONE);
			}
			layout.addView(itemView);
		}
	}
	
	/**
	 * autoPayImage is set only in onCreate, so calling this any earlier throws
	 * NullPointerException.
	 */
	protected final void updateAutoPayIcon() {
	    autoPayImage
		    .setBackgroundResource(autoPayChecked ? 
		    							    R.drawable.display_img_sel
										: R.drawable.display_img);
		}
	
	 /**
	  * Created at construction, before onCreate hands it to the request thread.
	  */
	 Handler resultHandler = new ShowNumberHandler(this);
	 
	 /**
	  * Shared by all pay-mode rows, each of which sets its own tag first.
	  */
	 View.OnClickListener itemClickListener = new ShowNumberTagClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_show_number);
        infoList = (TextListView) findViewById(R.id.show_info);
        mealLayout = (LinearLayout) findViewById(R.id.meal_layout);
        autoPayLayout = (LinearLayout) findViewById(R.id.autopay_layout);
        autoPayLayout.setOnClickListener(clickListener);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_left_layout);
        titleBarLayout.setOnClickListener(clickListener);
        exchangeLayout = (RelativeLayout) findViewById(R.id.exchangeShowNumLayout);
        exchangeLayout.setOnClickListener(clickListener);
        autoPayImage = (ImageView) findViewById(R.id.aotupayment);
        payButton = (Button) findViewById(R.id.btn_pay);     
        payButton.setOnClickListener(clickListener);
        paid = false;
        // The dialog stays until it is dismissed, and its dismissal is routed to
        // ShowNumberExitOnDismissListener.
        progressDialog = DialogHelper.showPersistentDialog(this, getResources().getString(R.string.prog_msg));
        progressDialog.setOnDismissListener(new ShowNumberExitOnDismissListener(this));
        ((TextView) findViewById(R.id.tv_title)).setText("去电显号");
        (new Thread(new FormOptionsRequest(resultHandler, productCode))).start();
    }

	/**
	 * Initialized at construction in declaration order, so onCreate finds it set even though it is
	 * declared later.
	 */
	private View.OnClickListener clickListener = new ShowNumberClickListener(this);
	

}
