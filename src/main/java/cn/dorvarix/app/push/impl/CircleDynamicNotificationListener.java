/*
 * Listens on the app message center for circle activity pushes and passes them on to the app as a
 * broadcast. initListener wraps a BaseMsgListener in a filter for one command code and registers
 * that filter. Matching messages are decoded into PushMsgBodyOfCircleDynamic, and their operation
 * type is sent as the "msgType" extra of an intent whose action comes from the msg_broadcast
 * string resource. destroyListener unregisters the filter and clears the listener so that a later
 * initListener registers a fresh one.
 */
package cn.dorvarix.app.push.impl;

import android.content.Context;
import android.content.Intent;

import cn.dorvarix.WeRomance.R;
import cn.dorvarix.app.App;
import cn.dorvarix.app.push.INotificationListener;
import cn.dorvarix.socket.domain.message.notification.PushMsgBodyOfCircleDynamic;
import cn.dorvarix.socket.msgcenter.message.BaseMsgListener;
import cn.dorvarix.socket.msgcenter.message.filter.BCMsgFilterFromCmdCode;
import cn.dorvarix.socket.part.message.impl.Msg;

public class CircleDynamicNotificationListener implements INotificationListener {

	private BaseMsgListener listener;
	private BCMsgFilterFromCmdCode bmfcmd;
	/**
	 * Must be set through the one-argument constructor before any message arrives, because
	 * msgProcess calls getString and sendBroadcast on it.
	 */
	private Context context;

	public CircleDynamicNotificationListener() {
	}

	public CircleDynamicNotificationListener(Context context) {
		this.context = context;
	}

	@Override
	public void initListener() {
		// A non-null listener means a filter is already registered, so repeated calls do not add
		// duplicate filters.
		if (listener == null) {
			listener = new BaseMsgListener() {

				@Override
				public void msgProcess(int errorCode, Msg msg) {
					// Only error-free messages whose head has message type 3 are forwarded. All
					// others are dropped.
					if (errorCode == 0 && msg.getMsgHead() != null && msg.getMsgHead().getErrorCode() == 0
							&& msg.getMsgHead().getMsgType() == 3) {
						final PushMsgBodyOfCircleDynamic info = new PushMsgBodyOfCircleDynamic();
						try {
							// A decode failure is swallowed and the broadcast is still sent, with
							// info as the failed decode left it.
							msg.getDeMsgBodyTemp().decode(info);
						} catch (Exception e) {
						}
						// 发送广播，通知应用层
						Intent i_broadcast = new Intent(context.getString(R.string.msg_broadcast));
						i_broadcast.putExtra("msgType", info.getOperationType());
						context.sendBroadcast(i_broadcast);
					}
				}

			};

			bmfcmd = new BCMsgFilterFromCmdCode();
			bmfcmd.setCmdCode(70000999L);
			bmfcmd.setMsgListener(listener);
			App.getMsgCenter().addMsgFilter(bmfcmd);
		}
	}

	@Override
	public void destroyListener() {
		if (bmfcmd != null) {
			App.getMsgCenter().removeMsgFilter(bmfcmd);
			// Clearing the listener lets the next initListener build and register a new filter.
			listener = null;
		}
	}

}
