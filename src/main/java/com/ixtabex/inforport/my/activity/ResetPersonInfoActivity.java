/*
 * Lets the user change nickname, QQ and email, replace the portrait, and send all of it to the
 * server. initData fills the fields from intent extras. Tapping the portrait row opens a
 * gallery-or-camera chooser, and onActivityResult passes the chosen image through the system crop
 * screen; the cropped bitmap is shown and written to srcPath. Save validates the fields and runs
 * ResetAsynctask, which calls PersonalCenterApi.uploadimg off the main thread with srcPath as the
 * portrait. On a reply other than "fail" the values go to the "lyxxg_sp" preferences, a storage
 * directory is emptied, and the activity finishes with RESULT_OK.
 */
package com.ixtabex.inforport.my.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gitonway.niftydialogeffects.widget.niftydialogeffects.Effectstype;
import com.gitonway.niftydialogeffects.widget.niftydialogeffects.NiftyDialogBuilder;
import com.google.gson.Gson;
import com.net.nachuan.net.imageloader.ImageLoader;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.common.utils.PatternUtil;
import com.ixtabex.inforport.my.bean.ResetPersonInfoRequest;
import com.ixtabex.inforport.secondhand.bean.PersonalCenterApi;

import java.io.File;
import java.io.FileOutputStream;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;

public class ResetPersonInfoActivity extends KJActivity {
	private ImageLoader imageLoader;
	/**
	 * Each save click creates a new task, because one AsyncTask instance can run only once.
	 */
	private ResetAsynctask mTask;
	@BindView(id = R.id.reset_portrait_iv)
	private ImageView mPortrait;
	@BindView(id = R.id.reset_portrait_rt, click = true)
	private RelativeLayout mPortrait_rt;
	@BindView(id = R.id.username_edt)
	private EditText mUserNameEdt;
	@BindView(id = R.id.qq_edt)
	private EditText mQqEdt;
	@BindView(id = R.id.email_edt)
	private EditText mEmailEdt;
	@BindView(id = R.id.save_tv, click = true)
	private TextView mSave;
	private Gson gson = new Gson();
	/* 用来标识请求照相功能的activity */
	private static final int CAMERA_REQUEST_CODE = 1;
	/* 用来标识请求gallery的activity */
	private static final int IMAGE_REQUEST_CODE = 0;

	/* 用来标识请求裁剪图片后的activity */
	private static final int RESULT_REQUEST_CODE = 2;
	// items标题
	private String[] items = new String[] { "选择本地图片", "拍照" };
	/* 头像名称 */
	private static final String IMAGE_FILE_NAME = "faceImage.jpg";
	private Effectstype effect;
	private String token;
	/**
	 * Chooses the crop shape in startPhotoZoom: 0 asks for a 1:1, 320x320 image and any other
	 * value for 2:1, 500x250. widgetClick resets it to 0 before the chooser opens.
	 */
	int imageType = 0;
	private String mobile;
	private String portrait;
	private String qq;
	private String email;
	private String score;
	private String reaName;

	// 保存到sdCard
	private String srcPath = Environment.getExternalStorageDirectory()
			+ "/faceimage.jpg";

	@Override
	public void setRootView() {
		// Window features must be requested before content is set; calling setContentView first
		// would make this call throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_restpersoninfo);
	}

	@Override
	public void initData() {
		super.initData();
		imageLoader = new ImageLoader(aty);
		Intent intent = getIntent();
		// All six extras come from the caller. portrait must not be null because the check below
		// calls equals on it, and an empty string selects the bundled default image.
		reaName = intent.getStringExtra("reaName");
		score = intent.getStringExtra("score");
		mobile = intent.getStringExtra("mobile");
		qq = intent.getStringExtra("qq");
		email = intent.getStringExtra("email");
		portrait = intent.getStringExtra("portrait");
		mUserNameEdt.setText(reaName);
		mQqEdt.setText(qq);
		mEmailEdt.setText(email);
		mEmailEdt.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		if (!portrait.equals("")) {
			imageLoader.DisplayImage(portrait, mPortrait, false);
		} else {
			mPortrait.setImageResource(R.drawable.ic_portrait);
		}
		// The token is stored in the "lyxxg_sp" preferences and is sent with the save request.
		token = PreferenceHelper.readString(aty, "lyxxg_sp", "token");
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {

		case R.id.save_tv:
			resetPersonInfo();
			break;
		case R.id.reset_portrait_rt:
			effect = Effectstype.Shake;
			imageType = 0;
			showDialog();
			break;
		default:
			break;
		}
	}

