package cn.dorvarix.socket.domain.bo.user;

/**
 * 设备信息实体类 (older name of DeviceProfileBO, same wire layout)
 *
 */
public class DevProfileBO extends DeviceProfileBO {

    /**
     * Adds no fields, so it encodes and decodes exactly as DeviceProfileBO.
     */
    public DevProfileBO() {
    }

    public DevProfileBO(String imei, String macAddr, String osPlatform, String osVersion, String devType) {
        super(imei, macAddr, osPlatform, osVersion, devType);
    }
}
