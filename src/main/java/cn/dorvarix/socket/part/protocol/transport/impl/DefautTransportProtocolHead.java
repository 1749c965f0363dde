/*
 * Head holding only the body size, read and written as one 4-byte big-endian int through
 * DataInputStream and DataOutputStream, which is why getHeadSize returns 4.
 */
package cn.dorvarix.socket.part.protocol.transport.impl;

import cn.dorvarix.socket.part.protocol.transport.ITransportProtocolHeadOfStateBind;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class DefautTransportProtocolHead implements ITransportProtocolHeadOfStateBind {

	/**
	 * 为demo解析使用的具有 长度状态Head
	 */
	private int bodySize = 0;

	@Override
	public int getHeadSize() {
		return 4;
	}

	@Override
	public void decode(DataInputStream dataInputStream) throws IOException {
		// readInt throws EOFException if fewer than 4 bytes remain. The value is checked for being
		// negative or above bodyMaxLength by the protocol's decodeHead, not here.
		bodySize = dataInputStream.readInt();
	}

	@Override
	public void encode(DataOutputStream dataOutputStream) throws IOException {
		dataOutputStream.writeInt(bodySize);
	}

	@Override
	public int getBodySize() {
		return bodySize;
	}

	public void setBodySize(int bodySize) {
		this.bodySize = bodySize;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[BodySize = ");
		sb.append(bodySize);
		sb.append("]");
		return sb.toString();
	}

}
