/*
 * Matches messages against a header template in which each criterion field left null acts as a
 * wildcard. Every constructor and setter rebuilds the regex patternKey, so it follows the current
 * fields. At filtrate time the message header is flattened into a key with the same field order
 * and delimiter, and the whole key must match the pattern. A null message or header never matches,
 * and getName defaults to the class name.
 */
package cn.dorvarix.socket.msgcenter.message.filter;

import cn.dorvarix.socket.msgcenter.message.BaseMsgListener;
import cn.dorvarix.socket.part.message.impl.Msg;
import cn.dorvarix.socket.part.message.impl.MsgHead;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BCMsgFilterFromRegex extends BCMsgFilter {
	/**
	 * Separator placed between fields in both the pattern and the header key; using the same one
	 * on both sides keeps the field positions aligned.
	 */
	private static final String DELIMITER = "_-_";

	/**
	 * Regex built by computPatternKey; it stays current because every constructor and setter
	 * recomputes it after changing a field.
	 */
	private String patternKey = null;
	private Integer fromType;
	private String fromID;
	private Integer toType;
	private String toID;
	private Integer msgType;
	private Integer modelId;
	private Long cmdCode;
	private Integer sysNumber;
	private Long sequense;
	private Integer errorCode;
	private Long userSequense;



	public BCMsgFilterFromRegex() {
		super();
		computPatternKey();
	}

	public BCMsgFilterFromRegex(BaseMsgListener listener) {
		super(listener);
		computPatternKey();
	}

	public BCMsgFilterFromRegex(String name) {
		super(name);
		computPatternKey();
	}

	public BCMsgFilterFromRegex(String name, BaseMsgListener listener) {
		super(name, listener);
		computPatternKey();
	}

	public String getPatternKey() {
		return patternKey;
	}

	public Integer getFromType() {
		return fromType;
	}

	public void setFromType(Integer fromType) {
		this.fromType = fromType;
		computPatternKey();
	}

	public String getFromID() {
		return fromID;
	}

	public void setFromID(String fromID) {
		this.fromID = fromID;
		computPatternKey();
	}

	public Integer getToType() {
		return toType;
	}

	public void setToType(Integer toType) {
		this.toType = toType;
		computPatternKey();
	}

	public String getToID() {
		return toID;
	}

	public void setToID(String toID) {
		this.toID = toID;
		computPatternKey();
	}

	public Integer getMsgType() {
		return msgType;
	}

	public void setMsgType(Integer msgType) {
		this.msgType = msgType;
		computPatternKey();
	}

	public Integer getModelId() {
		return modelId;
	}

	public void setModelId(Integer modelId) {
		this.modelId = modelId;
		computPatternKey();
	}

	public Long getCmdCode() {
		return cmdCode;
	}

	public void setCmdCode(Long cmdCode) {
		this.cmdCode = cmdCode;
		computPatternKey();
	}

	public Integer getSysNumber() {
		return sysNumber;
	}

	public void setSysNumber(Integer sysNumber) {
		this.sysNumber = sysNumber;
		computPatternKey();
	}

	public Long getSequense() {
		return sequense;
	}

	public void setSequense(Long sequense) {
		this.sequense = sequense;
		computPatternKey();
	}

	public Integer getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(Integer errorCode) {
		this.errorCode = errorCode;
		computPatternKey();
	}

	public Long getUserSequense() {
		return userSequense;
	}

	public void setUserSequense(Long userSequense) {
		this.userSequense = userSequense;
		computPatternKey();
	}

	/**
	 * Joins the eleven criteria in a fixed order, writing .* for each null field and the value's
	 * string form otherwise. With only cmdCode set to 5, the pattern is
	 * .*_-_.*_-_.*_-_.*_-_.*_-_.*_-_5_-_.*_-_.*_-_.*_-_.* . Values are inserted without escaping,
	 * so regex characters inside fromID or toID act as pattern syntax.
	 */
	private void computPatternKey() {
		StringBuffer sb = new StringBuffer();
		if (fromType == null) {
			sb.append(".*");
		} else {
			sb.append(fromType);
		}
		sb.append(DELIMITER);
		if (fromID == null) {
			sb.append(".*");
		} else {
			sb.append(fromID);
		}
		sb.append(DELIMITER);
		if (toType == null) {
			sb.append(".*");
		} else {
			sb.append(toType);
		}
		sb.append(DELIMITER);
		if (toID == null) {
			sb.append(".*");
		} else {
			sb.append(toID);
		}
		sb.append(DELIMITER);
		if (msgType == null) {
			sb.append(".*");
		} else {
			sb.append(msgType);
		}
		sb.append(DELIMITER);
		if (modelId == null) {
			sb.append(".*");
		} else {
			sb.append(modelId);
		}
		sb.append(DELIMITER);
		if (cmdCode == null) {
			sb.append(".*");
		} else {
			sb.append(cmdCode);
		}
		sb.append(DELIMITER);
		if (sysNumber == null) {
			sb.append(".*");
		} else {
			sb.append(sysNumber);
		}
		sb.append(DELIMITER);
		if (sequense == null) {
			sb.append(".*");
		} else {
			sb.append(sequense);
		}
		sb.append(DELIMITER);
		if (errorCode == null) {
			sb.append(".*");
		} else {
			sb.append(errorCode);
		}
		sb.append(DELIMITER);
		if (userSequense == null) {
			sb.append(".*");
		} else {
			sb.append(userSequense);
		}
		patternKey = sb.toString();
	}

	/**
	 * Flattens the header into the same eleven-slot layout as the pattern, so the field order here
	 * must stay in step with computPatternKey. A header with command code 5 yields a key whose
	 * seventh slot is 5, which matches the example pattern.
	 */
	public String computMsgMatcherKey(MsgHead msgHead) {
		StringBuffer sb = new StringBuffer();
		sb.append(msgHead.getFromType());
		sb.append(DELIMITER);
		sb.append(msgHead.getFromID());
		sb.append(DELIMITER);
		sb.append(msgHead.getToType());
		sb.append(DELIMITER);
		sb.append(msgHead.getToID());
		sb.append(DELIMITER);
		sb.append(msgHead.getMsgType());
		sb.append(DELIMITER);
		sb.append(msgHead.getModelId());
		sb.append(DELIMITER);
		sb.append(msgHead.getCmdCode());
		sb.append(DELIMITER);
		sb.append(msgHead.getSysNumber());
		sb.append(DELIMITER);
		sb.append(msgHead.getSequense());
		sb.append(DELIMITER);
		sb.append(msgHead.getErrorCode());
		sb.append(DELIMITER);
		sb.append(msgHead.getUserSequense());

		return sb.toString();
	}

	@Override
	public String getName() {
		return super.getName() == null ? "BCMsgFilterFromRegex" : super.getName();
	}

	@Override
	public boolean filtrate(Msg msg) {
		boolean isFiltrate = false;
		if (msg != null && msg.getMsgHead() != null) {
			// The pattern is compiled on every call from the current patternKey, so setter changes
			// apply to the next message; matches requires the entire key to fit, not just a
			// substring.
			Pattern pattern = Pattern.compile(this.getPatternKey());
			Matcher matcher = pattern.matcher(computMsgMatcherKey(msg.getMsgHead()));
			isFiltrate = matcher.matches();
		}
		return isFiltrate;
	}

}
