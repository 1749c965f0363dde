/*
 * A named holder of one current state with change listeners. StatusManager keys each IStatus by
 * getStatusName, and AbstractStatus implements everything except that name.
 */
package cn.dorvarix.socket.part.status;

public interface IStatus {
    public String getStatusName();

    public void init(IStateInfo iStateInfo);

    // 获取状态
    public IStateInfo getStateInfo();

    // 设置状态
    public void setStateInfo(IStateInfo stateInfo);

    // 监听器
    public void addStatusChangeListener(StatusChangeListener listener);

    public void removeStatusChangeListener(StatusChangeListener listener);

    public void removeAllStatusChangeListener();

}
