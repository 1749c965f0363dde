/*
 * Base constants; SYS_MASK and MODEL_MASK scale system and module IDs into composite codes.
 */
package cn.dorvarix.socket.part.error;

public class ErrorCode {
	public static final int SYS_MASK = 1000000;
	
	public static final int MODEL_MASK = 1000;
	
	/** Success */
	public static final int SUCCESS = 0;
	
	public static final int NONE = -1;

}
