/*
 * The main screen after login, switching three tab fragments (circle, message, user) inside
 * R.id.frame_container. Each tab handler creates its fragment on first use, then showFragment adds
 * it the first time and otherwise shows it while hiding the rest, and changeNaviButtonStatus marks
 * the matching bar button selected. addedFragments records what has been added, so later switches
 * use show/hide instead of adding again. initContentView stores this instance in a static field
 * for getInstance and opens the circle tab. Activity results, resume and pause are passed on to
 * the visible fragment, and back presses go through a two-press exit guarded by a static flag that
 * a Timer clears.
 */
package cn.dorvarix.app.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.dorvarix.WeRomance.R;
import cn.dorvarix.app.base.BaseFragmentActivity;
import cn.dorvarix.app.circle.CircleFragment;
import cn.dorvarix.app.msg.MsgFragment;
import cn.dorvarix.app.user.UserFragment;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录成功之后的主页
 */
public class IndexActivity extends BaseFragmentActivity {

	private static final String TAG = "IndexActivity";
	private LinearLayout navigationBarLayout;
	private FragmentManager fm;
	private Fragment circleFragment, userFragment, msgFragment;
	/**
	 * Fragments already added to frame_container; showFragment relies on it to tell a first add
	 * from a show/hide switch.
	 */
	private List<Fragment> addedFragments = new ArrayList<Fragment>();
	/**
	 * Static, so the flag is shared by every IndexActivity instance; it is set on the UI thread
	 * and cleared on the Timer's thread.
	 */
	private static Boolean isExit = false;
	private static IndexActivity activity;
	
	/**
	 * Returns the instance last set in initContentView, or null before any has been created.
	 */
	public static IndexActivity getInstance(){
		return activity;
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each visible fragment gets the result before the activity's own handling runs.
		if(circleFragment != null && circleFragment.isVisible()){
			circleFragment.onActivityResult(requestCode, resultCode, data);
		}
		if(msgFragment != null && msgFragment.isVisible()){
			msgFragment.onActivityResult(requestCode, resultCode, data);
		}
		if(userFragment != null && userFragment.isVisible()){
			userFragment.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void circleTabClick(View v) {
		if(circleFragment == null){
			circleFragment = new CircleFragment();
		}
		showFragment(circleFragment);
		// Indices 0, 1 and 2 passed by the tab handlers are positions of children in
		// navigationBarLayout, so the bar's child order must match circle, message, user.
		changeNaviButtonStatus(0);
	}
	
	
	public void msgTabClick(View v) {
		if(msgFragment == null){
			msgFragment = new MsgFragment();
		}
		showFragment(msgFragment);
		changeNaviButtonStatus(1);
	}
	
	
	public void userTabClick(View v) {
		if(userFragment == null){
			userFragment = new UserFragment();
		}
		showFragment(userFragment);
		changeNaviButtonStatus(2);
	}
	


	private void showFragment(Fragment fragment){
		// A fragment already visible is left alone, so a repeat tap on the current tab commits no
		// transaction.
		if(!fragment.isVisible()){
			List<Fragment> fragList = addedFragments;
			FragmentTransaction transaction = fm.beginTransaction();
			// Already added: the target is shown if hidden and every entry failing that test is
			// hidden. Example: after circle then msg were added, tapping circle finds it hidden,
			// shows it and hides msg.
			if(fragList != null && fragList.contains(fragment)){
				for(Fragment frag : fragList) {
					if(frag.equals(fragment)&& frag.isHidden()){
						transaction.show(frag);
					}else
						transaction.hide(frag);
				}
				transaction.commit();
				return;
			}
			// First use of this fragment: every fragment added earlier is hidden before the new
			// one is added to the container.
			if(fragList != null && fragList.size() > 0){
				for(Fragment frag:fragList){
					transaction.hide(frag);
				}
			}
			// Recording the fragment before commit means the next switch takes the show/hide
			// branch instead of adding it a second time.
			addedFragments.add(fragment);
			transaction.add(R.id.frame_container, fragment);
			transaction.commit();
		}
	}
		


	private void changeNaviButtonStatus(int index){
		int naviTabCount = navigationBarLayout.getChildCount();
		for(int i=0; i<naviTabCount; i++){
			// Every child of the bar is cast to RelativeLayout and its first child is taken as the
			// selectable button.
			RelativeLayout v = (RelativeLayout)navigationBarLayout.getChildAt(i);
			if(i == index){
				v.getChildAt(0).setSelected(true);
			} else{
				v.getChildAt(0).setSelected(false);
			}
		}
	}
	

	@Override
	public void initContentView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);
		// Saved before the first tab is shown so getInstance works from here on.
		activity = this;
		navigationBarLayout = (LinearLayout)findViewById(R.id.layout_navigation_bar);
		fm = getSupportFragmentManager();
		if(circleFragment == null){
			circleFragment = new CircleFragment();
		}
		showFragment(circleFragment);
		changeNaviButtonStatus(0);
		UmengUpdateAgent.update(this);
	}
	

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses go only to exitBy2Click; super.onKeyDown is never called for any key, and
		// every key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			IndexActivity.this.exitBy2Click();
		}
		return false;
	}
	
    /**
     * 双击返回键退出程序
     */
    private void exitBy2Click() {
        // Example: a press at 0 ms sets the flag and shows the toast; a second press before 2000
        // ms calls finish(), while a press after the Timer fires starts over.
        if (!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // A new Timer thread is made on each first press and cancelled once its task has run.
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
				@Override
                public void run() {
                    isExit = false; // 取消退出
                    tExit.cancel();
                }
            }, 2000); // 2秒后重置退出标志
        } else {
            finish();
        }
    }
    

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Only the first visible fragment, checked as circle, then user, then msg, has its
		// onResume called directly here.
		if(circleFragment != null && circleFragment.isVisible()){
			circleFragment.onResume();
		} else if(userFragment != null && userFragment.isVisible()){
			userFragment.onResume();
		} else if(msgFragment != null && msgFragment.isVisible()){
			msgFragment.onResume();
		} 
	}
	@Override
	protected void onPause() {
		// Paused fragment is chosen with the same order as onResume, before super.onPause and the
		// analytics pause.
		if(circleFragment != null && circleFragment.isVisible()){
			circleFragment.onPause();
		} else if(userFragment != null && userFragment.isVisible()){
			userFragment.onPause();
		} else if(msgFragment != null && msgFragment.isVisible()){
			msgFragment.onPause();
		} 
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
