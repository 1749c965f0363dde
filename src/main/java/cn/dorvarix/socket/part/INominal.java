/*
 * Contract for any component that exposes a name through getName.
 */
package cn.dorvarix.socket.part;

public interface INominal {

	/**
	 * 获取名称
	 */
	public String getName();
	
}
