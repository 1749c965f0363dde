/*
 * Named status for the server connection, holding one of two shared state values, connected (1) or
 * unconnected (2).
 */
package cn.dorvarix.socket.android.mc.status;

import cn.dorvarix.socket.part.status.AbstractStatus;
import cn.dorvarix.socket.part.status.BaseStateInfo;

public class ServerConnectStatus extends AbstractStatus{

    public static final String STATUS_NAME = "ServerConnectStatus";
    public static final BaseStateInfo SERVER_CONNECT_STATUS_CONNECT = new BaseStateInfo(1,"Server Connect",null);
    public static final BaseStateInfo SERVER_CONNECT_STATUS_UNCONNECT = new BaseStateInfo(2,"Server UnConnect", null);


    public ServerConnectStatus(){
        // A new instance reads as unconnected until its state info is set to the connect value.
        stateInfo = SERVER_CONNECT_STATUS_UNCONNECT;
    }
    @Override
    public String getStatusName() {
        return STATUS_NAME;
    }
}
