package com.pelmevex.app.ui.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.image.ContactManager;
import com.pelmevex.app.ui.HBMainScreen;
import com.pelmevex.app.ui.adapter.CallRecordAdapter;
import com.pelmevex.app.util.CallDispatcher;
import com.pelmevex.app.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import pelmevex.max.format.RecordDao;
import pelmevex.max.model.CallRecord;
import pelmevex.max.project.im.MaxApplication;

/**
 * Dial page of MaxDialScreen: the call log (CallRecordAdapter) above the dial keypad
 * (tableLayout) with the number field (R.id.phoneEt). Typing filters the log by number; the call
 * key dials through CallDispatcher. A long press on a row starts select mode (uiHandler what 41,
 * selection changes 42): the delete bar replaces the bottom bar until the selection is deleted or
 * cancelled (or back is pressed, "zx_keyBackEvent_action"). The log is reloaded on onResume and on
 * "zx_update_record_action"; "zx_add_record_action" puts a new record on top.
 */
public final class CallRecordView {
    private static CallRecordView instance;

    private final Activity context;
    private final LinearLayout rootView;
    /** The dial keypad with the number field. */
    public View tableLayout;
    /** The select-mode bar. */
    public View deleteLayout;
    EditText phoneEdit;
    ListView recordList;
    Button callButton;
    TextView deleteCountView;
    CallRecordAdapter adapter;
    /** Every record loaded; the adapter shows the ones matching the typed number. */
    final List allRecords = new ArrayList();

