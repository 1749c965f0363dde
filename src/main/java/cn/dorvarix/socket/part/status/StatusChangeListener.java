/*
 * Called twice for each state change, with events queued before and after the swap, on
 * AbstractStatus's worker thread.
 */
package cn.dorvarix.socket.part.status;

public interface StatusChangeListener {
    public void onChangeBegin(IStateInfo oldStateInfo, IStateInfo newStateInfo);

    public void onChangeEnd(IStateInfo oldStateInfo, IStateInfo newStateInfo);
}