	private void showDialog() {
		new AlertDialog.Builder(this)
				.setTitle("设置头像")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index into items: 0 opens a content picker for any image
						// type and 1 opens the camera. Each uses its own request code so
						// onActivityResult can tell the results apart.
						switch (which) {
						case 0:
							Intent intentFromGallery = new Intent();
							// 设置文件类型
							intentFromGallery.setType("image/*");
							intentFromGallery
									.setAction(Intent.ACTION_GET_CONTENT);
							startActivityForResult(intentFromGallery,
									IMAGE_REQUEST_CODE);
							break;
						case 1:

							Intent intentFromCapture = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// 判断存储卡是否可以用，可用进行存储
							if (hasSdcard()) {
								// With storage mounted, the camera writes the full picture to
								// IMAGE_FILE_NAME in the storage root. onActivityResult reads that
								// same file back for CAMERA_REQUEST_CODE.
								intentFromCapture
										.putExtra(
												MediaStore.EXTRA_OUTPUT,
												Uri.fromFile(new File(
														Environment
																.getExternalStorageDirectory(),
														IMAGE_FILE_NAME)));
							}

							startActivityForResult(intentFromCapture,
									CAMERA_REQUEST_CODE);
							break;
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
    private void showExitDialog(){
    	
    	final NiftyDialogBuilder dialogBuilder=NiftyDialogBuilder.getInstance(aty);
		dialogBuilder
		.withDividerColor("#11000000")
		.withMessage("退出登录？")
		.isCancelableOnTouchOutside(true)
		.withDuration(700)
		.setCustomView(R.layout.custom_view, aty)
		.withEffect(effect)
		.setButton1Click(new View.OnClickListener() {  
		    @Override  
		    public void onClick(View v) {
		    	dialogBuilder.cancel();
		    }  
		})
		.setButton2Click(new View.OnClickListener() {  
		    @Override  
		    public void onClick(View v) { 
		    	dialogBuilder.cancel();
		    }  
		}).show();
    
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled picker, camera or crop leaves the portrait unchanged; every other result is
		// routed by its request code.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				// The picker returns the chosen image as the intent's data URI, which goes
				// straight to the crop screen.
				startPhotoZoom(data.getData());
				break;
			case CAMERA_REQUEST_CODE:
				if (hasSdcard()) {
					File tempFile = new File(
							Environment.getExternalStorageDirectory(),
							IMAGE_FILE_NAME);
					// The same path that was passed as EXTRA_OUTPUT is rebuilt here and sent to
					// the crop screen.
					startPhotoZoom(Uri.fromFile(tempFile));
				} else {
					ViewInject.getprogress(aty, "未找到存储卡，无法存储照片！",true);
				}
				break;
			case RESULT_REQUEST_CODE:
				// 有可能点击舍弃
				if (data != null) {
					// 拿到图片设置
					getImageToView(data);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	public void startPhotoZoom(Uri uri) {

		// Asks whatever activity handles the crop action; the extras below set the frame. Example:
		// imageType 0 gives aspect 1:1 and a 320x320 output.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		if (imageType == 0) {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 320);
			intent.putExtra("outputY", 320);
		} else {
			intent.putExtra("aspectX", 2);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 500);
			intent.putExtra("outputY", 250);
		}
		// return-data makes the cropped bitmap come back inside the result extras under "data",
		// which getImageToView reads instead of a file.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * 保存裁剪之后的图片数据
	 */
	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			// The bitmap comes from the "data" extra requested in startPhotoZoom. It is shown at
			// once and then written to srcPath, the path that resetPersonInfo later sends.
			Bitmap photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(photo);

			mPortrait.setImageDrawable(drawable);
			// 保存图片到SDCARD
			saveBitmapToSDCard(photo, "faceimage");
		}
	}

	/**
	 * 保存图片到SDCARD
	 */
	public void saveBitmapToSDCard(Bitmap bitmap, String imagename) {

		try {
			FileOutputStream fos;
			// Opens srcPath for writing, replacing any earlier image there, and compresses at JPEG
			// quality 90. Any exception is caught and printed, and the caller is not told.
			fos = new FileOutputStream(srcPath);
			if (fos != null) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * 检查SDCard
	 */
	public static boolean hasSdcard() {
		// Only MEDIA_MOUNTED counts as usable; read-only or absent storage returns false.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {// 存储卡存在
			return true;
		} else {
			return false;
		}
	}

	private void resetPersonInfo() {
		// The edited values overwrite these fields so that onPostExecute can store the same values
		// in preferences after the server replies.
		reaName = mUserNameEdt.getText().toString();
		qq = mQqEdt.getText().toString();
		email = mEmailEdt.getText().toString();
		// The checks run in order and only the first failure is flagged: an 11-character nickname
		// stops here before the email is checked. QQ is not validated.
		if (reaName.length() > 10) {
			mUserNameEdt.setError("昵称长度大于10位");
		} else if (!PatternUtil.chekEmail(mEmailEdt.getText().toString())) {
			mEmailEdt.setError("邮箱格式不正确");
		} else {

			// The request carries srcPath as the portrait in every case, whether or not a new
			// image was cropped in this session.
			final ResetPersonInfoRequest ResetInfo = new ResetPersonInfoRequest();
			ResetInfo.setToken(token);
			ResetInfo.setRealName(reaName);
			ResetInfo.setQq(qq);
			ResetInfo.setEmail(email);
			ResetInfo.setPortrait(srcPath);
			mTask = new ResetAsynctask();
			mTask.execute(ResetInfo);
		}
	}

	private class ResetAsynctask extends
			AsyncTask<ResetPersonInfoRequest, Void, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(ResetPersonInfoRequest... requests) {
			Log.i("AddFlea", requests[0] + "");
			// Runs on a worker thread. The result is the server's raw reply string, and
			// onPostExecute treats null as a network failure.
			return PersonalCenterApi.uploadimg(requests[0].getToken(),
					requests[0].getRealName(), requests[0].getQq(), requests[0].getEmail(),
					requests[0].getPortrait());
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null) {
				// Shows the network-unavailable message and keeps the activity open so the user
				// can retry.
				ViewInject.toast(getString(R.string.net_unavalaible));
				return;
			}
			Log.i("msg", result);
			// The reply is parsed as WxResponse and its message is shown whatever the outcome. A
			// result of "fail" ends here with nothing stored.
			WxResponse response = gson.fromJson(result, WxResponse.class);
			Toast.makeText(ResetPersonInfoActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
			if (response.getResult().equals("fail")) {
				return;
			}
			// Runs only after a successful reply, before the preferences are written.
			deleteAllFile();
			// These writes run once the server has taken the change; score, mobile and portrait are
			// the values passed in by the intent, not edited here.
			PreferenceHelper.write(aty, "lyxxg_sp", "reaName", reaName);
			PreferenceHelper.write(aty, "lyxxg_sp", "score",score);
			PreferenceHelper.write(aty, "lyxxg_sp", "mobile",mobile);
			PreferenceHelper.write(aty, "lyxxg_sp", "qq",qq);
			PreferenceHelper.write(aty, "lyxxg_sp", "portrait",portrait);
			PreferenceHelper.write(aty, "lyxxg_sp", "email",email);
			PreferenceHelper.write(aty, "lyxxg_sp", "portrait", portrait);
			// RESULT_OK tells the starting activity that the profile changed; finish then closes
			// this screen.
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	public static void deleteAllFile() { // 删除该目录下所有文件
		// A fixed directory under the external storage root. Its contents are removed, but the
		// directory itself stays.
		String root = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + "com.geniusgithub/files/";
		File rootFile = new File(root);
		deleteFile(rootFile);
	}

	/**
	 * 递归删除文件和文件夹
	 * 
	 * @param file
	 *            要删除的根目录
	 */
	public static void deleteFile(File file) {
		// A path that does not exist is not a directory, so it falls through to delete, which just
		// returns false.
		if (file.isDirectory()) {
			File files[] = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				deleteFile(files[i]);
				// deleteFile empties a subdirectory first because File.delete removes only empty
				// directories. For a plain file, this second delete finds nothing left and returns
				// false.
				files[i].delete();
			}
		} else {
			file.delete();
		}
	}

}
