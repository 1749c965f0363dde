/*
 * Pack whose constructor gives it a fresh head with body size 0, ready for use.
 */
package cn.dorvarix.socket.part.protocol.transport.impl;

import cn.dorvarix.socket.part.protocol.transport.ITransportProtocolPack;

public class DefautTransportProtocolPack extends ITransportProtocolPack<DefautTransportProtocolHead> {

	public DefautTransportProtocolPack(){
		setProtocolHead(new DefautTransportProtocolHead());
	}

}
