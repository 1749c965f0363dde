/*
 * Marks a pack head whose length cannot be learned from getBodySize alone, adding a separate
 * getHeadSize query.
 */
package cn.dorvarix.socket.part.protocol.transport;

/**
 * 当对头部的约定没办法通过{@link ITransportProtocolPackHead#getBodySize()}取得协议数据总长度时，<br>
 * 即头部的长度是不定的，或头部中并没有表述的方式表述包体长度时<br>
 * 可以使用ITransportProtocolHeadOfStateBind作为头部协议对象<br>
 * {@link #getBodySize()}方法将会以头部大小作为解析状态使用<br>
 */
public interface ITransportProtocolHeadOfStateBind extends ITransportProtocolPackHead {
	public int getHeadSize();
}
