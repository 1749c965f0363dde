/*
 * Turns Renren SDK login and request callbacks into Handler messages. A successful login sends
 * what 9011 with no payload, and a successful executor request sends what 9021 carrying the
 * RennResponse, the same what values QQRequestListener uses. Cancel and failure callbacks send
 * nothing.
 */
package cn.dorvarix.app.login;

import android.os.Handler;
import android.os.Message;

import com.renn.rennsdk.RennClient;
import com.renn.rennsdk.RennExecutor;
import com.renn.rennsdk.RennResponse;

/**
 * 使用人人网SDK
 */
public class RennLoginListener implements RennClient.LoginListener, RennExecutor.CallBack{

    private Handler mHandler = null;

    /**
     * The handler is used without a null check, so it must be non-null before either success
     * callback fires.
     */
    public RennLoginListener(Handler handler){
        this.mHandler = handler;
    }

    /* (non-Javadoc)
     * @see com.renn.rennsdk.RennClient.LoginListener#onLoginCanceled()
     */
    @Override
    public void onLoginCanceled() {

    }

    /* (non-Javadoc)
     * @see com.renn.rennsdk.RennClient.LoginListener#onLoginSuccess()
     */
    @Override
    public void onLoginSuccess() {
        // Carries no obj; the handler only learns that login succeeded.
        Message msg = this.mHandler.obtainMessage();
        msg.what = 9011;
        this.mHandler.sendMessage(msg);
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {

    }

    /* (non-Javadoc)
     * @see com.renn.rennsdk.RennExecutor.CallBack#onSuccess(com.renn.rennsdk.RennResponse)
     */
    @Override
    public void onSuccess(RennResponse response) {
        Message msg = this.mHandler.obtainMessage();
        msg.what = 9021;
        // The RennResponse travels as msg.obj for the handler to read.
        msg.obj = response;
        this.mHandler.sendMessage(msg);
    }

}
