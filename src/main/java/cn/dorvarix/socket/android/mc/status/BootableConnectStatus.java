/*
 * Named status for the boot-server connection, holding one of two shared state values, begin (1)
 * or end (2).
 */
package cn.dorvarix.socket.android.mc.status;

import cn.dorvarix.socket.part.status.AbstractStatus;
import cn.dorvarix.socket.part.status.BaseStateInfo;

public class BootableConnectStatus extends AbstractStatus{
    public static final String STATUS_NAME = "BootableConnectStatus";
    public static final BaseStateInfo BOOT_CONNECT_STATUS_BEGIN = new BaseStateInfo(1,"Boot Server Connect begin",null);
    public static final BaseStateInfo BOOT_CONNECT_STATUS_END = new BaseStateInfo(2,"Boot Server Connect end", null);

    public BootableConnectStatus(){
        // A new instance starts at the end value, so it reads as no connection attempt under way
        // until its state info is changed.
        stateInfo = BOOT_CONNECT_STATUS_END;
    }

    @Override
    public String getStatusName() {
        return STATUS_NAME;
    }
}
