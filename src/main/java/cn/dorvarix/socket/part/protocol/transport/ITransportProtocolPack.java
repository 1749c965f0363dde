/*
 * Holds one pack: a typed ICodable head plus the raw body bytes that AbstractTransportProtocol
 * passes on to sub-protocols.
 */
package cn.dorvarix.socket.part.protocol.transport;

import cn.dorvarix.socket.part.protocol.ICodable;

/**
 * 
 * 协议包<br>
 */
public abstract class ITransportProtocolPack<H extends ICodable> {
	/**
	 * 协议头部
	 */
	private H protocolHead;

	/**
	 * Null until set; doSubProtocol reads it as the body to hand to child protocols.
	 */
	byte[] holdData = null;

	public H getProtocolHead() {
		return protocolHead;
	}

	public void setProtocolHead(H protocolHead) {
		this.protocolHead = protocolHead;
	}

	/**
	 * 获取协议持有的数据
	 * 
	 * @return
	 */
	public byte[] getHoldData() {
		return holdData;
	}

	public void setHoldData(byte[] holdData) {
		this.holdData = holdData;
	}

}
