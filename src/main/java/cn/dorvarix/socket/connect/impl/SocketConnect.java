package cn.dorvarix.socket.connect.impl;

import cn.dorvarix.socket.connect.IConnector;
import cn.dorvarix.socket.connect.IConnectorHandler;
import cn.dorvarix.socket.error.FrameErrorCode;
import cn.dorvarix.socket.part.error.ErrorInfo;
import cn.dorvarix.socket.part.log.Log;
import cn.dorvarix.socket.part.service.AbstractRunService;
import cn.dorvarix.socket.part.service.RunServiceState;
import cn.dorvarix.socket.part.service.StartSteper;
import cn.dorvarix.socket.part.service.StopSteper;
import cn.dorvarix.socket.session.BaseSession;
import cn.dorvarix.socket.session.ISession;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Properties;

/**
 * Opens a TCP connection to the "host"/"port" properties, wraps it in a BaseSession and reports the
 * session's events to the handler: onCreated before any bytes, msgReceived from a receive thread and
 * onClosed once when the peer or the receive thread ends the connection.
 */
public class SocketConnect extends AbstractRunService implements IConnector {

	private static final String TAG = SocketConnect.class.getSimpleName();

	/** 连接超时时间(单位 毫秒) */
	private static final int CONNECT_TIMEOUT = 10 * 1000;

	private IConnectorHandler connectorHandler;

	private volatile ISession session;

	private ReceiveThread receiveThread;

	@Override
	public String getName() {
		return "SocketConnect";
	}

	@Override
	public void setConnectorHandler(IConnectorHandler connectorHandler) {
		this.connectorHandler = connectorHandler;
	}

	@Override
	public ISession getSession() {
		return session;
	}

	@Override
	public int onStart(Properties p, StartSteper st) {
		InetSocketAddress address;
		try {
			// An unresolvable host still yields an address here, left unresolved; connect then
			// fails with UnknownHostException.
			address = new InetSocketAddress(p.getProperty("host"), Integer.parseInt(p.getProperty("port").trim()));
		} catch (RuntimeException e) {
			// null properties, a missing host or port, a port that is no int or out of range
			return FrameErrorCode.ConnectModel.ERROR_CONNECT_PARAMENTER_INVALID;
		}
		Socket socket = new Socket();
		InputStream in;
		DataOutputStream out;
		try {
			// SocketTimeoutException and UnknownHostException are both IOExceptions, so their
			// catches must come before the IOException catch. The timeout is 10000 ms.
			socket.connect(address, CONNECT_TIMEOUT);
		} catch (UnknownHostException e) {
			// Every failure path closes the socket before returning its code.
			close(socket);
			return FrameErrorCode.ConnectModel.ERROR_HOST_INVALID;
		} catch (SocketTimeoutException e) {
			close(socket);
			return FrameErrorCode.ConnectModel.ERROR_CONNECT_TIMEOUT;
		} catch (IOException e) {
			close(socket);
			return FrameErrorCode.MOSSECommunicatorModel.CONNECT_FAILED_ERROR;
		}
		try {
			in = socket.getInputStream();
			// Unbuffered: SocketServerProxy never flushes.
			out = new DataOutputStream(socket.getOutputStream());
		} catch (IOException e) {
			close(socket);
			return FrameErrorCode.ConnectModel.ERROR_GET_STREAM_INVALID;
		}
		SocketServerProxy proxy = new SocketServerProxy(socket, out);
		BaseSession newSession = new BaseSession(proxy.getId(), proxy, null);
		try {
			// Sets the session CONNECTING and attaches the protocol stack, so it must come before
			// the first msgReceived.
			connectorHandler.onCreated(newSession);
		} catch (Exception e) {
			// When onCreated fails, no session is published and no receive thread is started.
			proxy.close();
			return FrameErrorCode.MOSSECommunicatorModel.CREATE_SESSION_ERROR;
		}
		// Published only after onCreated succeeded; getSession returns null until then.
		session = newSession;
		// The receive thread starts last, so no msgReceived can come before onCreated.
		receiveThread = new ReceiveThread(newSession, socket, in);
		receiveThread.start();
		return 0;
	}

	/**
	 * Never joins the receive thread: a close reported from it comes back here on that thread.
	 */
	@Override
	public int onStop(Properties p, StopSteper st) {
		if (receiveThread != null) {
			// closing is set before the socket is closed, so the read error this close causes ends
			// the thread without onClosed.
			receiveThread.closing = true;
			receiveThread.session.close();
			close(receiveThread.socket);
			// Cleared so that a thread ending later sees receiveThread != this and never stops a
			// newer connection.
			receiveThread = null;
		}
		return 0;
	}

	private static void close(Socket socket) {
		try {
			socket.close();
		} catch (IOException e) {
			Log.d(TAG, "close() IOException " + e.getMessage());
		}
	}

	private class ReceiveThread extends Thread {

		private ISession session;
		private Socket socket;
		private InputStream in;
		/** set by onStop, so the read error our own close causes is not reported */
		private volatile boolean closing = false;

		ReceiveThread(ISession session, Socket socket, InputStream in) {
			super("SocketConnect-receive");
			// Daemon, so an open connection does not keep the JVM alive.
			setDaemon(true);
			this.session = session;
			this.socket = socket;
			this.in = in;
		}

		@Override
		public void run() {
			ErrorInfo reason;
			byte[] buf = new byte[8192];
			try {
				int n;
				// read returns -1 when the peer closes the stream; zero-length reads are skipped.
				while ((n = in.read(buf)) >= 0) {
					if (n > 0) {
						// Copied because buf is reused by the next read while the handler may keep
						// the array.
						byte[] datas = new byte[n];
						System.arraycopy(buf, 0, datas, 0, n);
						connectorHandler.msgReceived(session, datas);
					}
				}
				reason = new ErrorInfo(FrameErrorCode.ConnectModel.CONNECT_ERROR_SERVER_DIS, "server closed the connection");
			} catch (Exception e) {
				if (closing) {
					return;
				}
				// A decode failure loses the frame sync of the stream, so it closes like a read error.
				try {
					connectorHandler.exceptionCaught(session, e);
				} catch (Exception e1) {
					Log.e(TAG, "exceptionCaught() " + e1);
				}
				reason = new ErrorInfo(FrameErrorCode.ConnectModel.CONNECT_ERROR_RECVTHRAD_EXCEPTION, String.valueOf(e));
			}
			// Checked again, because onStop may run after the loop ended on end of stream.
			if (closing) {
				return;
			}
			Log.d(TAG, "receive thread end " + reason);
			try {
				connectorHandler.onClosed(session, reason);
			} catch (Exception e) {
				Log.e(TAG, "onClosed() " + e);
			}
			// A handler that does not stop the connector would leave it RUNING and refuse the next
			// start.
			synchronized (SocketConnect.this) {
				// receiveThread == this skips the stop when onClosed already stopped or restarted
				// the connector.
				if (receiveThread == this && getStateInfo().getState() == RunServiceState.RUN_STATE_RUNING) {
					SocketConnect.this.stop(null);
				}
			}
		}
	}
}
