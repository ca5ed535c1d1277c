/*
 * Runs the account settings screen: every row is wired to one AccountClickListener, and each
 * onResume starts a UserInfoRequest thread whose answer comes back through AccountHandler on
 * resultHandler. Picture changes flow through onActivityResult. A camera result (104) or a gallery
 * result (105) is turned into a crop request (106) by buildCropIntent, and pickMode decides both
 * the crop shape and what happens to the cropped image. Mode 17 copies the cropped file into a
 * per-account background file. Any other mode takes the returned bitmap, stores it as the head
 * drawable and uploads it with AvatarQuery on a new thread.
 */
package com.pelmevex.app.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.ui.view.CustomDialog;
import com.pelmevex.app.util.MessageDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import pelmevex.max.model.AppSettings;
import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.webinterface.AvatarQuery;
import pelmevex.max.webinterface.UserInfoRequest;

/**
 * (我的)账户设置
 * 
 */
public class AccountApp extends Activity {

	/**
	 * Public and not final, so other classes read this key by reference and could also reassign
	 * it.
	 */
	public static String balanceSwitchKey = "banlance_switch";
	
	private RelativeLayout updatePwdLayout;  //修改密码
	private RelativeLayout findPwdLayout;    //找回密码
	private RelativeLayout updateNickLayout; //修改昵称
	private RelativeLayout updateHeadLayout; //更换头像
	private RelativeLayout callStyleLayout;  //呼叫方式
	private RelativeLayout setSaveLayout;    //设置
	private RelativeLayout showNumberLayout; //显示套餐和余额
	
	private RelativeLayout numberSwitchLayout; //开关的整个布局
	
	private String titleText; //标题名称
	String updatePwdText = "修改密码"; 
	private String findPwdText = "找回密码"; //找回密码
	String updateNickText = "修改昵称";  //修改昵称
	private String updateHeadText = "更换头像"; //更换头像
	private String callStyleText = "呼叫方式"; //呼叫方式
	
	/**
	 * Set to the activity in onCreate; the static dialog helpers and the MessageDialog calls take
	 * their Context from here.
	 */
	Context context;
	
	ImageView showNumberSwitch;
	
	CustomDialog loadingDialog; 
	CustomDialog tipDialog;
	
	/**
	 * Fallback source for result 104, used for the crop when the camera returns no Intent at all.
	 */
	Uri photoUri;
	Dialog cropDialog;	
	Dialog headDialog; //上传头像的对话框
	Button takePictureButton;
	Button takeImageButton;
	Button localImageButton;
	Button exitImageButton;										
	
