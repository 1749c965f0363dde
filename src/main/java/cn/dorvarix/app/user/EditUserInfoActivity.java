/*
 * Profile editing screen. It shows nickname, signature, gender and birthday from the extras of the
 * launching intent. Nickname and signature are edited in EditUserInfoItemActivity, launched for a
 * result with the action code as request code, and onActivityResult copies the returned text back.
 * Gender and birthday are picked in dialogs here and sent straight to the server by
 * UpdateUserInfoAsyncTask. finish reads the current view texts back into a result intent so the
 * caller gets the edited values.
 */
package cn.dorvarix.app.user;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.dorvarix.WeRomance.R;
import cn.dorvarix.app.base.BaseActivity;
import cn.dorvarix.app.common.UpdateUserInfoAsyncTask;
import cn.dorvarix.app.login.UserEnum;
import cn.dorvarix.app.util.StringUtils;
import cn.dorvarix.app.widget.ChoiceDialog;
import cn.dorvarix.app.widget.DateTimePickDialog;

import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EditUserInfoActivity extends BaseActivity implements View.OnClickListener {

	private TextView nickname;
	private TextView signature;
	private TextView gender;
	private TextView birthday;

	@SuppressLint("SimpleDateFormat")
	@Override
	public void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_edituserinfo);
		showBackButton();
		setTitleText(R.string.edit_userinfo_title);
		// 初期化界面
		nickname = (TextView) findViewById(R.id.userinfo_nickname);
		signature = (TextView) findViewById(R.id.userinfo_signature);
		gender = (TextView) findViewById(R.id.userinfo_gender);
		birthday = (TextView) findViewById(R.id.userinfo_birthday);
		// 初期化用户数据
		String nicknameStr = super.getIntent().getStringExtra(Constants.USER_NICKNAME);
		String signatureStr = super.getIntent().getStringExtra(Constants.USER_SIGNATURE);
		// Any value other than UserEnum.GENDER_MALE's code shows as "女", including a missing
		// extra, which reads as 0.
		String genderStr = super.getIntent().getIntExtra(Constants.USER_GENDER, 0) == UserEnum.GENDER_MALE.getCode() ? "男"
				: "女";
		// A missing birthday reads as 0, the epoch. It is formatted in the device time zone, so
		// west of UTC it shows as 1969年12月31日.
		Long birthdayLong = super.getIntent().getLongExtra(Constants.USER_BIRTHDAY, 0);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		String birthdayStr = sdf.format(new Date(birthdayLong));
		// 填充界面
		if (!StringUtils.isEmpty(nicknameStr)) {
			nickname.setText(nicknameStr);
		}
		if (!StringUtils.isEmpty(signatureStr)) {
			signature.setText(signatureStr);
		}
		if (!StringUtils.isEmpty(genderStr)) {
			gender.setText(genderStr);
		}
		if (!StringUtils.isEmpty(birthdayStr)) {
			birthday.setText(birthdayStr);
		}
		// 绑定事件
		findViewById(R.id.userinfo_nickname_item).setOnClickListener(this);
		findViewById(R.id.userinfo_signature_item).setOnClickListener(this);
		findViewById(R.id.userinfo_gender_item).setOnClickListener(this);
		findViewById(R.id.userinfo_birthday_item).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userinfo_nickname_item:
			editUserinfoItem(Constants.ACTION_EDIT_NICKNAME);
			break;
		case R.id.userinfo_signature_item:
			editUserinfoItem(Constants.ACTION_EDIT_SIGNATURE);
			break;
		case R.id.userinfo_gender_item:
			selectUserGender();
			break;
		case R.id.userinfo_birthday_item:
			selectUserBirthday();
			break;
		default:
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	private void selectUserBirthday() {
		// The picker always opens on the fixed date given here, not on the current birthday. The
		// handler is created on the UI thread and gets the picked date as a string in msg.obj.
		DateTimePickDialog dateTimePicKDialog = new DateTimePickDialog(this, "2014年11月13日", new Handler() {
			@Override
			@SuppressLint("SimpleDateFormat")
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				String date = (String) msg.obj;
				if (!StringUtils.isEmpty(date)) {
					EditUserInfoActivity.this.birthday.setText(date);
					// 更新服务器的用户资料
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
					try {
						// The text must match the same "yyyy年MM月dd日" pattern used for display, and
						// the parsed millis are sent as a decimal string. If parsing fails, the
						// view already shows the new date but nothing is sent to the server.
						Long birthdayLong = sdf.parse(date).getTime();
						// A null handler means the result of the update is never reported back to
						// this screen.
						UpdateUserInfoAsyncTask task = new UpdateUserInfoAsyncTask(null);
						task.execute(
								new String[] { Constants.getCommandByAction(Constants.ACTION_EDIT_BIRTHDAY), birthdayLong + "" });
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

			}
		});
		dateTimePicKDialog.dateTimePicKDialog();
	}

	private void selectUserGender() {
		ChoiceDialog.Builder builder = new ChoiceDialog.Builder(this);
		builder.setItems(R.array.edit_userinfo_gender_items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int position) {
						dialog.dismiss();
						// The first list item (男) becomes 1 and the second (女) becomes 0, and
						// finish uses the same mapping when it reads the text back.
						int genderInt = -1;
						switch (position) {
						case 0:
							genderInt = 1;
							EditUserInfoActivity.this.gender.setText("男");
							break;
						case 1:
							genderInt = 0;
							EditUserInfoActivity.this.gender.setText("女");
							break;
						default:
							break;
						}
						UpdateUserInfoAsyncTask task = new UpdateUserInfoAsyncTask(null);
						task.execute(
								new String[] { Constants.getCommandByAction(Constants.ACTION_EDIT_GENDER), genderInt + "" });
					}
				});
		builder.setNegativeButton(R.string.cancel, null);
		ChoiceDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Only nickname and signature pass their current text as CURRENT_VALUE. The action code
	 * doubles as the request code that onActivityResult switches on.
	 */
	private void editUserinfoItem(int action) {
		Intent it = new Intent(this, EditUserInfoItemActivity.class);
		it.putExtra(Constants.ACTION_KEY, action);
		String value = null;
		switch (action) {
		case Constants.ACTION_EDIT_NICKNAME:
			value = nickname.getText().toString();
			break;
		case Constants.ACTION_EDIT_SIGNATURE:
			value = signature.getText().toString();
			break;
		default:
			break;
		}
		if(value != null)
			it.putExtra(Constants.CURRENT_VALUE, value);
		startActivityForResult(it, action);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the item screen closes without setting a result, such as on back, so
		// the views stay unchanged. The result code is not checked.
		if (data != null) {
			String resultStr = data.getStringExtra(Constants.RESULT_STRING);
			switch (requestCode) {
			case Constants.ACTION_EDIT_NICKNAME:
				nickname.setText(resultStr);
				break;
			case Constants.ACTION_EDIT_SIGNATURE:
				signature.setText(resultStr);
				break;
			default:
				break;
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void finish() {
		Intent result = new Intent();
		result.putExtra(Constants.USER_NICKNAME, nickname.getText().toString());
		result.putExtra(Constants.USER_SIGNATURE, signature.getText().toString());
		result.putExtra(Constants.USER_GENDER, "男".equals(gender.getText().toString()) ? 1 : 0);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		try {
			Long time = sdf.parse(birthday.getText().toString()).getTime();
			result.putExtra(Constants.USER_BIRTHDAY, time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		setResult(276, result);
		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
