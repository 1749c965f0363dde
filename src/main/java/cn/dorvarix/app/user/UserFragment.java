/*
 * Shows the user's profile screen. On resume it draws the profile cached in FileCache, then asks
 * the server for a fresh one through GetUserInfoAsyncTask. That result arrives on userInfoHandler,
 * which redraws the screen, downloads the avatar into the image cache if it is missing and caches
 * the profile with face pointing at the local file. Taps open the posts screens, settings or the
 * profile editor, or the login screen when App has no login user. Changing the avatar chains three
 * activity results: gallery or camera, then the system crop, then saving the cropped bitmap as a
 * PNG and uploading it, with the upload reply handled by handler.
 */
package cn.dorvarix.app.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorvarix.WeRomance.R;
import cn.dorvarix.app.App;
import cn.dorvarix.app.common.FileCache;
import cn.dorvarix.app.common.GetUserInfoAsyncTask;
import cn.dorvarix.app.common.UpdateUserInfoAsyncTask;
import cn.dorvarix.app.common.UploadPicAsyncTask;
import cn.dorvarix.app.login.SocialLoginActivity;
import cn.dorvarix.app.posts.FavoritePostsActivity;
import cn.dorvarix.app.posts.PublishedPostsActivity;
import cn.dorvarix.app.util.DownLoadUtils;
import cn.dorvarix.app.util.FileUtils;
import cn.dorvarix.app.util.StringUtils;
import cn.dorvarix.app.util.WeakRefHandler;
import cn.dorvarix.app.widget.ChoiceDialog;
import cn.dorvarix.socket.domain.message.common.ResponseMsgBodyOfString;
import cn.dorvarix.socket.domain.message.user.ResponseMsgBodyOfUserInfo;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class UserFragment extends Fragment implements View.OnClickListener {

	/**
	 * Fixed name of the camera's output file in the image cache directory; the camera branch of
	 * onActivityResult reads the same path back, so both must agree.
	 */
	private static final String AVATAR_IMG_NAME = "romance_avatar_tmp.jpg";

	/**
	 * Request codes tell apart the results in onActivityResult; EDIT_USER_INFO shares that switch,
	 * so all of them must stay distinct.
	 */
	private static final int CAMERA_REQUEST_CODE = 0x112;
	private static final int IMAGE_REQUEST_CODE = 0x111;
	private static final int ZOOM_REQUEST_CODE = 0x113;
	protected static final int REQUEST_CODE_1 = 16;


	private TextView nickName;
	private TextView idName;

	private ImageView avatarImageView;

	/**
	 * Set in onResume; both handlers write the profile under the key User, which onResume reads
	 * back.
	 */
	private FileCache fc;
	/**
	 * Current profile from the cache or the server; null until either supplies it, which updateUi
	 * and the edit row check for.
	 */
	private ResponseMsgBodyOfUserInfo userInfo;

	public static final int EDIT_USER_INFO = 0x114;



	/**
	 * Receives the server profile on the main thread; a null obj leaves the screen and the cache
	 * unchanged.
	 */
	@SuppressLint("HandlerLeak")
	private Handler userInfoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj != null) {
				userInfo = (ResponseMsgBodyOfUserInfo) msg.obj;
				updateUi();

				// The face field arrives as a URL and the local copy is named after its last
				// segment, e.g. a URL ending in /a/b.jpg is stored as IMG_CACHE_PATH + b.jpg.
				String avatarUrl = userInfo.getFace();
				if (!StringUtils.isEmpty(avatarUrl)) {
					final String avatarFilePath = cn.dorvarix.app.common.Constants.IMG_CACHE_PATH
							+ getFileName(avatarUrl);

					// Downloads only when that file is absent; either way the cached profile ends
					// with face set to the local path, so the next onResume can draw it without
					// the network.
					if (!FileUtils.checkAbsoluteFileExists(avatarFilePath)) {
						DownLoadUtils.OnDownloadListener listener = new DownLoadUtils.OnDownloadListener() {
							@Override
							public void onDownloadUpdate(DownLoadUtils manager,
									int value) {
							}

							@Override
							public void onDownloadError(DownLoadUtils manager,
									Exception e) {
							}

							@Override
							public void onDownloadConnect(
									DownLoadUtils manager) {
							}

							@Override
							public void onDownloadComplete(
									DownLoadUtils manager, Object result) {
								// Runs once the file is written: it draws the file, then swaps the
								// URL for the local path before caching, as the else branch does.
								updateAvatar(avatarFilePath);
								userInfo.setFace(avatarFilePath);
								fc.put("User", userInfo);
							}
						};
						DownLoadUtils dlu = new DownLoadUtils();
						dlu.setOnDownloadListener(listener);
						dlu.download(avatarUrl, avatarFilePath);
					}else {
						userInfo.setFace(avatarFilePath);
						fc.put("User", userInfo);
					}
				}else {
					// With no avatar URL the profile is cached as received.
					fc.put("User", userInfo);
				}
			}

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the fragment framework adds the returned view to the
		// container.
		@SuppressLint("InflateParams") View view = inflater.inflate(R.layout.fragment_user, null, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Every clickable row routes to onClick, which dispatches on the view id.
		view.findViewById(R.id.setting).setOnClickListener(this);
		view.findViewById(R.id.published_topics).setOnClickListener(this);
		view.findViewById(R.id.favorite_topics).setOnClickListener(this);
		view.findViewById(R.id.user_info_layout).setOnClickListener(this);

		avatarImageView = (ImageView) view.findViewById(R.id.image);
		avatarImageView.setOnClickListener(this);

		((TextView) view.findViewById(R.id.tv_title))
				.setText(R.string.user);

		nickName = (TextView) view.findViewById(R.id.name);
		idName = (TextView) view.findViewById(R.id.username);

	}

	@Override
	public void onResume() {
		super.onResume();
		// The cached profile is drawn first so the screen fills at once; the server request then
		// replaces it through userInfoHandler on every resume.
		fc = FileCache.getInstance(getActivity());
		userInfo = (ResponseMsgBodyOfUserInfo) fc.get("User");
		updateUi();
		getUserInfoFromServer();
		MobclickAgent.onPageStart(this.getClass().getName());
	}

	/**
	 * A null profile shows the default name, id text and launcher icon; otherwise the profile
	 * values, with the avatar drawn only if face names an existing local file.
	 */
	private void updateUi() {
		if (userInfo == null) {
			nickName.setText(R.string.default_name);
			idName.setText(R.string.default_username);
			updateAvatar(R.drawable.ic_launcher);
		}else {
			nickName.setText(userInfo.getNickname());
			idName.setText(userInfo.getUserId()+"");
			updateAvatar(userInfo.getFace());
		}

	}

	private void updateAvatar(String imgFilePath) {
		// Does nothing when the path is empty or the file is missing, so a face that still holds a
		// URL leaves the current image in place.
		if (!StringUtils.isEmpty(imgFilePath) && FileUtils.checkAbsoluteFileExists(imgFilePath)) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at half width and height, e.g. a 320x320 crop becomes 160x160, a quarter of
			// the pixels.
			options.inSampleSize = 2;
			Bitmap bm = BitmapFactory.decodeFile(imgFilePath, options);
			avatarImageView.setImageBitmap(bm);
		}

	}

	private void updateAvatar(int resId) {
		avatarImageView.setImageResource(resId);
	}

	private String getFileName(String url) {
		// Returns the text after the last slash; a URL with no slash gives lastIndexOf -1, so the
		// whole string comes back.
		return url.substring(url.lastIndexOf("/") + 1);
	}

	private void getUserInfoFromServer() {
		GetUserInfoAsyncTask guiat = new GetUserInfoAsyncTask(this.userInfoHandler);
		guiat.execute();
	}

	@Override
	public void onClick(View v) {
		// The avatar, profile, published and favorite rows need a login user from App and send the
		// user to login otherwise; settings opens for anyone.
		switch (v.getId()) {
		case R.id.image:
			if (App.getInstance().getLoginUser() != null) {
				modifyAvatar();
			} else {
				gotoLoginActivity();
			}
			break;
		case R.id.user_info_layout:
			if (App.getInstance().getLoginUser() != null) {
				// The editor starts from the profile, so the row does nothing until the cache or
				// the server has supplied it.
				if (userInfo == null) {
					break;
				}
				// The editor gets the current values as extras, and its result returns as
				// EDIT_USER_INFO in onActivityResult.
				Intent intent = new Intent(getActivity(), EditUserInfoActivity.class);
				intent.putExtra("nickname", userInfo.getNickname());
				intent.putExtra("signature", userInfo.getSignature());
				intent.putExtra("gender", userInfo.getGender());
				intent.putExtra("birthday", userInfo.getBirthday());
				startActivityForResult(intent, EDIT_USER_INFO);
			} else {
				gotoLoginActivity();
			}
			break;
		case R.id.published_topics:
			if (App.getInstance().getLoginUser() != null) {
				Intent intent = new Intent(getActivity(), PublishedPostsActivity.class);
				// The posts screens get the login user's id, not the profile's, under the key
				// userid.
				intent.putExtra("userid", App.getInstance().getLoginUser().getUserId());
				getActivity().startActivity(intent);
			} else {
				gotoLoginActivity();
			}
			break;
		case R.id.favorite_topics:
			if (App.getInstance().getLoginUser() != null) {
				Intent intent = new Intent(getActivity(), FavoritePostsActivity.class);
				intent.putExtra("userid", App.getInstance().getLoginUser().getUserId());
				getActivity().startActivity(intent);
			} else {
				gotoLoginActivity();
			}
			break;
		case R.id.setting:
			Intent intent = new Intent(getActivity(), SettingActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void gotoLoginActivity() {
		Intent intent = new Intent(getActivity(), SocialLoginActivity.class);
		// Passes the current activity's class as the source extra.
		intent.putExtra("source", getActivity().getClass());
		startActivity(intent);
	}

	public void modifyAvatar() {
		ChoiceDialog.Builder builder = new ChoiceDialog.Builder(getActivity());
		builder.setItems(R.array.avatar_choice_type,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The which index follows the order of the avatar_choice_type array: 0
						// opens an image picker, 1 the camera.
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
							// 判断存储卡是否可用，存储照片文件
							if (hasSDCard()) {
								intentFromCapture.putExtra(
										MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(new File(
												cn.dorvarix.app.common.Constants.IMG_CACHE_PATH,
												AVATAR_IMG_NAME)));
							}

							startActivityForResult(intentFromCapture,
									CAMERA_REQUEST_CODE);

							break;
						}
					}
				});
		// 创建取消按钮
		builder.setNegativeButton(R.string.cancel,
				null);
		// 创建对话框
		ChoiceDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 判断sdcard是否被挂载
	 */
	public static boolean hasSDCard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 把文件内容读取为字节数组
	 */
	public byte[] readSDFile(File sdcardFile) throws IOException {
		FileInputStream fis = new FileInputStream(sdcardFile);
		// The stream is closed in finally whether the read succeeds or throws.
		try {
			byte[] data = new byte[(int) sdcardFile.length()];
			fis.read(data);
			return data;
		} finally {
			fis.close();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled picker, camera, crop or editor stops here; any other result code reaches the
		// switch.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		// 如果是直接从相册获取
		case IMAGE_REQUEST_CODE:
			// A gallery pick goes straight to cropping with the returned content URI.
			startPhotoZoom(data.getData());
			break;
		// 如果是调用相机拍照时
		case CAMERA_REQUEST_CODE:
			if (hasSDCard()) {
				File tempFile = new File(cn.dorvarix.app.common.Constants.IMG_CACHE_PATH,
						AVATAR_IMG_NAME);
				if (tempFile.exists()) {
					// The camera wrote to the fixed temp file, so the crop reads that file rather
					// than the result intent.
					startPhotoZoom(Uri.fromFile(tempFile));
				} else {
					Toast.makeText(getActivity(),
							getString(R.string.not_find_photo),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getActivity(), getString(R.string.save_photo_fail),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case ZOOM_REQUEST_CODE:
			// The crop returns the bitmap inline, and saveAvatar writes it to disk before the
			// upload.
			if (data != null) {
				String avaFile = saveAvatar(data);
				if (avaFile != null) uploadAvatar(avaFile);
			}
			break;
		case EDIT_USER_INFO:
			// Only non-empty text and values other than -1 overwrite the profile; a missing extra
			// yields -1 and leaves that field as it was. The edited profile is redrawn but not
			// written to the FileCache here.
			if (data != null && userInfo != null) {
				String newNickname = data.getStringExtra("nickname");
				if (!StringUtils.isEmpty(newNickname)) {
					userInfo.setNickname(newNickname);
				}

				String newSignature = data.getStringExtra("signature");

				if (!StringUtils.isEmpty(newSignature)) {
					userInfo.setSignature(newSignature);
				}
				int newGender = data.getIntExtra("gender", -1);
				if (newGender !=  -1) {
					userInfo.setGender(newGender);
				}
				Long newBirthday = data.getLongExtra("birthday", -1);
				if (newBirthday !=  -1) {
					userInfo.setBirthday(newBirthday);
				}
				updateUi();
			}
			break;
		}
	}

	private void uploadAvatar(String avaFile) {
		// The upload reply reaches handler, where what 1 starts the profile update with the
		// returned message.
		UploadPicAsyncTask upat = new UploadPicAsyncTask(handler);
		upat.execute(avaFile);
	}

	private String saveAvatar(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			// 取得裁剪后的图片并保存
			Bitmap photo = extras.getParcelable("data");
			// Writes a single avatar.png in the image cache; handler later decodes the same path
			// to show the new avatar.
			File avaFile = new File(cn.dorvarix.app.common.Constants.IMG_CACHE_PATH,
					"avatar.png");
			if (avaFile.exists()) {
				avaFile.delete();
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(avaFile);
				// PNG is lossless, so the quality argument 100 has no effect.
				photo.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
				Log.d("save", avaFile.getAbsolutePath());
				return avaFile.getAbsoluteFile().toString();
			} catch (Exception e) {
				Toast.makeText(getActivity(), getString(R.string.save_photo_fail),
						Toast.LENGTH_SHORT).show();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
					}
				}
			}
		}
		// Returns null when there are no extras or the write fails; nothing is uploaded then.
		return null;
	}

	/**
	 * 裁剪图片方法实现
	 */
	private void startPhotoZoom(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		// With return-data the crop puts the bitmap in the result extras, where saveAvatar reads
		// it under the key data.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, ZOOM_REQUEST_CODE);
	}

	/**
	 * Handles the upload reply: on what 1 the reply message is sent as the new avatar value, and
	 * the saved avatar.png is shown at half size.
	 */
	private WeakRefHandler handler = new WeakRefHandler(getActivity()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ResponseMsgBodyOfString respMsg = (ResponseMsgBodyOfString) msg.obj;
				// The update task gets no handler, so its outcome is not reported back to this
				// screen.
				UpdateUserInfoAsyncTask updateTask = new UpdateUserInfoAsyncTask(null);
				updateTask.execute(Constants.getCommandByAction(Constants.ACTION_EDIT_AVATAR), respMsg.getMessage());
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 2;
				Bitmap bm = BitmapFactory.decodeFile(cn.dorvarix.app.common.Constants.IMG_CACHE_PATH
						+ "avatar.png", options);
				avatarImageView.setImageBitmap(bm);
				break;
			}
		};
	};

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page span begun in onResume under the same class name.
		MobclickAgent.onPageEnd(this.getClass().getName());
	}

}
