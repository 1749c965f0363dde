/*
 * Accepts a Msg only when its header's command code equals the configured cmdCode, which starts at
 * -1. Null messages or headers are rejected, and getName defaults to the class name.
 */
package cn.dorvarix.socket.msgcenter.message.filter;

import cn.dorvarix.socket.part.message.impl.Msg;

public class BCMsgFilterFromCmdCode extends BCMsgFilter {
	private Long cmdCode = -1L;

	public BCMsgFilterFromCmdCode() {
		super();
	}

	public Long getCmdCode() {
		return cmdCode;
	}

	public void setCmdCode(Long cmdCode) {
		this.cmdCode = cmdCode;
	}

	@Override
	public String getName() {
		return super.getName() == null ? "BCMsgFilterFromCmdCode" : super.getName();
	}

	@Override
	public boolean filtrate(Msg msg) {
		return msg != null && msg.getMsgHead() != null && msg.getMsgHead().getCmdCode() == cmdCode.longValue();
	}

}
