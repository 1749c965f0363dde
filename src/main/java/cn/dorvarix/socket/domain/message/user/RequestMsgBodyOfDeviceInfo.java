/*
 * Gathers five profile objects describing the app, device, SIM, data network and phone into one
 * request body, and encodes it by letting each profile write itself in turn. The body is just the
 * profiles' bytes back to back, with no count or per-section length, so decode must call them in
 * the same sequence encode does: app, device, SIM, data network, mobile. Decode fills the objects
 * already held rather than creating new ones, which is why the no-argument constructor builds all
 * five up front.
 */
package cn.dorvarix.socket.domain.message.user;

import cn.dorvarix.socket.domain.bo.user.AppProfileBO;
import cn.dorvarix.socket.domain.bo.user.DataNetProfileBO;
import cn.dorvarix.socket.domain.bo.user.DeviceProfileBO;
import cn.dorvarix.socket.domain.bo.user.MobileProfileBO;
import cn.dorvarix.socket.domain.bo.user.SimProfileBO;
import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 获取设备信息的请求消息
 */
public class RequestMsgBodyOfDeviceInfo implements ICodable {
    private AppProfileBO appProfileBO;
    private DeviceProfileBO deviceProfileBO;
    private SimProfileBO simProfileBO;
    private DataNetProfileBO dataNetProfileBO;
    private MobileProfileBO mobileProfileBO;

    /**
     * Creating each profile here is what makes decode usable on a fresh instance, since otherwise
     * the first decode call would dereference null.
     */
    public RequestMsgBodyOfDeviceInfo() {
        this.appProfileBO = new AppProfileBO();
        this.deviceProfileBO = new DeviceProfileBO();
        this.simProfileBO = new SimProfileBO();
        this.dataNetProfileBO = new DataNetProfileBO();
        this.mobileProfileBO = new MobileProfileBO();
    }

    /**
     * Stores the given objects by reference, and passing null for any of them makes encode or
     * decode fail with NullPointerException at that section.
     */
    public RequestMsgBodyOfDeviceInfo(AppProfileBO appProfileBO, DeviceProfileBO deviceProfileBO, SimProfileBO simProfileBO, DataNetProfileBO dataNetProfileBO, MobileProfileBO mobileProfileBO) {
        this.appProfileBO = appProfileBO;
        this.deviceProfileBO = deviceProfileBO;
        this.simProfileBO = simProfileBO;
        this.dataNetProfileBO = dataNetProfileBO;
        this.mobileProfileBO = mobileProfileBO;
    }

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        // Each profile reads only its own bytes, so this order must match encode below, and a
        // layout change in one profile shifts every section after it.
        this.appProfileBO.decode(dataInputStream);
        this.deviceProfileBO.decode(dataInputStream);
        this.simProfileBO.decode(dataInputStream);
        this.dataNetProfileBO.decode(dataInputStream);
        this.mobileProfileBO.decode(dataInputStream);
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        this.appProfileBO.encode(dataOutputStream);
        this.deviceProfileBO.encode(dataOutputStream);
        this.simProfileBO.encode(dataOutputStream);
        this.dataNetProfileBO.encode(dataOutputStream);
        this.mobileProfileBO.encode(dataOutputStream);
    }

    /**
     * Replacing a profile here changes which object the next decode call fills.
     */
    public void setAppProfileBO(AppProfileBO appProfileBO) {
        this.appProfileBO = appProfileBO;
    }

    public AppProfileBO getAppProfileBO() {
        return appProfileBO;
    }

    public void setDeviceProfileBO(DeviceProfileBO deviceProfileBO) {
        this.deviceProfileBO = deviceProfileBO;
    }

    public DeviceProfileBO getDeviceProfileBO() {
        return deviceProfileBO;
    }

    public void setSimProfileBO(SimProfileBO simProfileBO) {
        this.simProfileBO = simProfileBO;
    }

    public SimProfileBO getSimProfileBO() {
        return simProfileBO;
    }

    public void setDataNetProfileBO(DataNetProfileBO dataNetProfileBO) {
        this.dataNetProfileBO = dataNetProfileBO;
    }

    public DataNetProfileBO getDataNetProfileBO() {
        return dataNetProfileBO;
    }

    public void setMobileProfileBO(MobileProfileBO mobileProfileBO) {
        this.mobileProfileBO = mobileProfileBO;
    }

    public MobileProfileBO getMobileProfileBO() {
        return mobileProfileBO;
    }
}
