/*
 * Bundles five profile objects into one device info message and serializes it by delegating to
 * each object's own encode and decode. The parts go out and come back in a fixed order: app, dev,
 * sim, data network, mobile. There are no separators or counts between them, so each part must
 * consume exactly what it wrote. Decode fills the objects already held rather than creating new
 * ones, so each field must be non-null before decode is called.
 */
package cn.dorvarix.socket.domain.message.user;

import cn.dorvarix.socket.domain.bo.user.AppProfileBO;
import cn.dorvarix.socket.domain.bo.user.DataNetProfileBO;
import cn.dorvarix.socket.domain.bo.user.DevProfileBO;
import cn.dorvarix.socket.domain.bo.user.MobileProfileBO;
import cn.dorvarix.socket.domain.bo.user.SimProfileBO;
import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 设备信息
 */
public class RequestMsgOfDeviceInfo implements ICodable {

    /**
     * 软件信息
     */
    private AppProfileBO appProfileBO;

    /**
     * 设备信息
     */
    private DevProfileBO devProfileBO;

    /**
     * sim卡
     */
    private SimProfileBO simProfileBO;

    /**
     * 蜂窝网络
     */
    private DataNetProfileBO dataNetProfileBO;

    /**
     * 设备
     */
    private MobileProfileBO mobileProfileBO;

    /**
     * Creates every part up front so decode has a target object for each of the five fields.
     */
    public RequestMsgOfDeviceInfo() {
        this.appProfileBO = new AppProfileBO();
        this.devProfileBO = new DevProfileBO();
        this.simProfileBO = new SimProfileBO();
        this.dataNetProfileBO = new DataNetProfileBO();
        this.mobileProfileBO = new MobileProfileBO();
    }

    /**
     * Stores the given references as they are; decode later changes these same objects, so a
     * caller still holding one sees the decoded values.
     */
    public RequestMsgOfDeviceInfo(AppProfileBO appProfileBO, DevProfileBO devProfileBO, SimProfileBO simProfileBO, DataNetProfileBO dataNetProfileBO, MobileProfileBO mobileProfileBO) {
        this.appProfileBO = appProfileBO;
        this.devProfileBO = devProfileBO;
        this.simProfileBO = simProfileBO;
        this.dataNetProfileBO = dataNetProfileBO;
        this.mobileProfileBO = mobileProfileBO;
    }

    /**
     * These calls must mirror the order in encode exactly; swapping two lines would make one part
     * read bytes written by another.
     */
    public void decode(DataInputStream dataInputStream) throws IOException {
        appProfileBO.decode(dataInputStream);
        devProfileBO.decode(dataInputStream);
        simProfileBO.decode(dataInputStream);
        dataNetProfileBO.decode(dataInputStream);
        mobileProfileBO.decode(dataInputStream);
    }

    public void encode(DataOutputStream dataOutputStream) throws IOException {
        appProfileBO.encode(dataOutputStream);
        devProfileBO.encode(dataOutputStream);
        simProfileBO.encode(dataOutputStream);
        dataNetProfileBO.encode(dataOutputStream);
        mobileProfileBO.encode(dataOutputStream);
    }

    /**
     * Replacing a part with null makes the next encode or decode fail when it calls that part.
     */
    public void setAppProfileBO(AppProfileBO appProfileBO) {
        this.appProfileBO = appProfileBO;
    }

    /**
     * @return 软件信息
     */
    public AppProfileBO getAppProfileBO() {
        return this.appProfileBO;
    }

    public void setDevProfileBO(DevProfileBO devProfileBO) {
        this.devProfileBO = devProfileBO;
    }

    /**
     * @return 设备信息
     */
    public DevProfileBO getDevProfileBO() {
        return this.devProfileBO;
    }

    public void setSimProfileBO(SimProfileBO simProfileBO) {
        this.simProfileBO = simProfileBO;
    }

    /**
     * @return sim卡
     */
    public SimProfileBO getSimProfileBO() {
        return this.simProfileBO;
    }

    public void setDataNetProfileBO(DataNetProfileBO dataNetProfileBO) {
        this.dataNetProfileBO = dataNetProfileBO;
    }

    /**
     * @return 蜂窝网络
     */
    public DataNetProfileBO getDataNetProfileBO() {
        return this.dataNetProfileBO;
    }

    public void setMobileProfileBO(MobileProfileBO mobileProfileBO) {
        this.mobileProfileBO = mobileProfileBO;
    }

    /**
     * @return 设备
     */
    public MobileProfileBO getMobileProfileBO() {
        return this.mobileProfileBO;
    }
}
