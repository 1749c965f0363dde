/*
 * Session status holder that supplies the fixed state values a session moves through and names its
 * type SessionStatus.
 */
package cn.dorvarix.socket.session.status;

import cn.dorvarix.socket.part.status.AbstractStatus;
import cn.dorvarix.socket.part.status.BaseStateInfo;
import cn.dorvarix.socket.part.status.IStateInfo;

public class SessionStatus extends AbstractStatus {

    /**
     * Codes are not in lifecycle order: NONE is -1, CONNECTING 0, BEGIN_CONNECT 1, then CLOSING 2
     * and CLOSED 3.
     */
    public final static IStateInfo NONE = new BaseStateInfo(-1, "NONE 未知", null);
    public final static IStateInfo BEGIN_CONNECT = new BaseStateInfo(1, "BEGIN_CONNECT 开始连接", null);
    public final static IStateInfo CONNECTING = new BaseStateInfo(0, "CONNECTING 连接中", null);
    public final static IStateInfo CLOSING = new BaseStateInfo(2, "正在关闭", null);
    public final static IStateInfo CLOSED = new BaseStateInfo(3, "已经关闭", null);

    public SessionStatus(IStateInfo stateInfo) {
        super(stateInfo);
    }

    @Override
    public String getStatusName() {
        return "SessionStatus";
    }
}
