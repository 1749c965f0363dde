/*
 * Bridges QQ Connect SDK callbacks to an Android Handler. On completion, the response is sent as
 * msg.obj with a what code chosen from the scope given at construction; errors are logged and,
 * when a Context was supplied, shown as a toast; cancel does nothing.
 */
package cn.dorvarix.app.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.dorvarix.socket.part.log.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 使用腾讯QQ互联SDK
 */
public class QQRequestListener implements IUiListener{

    private final static String TAG = "QQRequestListener";

    /**
     * Request scope that picks the outgoing message code in onComplete; only 9901 and 9902 are
     * mapped.
     */
    private int mScope = 0;
    private Context mContext = null;
    private Handler mHandler = null;

    /**
     * Without a Context, onError only logs and shows no toast.
     */
    public QQRequestListener(int scope, Handler handler){
        this.mScope = scope;
        this.mHandler = handler;
    }

    public QQRequestListener(Context context, int scope, Handler handler){
        this.mScope = scope;
        this.mContext = context;
        this.mHandler = handler;
    }

    @Override
    public void onComplete(Object response) {
        // With a null handler the response is dropped and nothing is sent.
        if(this.mHandler != null){
            Message msg = mHandler.obtainMessage();
            // 根据请求范围设置消息码
            switch(this.mScope){
                // Scope 9901 maps to what 9011 and 9902 to 9021; any other scope leaves what at
                // the value obtainMessage gave it.
                case 9901:
                    msg.what = 9011;
                    break;
                case 9902:
                    msg.what = 9021;
                    break;
                default:
                    break;
            }
            msg.obj = response;
            this.mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onError(UiError error) {
        Log.e(TAG, error.errorMessage);
        if (this.mContext != null) {
            Toast.makeText(this.mContext, "error", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCancel() {

    }
}
