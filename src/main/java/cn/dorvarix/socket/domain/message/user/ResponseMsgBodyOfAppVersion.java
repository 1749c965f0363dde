/*
 * Wraps one AppVersionVO as a response body and hands encoding and decoding straight to it, adding
 * no bytes of its own.
 */
package cn.dorvarix.socket.domain.message.user;

import cn.dorvarix.socket.domain.vo.user.AppVersionVO;
import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ResponseMsgBodyOfAppVersion implements ICodable {

    /**
     * Decode writes into this object in place, so it must be non-null when decode runs.
     */
    private AppVersionVO appVersionVO;

    public ResponseMsgBodyOfAppVersion() {
        this.appVersionVO = new AppVersionVO();
    }

    /**
     * The passed object is stored as is, and later decode calls overwrite its state.
     */
    public ResponseMsgBodyOfAppVersion(AppVersionVO appVersionVO) {
        this.appVersionVO = appVersionVO;
    }

    public void decode(DataInputStream dataInputStream) throws IOException {
        appVersionVO.decode(dataInputStream);
    }

    public void encode(DataOutputStream dataOutputStream) throws IOException {
        appVersionVO.encode(dataOutputStream);
    }

    public void setAppVersionVO(AppVersionVO appVersionVO) {
        this.appVersionVO = appVersionVO;
    }

    public AppVersionVO getAppVersionVO() {
        return this.appVersionVO;
    }
}
