/*
 * Shows the user's profile: account, phone, nickname and avatar from local settings, plus level,
 * balance, experience, minutes and plan days from the server. When logged in with a nonzero
 * network type, onResume starts a UserInfoRequest thread. PersonalScreenHandler writes the reply
 * into this class's package-private fields and labels, which openLevelScreen and
 * openExperienceScreen later pass on as extras. Changing the avatar goes through dialog 1, request
 * code 104 or 105, a crop request 106, and then a cached file uploaded on an AvatarQuery thread
 * that also reports to the handler. The click, photo and about listeners all receive this activity
 * and share its state.
 */
package com.pelmevex.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.ui.activity.HBCommonApp;
import com.pelmevex.app.ui.activity.MyExperienceActivity;
import com.pelmevex.app.ui.activity.MyLevelActivity;
import com.pelmevex.app.util.BitmapUtil;
import com.pelmevex.app.util.Logger;
import com.pelmevex.app.util.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import pelmevex.max.model.AppSettings;
import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.webinterface.AvatarQuery;
import pelmevex.max.webinterface.UpdateCheck;
import pelmevex.max.webinterface.UserInfoRequest;

public class PersonalScreen extends Activity {
    /**
     * Server values kept as strings; PersonalScreenHandler sets them after a successful user info
     * reply, and they stay null until then.
     */
    String experience;
    String needExperience;
    String leaveMoney;
    String remainingMinutes;
    String rank;
    String title;
    String usedTime;
    String remark;
    TextView mealView;
    TextView signatureView;
    /**
     * True when the last user info reply carried a non-empty day count; only the handler sets it.
     */
    boolean hasMeal;
	public ImageView newInfoImage;

    private TextView accountText;
    private TextView nicknameText;
    private TextView phoneText;
    TextView levelText;
    TextView moneyText;
    TextView experienceText;
    TextView presentText;
    private ImageView headImage;

    ImageView versionAlertImage;
    private RelativeLayout playEarnLayout;
    private RelativeLayout freeCallLayout;
    private RelativeLayout setLayout;
    private RelativeLayout aboutLayout;
    private LinearLayout presentLayout;
    private LinearLayout experienceLayout;
    private LinearLayout leaveLayout;
    private LinearLayout accountLayout;
    Context context ;

    /**
     * The most recently created screen, set near the end of onCreate and never cleared in this
     * class.
     */
    private static PersonalScreen instance;
    private Button takePicturesButton;
    private Button takeImageButton;
    private Button localImageButton;
    private Button exitImageButton;
    /**
     * Built lazily by onCreateDialog and then reused; it stays null until dialog 1 is first
     * created.
     */
    Dialog userHeadDialog;
    /**
     * Fallback image location for a camera result that arrives without an intent; this class only
     * reads it.
     */
    Uri cropImageUri;
    /**
     * loadUserInfo resets it, and the handler sets it to true once a reply succeeds.
     */
    boolean infoLoaded = false;
    int level = 0;
    String remainingDays = "";
    String mealText = "";

    // 启动裁切对应的Intent。
    private static Intent buildCropIntent(Bitmap bitmap, Uri uri) {
        Intent cropImageIntent = new Intent("com.android.camera.action.CROP");
        if (bitmap != null) {
            Bundle imgData = new Bundle();
            imgData.putParcelable("data", bitmap);
            cropImageIntent.putExtras(imgData);
            cropImageIntent.setType("image/*");
        }
        if (uri != null) {
            cropImageIntent.setDataAndType(uri, "image/*");
        }
        cropImageIntent.putExtra("crop", "true");
        cropImageIntent.putExtra("aspectX", 1);
        cropImageIntent.putExtra("aspectY", 1);
        cropImageIntent.putExtra("outputX", 150);
        cropImageIntent.putExtra("outputY", 150);
        cropImageIntent.putExtra("return-data", true);
        cropImageIntent.putExtra("noFaceDetection", true);
        return cropImageIntent;
    }

    /**
     * Returns null until a PersonalScreen has run onCreate.
     */
    public static PersonalScreen getInstance() {
        return instance;
    }

