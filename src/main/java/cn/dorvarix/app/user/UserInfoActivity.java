/*
 * Shows the user info screen: initContentView sets the layout and title, makes the right-hand
 * title button visible with an add-picture icon and shows the back button, while the resume and
 * pause hooks report sessions to the analytics agent.
 */
package cn.dorvarix.app.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import cn.dorvarix.WeRomance.R;
import cn.dorvarix.app.base.BaseActivity;

import com.umeng.analytics.MobclickAgent;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    
    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_info);
        this.setTitleText(R.string.user_info);
        ImageButton ib = (ImageButton) findViewById(R.id.imgBtn_title_right);
        ib.setVisibility(View.VISIBLE);
        ib.setImageResource(R.drawable.add_pic_01);
        
        this.showBackButton();
    }
    
    @Override
    public void onClick(View v) {
        // No view ids are handled, so every click falls to the default case.
        switch (v.getId()) {
            
            default:
                break;
        }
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
