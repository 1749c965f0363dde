/*
 * Checked SDK exception that carries a message and, through the second constructor, an underlying
 * cause.
 */
package cn.dorvarix.socket.mosse.exception;

/**   
 * 异常定义 MOSSEException 
 */
public class MOSSEException extends Exception {
	
	public MOSSEException(String msg){
		super(msg);

	}
	public MOSSEException(String msg,Exception ex){
		super(msg,ex);
	}
}