    // 生成拍照图片的保存文件，无外部存储时使用缓存目录
    static File createImageFile() {
        File dir;
        // Uses Pictures/pelmevex when external storage is mounted, otherwise pelmevex under the
        // app cache directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "pelmevex");
        } else {
            dir = new File(MaxApplication.getInstance().getCacheDir() + File.separator + "pelmevex");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The timestamp has one-second resolution, so two calls within the same second return the
        // same path. The File is only built, not created on disk.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return new File(dir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
    }

    final void loadUserInfo() {
        // The request runs on its own thread and reports to this screen's handler.
        UserInfoRequest userInfoQuery = new UserInfoRequest(handler);
        new Thread(userInfoQuery).start();
        // When this is called on the main thread, as onResume does, the reply is handled later on
        // that same thread, so this reset cannot overwrite the handler's true.
        infoLoaded = false;
    }

    OnClickListener dialogClickListener = new  PersonalScreenPhotoListener(this);

    public final void openLevelScreen() { // 进入等级页面
        // Both target screens get the same six extras. level is an int and defaults to 0; the
        // string extras stay null until user info has loaded.
        Intent intent = new Intent(context, MyLevelActivity.class);
        intent.putExtra("level", level);
        intent.putExtra("experience", experience);
        intent.putExtra("needExperience", needExperience);
        intent.putExtra("rank", rank);
        intent.putExtra("leaveMoney", leaveMoney);
        intent.putExtra("usedTime", usedTime);
        startActivity(intent);
    }

    public final void openExperienceScreen() { // 进入经验页面
        // Same extras as openLevelScreen; only the target activity differs.
        Intent intent = new Intent(context, MyExperienceActivity.class);
        intent.putExtra("level", level);
        intent.putExtra("experience", experience);
        intent.putExtra("needExperience", needExperience);
        intent.putExtra("rank", rank);
        intent.putExtra("leaveMoney", leaveMoney);
        intent.putExtra("usedTime", usedTime);
        startActivity(intent);
    }

    private OnClickListener clickListener = new PersonalScreenClickListener(this);

