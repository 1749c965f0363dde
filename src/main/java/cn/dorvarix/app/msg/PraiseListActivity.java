package cn.dorvarix.app.msg;

import android.os.Bundle;

import cn.dorvarix.WeRomance.R;
import cn.dorvarix.app.common.Constants;
import cn.dorvarix.app.common.PreferenceKeys;

/**
 * <p>
 * Description 收到的赞; opened from the messages tab or from a like notification
 */

public class PraiseListActivity extends CommentListActivity {

    @Override
    public void initContentView(Bundle savedInstanceState) {
        // The same web screen as the comments, with the like title, time key and page; MsgFragment
        // reads LASTVIEWTIME_LIKE for the like dot.
        showNotifications(R.string.activity_praiselist_title, PreferenceKeys.LASTVIEWTIME_LIKE,
                Constants.USER_NOTIFICATION_LIKE);
    }
}
