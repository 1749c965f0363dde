package cn.dorvarix.socket.part.protocol.transport;

import cn.dorvarix.socket.part.protocol.ICodable;

/**
 * 协议头部与协议包耦合<br>
 */
public interface ITransportProtocolPackHead extends ICodable {
	/**
	 * 获取协议数据头总大小等于协议包总大小<br>
	 * 由此可确定协议包体大小<br>
	 * 其中{@link #getBodySize()}返回值在预读取状态的协议头中<br>
	 * 值为-1时标识为还未填充协议头中的相关字段<br>
	 * 等于0时表示为此协议为空包协议对象,返回0也代表预读取状态完毕<br>
	 * 以-1或0返回值告知底层数据协议还没有构建完毕，不会发生读取预读状态的过程
	 * 
	 * @return
	 */
	public int getBodySize();
}
