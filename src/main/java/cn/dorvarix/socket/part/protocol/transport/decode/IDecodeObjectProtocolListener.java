package cn.dorvarix.socket.part.protocol.transport.decode;

import cn.dorvarix.socket.part.protocol.ICodable;

/**
 * 解码对象协议监听器
 *
 */
public interface IDecodeObjectProtocolListener {

	/**
	 * 解码对象协议完成时回调
	 * 
	 * @param dataProtocol
	 *            对象协议数据对象
	 * @return 解码结果码
	 */
	int decodeSubObjectProtocolFinish(ICodable dataProtocol);

}
