/*
 * Wraps one AppVersionBO as a response message and delegates encode and decode to it, so its bytes
 * are exactly the BO's bytes.
 */
package cn.dorvarix.socket.domain.message.user;

import cn.dorvarix.socket.domain.bo.user.AppVersionBO;
import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ResponseMsgOfAppVersion implements ICodable {

    /**
     * 版本
     */
    private AppVersionBO appVersionBO;

    /**
     * Creates the BO so decode has an object to fill; decode changes it in place rather than
     * replacing it.
     */
    public ResponseMsgOfAppVersion() {
        this.appVersionBO = new AppVersionBO();
    }

    public ResponseMsgOfAppVersion(AppVersionBO appVersionBO) {
        this.appVersionBO = appVersionBO;
    }

    public void decode(DataInputStream dataInputStream) throws IOException {
        appVersionBO.decode(dataInputStream);
    }

    public void encode(DataOutputStream dataOutputStream) throws IOException {
        appVersionBO.encode(dataOutputStream);
    }

    /**
     * Setting null here makes the next encode or decode fail when it calls the BO.
     */
    public void setAppVersionBO(AppVersionBO appVersionBO) {
        this.appVersionBO = appVersionBO;
    }

    /**
     * @return 版本
     */
    public AppVersionBO getAppVersionBO() {
        return this.appVersionBO;
    }
}
