/*
 * Checked exception that the SysConfig preference methods throw when called before init().
 */
package cn.dorvarix.socket.mosse.config;

/**   
 * 系统配置数据管理异常 
 * SysConfigException;
 */
public class SysConfigException extends Exception{

	public SysConfigException(String msg){
		super(msg);
	}
}
