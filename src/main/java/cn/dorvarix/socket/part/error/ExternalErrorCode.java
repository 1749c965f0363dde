/*
 * Status codes for external callers: zero for success, device, session and login states numbered
 * upward from 100, and -1 as NONE.
 */
package cn.dorvarix.socket.part.error;

public class ExternalErrorCode {
	/** 成功 */
	public static final int SUCCESS = 0;

	/** 设备未激活 */
	public static final int STATUS_DEVICE_UNACTIVE = 100;

	/** 设备已锁定 */
	public static final int STATUS_DEVICE_LOCK = 100 + 1;

	/** 未建立SESSION */
	public static final int STATUS_SESSION_UNCONNECT = 100 + 2;
	
	/** 未登录 */
	public static final int STATUS_USER_UNLOGIN = 100 + 3;

	public static final int NONE = -1;
}
