/*
 * Owns the single socket connection and its decoding. init wires a connector handler, a transport
 * protocol stack and a message center together; start opens the socket and stop closes it. The
 * connection state is published under the ServerConnectStatus key. A stop without the CmdStop
 * marker hands control back to MCBootableService with that service's last properties, so a dropped
 * link is retried. The marker suppresses that restart.
 */
package cn.dorvarix.socket.android.mc;

import android.content.Context;

import cn.dorvarix.socket.android.mc.status.ServerConnectStatus;
import cn.dorvarix.socket.connect.impl.SocketConnect;
import cn.dorvarix.socket.connect.impl.SocketConnectorHandler;
import cn.dorvarix.socket.error.FrameErrorCode;
import cn.dorvarix.socket.mosse.config.SysConfig;
import cn.dorvarix.socket.mosse.config.SysInfo;
import cn.dorvarix.socket.msgcenter.message.BaseMsgCenter;
import cn.dorvarix.socket.part.error.ErrorInfo;
import cn.dorvarix.socket.part.protocol.ProtocolStack;
import cn.dorvarix.socket.part.protocol.ProtocolStackManager;
import cn.dorvarix.socket.part.service.AbstractRunService;
import cn.dorvarix.socket.part.service.StartSteper;
import cn.dorvarix.socket.part.service.StopSteper;
import cn.dorvarix.socket.part.service.step.StepInfo;
import cn.dorvarix.socket.part.status.StatusManager;
import cn.dorvarix.socket.session.ISession;
import cn.dorvarix.socket.session.status.SessionStatus;

import java.util.Properties;

public class MCRunService extends AbstractRunService {
/**
 * Used as both key and value: onStop skips the reconnect only when this key maps to this same
 * string.
 */
public static final String PROPERTIES_KEY_CMDSTOP = "CmdStop";
	
	private static MCRunService instance = null;
	
	public static MCRunService getInstance(){
		if(instance == null)
			instance = new MCRunService();
		return instance;
	}
	
	/**
	 * Shared across reconnects; the handler's protocol stack is the part replaced for each new
	 * connection.
	 */
	SocketConnect socketConnect = new SocketConnect();
	ProtocolStack protocolStack = ProtocolStackManager.createTransportStack();
	BaseMsgCenter msgCenter = new BaseMsgCenter();
	public BaseMsgCenter getMsgCenter() {
		
		return msgCenter;
	}

	/**
	 * Must run before start, since it installs the connector handler and links the message center
	 * to the socket.
	 */
	public void init(Context c){
		SysConfig.init(c);
		SysInfo.init(c);
		
		SocketConnectorHandler sch = new SocketConnectorHandler(){
			@Override
			public void onCreated(ISession session) throws Exception {
				// A fresh decoder per connection, so a frame cut off by a dropped link does not
				// prefix the next connection's bytes.
				setProtocolStack(ProtocolStackManager.createTransportStack());
				getProtocolStack().addDecodeObjectProtocolListener("dtp1", msgCenter);
				super.onCreated(session);
			}
			@Override
			public void onClosed(final ISession session, ErrorInfo errInfo) throws Exception {
				// The session is marked closed and detached from its stack before the service is
				// stopped.
				session.getStatus().setStateInfo(SessionStatus.CLOSED);
				session.setProtocolStack(null);
				
				// These three codes stop without the marker, which starts the reconnect cycle. Any
				// other code stops with CmdStop, and the service stays down.
				if(errInfo.getErrorCode() == FrameErrorCode.ConnectModel.CONNECT_ERROR_SERVER_DIS ||
						errInfo.getErrorCode() == FrameErrorCode.ConnectModel.CONNECT_ERROR_RECVTHRAD_EXCEPTION ||
						errInfo.getErrorCode() == FrameErrorCode.ConnectModel.CONNECT_CLOSE_FROM_CONNECT) {
					Properties p = new Properties();
					MCRunService.this.stop(p);
				}else{
					Properties p = new Properties();
					p.put("CmdStop", "CmdStop");
					MCRunService.this.stop(p);
				}
			}
		};
		
		socketConnect.setConnectorHandler(sch);
		sch.setProtocolStack(protocolStack);
		this.msgCenter.setConnector(socketConnect);
		// Registers the listener for the initial stack. Later connections register theirs in
		// onCreated.
		protocolStack.addDecodeObjectProtocolListener("dtp1", this.msgCenter);
	}

	@Override
	public String getName() {
		return "MCRunService";
	}

	@Override
	public int onStart(Properties p, StartSteper st) {
		// Records step 2 on the start stepper before connecting.
		st.setStep(new StepInfo(2, "MosseMianService onStart CommunicatorMgr start"));
		int ret = socketConnect.start(p);
		// A non-zero code leaves the status unchanged and is returned to the caller. The retry
		// loop counts it as a failed attempt.
		if(ret == 0)
			StatusManager.setStateInfo("ServerConnectStatus", ServerConnectStatus.SERVER_CONNECT_STATUS_CONNECT);
		return ret;
	}

	@Override
	public int onStop(Properties p, StopSteper st) {
		// p must not be null, because getProperty is called on it.
		String cmd = p.getProperty(PROPERTIES_KEY_CMDSTOP);

		socketConnect.stop(p);
		StatusManager.setStateInfo("ServerConnectStatus", ServerConnectStatus.SERVER_CONNECT_STATUS_UNCONNECT);
		
		// Without the marker, the retry worker is started again with the last properties, for
		// example after a server disconnect or a network loss.
		if(!PROPERTIES_KEY_CMDSTOP.equals(cmd)){
			Properties lastproperties = MCBootableService.getInstance().getLastProperties();
            MCBootableService.getInstance().start(lastproperties);
		}
		
		return 0;
	}

}
