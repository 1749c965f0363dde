package cn.dorvarix.socket.part.protocol.transport.encode;

import cn.dorvarix.socket.part.protocol.transport.ITransportProtocolPack;

import java.util.List;

/**
 * 编码型码监听器
 * 
 */
public interface IEncodeListener<P extends ITransportProtocolPack<?>> {

	/**
	 * 传输协议数据包组装完毕
	 * 
	 * @param pack
	 *            传输协议数据包
	 */
	void packFinish(P pack);

	/**
	 * 字节编码包完成
	 * 
	 * @param pack
	 *            传输协议数据包
	 * @param packData
	 *            编码包完成后
	 */
	void encodePackFinish(P pack, byte[] packData);

	/**
	 * 编码错误
	 * 
	 * @param errorCode
	 *            错误码
	 * @param errornfo
	 *            错误描述
	 * @param extObject
	 *            附带的扩展数据
	 */
	void encodeError(int errorCode, String errornfo, Object extObject);

	/**
	 * 编码完成
	 * 
	 * @param pList
	 *            组成的包list
	 * @param allPackData
	 *            全部包编码后完成后的数据
	 */
	void encodeFinish(List<P> pList, byte[] allPackData);

}