    final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 41:
                enterSelectMode();
                break;
            case 42:
                updateDeleteCount();
                break;
            }
        }
    };

    private final BroadcastReceiver recordReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            if ("zx_add_record_action".equals(action)) {
                CallRecord record = intent.getExtras() == null ? null
                        : (CallRecord) intent.getExtras().getSerializable("RECORD");
                if (record != null) {
                    allRecords.add(0, record);
                    filterRecords();
                }
            } else if ("zx_update_record_action".equals(action)) {
                loadRecords();
            } else if ("zx_keyBackEvent_action".equals(action)) {
                exitSelectMode();
            }
        }
    };

    public CallRecordView(Activity activity) {
        instance = this;
        this.context = activity;
        float density = activity.getResources().getDisplayMetrics().density;

        rootView = new LinearLayout(activity);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(Color.WHITE);

        // select-mode bar
        LinearLayout deleteBar = new LinearLayout(activity);
        deleteBar.setOrientation(LinearLayout.HORIZONTAL);
        deleteBar.setGravity(Gravity.CENTER_VERTICAL);
        deleteCountView = new TextView(activity);
        deleteCountView.setTextColor(Color.BLACK);
        deleteBar.addView(deleteCountView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button selectAllButton = new Button(activity);
        selectAllButton.setText("全选");
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                adapter.addSelectedRecords(adapter.getRecords());
                adapter.notifyDataSetChanged();
                updateDeleteCount();
            }
        });
        deleteBar.addView(selectAllButton);
        Button deleteButton = new Button(activity);
        deleteButton.setText("删除");
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                deleteSelected();
            }
        });
        deleteBar.addView(deleteButton);
        Button cancelButton = new Button(activity);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                exitSelectMode();
            }
        });
        deleteBar.addView(cancelButton);
        deleteBar.setVisibility(View.GONE);
        deleteLayout = deleteBar;
        rootView.addView(deleteBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // call log
        recordList = new ListView(activity);
        rootView.addView(recordList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        adapter = new CallRecordAdapter(activity, new ArrayList(), recordList, uiHandler);
        recordList.setAdapter(adapter);

        // keypad
        LinearLayout keypad = new LinearLayout(activity);
        keypad.setOrientation(LinearLayout.VERTICAL);
        LinearLayout numberRow = new LinearLayout(activity);
        numberRow.setOrientation(LinearLayout.HORIZONTAL);
        phoneEdit = new EditText(activity);
        phoneEdit.setId(R.id.phoneEt);
        phoneEdit.setSingleLine(true);
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneEdit.setShowSoftInputOnFocus(false);
        phoneEdit.setHint("输入号码");
        numberRow.addView(phoneEdit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button backspace = new Button(activity);
        backspace.setText("←");
        backspace.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String text = phoneEdit.getText().toString();
                if (text.length() > 0) {
                    setNumber(text.substring(0, text.length() - 1));
                }
            }
        });
        backspace.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                setNumber("");
                return true;
            }
        });
        numberRow.addView(backspace);
        keypad.addView(numberRow);
        String[][] keys = { { "1", "2", "3" }, { "4", "5", "6" }, { "7", "8", "9" }, { "*", "0", "#" } };
        int keyHeight = (int) (48 * density);
        for (String[] row : keys) {
            LinearLayout keyRow = new LinearLayout(activity);
            keyRow.setOrientation(LinearLayout.HORIZONTAL);
            for (final String key : row) {
                Button keyButton = new Button(activity);
                keyButton.setText(key);
                keyButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        setNumber(phoneEdit.getText().toString() + key);
                    }
                });
                keyRow.addView(keyButton, new LinearLayout.LayoutParams(0, keyHeight, 1));
            }
            keypad.addView(keyRow);
        }
        LinearLayout actionRow = new LinearLayout(activity);
        actionRow.setOrientation(LinearLayout.HORIZONTAL);
        Button saveButton = new Button(activity);
        saveButton.setText("存为联系人");
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                addToContacts();
            }
        });
        actionRow.addView(saveButton, new LinearLayout.LayoutParams(0, keyHeight, 1));
        callButton = new Button(activity);
        callButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                call();
            }
        });
        actionRow.addView(callButton, new LinearLayout.LayoutParams(0, keyHeight, 2));
        keypad.addView(actionRow);
        tableLayout = keypad;
        rootView.addView(keypad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        updateCallButton();
        updateDeleteCount();

        IntentFilter filter = new IntentFilter();
        filter.addAction("zx_add_record_action");
        filter.addAction("zx_update_record_action");
        filter.addAction("zx_keyBackEvent_action");
        LocalBroadcastManager.getInstance(MaxApplication.getInstance()).registerReceiver(recordReceiver, filter);
        loadRecords();
    }

    public static CallRecordView getInstance() {
        return instance;
    }

    public View getRootView() {
        return rootView;
    }

    public void onResume() {
        updateCallButton();
        loadRecords();
    }

    public void release() {
        LocalBroadcastManager.getInstance(MaxApplication.getInstance()).unregisterReceiver(recordReceiver);
        if (instance == this) {
            instance = null;
        }
    }

    /** After a contact was added or edited (request 35/36): reload the phone book and the names. */
    public void saveContact() {
        ContactManager.getInstance(context).startLoading();
        loadRecords();
    }

    public void setNumber(String number) {
        String text = number == null ? "" : number;
        phoneEdit.setText(text);
        phoneEdit.setSelection(text.length());
        filterRecords();
    }

    /**
     * The call key names the way a call goes now: none without a network, call-back when
     * CallDispatcher would call back on this network type, otherwise a free call.
     */
    public void updateCallButton() {
        int type = NetworkUtil.getNetworkType(context);
        boolean callback = type == 2
                || (type == 1 && MaxApplication.getInstance().isCallbackForTypeOne())
                || (type == 3 && MaxApplication.getInstance().isCallbackForTypeThree());
        if (type == 0) {
            callButton.setText("呼叫");
        } else if (callback) {
            callButton.setText("回拨电话");
        } else {
            callButton.setText("免费电话");
        }
    }

    /** An empty field takes the newest record's number first, as a redial. */
    void call() {
        String number = phoneEdit.getText().toString().trim();
        if (number.length() == 0) {
            if (allRecords.size() > 0) {
                setNumber(((CallRecord) allRecords.get(0)).getLocation());
            }
            return;
        }
        CallDispatcher.dispatchCall(context, number);
        setNumber("");
    }

    void addToContacts() {
        String number = phoneEdit.getText().toString().trim();
        if (number.length() == 0) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        context.startActivityForResult(intent, 35);
    }

    void loadRecords() {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            public void run() {
                final List records = RecordDao.loadAllRecords(appContext);
                uiHandler.post(new Runnable() {
                    public void run() {
                        allRecords.clear();
                        if (records != null) {
                            allRecords.addAll(records);
                        }
                        filterRecords();
                    }
                });
            }
        }).start();
    }

    /** The records whose number contains the typed digits (all when nothing is typed). */
    void filterRecords() {
        String typed = phoneEdit.getText().toString().trim();
        List shown = new ArrayList();
        for (Object item : allRecords) {
            CallRecord record = (CallRecord) item;
            if (typed.length() == 0 || (record.getLocation() != null && record.getLocation().contains(typed))) {
                shown.add(record);
            }
        }
        adapter.setRecords(shown);
        adapter.notifyDataSetChanged();
    }

    void enterSelectMode() {
        deleteLayout.setVisibility(View.VISIBLE);
        tableLayout.setVisibility(View.GONE);
        setBottomBarVisible(false);
    }

    void exitSelectMode() {
        adapter.exitSelectMode();
        adapter.clearSelectedRecords();
        deleteLayout.setVisibility(View.GONE);
        tableLayout.setVisibility(View.VISIBLE);
        setBottomBarVisible(true);
        adapter.notifyDataSetChanged();
        updateDeleteCount();
    }

    void updateDeleteCount() {
        deleteCountView.setText("已选择" + adapter.getSelectedRecords().size() + "条");
    }

    /** Deletes every record of the selected numbers (app log and system call log). */
    void deleteSelected() {
        List selected = new ArrayList(adapter.getSelectedRecords());
        for (Object item : selected) {
            RecordDao.deleteByPhone(context, ((CallRecord) item).getLocation());
        }
        exitSelectMode();
        loadRecords();
    }

    private void setBottomBarVisible(boolean visible) {
        HBMainScreen main = MaxApplication.getInstance().getMainActivity();
        if (main != null && main.bottomBar != null) {
            main.bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
