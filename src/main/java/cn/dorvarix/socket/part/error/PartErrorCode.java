/*
 * Defines this system's error codes, each built as system ID times SYS_MASK plus module ID times
 * MODEL_MASK plus a sequence number. Each nested module class derives its base from the shared
 * system base, and its constants add small offsets to that base.
 */
package cn.dorvarix.socket.part.error;

/**
 * 错误码 = 系统ID * SYS_MASK + 模块ID * MODEL_MASK + 序号
 */
public class PartErrorCode extends ErrorCode {
	/**
	 * ID is a mutable static, but the bases are computed once at class initialization, so
	 * reassigning it later changes no existing code.
	 */
	public static int ID = 1;
	/**
	 * Declared after ID, so textual initialization order gives 1 * 1000000 = 1000000 here.
	 */
	private static final int baseSCode = PartErrorCode.ID * ErrorCode.SYS_MASK;

	/** 系统初始化 */
	public static class SysConfigModel {
		public static int ID = 2;
		/**
		 * For this module the base is 1000000 + 2 * 1000 = 1002000, so INIT_ERROR below is
		 * 1002001.
		 */
		private static final int baseMCode = PartErrorCode.baseSCode + ID * ErrorCode.MODEL_MASK;

		public static final int INIT_ERROR = baseMCode + 1;

	}

	/** ICE客户端 */
	public static class MOSSECommunicatorModel {
		public static int ID = 3;
		/**
		 * Sequence offsets must stay below MODEL_MASK (1000) or a code spills into the next
		 * module's range; here they run from 1003001 to 1003005.
		 */
		private static final int baseMCode = PartErrorCode.baseSCode + ID * ErrorCode.MODEL_MASK;

		public static final int CREATE_SESSION_ERROR = baseMCode + 1;
		public static final int PERMISSION_DENIED_ERROR = baseMCode + 2;
		public static final int CONNECT_FAILED_ERROR = baseMCode + 3;
		public static final int OTHER_ERROR = baseMCode + 4;
		public static final int GET_INDEXS_ERVER_ENDPOINT_ERROR = baseMCode + 5;

	}

	/** 运行服务 */
	public static class RunServiceModel {
		public static int ID = 4;
		private static final int baseMCode = PartErrorCode.baseSCode + ID * ErrorCode.MODEL_MASK;

		public static final int STATE_ERROR_FROM_RUNING = baseMCode + 1;
		public static final int STATE_ERROR_FROM_STOPING = baseMCode + 2;
		public static final int STATE_ERROR_FROM_STARTING = baseMCode + 3;
		public static final int STATE_ERROR_STATEINFO_ISNULL = baseMCode + 4;
		public static final int STATE_ERROR_UNKNOWSTATE = baseMCode + 5;
		/**
		 * Same name as in MOSSECommunicatorModel but a distinct value, 1004006, because the module
		 * base differs.
		 */
		public static final int GET_INDEXS_ERVER_ENDPOINT_ERROR = baseMCode + 6;

	}

	/** 设备激活 */
	public static class DeviceActiveModel {
		public static int ID = 5;
		private static final int baseMCode = PartErrorCode.baseSCode + ID * ErrorCode.MODEL_MASK;

		public static final int DEVICE_NOT_ACTIVE = baseMCode + 1;
		public static final int SAVE_CERT_ERROR = baseMCode + 2;

	}

	/** 任务 */
	public static class TaskModel {
		public static int ID = 6;
		private static final int baseMCode = PartErrorCode.baseSCode + ID * ErrorCode.MODEL_MASK;

		public static final int NOT_FIND_TASK = baseMCode + 1;

	}

	/** 协议 */
	public static class ProtocolModel {
		public static int ID = 7;
		private static final int baseMCode = PartErrorCode.baseSCode + ID * ErrorCode.MODEL_MASK;

		public static final int PROTOCOLSTACK_NOT_ROOT = baseMCode + 1;
	}
	
	/** 通用 */
	public static class CommonModel {
		public static int ID = 1;
		/**
		 * CommonModel takes module ID 1, giving base 1001000 and codes 1001001 to 1001004.
		 */
		private static final int baseMCode = PartErrorCode.baseSCode + ID * ErrorCode.MODEL_MASK;
		
		public static final int PROPERTIES_ERROR = baseMCode + 1;
		public static final int ICE_RESPONSE_ERROR = baseMCode + 2;
		public static final int ICE_MOSSEXCEPTION = baseMCode + 3;
		public static final int ICE_MOSSEEXCEPTION = baseMCode + 4;
	}
	
}
