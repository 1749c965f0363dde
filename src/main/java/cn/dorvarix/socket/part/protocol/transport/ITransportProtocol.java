/*
 * Defines a node in a protocol tree: decode turns bytes into a status code, encode turns a payload
 * into wire bytes, and listeners observe both. Children are either transport protocols, linked
 * back through get/setParentTransportProtocol, or ICodable object classes that read a pack's body.
 */
package cn.dorvarix.socket.part.protocol.transport;

import cn.dorvarix.socket.part.INominal;
import cn.dorvarix.socket.part.protocol.transport.decode.IDecodeListener;
import cn.dorvarix.socket.part.protocol.transport.decode.IDecodeObjectProtocolListener;
import cn.dorvarix.socket.part.protocol.transport.encode.IEncodeListener;

import java.io.IOException;
import java.util.Map;

public interface ITransportProtocol extends INominal {
	/**
	 * 解析数据
	 * 
	 * @param dataInput
	 * @return 解析状态码，参考{@link cn.dorvarix.socket.part.protocol.transport.decode.DoDecodeResult}
	 * @throws IOException
	 */
	public int decode(byte[] dataInput) throws IOException;

	/**
	 * 打包数据
	 * 
	 * @param dataOutput
	 * @return
	 */
	public byte[] encode(byte[] dataOutput) throws IOException;

	/**
	 * 设置解析事件监听器
	 * 
	 * @param decodeListener
	 */
	public void addDecodeListener(IDecodeListener<?> decodeListener);

	/**
	 * 移除解析事件监听器
	 * 
	 * @param decodeListener
	 */
	public void removeDecodeListener(IDecodeListener<?> decodeListener);

	/**
	 * 清空解析事件监听列表
	 */
	public void removeAllDecodeListener();

	/**
	 * 设置解析子协议对象的事件监听器
	 * 
	 * @param decodeObjectListener
	 */
	public void addDecodeObjectProtocolListener(IDecodeObjectProtocolListener decodeObjectListener);

	/**
	 * 移除解析子协议对象的事件监听器
	 * 
	 * @param decodeObjectListener
	 */
	public void removeDecodeObjectProtocolListener(IDecodeObjectProtocolListener decodeObjectListener);

	/**
	 * 清空解析子协议对象的事件监听列表
	 */
	public void removeAllDecodeObjectProtocolListener();

	/**
	 * 设置打包事件监听器
	 * 
	 * @param encodeListener
	 */
	public void addEncodeListener(IEncodeListener<?> encodeListener);

	/**
	 * 清空打包事件监听列表
	 */
	public void removeAllEncodeListener();

	/**
	 * 移除打包事件监听器
	 * 
	 * @param encodeListener
	 */
	public void removeEncodeListener(IEncodeListener<?> encodeListener);

	/**
	 * In AbstractTransportProtocol the child is keyed by getName() and gets this protocol as its
	 * parent, so its encode output is then wrapped by this one.
	 */
	public void addSubITransportProtocol(ITransportProtocol subTransportProtocol);

	/**
	 * Removes whatever child is stored under the given protocol's name, not necessarily that same
	 * object, and in AbstractTransportProtocol clears its parent only if it points here.
	 */
	public void removeSubITransportProtocol(ITransportProtocol subTransportProtocol);

	public void removeSubITransportProtocol(String subTransportProtocolName);

	public void removeAllSubITransportProtocol();

	/**
	 * 获取子ITransportProtocol集合
	 * 
	 * @return
	 */
	public Map<String, ITransportProtocol> getSubTransportProtocolMap();

	/**
	 * 获取父ITransportProtocol
	 * 
	 * @return
	 */
	public ITransportProtocol getParentTransportProtocol();

	/**
	 * 设置父ITransportProtocol
	 * 
	 * @param parentTransportProtocol
	 */
	public void setParentTransportProtocol(ITransportProtocol parentTransportProtocol);

	/**
	 * 添加子对象协议
	 * 
	 * @param subObjectProtocolClass
	 */
	public void addSubObjectProtocol(Class subObjectProtocolClass);

	/**
	 * Matches by Class.getName(), the key addSubObjectProtocol uses in AbstractTransportProtocol.
	 */
	public void removeSubObjectProtocol(Class subObjectProtocol);

	public void removeSubObjectProtocol(String subObjectProtocolClassName);

	public void removeAllSubObjectProtocol();

	/**
	 * 获取子对象集合
	 * 
	 * @return
	 */
	public Map<String, Class> getSubObjectProtocolMap();

	/**
	 * 获取此协议是否是中间协议<br>
	 * 即对上来说为子协议，对下来说为父协议<br>
	 * 
	 * @return
	 */
	public boolean isStatusTransportProtocol();
}
