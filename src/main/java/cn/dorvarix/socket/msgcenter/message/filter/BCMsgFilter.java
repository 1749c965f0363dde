/*
 * Abstract base for message filters over Msg. It holds an optional name and the BaseMsgListener
 * bound to the filter, both set through constructors or setters. Subclasses supply filtrate, and
 * the ones shown override getName to fall back to a default name when none was given.
 */
package cn.dorvarix.socket.msgcenter.message.filter;

import cn.dorvarix.socket.msgcenter.IMsgFilter;
import cn.dorvarix.socket.msgcenter.message.BaseMsgListener;
import cn.dorvarix.socket.part.message.impl.Msg;

public abstract class BCMsgFilter implements IMsgFilter<Msg, BaseMsgListener> {
	private String name;
	private BaseMsgListener listener;


	public BCMsgFilter() {
	}

	public BCMsgFilter(String name) {
		setName(name);
	}

	public BCMsgFilter(BaseMsgListener listener) {
		setMsgListener(listener);
	}

	public BCMsgFilter(String name, BaseMsgListener listener) {
		setName(name);
		setMsgListener(listener);
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public BaseMsgListener getMsgListener() {
		return listener;
	}

	@Override
	public void setMsgListener(BaseMsgListener listener) {
		this.listener = listener;

	}

}
