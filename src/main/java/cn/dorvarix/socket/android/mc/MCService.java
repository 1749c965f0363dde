/*
 * Gives the app one entry point. init prepares the context and the connection service, start
 * registers a connectivity listener and begins the retry service, and stop undoes both. init must
 * come before start, since start registers the receiver on the stored context.
 */
package cn.dorvarix.socket.android.mc;

import android.content.Context;
import android.content.IntentFilter;

import cn.dorvarix.socket.android.mc.broadcast.ConnectionChangedReceiver;
import cn.dorvarix.socket.msgcenter.message.BaseMsgCenter;

import java.util.Properties;

public class MCService{
	
	private static MCService instance = null;

	public static MCService getInstance() {
		if (instance == null)
			instance = new MCService();
		return instance;
	}
	
	public void init(Context c){
		this.initContext = c;
		MCRunService.getInstance().init(c);
	}

	private static final ConnectionChangedReceiver connectionChangeReceiver = new ConnectionChangedReceiver();

	private Context initContext;
	

	/**
	 * 第一次启动时使用
	 */
	public synchronized int start( Properties p) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		initContext.registerReceiver(connectionChangeReceiver, filter);
		return MCBootableService.getInstance().start(p);
	}

	/**
	 * 停止服务
	 */
	public synchronized void stop() {
		// 停止网络监测
		if (connectionChangeReceiver != null) {
			// Caught because Android throws when a receiver that was never registered is
			// unregistered, for example when stop is called without a prior start.
			try {
				initContext.unregisterReceiver(connectionChangeReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// 停止定长服务
		Properties p1 = new Properties();
		// The marker keeps MCRunService.onStop from restarting the retry service, which is stopped
		// next.
		p1.setProperty(MCRunService.PROPERTIES_KEY_CMDSTOP, MCRunService.PROPERTIES_KEY_CMDSTOP);
		MCRunService.getInstance().stop(p1);
		
		// 停止定长自启动
		Properties p2 = new Properties();
		MCBootableService.getInstance().stop(p2);
	}
	
	public MCBootableService getMosseBootableService(){
		return MCBootableService.getInstance();
	}
	
	public MCRunService getMosseMianService(){
		return MCRunService.getInstance();
	}
	
	public BaseMsgCenter getMsgCenter(){
		return getMosseMianService().getMsgCenter();
	}
}
