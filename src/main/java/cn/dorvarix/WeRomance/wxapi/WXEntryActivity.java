/*
 * Declares an activity that inherits all behavior from the social library's callback activity.
 */
package cn.dorvarix.WeRomance.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