	private boolean cropped = false;
	String balanceText = "";
	String switchState = "1";
	String notOpenedText = "未开通";
	boolean switching = false;
	int retryCount = 0;
	boolean firstLoad = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acount_layout);
		
		context = this;
		
		// Extras may be absent; the title is only replaced when a bundle exists, and a bundle
		// without "title" leaves the view with null text.
		Bundle bundle = this.getIntent().getExtras();
		
		this.updatePwdLayout = (RelativeLayout)findViewById(R.id.layout_updatepwd);
		this.updatePwdLayout.setOnClickListener(clickListener);
		
		this.findPwdLayout = (RelativeLayout)findViewById(R.id.layout_findpwd);
		this.findPwdLayout.setOnClickListener(clickListener);
		
		this.updateNickLayout = (RelativeLayout)findViewById(R.id.layout_updatenick);
		this.updateNickLayout.setOnClickListener(clickListener);
		this.updateHeadLayout = (RelativeLayout)findViewById(R.id.layout_updatehead);
		this.updateHeadLayout.setOnClickListener(clickListener);
		
		this.callStyleLayout = (RelativeLayout)findViewById(R.id.layout_callstyle);
		this.callStyleLayout.setOnClickListener(clickListener);
		this.setSaveLayout = (RelativeLayout)findViewById(R.id.layout_setsave);
		this.setSaveLayout.setOnClickListener(clickListener);
		
		this.showNumberLayout = (RelativeLayout)findViewById(R.id.shownumber_layout);
		this.showNumberLayout.setOnClickListener(clickListener);
		
		this.numberSwitchLayout  = (RelativeLayout)findViewById(R.id.numberswitch_layout);
		this.numberSwitchLayout.setOnClickListener(clickListener);
		
		this.showNumberMeal = (TextView)findViewById(R.id.shownum_meal);
		this.showNumberSwitch = (ImageView)findViewById(R.id.shownum_switch);
		
		if(bundle!=null){
			this.titleText = bundle.getString("title");
			TextView titleTextView = (TextView)this.findViewById(R.id.tv_title);
			titleTextView.setText(this.titleText);
		}
				
		// The back area in the title bar shares the same listener as the setting rows.
		this.findViewById(R.id.title_bar_left_layout).setOnClickListener(clickListener);
		
	}
	
	/**
	 * 对话框的点击事件
	 */
	View.OnClickListener dialogClickListener = new HeadDialogClickListener(this);
	
	// 16 表示更换头像, 17 表示更换背景图
	int pickMode;	
	
	/**
	 * Builds the system crop Intent from either an in-memory bitmap, sent as the "data" extra, or
	 * a content Uri. When both are given, setDataAndType overwrites the type set for the bitmap;
	 * when both are null, only the crop extras are set.
	 */
	private Intent buildCropIntent(Bitmap src, Uri uri)
	{
		Intent localIntent = new Intent("com.android.camera.action.CROP");
		boolean compress = true;
		if (src != null) {
			Bundle localBundle = new Bundle();
			localBundle.putParcelable("data", src);
			localIntent.putExtras(localBundle);
			localIntent.setType("image/*");
		}
		if (uri != null) {
			localIntent.setDataAndType(uri, "image/*");
		}
		localIntent.putExtra("crop", "true");
		if (pickMode == 17) {
			compress = false;
			int width = getWindowManager().getDefaultDisplay().getWidth();
			// Keeps the 96:73 ratio at screen width using integer division: a 1080-pixel display
			// gives 1080 * 73 / 96 = 821.
			int height = width * 73 / 96;
			localIntent.putExtra("aspectX", 96); 
			localIntent.putExtra("aspectY", 73);
			localIntent.putExtra("outputX", width);
			localIntent.putExtra("outputY", height);		
			// compress is false here, so the crop app writes its result to cropOutputUri instead
			// of returning a bitmap; case 106 reads that file back.
			localIntent.putExtra("return-data", compress);	
			// Fixed temp.jpg path under external storage, so each background crop overwrites the
			// previous one.
			cropOutputUri = Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/zx/images/" + "temp.jpg");
			localIntent.putExtra(MediaStore.EXTRA_OUTPUT,cropOutputUri);
		} else {
			// Head crop: a 70x70 square returned as the "data" bitmap extra, which case 106 reads
			// when pickMode is not 17.
			localIntent.putExtra("aspectX", 1);
			localIntent.putExtra("aspectY", 1);
			localIntent.putExtra("outputX", 70);
			localIntent.putExtra("outputY", 70);
			localIntent.putExtra("return-data", compress);
		}
		localIntent.putExtra("noFaceDetection", true);
		return localIntent;
	}
	
	/**
	 * 生成拍照用的图片文件
	 */
	static File createImageFile() {
		File dir;
		if ("mounted".equals(Environment.getExternalStorageState())) {
			dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "pelmevex");
		} else {
			dir = new File(MaxApplication.getInstance().getCacheDir() + File.separator + "pelmevex");
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Names are IMG_ plus a yyyyMMdd_HHmmss stamp, so two calls within the same second return
		// the same path.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		return new File(new StringBuilder(String.valueOf(dir.getPath())).append(File.separator).append("IMG_")
				.append(timeStamp).append(".jpg").toString());
	}
	
	/**
	 * Shows the selected switch drawable when on and the plain one when off.
	 */
	static void setSwitchImage(ImageView view, boolean on) {
		view.setBackgroundResource(on ? R.drawable.btn_settings_switch_sel : R.drawable.btn_settings_switch);
	}
	
	/**
	 * 获取上传头像的对话框
	 */
	static Dialog getHeadDialog(AccountApp app) {
		// Marks head mode on every call, even when the cached dialog is returned.
		app.pickMode = 16;
		// Builds the bottom-anchored, full-width, dimmed dialog once and keeps it in headDialog;
		// later calls reuse it along with its button listeners.
		if (app.headDialog == null) {
			Dialog dialog = new Dialog(app.context, R.style.CustomDialogStyle);
			dialog.setContentView(R.layout.user_head);
			Window window = dialog.getWindow();
			WindowManager.LayoutParams attributes = window.getAttributes();
			attributes.gravity = Gravity.BOTTOM;
			attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
			window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			window.setWindowAnimations(android.R.style.Animation_InputMethod);
			app.takePictureButton = (Button)dialog.findViewById(R.id.taking_pictures);
			app.takeImageButton = (Button)dialog.findViewById(R.id.taking_img);
			app.localImageButton = (Button)dialog.findViewById(R.id.local_img);
			app.exitImageButton = (Button)dialog.findViewById(R.id.exit_img);
			app.takePictureButton.setOnClickListener(app.dialogClickListener);
			app.takeImageButton.setOnClickListener(app.dialogClickListener);
			app.localImageButton.setOnClickListener(app.dialogClickListener);
			app.exitImageButton.setOnClickListener(app.dialogClickListener);
			app.headDialog = dialog;
			// The local-image button gets a listener but stays hidden.
			app.localImageButton.setVisibility(View.GONE);
		}
		return app.headDialog;
	}
	
	/**
	 * Closes the dialog that matches pickMode; values other than 16 and 17 close nothing.
	 */
	static void dismissDialog(AccountApp app) {
		if (app.pickMode == 17) {
			app.cropDialog.dismiss();
		} else if (app.pickMode == 16) {
			app.headDialog.dismiss();
		}
	}
		
	/**
	 * Set by buildCropIntent only in mode 17 and cleared after each 106 result, so the background
	 * branch only runs for a crop started in that mode.
	 */
	Uri cropOutputUri = null;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == this.RESULT_OK) {
			switch (requestCode) {
			case 104: //以下是拍完照后返回到程序时方法				 				 
				try{
					Bitmap bm = null;
					// With no returned Intent the photo is expected at photoUri. An Intent with a
					// Uri replaces it; one without a Uri supplies a thumbnail bitmap while the Uri
					// becomes null.
					Uri uri =photoUri;
					if(data==null){
						bm = null;
					}else{						
						uri = data.getData();						
						if (uri == null) {
							bm = (Bitmap) data.getParcelableExtra("data");
						}						
					}
										
					Intent intent = buildCropIntent(bm, uri);					
					startActivityForResult(intent, 106);
				}catch(Exception e){
					e.printStackTrace();					
				}
				break;
			case 105: //这里是打开手机的图片						
				// A gallery result without data is dropped without any message.
				if(data!=null){
					Intent intent = buildCropIntent(null, data.getData());					
					startActivityForResult(intent, 106);
				}
				break;		
			case 106: //裁剪完成				
				boolean bgSaved = false;
				try{
					// Background mode reads the whole cropped file into memory in 1024-byte
					// chunks, then copies it to <account>bg.jpg in the fixed bg directory under
					// the app data path.
					if(cropOutputUri != null && pickMode == 17){
						InputStream inputStream =  this.getContentResolver().openInputStream(cropOutputUri); 						
						ByteArrayOutputStream   result   =   new   ByteArrayOutputStream();    
						byte[]   buffer   =   new   byte[1024];    
						int   len;
						try {
							while((len   =   inputStream.read(buffer))   !=   -1){
								result.write(buffer,   0,   len);
							}
						} finally {
							inputStream.close();
						}
						byte[] data1 = result.toByteArray();
			            result.close();
			            String accountName = AppSettings.getAccountName();
			            String fileName = new StringBuilder(String.valueOf(accountName))
						.append("bg.jpg")
						.toString();	
						try {							
							String path = "/data/data/com.pelmevex.app/pelmevex/bg/" + fileName;														
							File filePb = new File("/data/data/com.pelmevex.app/pelmevex/bg/");
							
							if (!filePb.exists()) {								
								new File("/data/data/com.pelmevex.app/pelmevex/bg/").mkdirs();
							}							
							File file = new File(path);
							file.createNewFile();
							try {
								FileOutputStream fos = new FileOutputStream(file);						
								try {
									fos.write(data1);
								} finally {
									fos.close();
								}
								// Set only after both the write and the close finish, so a failed
								// write leads to the error dialog instead of RESULT_OK.
								bgSaved = true;
							} catch (FileNotFoundException e1) {
								e1.printStackTrace();
							} catch (IOException e1) {								
								e1.printStackTrace();
							}					
							
						} catch (IOException e1) {							
							e1.printStackTrace();
						}									
						// Reached whenever reading succeeded; success is reported only once the file was written.
						if (bgSaved) {
							setResult(RESULT_OK);
						} else {
							new MessageDialog(context, "不好意思，您的操作失败，请稍候重试。");
						}
					}else if (data!=null) {
						// Head mode compresses the crop's bitmap at JPEG quality 100 and shows it
						// at once through the application-wide head drawable. It then writes the
						// bytes to temp.png in the cache; they are JPEG data, matching the
						// image/jpeg type sent with the upload.
						Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");												
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
						BitmapDrawable bd = new BitmapDrawable(bitmap);						
						MaxApplication.getInstance().setHeadDrawable(bd);						
						File outputImage = new File(getCacheDir(), "temp.png");
						try {
							byte[] imageData = baos.toByteArray();
							FileOutputStream fos = new FileOutputStream(outputImage);						
							try {
								fos.write(imageData);
							} finally {
								fos.close();
							}
						} catch (FileNotFoundException e1) {
							e1.printStackTrace();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						
						// Uploads only if the file exists; AvatarQuery runs on its own thread and
						// reports to resultHandler.
						if(outputImage.exists()){							
							new Thread(new AvatarQuery(this.resultHandler,
								outputImage, "image/jpeg")).start();
						}																		
					}else{						
						// A head crop that returned no Intent is treated as a failure.
						new MessageDialog(context, "不好意思，您的操作失败，请稍候重试。");						
					}
				}catch(Exception e){					
					// Any exception, such as a missing crop file or a null bitmap, ends here with
					// the generic failure message.
					new MessageDialog(context, "不好意思，您的操作失败，请稍候重试。");
					e.printStackTrace();					
				}	
				// Runs in mode 17 only once the copy above succeeded.
				if(pickMode == 17 && bgSaved){
					// Stores "-1" for the current account through HBCommonApp.
					HBCommonApp.saveSetting(context, 
							AppSettings.getAccountName(), 
							"-1");
				}
				
				// Cleared after every 106 result, whether it succeeded or not, so the next crop
				// does not read a stale file.
				cropOutputUri = null;
				break;			
			case 107:
				// Request 107 passes success back to the caller and closes this screen.
				setResult(RESULT_OK);
				finish();
				break;
			}
		}
		
	}
			
	/**
	 * One handler receives both the user-info results and the avatar-upload results.
	 */
	Handler resultHandler = new AccountHandler(this);
			
	TextView showNumberMeal;	/**资费套餐名称**/
	
	/**
	 * Created as a field so it already exists when onCreate attaches it to the rows.
	 */
	private View.OnClickListener clickListener = new AccountClickListener(this);
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes account info each time the screen returns to the front, including after the
		// camera, gallery and crop screens.
		new Thread(new UserInfoRequest(resultHandler)).start();
	}
}
