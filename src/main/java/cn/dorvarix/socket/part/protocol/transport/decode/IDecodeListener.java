package cn.dorvarix.socket.part.protocol.transport.decode;

import cn.dorvarix.socket.part.protocol.transport.ITransportProtocolPack;

import java.io.IOException;

/**
 * 解码监听器
 */
public interface IDecodeListener<P extends ITransportProtocolPack<?>> {

	/**
	 * 解码完成时回调
	 * 
	 * @param pack
	 *            传输协议数据包
	 * @return 解码结果码
	 * @throws IOException
	 */
	int decodeFinish(P pack)throws IOException;

	/**
	 * 解码错误
	 * 
	 * @param errorCode
	 *            错误码
	 * @param errorInfo
	 *            错误描述
	 * @param extObject
	 *            附带的扩展数据
	 */
	void decodeError(int errorCode, String errorInfo, Object extObject);

	/**
	 * 解码暂停
	 * 
	 * @param state
	 *            1 = 暂停状态为解析头,足够解析的头长度不足,2 = 暂停状态为解析体,足够解析的体长度不足；
	 *            暂停条件：数据得分包现象，没有数据粘包现象；
	 */
	void decodePause(int state);

}
