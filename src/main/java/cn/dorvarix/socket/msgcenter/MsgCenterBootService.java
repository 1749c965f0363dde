/*
 * Runs a single shared background retry loop that starts MsgCenterMainService with the properties
 * given at start. onStart creates a fresh TryStartMianServiceThread, and dStart sets its run flag
 * before starting it. onStop calls dStop, which clears the flag and wakes the thread from its
 * timed wait. The thread and dStop share runFlag and lockObj, so a stop request takes effect
 * within one loop pass instead of after a full wait.
 */
package cn.dorvarix.socket.msgcenter;

import android.util.Log;

import cn.dorvarix.socket.error.FrameErrorCode;
import cn.dorvarix.socket.mosse.config.SysInfo;
import cn.dorvarix.socket.part.service.AbstractRunService;
import cn.dorvarix.socket.part.service.StartSteper;
import cn.dorvarix.socket.part.service.StopSteper;

import java.util.Properties;

/**
 * Repeatedly tries to start MsgCenterMainService while the network is available,
 * and stops itself once the start succeeds, the retry limit is exceeded or the network is gone.
 */

public class MsgCenterBootService extends AbstractRunService
{
	public static final String TAG = MsgCenterBootService.class.getSimpleName();
	private static MsgCenterBootService instance = null;
	/**
	 * Returns one shared instance, created on the first call; MsgCenterMainService.onChangeEnd
	 * reaches the service through here to relaunch it.
	 */
	public static MsgCenterBootService getInstance()
	{
		if (instance == null)
		{
			instance = new MsgCenterBootService();
		}
		return instance;
	}

	@Override public String getName()
	{
		return "MosseBootableService";
	}

	TryStartMianServiceThread tryStartMianServiceThread = null;
	@Override public int onStart(Properties properties, StartSteper startSteper)
	{
		// A Java thread can be started only once, so each start builds a new thread that carries
		// this call's properties.
		tryStartMianServiceThread = new TryStartMianServiceThread(properties);
		tryStartMianServiceThread.dStart();
		return 0;
	}
	@Override public int onStop(Properties properties, StopSteper stopSteper)
	{
		if (tryStartMianServiceThread != null) {
			tryStartMianServiceThread.dStop();
		}
		return 0;
	}
	
	
	public class TryStartMianServiceThread extends Thread
	{
		Properties properties;
		public TryStartMianServiceThread(Properties properties)
		{
			this.properties = properties;
		}
		
		public void dStart()
		{
			// runFlag is set before start() so that the loop condition already holds when run()
			// begins.
			this.runFlag = true;
			this.start();
		}

		public void dStop()
		{
			this.runFlag = false;
			// notifyAll under lockObj cuts short a pending wait(INTER_LOOP_TIME), so the loop
			// rechecks runFlag at once instead of up to five seconds later.
			synchronized (TryStartMianServiceThread.this.lockObj)
			{
				TryStartMianServiceThread.this.lockObj.notifyAll();
			}
			Log.d(TAG, "tryStartMianServiceThread dStop()");
		}


		/**
		 * Minimum gap between start attempts; because lastTime starts at 0, the first attempt
		 * happens immediately.
		 */
		private long TRY_START_TIME =10*1000;
		private static final long INTER_LOOP_TIME = 5*1000;
		private static final int TRY_START_MAX = 10;

		private boolean runFlag = false;
		private long lastTime = 0;
		private Object lockObj = new Object();
		public boolean isRunFlag()
		{
			return runFlag;
		}
		public void setRunFlag(boolean runFlag)
		{
			this.runFlag = runFlag;
		}

		@Override
		public void run()
		{
			int tryStartCount = 0;
			while (isRunFlag() == true)
			{
				if (SysInfo.checkNetwork() == true)
				{
					long currentTime = System.currentTimeMillis();
					Log.d(TAG, "TryStartMianServiceThread INTER_LOOP begin, TryStartMianServiceThread="
							+this + "  currentTime="+(currentTime) + " lastTime="+lastTime);
					// Elapsed time must exceed ten seconds while each wait lasts five, so attempts
					// come roughly every fifteen seconds: attempt at 0, wait, elapsed about 5 so
					// wait, elapsed about 10 is not greater so wait, then attempt near 15.
					if ((currentTime - lastTime) > TRY_START_TIME)
					{
						lastTime = System.currentTimeMillis();
						Log.d(TAG, "TryStartMianServiceThread TRY_START_MAIN begin TryStartMianServiceThread="
								+this + "  currentTime="+currentTime);
						// The return code decides the outcome: zero or DEVICE_NOT_ACTIVE ends
						// retrying, and any other value counts as a failed attempt.
						int ERROR = MsgCenterMainService.getInstance().start(properties);
						// The count is incremented before the limit test, so retrying ends after
						// the eleventh failed attempt, because 11 > TRY_START_MAX of 10.
						tryStartCount++;
						Log.d(TAG, "TryStartMianServiceThread TRY_START_MAIN start() tryStartCount = "+
						tryStartCount +" ERROR ="+ERROR +"  TryStartMianServiceThread="+this);

						if (ERROR == 0 || FrameErrorCode.DeviceActiveModel.DEVICE_NOT_ACTIVE == ERROR)
						{
							Log.d(TAG, "TryStartMianServiceThread TRY_START_MAIN start() tryStartCount = "+
								tryStartCount+" OK STOP MosseBootableService  TryStartMianServiceThread="+this);
							MsgCenterBootService.this.stop(properties);
						}
						else if (tryStartCount > TRY_START_MAX)
						{
							Log.d(TAG, "TryStartMianServiceThread TRY_START_MAIN start() tryStartCount = "+
								tryStartCount+">TRY_START_MAX STOP MosseBootableService  TryStartMianServiceThread="+this);
							MsgCenterBootService.this.stop(properties);
						}
						else
						{
							Log.d(TAG, "TryStartMianServiceThread TRY_START_MAIN start() tryStartCount = "+
								tryStartCount+" WAIT  TryStartMianServiceThread="+this);
							try
							{
								synchronized (lockObj)
								{
									lockObj.wait(INTER_LOOP_TIME);
								}
							} catch (InterruptedException e)
							{
								e.printStackTrace();
							}
						}
					}
					else
					{
						Log.d(TAG, "TryStartMianServiceThread TRY_START_MAIN <TRY_START_TIME WAIT  TryStartMianServiceThread="+this+"  currentTime="+currentTime);
						try
						{
							synchronized (lockObj)
							{
								lockObj.wait(INTER_LOOP_TIME);
							}
						} catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
				}
				else
				{
					Log.d(TAG, "TryStartMianServiceThread SysInfo.checkNetwork() False  TryStartMianServiceThread="+this);
					// Without network the thread makes no start attempt; it asks the whole boot
					// service to stop and passes no properties.
					MsgCenterBootService.this.stop(null);
				}
			}
			Log.d(TAG, "TryStartMianServiceThread run() stop");
		}
	}

}
