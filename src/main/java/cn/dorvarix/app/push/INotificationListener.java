/*
 * Contract for push listeners that are set up with initListener and torn down with
 * destroyListener.
 */
package cn.dorvarix.app.push;

public interface INotificationListener {

	public void initListener();

	public void destroyListener();

}
