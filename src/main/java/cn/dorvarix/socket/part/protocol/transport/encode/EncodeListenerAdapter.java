/*
 * No-op implementation of every IEncodeListener callback for any transport pack type, so a caller
 * can subclass it and override only the encode events it needs while the others ignore their
 * arguments.
 */
package cn.dorvarix.socket.part.protocol.transport.encode;

import cn.dorvarix.socket.part.protocol.transport.ITransportProtocolPack;

import java.util.List;

public class EncodeListenerAdapter implements IEncodeListener<ITransportProtocolPack<?>>{

	@Override
	public void packFinish(ITransportProtocolPack<?> pack) {

	}

	@Override
	public void encodePackFinish(ITransportProtocolPack<?> pack, byte[] packData) {

	}

	@Override
	public void encodeError(int errorCode, String errornfo, Object extObject) {

	}

	@Override
	public void encodeFinish(List<ITransportProtocolPack<?>> pList, byte[] allPackData) {

	}

}
