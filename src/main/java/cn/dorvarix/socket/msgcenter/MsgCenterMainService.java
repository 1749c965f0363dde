/*
 * Singleton service that wires a socket connector, its handler, a transport protocol stack and a
 * BaseMsgCenter together, then starts the connection. onStart links them in order and registers
 * this service for connector state changes, and onStop undoes those links. When the connection
 * enters CLOSING, onChangeEnd starts MsgCenterBootService, which retries start().
 */
package cn.dorvarix.socket.msgcenter;

import cn.dorvarix.socket.connect.IConnector;
import cn.dorvarix.socket.connect.IConnectorHandler;
import cn.dorvarix.socket.connect.impl.SocketConnect;
import cn.dorvarix.socket.connect.impl.SocketConnectorHandler;
import cn.dorvarix.socket.msgcenter.message.BaseMsgCenter;
import cn.dorvarix.socket.part.protocol.ProtocolStack;
import cn.dorvarix.socket.part.protocol.ProtocolStackManager;
import cn.dorvarix.socket.part.service.AbstractRunService;
import cn.dorvarix.socket.part.service.StartSteper;
import cn.dorvarix.socket.part.service.StopSteper;
import cn.dorvarix.socket.part.status.IStateInfo;
import cn.dorvarix.socket.part.status.StatusChangeListener;
import cn.dorvarix.socket.session.status.SessionStatus;

import java.util.Properties;

public class MsgCenterMainService extends AbstractRunService implements StatusChangeListener
{
	public static final String PROPERTIES_KEY_CMDSTOP = "CmdStop";
	
	public static MsgCenterMainService getInstance()
	{
		if (instance == null)
		{
			instance = new MsgCenterMainService();
		}
		
		return instance;
	}
	private static MsgCenterMainService instance = null;
	
	
	public IMsgCenter getMsgCenter()
	{
		return msgCenter;
	}
	

	@Override public String getName()
	{
		return "MsgCenterServer";
	}

	/**
	 * These are created once per instance and reused on each restart, so a start after a stop
	 * rewires the same objects.
	 */
	IConnector connect = new SocketConnect();
	IConnectorHandler connectorHandler = new SocketConnectorHandler();
	ProtocolStack protocolStack = ProtocolStackManager.createTransportStack();
	IMsgCenter msgCenter = new BaseMsgCenter();

	@Override public int onStart(Properties properties, StartSteper startSteper)
	{
		this.connect.setConnectorHandler(this.connectorHandler);
		this.connectorHandler.setProtocolStack(this.protocolStack);
		// The message center receives decoded objects registered under "dtp1"; onStop removes it
		// with the same key.
		this.protocolStack.addDecodeObjectProtocolListener("dtp1", msgCenter);
		this.msgCenter.setConnector(this.connect);
		
		this.connect.addServiceStateListener(this);
		// The connector's start code is returned unchanged; MsgCenterBootService treats 0 or
		// DEVICE_NOT_ACTIVE as done and retries on any other value.
		return connect.start(properties);
	}
	@Override public int onStop(Properties properties, StopSteper stopSteper)
	{
		String cmdStop = properties.getProperty(PROPERTIES_KEY_CMDSTOP);

		// The state listener is removed before connect.stop, so a CLOSING change caused by this
		// stop does not reach onChangeEnd and relaunch the boot service.
		this.connect.removeServiceStateListener(this);
		
		this.connect.stop(properties);
		this.protocolStack.removeDecodeObjectProtocolListener("dtp1", msgCenter);
		this.msgCenter.setConnector(null);
		
		return 0;
	}


	@Override
	public void onChangeBegin(IStateInfo oldStateInfo, IStateInfo newStateInfo) {

	}

	@Override
	public void onChangeEnd(IStateInfo oldStateInfo, IStateInfo newStateInfo) {
		// Fires only on the transition into CLOSING, not on repeated changes while already
		// CLOSING, so one closure triggers one boot start.
		if (!oldStateInfo.equals(SessionStatus.CLOSING) && newStateInfo.equals(SessionStatus.CLOSING)){
			MsgCenterBootService.getInstance().start(null);
		}
	}
}
