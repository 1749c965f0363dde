/*
 * Defines the integer error codes for the SDK as groups of constants, with one nested class per
 * module. Each code is built in two steps. First, baseSCode is ID times SYS_MASK. Then each nested
 * class adds its own module ID times MODEL_MASK to get baseMCode, and each constant adds a small
 * offset starting at 1. For example, ConnectModel.ERROR_HOST_INVALID is 3*SYS_MASK + 8*MODEL_MASK
 * + 2. Both masks come from ErrorCode, so the numeric layout of every code depends on their values
 * there.
 */
package cn.dorvarix.socket.error;

import cn.dorvarix.socket.part.error.ErrorCode;

/**   
 * 这里记录MOSSE_SDK错误码段为<br>
 * [  3 0   0   0  0   0]<br>
 * SDK的<br>
 * 第1位为错误类型：3表示SDK<br>
 * 第2位为模块编码：1表示CommonModel(基础错误模块)<br>
 *                 2表示SysConfigModel(系统配置模块)<br>
 *                 3表示MOSSECommunicatorModel(mosseCommunicator模块)<br>
 *                 4表示RunServiceModel(RunService模块)<br>
 *                 5表示DeviceActiveModel(设备机激活模块)<br>
 *                 6表示TaskModel(队列模块)<br>
 *                 7表示MsgCenterModel(消息中心处理模块)<br>
 *                 8表示ConnectModel(连接管理模块)<br>
 */
public class FrameErrorCode extends ErrorCode{
	/**
	 * The ID fields are plain static ints, but each base is computed once when its class
	 * initializes, so assigning a new ID later leaves the existing constants unchanged.
	 */
	public static int ID = 3;
	/**
	 * Read by every nested class as it initializes, so all module codes carry the same system
	 * part.
	 */
	private static final int baseSCode = ID * SYS_MASK;

	/*=================================CommonModel======================================*/
	public static class CommonModel {
		public static int ID = 1;

		/**
		 * Module part of each code; codes from different modules stay apart only while the offsets
		 * added below remain smaller than MODEL_MASK.
		 */
		private static final int baseMCode = baseSCode + ID * MODEL_MASK;
		
		public static final int PROPERTIES_ERROR = baseMCode + 1;
		public static final int ICE_RESPONSE_ERROR = baseMCode + 2;
		public static final int ICE_MOSSEXCEPTION = baseMCode + 3;
		public static final int ICE_MOSSEEXCEPTION = baseMCode + 4;
	}
	/*===================================SysConfigModel====================================*/
	public static class SysConfigModel {
		public static int ID = 2;

		private static final int baseMCode = baseSCode + ID * MODEL_MASK;
		
		public static final int INIT_ERROR = baseMCode + 1;
		
	}
	
	/*===================================MOSSECommunicatorModel====================================*/
	public static class MOSSECommunicatorModel {
		public static int ID = 3;

		private static final int baseMCode = baseSCode + ID * MODEL_MASK;
		
		public static final int CREATE_SESSION_ERROR = baseMCode + 1;
		public static final int PERMISSION_DENIED_ERROR = baseMCode + 2;
		public static final int CONNECT_FAILED_ERROR = baseMCode + 3;
		public static final int OTHER_ERROR = baseMCode + 4;	
		/**
		 * Same name as RunServiceModel.GET_INDEXS_ERVER_ENDPOINT_ERROR but a different value,
		 * because the module bases differ, so callers must qualify the name with its nested class.
		 */
		public static final int GET_INDEXS_ERVER_ENDPOINT_ERROR = baseMCode + 5;	
	}
	
	/*===================================RunServiceModel====================================*/
	public static class RunServiceModel {
		public static  int ID = 4;

		private static final int baseMCode = baseSCode + ID * MODEL_MASK;
		
		public static final int STATE_ERROR_FROM_RUNING = baseMCode + 1;
		public static final int STATE_ERROR_FROM_STOPING = baseMCode +2;
		public static final int STATE_ERROR_FROM_STARTING = baseMCode + 3;
		public static final int STATE_ERROR_STATEINFO_ISNULL = baseMCode + 4;
		public static final int STATE_ERROR_UNKNOWSTATE = baseMCode + 5;
		/**
		 * Offset 6 here, against 5 in MOSSECommunicatorModel, and on a different module base, so
		 * the two same-named codes never compare equal.
		 */
		public static final int GET_INDEXS_ERVER_ENDPOINT_ERROR = baseMCode + 6;	
	}
	
	/*===================================DeviceActiveModel====================================*/
	public static class DeviceActiveModel {
		public static int ID = 5;
		private static final int baseMCode = baseSCode + ID * MODEL_MASK;
		public static final int DEVICE_NOT_ACTIVE = baseMCode + 1;
		public static final int SAVE_CERT_ERROR = baseMCode + 2;
		
		
	}
	
	/*===================================TaskModel====================================*/
	public static class TaskModel {
		public static int ID = 6;
		private static final int baseMCode = baseSCode + ID * MODEL_MASK;		
		public static final int NOT_FIND_TASK = baseMCode + 1;
	}
	
	/*===================================MsgCenterModel====================================*/
	public static class MsgCenterModel {
		public static int ID = 7;
		private static final int baseMCode = baseSCode + ID * MODEL_MASK;		
		public static final int RESP_MSG_TIME_OUT = baseMCode + 1;
		public static final int CONNECT_NULL = baseMCode + 2;
		public static final int SESSION_NULL = baseMCode + 3;
		public static final int SESSION_STATUS_ISNOT_CONNECT = baseMCode + 4;
		public static final int SESSION_WRITE_EXCEPTION = baseMCode + 5;
	}

	/*===================================ConnectModel====================================*/
	public static class ConnectModel {
		public static int ID = 8;
		private static final int baseMCode = baseSCode + ID * MODEL_MASK;		
		/**
		 * The connection codes use offsets 1 through 8, so a new code in this group takes offset
		 * 9.
		 */
		public static final int ERROR_CONNECT_PARAMENTER_INVALID = baseMCode + 1;
		public static final int ERROR_HOST_INVALID = baseMCode + 2;
		public static final int ERROR_CONNECT_TIMEOUT = baseMCode + 3;
		public static final int ERROR_GET_STREAM_INVALID = baseMCode + 4;
		public static final int CONNECT_ERROR_SERVER_DIS = baseMCode + 5;
		public static final int CONNECT_ERROR_RECVTHRAD_EXCEPTION = baseMCode + 6;
		public static final int CONNECT_CLOSE_FROM_CONNECT = baseMCode + 7;
		public static final int CONNECT_CLOSE_FROM_SESSION = baseMCode + 8;
	}
}
