/*
 * Accepts a Msg only when its header's sequence number equals the configured sequense. Null
 * messages or headers are rejected, and setSequense must run before filtrate, which unboxes the
 * value.
 */
package cn.dorvarix.socket.msgcenter.message.filter;

import cn.dorvarix.socket.part.message.impl.Msg;

public class BCMsgFilterFromSequense extends BCMsgFilter {
	private Long sequense;

	public BCMsgFilterFromSequense() {
		super();
	}

	public Long getSequense() {
		return sequense;
	}

	public void setSequense(Long sequense) {
		this.sequense = sequense;
	}

	@Override
	public String getName() {
		return super.getName() == null ? "BCMsgFilterFromSequense" : super.getName();
	}

	@Override
	public boolean filtrate(Msg msg) {
		return msg != null && msg.getMsgHead() != null && msg.getMsgHead().getSequense() == sequense.longValue();
	}

}
