/*
 * Single-field profile editor, set up by the action code in the launch intent. For nickname or
 * signature it loads the shared layout, shows the matching EditText filled with CURRENT_VALUE, and
 * wires the confirm button. Confirm checks the text and sends it to the server through
 * UpdateUserInfoAsyncTask, which reports back through handler. On success, handler returns the new
 * text under RESULT_STRING with the action code as result code and closes the screen.
 */
package cn.dorvarix.app.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.dorvarix.WeRomance.R;
import cn.dorvarix.app.base.BaseActivity;
import cn.dorvarix.app.common.UpdateUserInfoAsyncTask;
import cn.dorvarix.app.util.StringUtils;

import com.umeng.analytics.MobclickAgent;

public class EditUserInfoItemActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds the incoming value and, once confirm passes the checks, the submitted text that is
	 * returned on success.
	 */
	private String content;
	private EditText contentEditor;
	private int action = 0;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
				Intent result = new Intent();
				result.putExtra(Constants.RESULT_STRING, content);
				// The result code is the action code rather than RESULT_OK, and
				// EditUserInfoActivity only looks at the returned data.
				setResult(action, result);
				finish();
				break;
			case 0:
				if (msg.obj.equals(Constants.getCommandByAction(Constants.ACTION_EDIT_NICKNAME))) {
					Toast.makeText(getApplicationContext(), "用户名被抢先占用了", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "抱歉，发生未知异常", Toast.LENGTH_SHORT).show();
				}
			default:
				break;
			}
			
		};
	};

	@Override
	public void initContentView(Bundle savedInstanceState) {
		action = super.getIntent().getIntExtra(Constants.ACTION_KEY, 0);
		content = super.getIntent().getStringExtra(Constants.CURRENT_VALUE);
		initView(action);
	}

	/**
	 * Gender sets up nothing, and birthday only loads its layout. In both cases contentEditor
	 * stays null, so the confirm listener is never attached.
	 */
	private void initView(int action) {
		switch (action) {
		case Constants.ACTION_EDIT_NICKNAME:
			setContentView(R.layout.activity_edituserinfo_item);
			showBackButton();
			setTitleText(R.string.edit_userinfo_nickname_title);
			((TextView) findViewById(R.id.edit_userinfo_item_note)).setText(R.string.edit_userinfo_nickname_note);
			contentEditor = (EditText) findViewById(R.id.edit_userinfo_item_nickname);
			break;
		case Constants.ACTION_EDIT_SIGNATURE:
			setContentView(R.layout.activity_edituserinfo_item);
			showBackButton();
			setTitleText(R.string.edit_userinfo_signature_title);
			((TextView) findViewById(R.id.edit_userinfo_item_note)).setText(R.string.edit_userinfo_signature_note);
			contentEditor = (EditText) findViewById(R.id.edit_userinfo_item_signature);
			break;
		case Constants.ACTION_EDIT_GENDER:
			break;
		case Constants.ACTION_EDIT_BIRTHDAY:
			setContentView(R.layout.layout_edituserinfo_birthday);
			break;
		default:
			break;
		}
		// Runs only for nickname and signature, which means onClick can only fire when
		// contentEditor exists.
		if(contentEditor != null){
			contentEditor.setVisibility(View.VISIBLE);
			contentEditor.setText(content);
			// 注册确认按钮的点击事件
			findViewById(R.id.edit_userinfo_item_confirm).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		String contentTmp = contentEditor.getText().toString();
		// Empty text and the literal "-1" are refused with a toast, and nothing is sent to the
		// server.
		if (StringUtils.isEmpty(contentTmp)) {
			Toast.makeText(this, "不能为空", Toast.LENGTH_SHORT).show();
		}else if("-1".equals(contentTmp)){
			Toast.makeText(this, "非法的字符", Toast.LENGTH_SHORT).show();
		}else{
			// content is updated before the request so that a later success hands back the
			// submitted text.
			content = contentTmp;
			updateUserinfoItem();
		}
	}
	
	private void updateUserinfoItem(){
		UpdateUserInfoAsyncTask task = new UpdateUserInfoAsyncTask(handler);
		task.execute(new String[]{Constants.getCommandByAction(action), content});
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