    /**
     * Created during field initialization, so it binds to the looper of the thread that builds the
     * activity. loadUserInfo, the avatar upload and the update check all report here.
     */
    private Handler handler = new PersonalScreenHandler(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored, which leaves any open avatar dialog as it is.
        if (resultCode != RESULT_OK)
            return;
        Bitmap bitmap = null;
        switch (requestCode) {
        case 104: // 拍照返回
            try {
                Uri imgUri;
                // A null intent falls back to cropImageUri; otherwise the returned uri is used. If
                // that uri is null, the thumbnail in the "data" extra is used instead, so an
                // intent with only a "data" bitmap yields a crop intent built from that bitmap
                // with a null uri.
                if (intent == null) {
                    imgUri = cropImageUri;
                } else {
                    imgUri = intent.getData();
                    if (imgUri == null) {
                        bitmap = (Bitmap) intent.getParcelableExtra("data");
                    }
                }
                intent = buildCropIntent(bitmap, imgUri);
                startActivityForResult(intent, 106);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        case 105: // 相册选择返回
            // Without an intent there is nothing to crop, so the avatar dialog is just dismissed.
            if (intent != null) {
                intent = buildCropIntent(null, intent.getData());
                startActivityForResult(intent, 106);
            } else {
                userHeadDialog.dismiss();
            }
            break;
        case 106: // 裁切返回
            File file;
            // Dismissed first, so the dialog closes whether or not a cropped bitmap came back.
            if (userHeadDialog != null) {
                userHeadDialog.dismiss();
            }
            if (intent != null) {
                Bitmap bitmap_ = (Bitmap) intent.getParcelableExtra("data");
                if (bitmap_ != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // The JPEG bytes at quality 100 are kept in memory, and the same bitmap
                    // becomes the app-wide head drawable before any file is written.
                    bitmap_.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    MaxApplication.getInstance().setHeadDrawable(new BitmapDrawable(getResources(), bitmap_));
                    file = new File(getCacheDir(), "temp.png");
                    // written becomes true only after both write and close succeed; any IO
                    // exception skips the upload.
                    boolean written = false;
                    try {
                        byte buffer[] = baos.toByteArray();
                        FileOutputStream fos = new FileOutputStream(file);
                        try {
                            fos.write(buffer);
                        } finally {
                            fos.close();
                        }
                        written = true;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (written) {
                        // The upload runs on a new thread with the image/jpeg type, and its result
                        // reaches PersonalScreenHandler.
                        new Thread(new AvatarQuery(handler, file, "image/jpeg")).start();
                    }
                    // The rounded avatar is shown even when the file could not be written.
                    headImage.setImageBitmap(BitmapUtil.toRoundBitmap(bitmap_));
                }
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personnal);
        // The listeners, handler dialogs and launched intents all use this activity as their
        // context.
        context = this;
        ((TextView) findViewById(R.id.tv_title2)).setText("赚话费");
        findViewById(R.id.btn_left).setVisibility(View.INVISIBLE);
        accountText = (TextView) findViewById(R.id.text_account);
        nicknameText = (TextView) findViewById(R.id.text_nickname);
        nicknameText.setOnClickListener(clickListener);
        phoneText = (TextView) findViewById(R.id.text_phone);
        levelText = (TextView) findViewById(R.id.text_level);
        moneyText = (TextView) findViewById(R.id.text_money);
        experienceText = (TextView) findViewById(R.id.text_experience);
        presentText = (TextView) findViewById(R.id.text_present);
        headImage = (ImageView) findViewById(R.id.image_head);
        headImage.setOnClickListener(clickListener);
        versionAlertImage = (ImageView) findViewById(R.id.iv_version_alert);
        playEarnLayout = (RelativeLayout) findViewById(R.id.play_earn);
        playEarnLayout.setOnClickListener(clickListener);
        freeCallLayout = (RelativeLayout) findViewById(R.id.free_call);
        freeCallLayout.setOnClickListener(clickListener);
        setLayout = (RelativeLayout) findViewById(R.id.set_layout);
        setLayout.setOnClickListener(clickListener);
        aboutLayout = (RelativeLayout) findViewById(R.id.layout_about);
        aboutLayout.setOnClickListener(aboutListener);

        leaveLayout = (LinearLayout) findViewById(R.id.leave_layout);
        leaveLayout.setOnClickListener(clickListener);
        presentLayout = (LinearLayout) findViewById(R.id.present_layout);
        presentLayout.setOnClickListener(clickListener);
        experienceLayout = (LinearLayout) findViewById(R.id.experience_layout);
        experienceLayout.setOnClickListener(clickListener);
        accountLayout = (LinearLayout) findViewById(R.id.account_layout);
        accountLayout.setOnClickListener(clickListener);
        newInfoImage = (ImageView) findViewById(R.id.newinfo_img);
        mealView = (TextView) findViewById(R.id.shownbaoyue_meal);
        signatureView = (TextView) findViewById(R.id.text_signature);
        // The signature gets its own listener; the about row uses aboutListener, and every other
        // tappable view shares clickListener.
        signatureView.setOnClickListener(new SignatureClickListener(this));
        headImage.setImageResource(R.drawable.personal_default_icon);
        // instance is set only after every view field has been assigned.
        instance = this;
        // A version check starts only while MaxApplication holds no updateCheck. Because the
        // handler stores it only on success, a failed check is tried again on the next onCreate. A
        // stored check that reports an update just shows the alert icon.
        if (MaxApplication.getInstance().updateCheck == null) {
            new Thread(new UpdateCheck(handler)).start();
        } else if (MaxApplication.getInstance().updateCheck.isHasUpdate()) {
            versionAlertImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The dialog is created once and cached. Later calls return it for any id, and an id other
        // than 1 before it exists returns null.
        if (userHeadDialog == null) {
            switch (id) {
            case 1:
                userHeadDialog = new Dialog(context, R.style.CustomDialogStyle);
                userHeadDialog.setContentView(R.layout.user_head);
                Window window = userHeadDialog.getWindow();
                android.view.WindowManager.LayoutParams lp = window.getAttributes();
                // Anchored to the bottom at full width, with the background behind it dimmed.
                lp.gravity = Gravity.BOTTOM;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); // 背景变暗
                window.setWindowAnimations(android.R.style.Animation_InputMethod); // 使用系统动画
                takePicturesButton = (Button) userHeadDialog.findViewById(R.id.taking_pictures);
                takeImageButton = (Button) userHeadDialog.findViewById(R.id.taking_img);
                localImageButton = (Button) userHeadDialog.findViewById(R.id.local_img);
                exitImageButton = (Button) userHeadDialog.findViewById(R.id.exit_img);
                // Only the two capture buttons and the exit button get dialogClickListener.
                takePicturesButton.setOnClickListener(dialogClickListener);
                takeImageButton.setOnClickListener(dialogClickListener);
                localImageButton.setVisibility(View.GONE);                //此处 即是相册选择无效
                exitImageButton.setOnClickListener(dialogClickListener);
                break;
            default:
                break;
            }
        }
        return userHeadDialog;
    }

    private OnClickListener aboutListener = new PersonalScreenAboutListener(this);

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the flag written by onSaveInstanceState. If it is true, the login in
        // MaxApplication is completed again before the superclass restores the views.
        boolean loginState = savedInstanceState.getBoolean("LOGIN_SUCCESS");
        if (loginState) {
            MaxApplication.getInstance().completeLogin();
        }
        Logger.info("onRestoreInstanceState invoked. and login state is: " + String.valueOf(loginState));
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The displayed nickname is read from AppSettings.getToken.
        String accountName = AppSettings.getAccountName();
        String nickName = AppSettings.getToken();
        String phone = AppSettings.getPhoneNumber();
        NetworkUtil.networkType = NetworkUtil.getNetworkType(context);
        // When logged out, the nickname reads 未登录, phone and account are shown only when both are
        // non-empty, and no user info is requested.
        if (!MaxApplication.getInstance().isLoggedIn()) {
            nicknameText.setText("未登录");
            if (phone != null && !"".equals(phone)) {
                if (accountName != null && !"".equals(accountName)) {
                    phoneText.setText(phone);
                    accountText.setText(accountName);
                }
            }
        } else if (accountName != null && !"".equals(accountName)) {
            // Reached only when logged in with a non-empty account name. A logged-in user with an
            // empty account name keeps the previous text and skips the user info request.
            phoneText.setText(phone);
            accountText.setText(accountName);
            if (nickName != null && !"".equals(nickName)) {
                // Nicknames longer than 10 characters are cut to the first 10, so a 12-character
                // nickname shows its first 10; an empty or null nickname shows 未设昵称.
                if (nickName.length() > 10) {
                    nickName = nickName.substring(0, 10);
                    Logger.info("昵称：" + nickName);
                }
                nicknameText.setText(nickName);
            } else {
                nicknameText.setText("未设昵称");
            }
            // Screens at most 320 wide limit the nickname to 4 ems; wider screens allow 5.
            if (MaxApplication.getInstance().screenWidth <= 320) {
                nicknameText.setMaxEms(4);
            } else {
                nicknameText.setMaxEms(5);
            }
            Drawable drawable = MaxApplication.getInstance().getHeadDrawable();
            if (drawable != null) {
                // Cast to BitmapDrawable, matching what case 106 stores, and shown as a round
                // bitmap.
                BitmapDrawable bd = (BitmapDrawable) drawable;
                headImage.setImageDrawable(new BitmapDrawable(this.getResources(),
                        BitmapUtil.toRoundBitmap(bd.getBitmap())));
            }
            // A network type of 0 skips the request, which leaves the stats as they were last
            // shown.
            if (NetworkUtil.networkType != 0) {
                loadUserInfo();
            }
        }

		// 如果有新消息通知的记录，则设置未读消息的提示图片显示
		boolean firstInUser = (Boolean) HBCommonApp.loadSetting(context,MakeMoneyAPP.newPushMsgSwitchKey,false);
		// The indicator is only made visible here, never hidden; an absent setting counts as
		// false.
		if (firstInUser) {
			newInfoImage.setVisibility(View.VISIBLE);
		}
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the current login flag under LOGIN_SUCCESS for onRestoreInstanceState.
        boolean loginState = MaxApplication.getInstance().isLoggedIn();
        savedInstanceState.putBoolean("LOGIN_SUCCESS", loginState);
        Logger.info("onSaveInstanceState invoked. and login state is: " + String.valueOf(loginState));
        super.onSaveInstanceState(savedInstanceState);
    }
}
