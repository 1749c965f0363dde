/*
 * A process-wide registry mapping status names to IStatus objects, with static helpers that look a
 * status up by name and forward the call to it. For an unknown name the getters return null, and
 * the setter and listener helpers log an error and do nothing else. A status must therefore be
 * added before its name is used.
 */
package cn.dorvarix.socket.part.status;

import cn.dorvarix.socket.part.log.Log;

import java.util.HashMap;
import java.util.Map;

public class StatusManager {
    /**
     * The map is shared by every caller of the static methods; an entry stays until removeStatus
     * is called for its name.
     */
    private static Map<String, IStatus> statusMap = new HashMap<String, IStatus>();

    public static void addStatus(IStatus status) {
        // The key is the name at the time of adding, so a second status with the same name
        // replaces the first.
        statusMap.put(status.getStatusName(), status);
    }

    public static void removeStatus(String statusName) {
        statusMap.remove(statusName);
    }

    public static IStatus getStatus(String statusName) {
        return statusMap.get(statusName);
    }

    /**
     * This returns null both when the name is unknown and when the status holds no state.
     */
    public static IStateInfo getStateInfo(String statusName) {
        IStatus status = getStatus(statusName);
        if (status != null) {
            return status.getStateInfo();
        } else {
            return null;
        }
    }

    public static void setStateInfo(String statusName, IStateInfo stateInfo) {
        IStatus status = getStatus(statusName);
        if (status != null) {
            // The call goes through IStatus.setStateInfo, so an AbstractStatus queues its begin
            // and end events here.
            status.setStateInfo(stateInfo);
        } else {
            Log.e("StatusManager", "setStateInfo() not find statusName=" + statusName);
        }
    }

    public static void addStatusChangeListener(String statusName, StatusChangeListener listener) {
        IStatus status = getStatus(statusName);
        if (status != null) {
            status.addStatusChangeListener(listener);
        } else {
            Log.e("StatusManager", "addStatusChangeListener() not find statusName=" + statusName);
        }
    }

    public static void removeStatusChangeListener(String statusName, StatusChangeListener listener) {
        IStatus status = getStatus(statusName);
        if (status != null) {
            status.removeStatusChangeListener(listener);
        } else {
            Log.e("StatusManager", "removeStatusChangeListener() not find statusName=" + statusName);
        }
    }

    public static void removeAllStatusChangeListener(String statusName) {
        IStatus status = getStatus(statusName);
        if (status != null) {
            status.removeAllStatusChangeListener();
        } else {
            Log.e("StatusManager", "removeAllStatusChangeListener() not find statusName=" + statusName);
        }
    }
}
