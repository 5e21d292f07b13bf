/*
 * Screen that composes a flea-market post from a text, a phone number and optional photos, then
 * uploads it. The text and phone start from values saved in preferences. A grid lists the chosen
 * images and ends with one extra add cell, which opens a popup for the camera or the gallery.
 * onActivityResult turns each result into a local file path in mImages, which the grid, the click
 * handler and the submit step all share. On submit the input is checked, paths are copied out, and
 * AddFleaTask calls PersonalCenterApi.addFlea off the main thread. When the reply is not a
 * failure, the saved text is cleared and the screen closes with RESULT_OK.
 */
package com.ixtabex.inforport.secondhand.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtabex.inforport.AppConfig;
import com.ixtabex.inforport.R;
import com.ixtabex.inforport.common.bean.WxResponse;
import com.ixtabex.inforport.common.utils.PatternUtil;
import com.ixtabex.inforport.secondhand.bean.PersonalCenterApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.widget.NoScrollGridView;

/**
 * 发布跳蚤信息：内容、联系电话、可选配图（拍照或相册），发布成功后返回 RESULT_OK
 */
public class WriteMessageActivity extends KJActivity {
	/**
	 * Request codes that onActivityResult uses to tell a camera shot from a gallery pick.
	 */
	private static final int TAKE_PICTURE = 1;
	private static final int PICK_PHOTO = 2;

	@BindView(id = R.id.write_cancle, click = true)
	private TextView mCancelTv;
	@BindView(id = R.id.write_sure, click = true)
	private TextView mSureTv;
	@BindView(id = R.id.ed_content)
	private EditText mContentEt;
	@BindView(id = R.id.ed_contact)
	private EditText mTelEt;
	@BindView(id = R.id.noScrollgridview)
	private NoScrollGridView mGridView;
	/**
	 * Grid order and upload order both follow this list; the adapter adds one trailing cell past
	 * its end.
	 */
	private ArrayList<ImageItem> mImages = new ArrayList<ImageItem>();
	private BaseAdapter mAdapter;
	private PopupWindow mPopupWindow;
	/**
	 * Set just before the camera starts and read when its result returns, because the camera
	 * writes the photo to this file instead of returning it in the Intent.
	 */
	private File mCameraFile;
	private Gson gson = new Gson();

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_write_information);
	}

	@Override
	public void initData() {
		super.initData();
		// 未发布的草稿
		mContentEt.setText(PreferenceHelper.readString(aty, AppConfig.SP_NAME, "content"));
		mTelEt.setText(PreferenceHelper.readString(aty, AppConfig.SP_NAME, "number"));
		mAdapter = new ImageAdapter();
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter reports mImages.size() + 1 cells, so the last position is the add
				// cell. For example, with two images, positions 0 and 1 remove that image and
				// position 2 opens the popup.
				if (position == mImages.size()) {
					showPhotoPop();
				} else {
					mImages.remove(position);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.write_cancle:
			// Only the text is saved as a draft when cancelling; the phone field is not written
			// here.
			PreferenceHelper.write(aty, AppConfig.SP_NAME, "content", mContentEt.getText().toString());
			finish();
			break;
		case R.id.write_sure:
			String content = mContentEt.getText().toString().trim();
			String telNo = mTelEt.getText().toString().trim();
			// Checks run in order: empty text first, then the phone format through PatternUtil,
			// and the upload starts only when both pass.
			if (content.length() == 0) {
				ViewInject.toast("请输入要发布的内容");
			} else if (!PatternUtil.checkPhoneNumber(telNo)) {
				ViewInject.toast("请输入正确的手机号码");
			} else {
				// Paths are copied into a new list, so later edits to mImages do not reach the
				// running upload.
				ArrayList<String> paths = new ArrayList<String>();
				for (ImageItem item : mImages) {
					paths.add(item.imagePath);
				}
				showProgressDialog("正在发布…");
				new AddFleaTask(PreferenceHelper.readString(aty, AppConfig.SP_NAME, "token"),
						content, telNo, paths).execute();
			}
			break;
		case R.id.item_popupwindows_camera:
			mPopupWindow.dismiss();
			// A name based on the current time keeps each shot in its own file in the external
			// cache directory.
			mCameraFile = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
			startActivityForResult(camera, TAKE_PICTURE);
			break;
		case R.id.item_popupwindows_Photo:
			mPopupWindow.dismiss();
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
			break;
		// A click on ll_popup closes the popup just like the cancel button.
		case R.id.item_popupwindows_cancel:
		case R.id.ll_popup:
			mPopupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	private void showPhotoPop() {
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
		view.findViewById(R.id.ll_popup).setOnClickListener(this);
		view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(this);
		view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(this);
		view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(this);
		// The popup covers the screen; being focusable with a non-null background lets it close on
		// the back key or a touch outside its content.
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable());
		mPopupWindow.showAtLocation(mGridView, Gravity.BOTTOM, 0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick adds nothing to the grid.
		if (resultCode != RESULT_OK) {
			return;
		}
		ImageItem item = new ImageItem();
		if (requestCode == TAKE_PICTURE) {
			item.imagePath = mCameraFile.getPath();
		} else if (requestCode == PICK_PHOTO) {
			// 相册图片复制到缓存目录，上传时按文件读取
			File file = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				FileOutputStream out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				// Copying stops when read reports the end of the stream.
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				in.close();
				out.close();
			} catch (Exception e) {
				ViewInject.toast("图片读取失败");
				return;
			}
			item.imagePath = file.getPath();
		}
		mImages.add(item);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Runs the upload in doInBackground, then handles the reply in onPostExecute on the main
	 * thread, where it can touch views and finish the screen.
	 */
	private class AddFleaTask extends AsyncTask<Void, Void, String> {
		private String token, content, telNo;
		private ArrayList<String> paths;

		AddFleaTask(String token, String content, String telNo, ArrayList<String> paths) {
			this.token = token;
			this.content = content;
			this.telNo = telNo;
			this.paths = paths;
		}

		@Override
		protected String doInBackground(Void... params) {
			return PersonalCenterApi.addFlea(token, content, telNo, paths);
		}

		@Override
		protected void onPostExecute(String result) {
			dismissProgressDialog();
			// addFlea returns null on any exception, so null is reported as the network being
			// unavailable.
			if (result == null) {
				ViewInject.toast(getString(R.string.net_unavalaible));
				return;
			}
			WxResponse response = gson.fromJson(result, new TypeToken<WxResponse>() {
			}.getType());
			// The server message is shown for both success and failure.
			ViewInject.toast(response.getMessage());
			// Any result other than "fail" counts as success: the text draft is cleared so it is
			// not restored next time, and RESULT_OK tells the caller to refresh.
			if (!response.getResult().equals("fail")) {
				PreferenceHelper.write(aty, AppConfig.SP_NAME, "content", "");
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	/** 已选配图，最后一格为添加 */
	private class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// One cell more than the image count, for the add button.
			return mImages.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// The add cell has no item, so null is returned for it.
			return position < mImages.size() ? mImages.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_published_grida, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			// Both branches set the image, so a recycled cell never keeps a picture from another
			// position.
			if (position == mImages.size()) {
				image.setImageResource(R.drawable.plus_normal);
			} else {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// inSampleSize 4 decodes at a quarter of the width and height; a 4000 by 3000
				// photo becomes 1000 by 750, one sixteenth of the pixels. The file is decoded
				// again on every bind.
				options.inSampleSize = 4;
				Bitmap bitmap = BitmapFactory.decodeFile(mImages.get(position).imagePath, options);
				image.setImageBitmap(bitmap);
			}
			return convertView;
		}
	}
}
