/*
 * Retries bringing up the main connection in the background. onStart keeps the given properties
 * and launches a worker thread that calls MCRunService.start with them until it returns 0 or the
 * retry limit is reached. Each attempt publishes its count under the BootableConnectStatus key.
 * The worker stops this service itself on success, when retries run out, or when no network is
 * found. onStop wakes and ends the worker and publishes the end status. MCRunService and the
 * connectivity receiver reuse the kept properties to restart this service.
 */
package cn.dorvarix.socket.android.mc;

import android.util.Log;

import cn.dorvarix.socket.android.mc.status.BootableConnectStatus;
import cn.dorvarix.socket.mosse.config.SysInfo;
import cn.dorvarix.socket.part.service.AbstractRunService;
import cn.dorvarix.socket.part.service.StartSteper;
import cn.dorvarix.socket.part.service.StopSteper;
import cn.dorvarix.socket.part.status.BaseStateInfo;
import cn.dorvarix.socket.part.status.StatusManager;

import java.util.Properties;

public class MCBootableService extends AbstractRunService {
	public static final String TAG = MCBootableService.class.getSimpleName();
	
	/**
	 * Holds the properties of the most recent onStart. It stays null until the first start, and
	 * later restarts reuse it when they are not given their own.
	 */
	Properties lastProperties;
	
	public Properties getLastProperties() {
		return lastProperties;
	}

	private static MCBootableService instance = null;
	
	/**
	 * Creates the shared instance on the first call.
	 */
	public static MCBootableService getInstance(){
		if(instance == null)
			instance = new MCBootableService();
		return instance;
	}

	@Override
	public String getName() {
		return "MCBootableService";
	}

	@Override
	public int onStart(Properties p, StartSteper st) {
		lastProperties = p;
		// Each start gets a new worker because a Thread can be started only once. The field then
		// points at the newest worker.
		tryStartRunServiceThread = new TryStartRunServiceThread(lastProperties);
		tryStartRunServiceThread.dStart();
		return 0;
	}

	@Override
	public int onStop(Properties p, StopSteper st) {
		// Null when the service is stopped before it was ever started.
		if (tryStartRunServiceThread != null)
			tryStartRunServiceThread.dStop();
		
		StatusManager.setStateInfo("BootableConnectStatus", BootableConnectStatus.BOOT_CONNECT_STATUS_END);

		return 0;
	}
	
	// 尝试启动主服务线程
	TryStartRunServiceThread tryStartRunServiceThread = null;
	public class TryStartRunServiceThread extends Thread {

		/**
		 * Cleared by dStop or setRunning(false). The loop checks it once per pass, so a stop takes
		 * effect on the next pass.
		 */
		private boolean isRunning = false;

		/** 每5秒循环一次(单位 毫秒) */
		private static final long INTER_LOOP_TIME = 5 * 1000;

		/** 两次重试之间间隔时间,10秒进行一次重试 */
		private static final long HEARTBEAT_TIME = 10 * 1000;

		/** 最大重连次数 */
		private static final int MAX_RECONNECT_TIMES = 5;

		Properties properties;
		TryStartRunServiceThread(Properties properties) {
			this.properties = properties;
		}

		public void dStart() {
			isRunning = true;
			this.start();
		}

		/**
		 * notifyAll wakes the timed wait in run, so the worker sees the cleared flag at once
		 * instead of up to INTER_LOOP_TIME later.
		 */
		public void dStop() {
			isRunning = false;
			synchronized (lockObj) {
				lockObj.notifyAll();
			}
			Log.d(TAG, "tryStartMianServiceThread dStop()");
		}

		public boolean isRunning() {
			return isRunning;
		}

		public void setRunning(boolean isRunning) {
			this.isRunning = isRunning;
		}
		/**
		 * Starting at zero makes the very first pass attempt a connect immediately.
		 */
		private long lastTime = 0;
		private Object lockObj = new Object();
		@Override
		public void run() {
			int reconnectCount = 0;
			while (isRunning) {
				// The continue skips the wait below. The loop ends only once onStop clears
				// isRunning through dStop.
				if(!SysInfo.checkNetwork()) {
					Log.d(TAG, "TryStartMianServiceThread SysInfo.checkNetwork() False " + " TryStartMianServiceThread=" + this);
					MCBootableService.this.stop(null);
					continue;
				}
				
				long currentTime = System.currentTimeMillis();
				// An attempt needs strictly more than HEARTBEAT_TIME since the last one. With 5 s
				// waits, an attempt at t=0 is skipped at about t=5 s and made again at about t=10
				// to 15 s, depending on how late the wait returns.
				if(currentTime - lastTime > HEARTBEAT_TIME){
					
					lastTime = currentTime;
					
	                Log.d(TAG, "TryStartMianServiceThread TRY_START_MAIN begin TryStartMianServiceThread=" + this +"  currentTime=" + currentTime);
				
					reconnectCount ++;
					BaseStateInfo bsc = new BaseStateInfo(1, "Boot Server Connect begin", reconnectCount);
					StatusManager.setStateInfo("BootableConnectStatus", bsc);
					// Blocks this thread for the whole connect. A return of 0 means the connection
					// is up.
					int error = MCRunService.getInstance().start(this.properties);
					Log.d(TAG, "TryStartMianServiceThread TRY_START_MAIN start() reconnectCount = " + reconnectCount  + " ERROR =" + error + "  TryStartMianServiceThread=" + this);
					// Success and the fifth failure both stop this service. For counts 1 to 4 the
					// loop waits for the next heartbeat.
					if(error==0){
						Log.d(TAG, "TryStartMianServiceThread TRY_START_MAIN start() reconnectCount = " + reconnectCount  + " OK STOP MosseBootableService " + " TryStartMianServiceThread=" + this);
						MCBootableService.this.stop(properties);
						continue;
					}else if(reconnectCount >= MAX_RECONNECT_TIMES){
						Log.d(TAG, "TryStartMianServiceThread TRY_START_MAIN start() reconnectCount = " + reconnectCount + ">TRY_START_MAX STOP MosseBootableService " + " TryStartMianServiceThread=" + this);
						MCBootableService.this.stop(properties);
						continue;
					} else {
						Log.d(TAG, "TryStartMianServiceThread TRY_START_MAIN start() reconnectCount = " + reconnectCount + " WAIT " + " TryStartMianServiceThread=" + this);
					}
				}else{
					Log.d(TAG, "TryStartMianServiceThread TRY_START_MAIN <TRY_START_TIME WAIT "+" TryStartMianServiceThread=" + this +"  currentTime=" + currentTime);
				}
				
				try {
					synchronized (lockObj) {
						lockObj.wait(INTER_LOOP_TIME);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			Log.d(TAG, "TryStartMianServiceThread run() stop");

		}
	}

}
