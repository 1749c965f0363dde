/*
 * Sends request messages through the connector's session and hands each decoded incoming message
 * group to registered listeners on a processing thread pool. Listeners are registered in three
 * ways: one per sequence number for replies, a list per command code, and general filters tested
 * against every message. A synchronous request registers a sequence listener, writes on the
 * caller's thread, then waits on that listener until the reply fills the caller's response message
 * or the timeout passes. An asynchronous request does the same wait on a timeout-pool thread while
 * the message goes through a pending list drained by a send pool. setConnector must be called
 * before any send, since every send path checks the connector and its session first.
 */
package cn.dorvarix.socket.msgcenter.message;

import android.util.Log;

import cn.dorvarix.socket.android.mc.MCService;
import cn.dorvarix.socket.connect.IConnector;
import cn.dorvarix.socket.error.FrameErrorCode;
import cn.dorvarix.socket.msgcenter.IMsgCenter;
import cn.dorvarix.socket.msgcenter.message.filter.BCMsgFilter;
import cn.dorvarix.socket.msgcenter.message.filter.BCMsgFilterFromCmdCode;
import cn.dorvarix.socket.msgcenter.message.filter.BCMsgFilterFromSequense;
import cn.dorvarix.socket.part.message.impl.Msg;
import cn.dorvarix.socket.part.message.impl.MsgGroup;
import cn.dorvarix.socket.part.protocol.ICodable;
import cn.dorvarix.socket.part.threadpool.BaseThreadPool;
import cn.dorvarix.socket.part.threadpool.ThreadPoolManager;
import cn.dorvarix.socket.session.status.SessionStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaseMsgCenter implements IMsgCenter<Msg, BCMsgFilter, BaseMsgListener> {

	// 异步发送消息池
	private List<Msg> asynSendMsgPool = new ArrayList<Msg>();

	// 命令码作为key，监听列表作为value的map
	private Map<Long, List<BaseMsgListener>> msgListenerMapFromCmdCode = new ConcurrentHashMap<Long, List<BaseMsgListener>>();

	// 序列号作为key，监听作为value的map
	private Map<Long, BaseMsgListener> msgListenerMapFromSequense = new ConcurrentHashMap<Long, BaseMsgListener>();

	// 消息过滤器
	private List<BCMsgFilter> msgFilterList = new CopyOnWriteArrayList<BCMsgFilter>();

	// 线程池
	private BaseThreadPool processReceivedMsgThreadPool = ThreadPoolManager.getInstance().getAndCreateThreadPool("BaseMsgCenter_MSG_PROCESS_POOL");

	/**
	 * Runs MsgSendRunnable batches drained from asynSendMsgPool.
	 */
	private BaseThreadPool sendMsgThreadPool = ThreadPoolManager.getInstance().getAndCreateThreadPool("BaseMsgCenter_MSG_SEND_POOL");

	/**
	 * Each sendMsgAsync with a listener holds one thread of this pool for up to its timeout while
	 * it waits.
	 */
	private BaseThreadPool asyncMsgListenerTimeOutThreadPool = ThreadPoolManager.getInstance().getAndCreateThreadPool("BaseMsgCenter_ASYNCMSG_LIST_TIMEOUT_POOL");

	/**
	 * Stays null until setConnector, and every send then returns CONNECT_NULL.
	 */
	IConnector connect = null;

	public BaseMsgCenter() {
	};

	@Override
	public int addMsgFilter(BCMsgFilter msgFilter) {
		// Sequence filters go only into the sequence map, keyed by sequence, so a second filter
		// with the same sequence replaces the first listener.
		if (msgFilter instanceof BCMsgFilterFromSequense) {
			BCMsgFilterFromSequense fsequ = (BCMsgFilterFromSequense) msgFilter;
			msgListenerMapFromSequense.put(fsequ.getSequense(), fsequ.getMsgListener());
		} else if (msgFilter instanceof BCMsgFilterFromCmdCode) {
			BCMsgFilterFromCmdCode fcmd = (BCMsgFilterFromCmdCode) msgFilter;
			// The lock makes get-then-put atomic, so two concurrent adds for a new code cannot
			// each create a list and lose one listener.
			synchronized (msgListenerMapFromCmdCode) {
				List<BaseMsgListener> msgFilterListeners = msgListenerMapFromCmdCode.get(fcmd.getCmdCode());
				if (msgFilterListeners == null) {
					List<BaseMsgListener> newListeners = new CopyOnWriteArrayList<BaseMsgListener>();
					newListeners.add(fcmd.getMsgListener());
					msgListenerMapFromCmdCode.put(fcmd.getCmdCode(), newListeners);
				} else if (!msgFilterListeners.contains(fcmd.getMsgListener())) {
					msgFilterListeners.add(fcmd.getMsgListener());
				}
			}
		} else {
			synchronized (msgFilterList) {
				msgFilterList.add(msgFilter);
			}
		}
		return 0;
	}

	@Override
	public void removeMsgFilter(BCMsgFilter msgFilter) {
		if (msgFilter instanceof BCMsgFilterFromSequense) {
			BCMsgFilterFromSequense fsequ = (BCMsgFilterFromSequense) msgFilter;
			msgListenerMapFromSequense.remove(fsequ.getSequense());
		} else if (msgFilter instanceof BCMsgFilterFromCmdCode) {
			synchronized (msgListenerMapFromCmdCode) {
				BCMsgFilterFromCmdCode fcmd = (BCMsgFilterFromCmdCode) msgFilter;
				List<BaseMsgListener> msgFilterListeners = msgListenerMapFromCmdCode.get(fcmd.getCmdCode());
				if (msgFilterListeners != null && msgFilterListeners.size() > 0) {
					msgFilterListeners.remove(fcmd.getMsgListener());
				}
				// When the last listener of a code is gone, the key is dropped, and a later add
				// creates a fresh list.
				List<BaseMsgListener> remainingListeners = msgListenerMapFromCmdCode.get(fcmd.getCmdCode());
				if (remainingListeners == null || remainingListeners.size() == 0) {
					msgListenerMapFromCmdCode.remove(fcmd.getCmdCode());
				}
			}
		} else {
			synchronized (msgFilterList) {
				msgFilterList.remove(msgFilter);
			}
		}
	}

	@Override
	public void removeMsgFilterAll() {
		// A synchronous caller still waiting then gets no reply and returns RESP_MSG_TIME_OUT once
		// its timeout passes.
		msgListenerMapFromSequense.clear();
		msgListenerMapFromCmdCode.clear();
		synchronized (msgFilterList) {
			msgFilterList.clear();
		}
	}

	@Override
	public int sendMsgSync(Msg reqMsg, Msg resMsg, long timeout) {
		int errorCode = 0;
		// The sequence must be set before the filter is built, because the listener is keyed on
		// it.
		createMsgSequense(reqMsg);
		Long msgSequense = reqMsg.getMsgHead().getSequense();
		SyncMsgListener smlistener = new SyncMsgListener(resMsg, msgSequense);
		BCMsgFilterFromSequense filter = new BCMsgFilterFromSequense();
		filter.setMsgListener(smlistener);
		filter.setSequense(msgSequense);
		addMsgFilter(filter);
		// The listener is registered before the write, so a reply that arrives at once still finds
		// it.
		int errorFlag = sendMsgSync(reqMsg);
		// On these connection errors the service is restarted with its last properties, but this
		// call still returns the error without resending.
		if (errorFlag == FrameErrorCode.MsgCenterModel.CONNECT_NULL || errorFlag == FrameErrorCode.MsgCenterModel.SESSION_NULL
				|| errorFlag == FrameErrorCode.MsgCenterModel.SESSION_STATUS_ISNOT_CONNECT) {
			Properties properties = MCService.getInstance().getMosseBootableService().getLastProperties();
			MCService.getInstance().start(properties);
		}
		if (errorFlag == 0) {
			synchronized (smlistener) {
				// The response may already have been filled in by the listener before this point;
				// checking first, under the listener's lock, avoids waiting the full timeout for a
				// notify that has already happened.
				if (resMsg.getMsgHead() == null || (resMsg.getDeMsgBodyTemp() == null && resMsg.getMsgBody() == null)) {
					try {
						smlistener.wait(timeout);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// This removal runs under the listener's lock, so a later msgProcess finds no
				// entry and cannot change resMsg after the check below.
				msgListenerMapFromSequense.remove(msgSequense);
			}
			// Success needs a head plus either a decoded temporary body or a body.
			if (resMsg.getMsgHead() != null && (resMsg.getDeMsgBodyTemp() != null || resMsg.getMsgBody() != null)) {
				errorCode = 0;
			} else {
				errorCode = FrameErrorCode.MsgCenterModel.RESP_MSG_TIME_OUT;
			}
		} else {
			errorCode = errorFlag;
			msgListenerMapFromSequense.remove(msgSequense);
		}
		return errorCode;
	}

	@Override
	public void sendMsgAsync(Msg reqMsg, BaseMsgListener listener, long timeout) {
		// Returns at once; the outcome reaches the listener only from a pool thread.
		AsynListenerOutTimeRunnable alotRunnable = new AsynListenerOutTimeRunnable(reqMsg, listener, timeout);
		asyncMsgListenerTimeOutThreadPool.execute(alotRunnable);
	}

	@Override
	public int sendMsgSync(Msg reqMsg) {
		// A single message goes out as a group of one.
		List<Msg> list = new ArrayList<Msg>();
		list.add(reqMsg);
		return sendMsgSync(list);
	}

	private int sendMsgSync(List<Msg> reqMsgList) {
		int errorCode = 0;
		if (connect == null) {
			errorCode = FrameErrorCode.MsgCenterModel.CONNECT_NULL;
		} else if (connect.getSession() == null) {
			errorCode = FrameErrorCode.MsgCenterModel.SESSION_NULL;
		} else if (!connect.getSession().getStatus().getStateInfo().equals(SessionStatus.CONNECTING)) {
			errorCode = FrameErrorCode.MsgCenterModel.SESSION_STATUS_ISNOT_CONNECT;
		} else {
			// All messages in the list are written as one MsgGroup in a single write.
			MsgGroup mg = new MsgGroup();
			for (Msg msg : reqMsgList) {
				mg.addMsg(msg);
			}
			try {
				connect.getSession().write(mg);
			} catch (Exception e) {
				e.printStackTrace();
				errorCode = FrameErrorCode.MsgCenterModel.SESSION_WRITE_EXCEPTION;
			}
		}
		return errorCode;
	}

	@Override
	public int sendMsgAsync(Msg reqMsg) {
		int errorCode = 0;
		if (connect == null) {
			errorCode = FrameErrorCode.MsgCenterModel.CONNECT_NULL;
		} else if (connect.getSession() == null) {
			errorCode = FrameErrorCode.MsgCenterModel.SESSION_NULL;
		} else if (!connect.getSession().getStatus().getStateInfo().equals(SessionStatus.CONNECTING)) {
			errorCode = FrameErrorCode.MsgCenterModel.SESSION_STATUS_ISNOT_CONNECT;
		} else {
			// Returns 0 once the message is queued, not once it is written; the batch's error code
			// is dropped in MsgSendRunnable.
			synchronized (asynSendMsgPool) {
				asynSendMsgPool.add(reqMsg);
			}
			notifyAsynSendMsgDoSend();
		}
		return errorCode;
	}

	/**
	 * 通知发送异步消息
	 */
	private void notifyAsynSendMsgDoSend() {
		// The size is read without the lock as a quick check, while the copy and clear run under
		// the lock, so each queued message goes into exactly one batch.
		if (this.asynSendMsgPool != null && this.asynSendMsgPool.size() > 0) {
			List<Msg> tempAsynSendMsgPool = null;
			synchronized (this.asynSendMsgPool) {
				tempAsynSendMsgPool = new ArrayList<Msg>();
				tempAsynSendMsgPool.addAll(this.asynSendMsgPool);
				this.asynSendMsgPool.clear();
			}
			if (tempAsynSendMsgPool != null && tempAsynSendMsgPool.size() > 0) {
				// A batch may also carry messages queued by other callers since the last drain.
				sendMsgThreadPool.execute(new MsgSendRunnable(tempAsynSendMsgPool));
			}
		}
	};

	/**
	 * 创建消息序列号
	 */
	private void createMsgSequense(Msg msg) {
		if (msg != null) {
			// The result comes from sb.hashCode(), an int widened to long, so it always lies in
			// int range.
			StringBuffer sb = new StringBuffer();
			sb.append(msg.hashCode());
			if (connect != null && connect.getSession() != null) {
				sb.append(connect.getSession().hashCode());
			}
			sb.append(System.currentTimeMillis());
			long sequense = sb.hashCode();
			// Without a head no sequence is set, and the message keeps whatever sequence it had.
			if (msg.getMsgHead() != null) {
				msg.getMsgHead().setSequense(sequense);
			}
		}
	}

	@Override
	public int decodeSubObjectProtocolFinish(ICodable dataProtocol) {
		// Assumes the decoder always delivers a MsgGroup here; any other type throws
		// ClassCastException.
		MsgGroup msgGroup = (MsgGroup) dataProtocol;
		for (Msg msg : msgGroup.getMsgList()) {
			Log.d("MSG", "*********" + msg.toString());
			// A message can reach its sequence listener, every command-code listener and every
			// matching filter, each as a separate pool task with no order among them.
			BaseMsgListener listener = msgListenerMapFromSequense.get(msg.getMsgHead().getSequense());
			if (listener != null) {
				processReceivedMsgThreadPool.execute(new processReceivedMsgRunnable(listener, msg));
			}
			List<BaseMsgListener> listenerList = msgListenerMapFromCmdCode.get(msg.getMsgHead().getCmdCode());
			if (listenerList != null && listenerList.size() > 0) {
				for (BaseMsgListener cmdCodeListener : listenerList) {
					// Each command-code listener gets its own clone, while the sequence listener
					// and filter listeners share the original msg object.
					Msg msgTemp = msg.clone();
					processReceivedMsgThreadPool.execute(new processReceivedMsgRunnable(cmdCodeListener, msgTemp));
				}
			}
			for (BCMsgFilter filter : msgFilterList) {
				if (filter.filtrate(msg)) {
					processReceivedMsgThreadPool.execute(new processReceivedMsgRunnable(filter.getMsgListener(), msg));
				}
			}
		}

		return 0;
	}

	private class processReceivedMsgRunnable implements Runnable {
		private BaseMsgListener listener;
		private Msg msg;

		public processReceivedMsgRunnable(BaseMsgListener listener, Msg msg) {
			this.listener = listener;
			this.msg = msg;
		}

		@Override
		public void run() {
			// Received messages are always passed with error code 0.
			listener.msgProcess(0, msg);
		}
	}

	private class MsgSendRunnable implements Runnable {
		private List<Msg> reqMsgList;

		public MsgSendRunnable(List<Msg> reqMsgList) {
			this.reqMsgList = reqMsgList;
		}

		@Override
		public void run() {
			// The error code is ignored, so a failed batch is not reported to anyone.
			sendMsgSync(reqMsgList);

		}
	}

	private class SyncMsgListener implements BaseMsgListener {
		Msg userMsg;
		Long msgSequense;

		public SyncMsgListener(Msg userMsg, Long msgSequense) {
			this.userMsg = userMsg;
			this.msgSequense = msgSequense;
		}

		@Override
		public void msgProcess(int errorCode, Msg msg) {
			// Removing the entry first stops a second reply with the same sequence, or a reply
			// that comes after sendMsgSync gave up waiting, from overwriting the caller's response.
			synchronized (this) {
				if (msgListenerMapFromSequense.remove(msgSequense) == null) {
					return;
				}
				userMsg.setMsgHead(msg.getMsgHead());
				userMsg.setDeMsgBodyTemp(msg.getDeMsgBodyTemp());
				userMsg.setMsgBody(msg.getMsgBody());
				notifyAll();
			}
		}
	}

	/**
	 * 异步监听接口
	 */
	private class AsyncMsgListener implements BaseMsgListener {
		BaseMsgListener msgListener;
		Long msgSequense;
		// Set by the first of reply, timeout or send failure; the caller's listener hears only that
		// one.
		boolean done = false;

		public AsyncMsgListener(BaseMsgListener msgListener, Long msgSequense) {
			this.msgListener = msgListener;
			this.msgSequense = msgSequense;
		}

		@Override
		public void msgProcess(int errorCode, Msg msg) {
			// Removed before the done check, so the entry is gone whichever of reply or timeout
			// comes first.
			msgListenerMapFromSequense.remove(msgSequense);
			synchronized (this) {
				if (done) {
					return;
				}
				done = true;
				notifyAll();
			}
			if (msgListener != null) {
				msgListener.msgProcess(errorCode, msg);
			}
		}
	}

	/**
	 * 异步接口超时线程
	 */
	private class AsynListenerOutTimeRunnable implements Runnable {
		private Msg reqMsg = null;
		private BaseMsgListener listener = null;
		/**
		 * The 5000 default is always replaced by the constructor argument.
		 */
		private long timeout = 5000;

		public AsynListenerOutTimeRunnable(Msg reqMsg, BaseMsgListener listener, long timeout) {
			this.reqMsg = reqMsg;
			this.listener = listener;
			this.timeout = timeout;
		}

		@Override
		public void run() {
			// Sequence creation and registration happen on the pool thread, not on the caller of
			// sendMsgAsync.
			createMsgSequense(reqMsg);
			Long msgSequense = reqMsg.getMsgHead().getSequense();
			AsyncMsgListener amlistener = new AsyncMsgListener(listener, msgSequense);
			BCMsgFilterFromSequense filter = new BCMsgFilterFromSequense();
			filter.setMsgListener(amlistener);
			filter.setSequense(msgSequense);
			addMsgFilter(filter);

			int errorFlag = sendMsgAsync(reqMsg);
			if (errorFlag == 0) {
				synchronized (amlistener) {
					try {
						amlistener.wait(timeout);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				BaseMsgListener timeoutListener = null;
				// The get and remove run as a pair, so if the reply's msgProcess already removed
				// the entry, no timeout is reported.
				synchronized (msgListenerMapFromSequense) {
					timeoutListener = msgListenerMapFromSequense.get(msgSequense);
					if (timeoutListener != null) {
						msgListenerMapFromSequense.remove(msgSequense);
					}

				}
				if (timeoutListener != null) {
					// The listener found here is the AsyncMsgListener, so the caller's listener
					// receives RESP_MSG_TIME_OUT with a null message, unless the reply reached it
					// first.
					timeoutListener.msgProcess(FrameErrorCode.MsgCenterModel.RESP_MSG_TIME_OUT, null);
				}
			} else {
				// The message was never queued, so the caller's listener gets this error code with
				// a null message right away, without waiting.
				amlistener.msgProcess(errorFlag, null);
			}
		}

	}

	@Override
	public void setConnector(IConnector connect) {
		// The new connector is used by every later send, including batches already queued.
		this.connect = connect;
	}
}
