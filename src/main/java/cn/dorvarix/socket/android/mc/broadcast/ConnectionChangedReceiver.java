/*
 * Reacts to the connectivity broadcasts that MCService registers for. When the network is back, it
 * restarts the retry service unless a connection is already running or a retry is running or
 * starting. When the network is lost, it stops a running connection.
 */
package cn.dorvarix.socket.android.mc.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.dorvarix.socket.android.mc.MCBootableService;
import cn.dorvarix.socket.android.mc.MCRunService;
import cn.dorvarix.socket.mosse.config.SysInfo;
import cn.dorvarix.socket.part.service.RunServiceState;

import java.util.Properties;

public class ConnectionChangedReceiver extends BroadcastReceiver  {
	
	private static final String TAG = ConnectionChangedReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Log.e(TAG, "网络状态改变");
		Log.e("XXX", "网络状态改变");
		if(SysInfo.checkNetwork()){
			boolean check = true;
			int state = MCRunService.getInstance().getStateInfo().getState();
			if(state==RunServiceState.RUN_STATE_RUNING){
				check = false;
				Log.d(TAG, "Needless Start MosseMianService getState =" + MCBootableService.getInstance().getStateInfo().getState());
			}
			
			// check is still true here only when the connection service is not running.
			if(check){
				check = true;
				state = MCBootableService.getInstance().getStateInfo().getState();
				if(state==RunServiceState.RUN_STATE_RUNING || state == RunServiceState.RUN_STATE_STARTING){
					check = false;
					Log.d(TAG, "Needless Start MosseBootableService getState =" + MCBootableService.getInstance().getStateInfo().getState());
	                
				}
			}
			
			if(check){
				Log.d(TAG, " ** MosseBootableService start() from ConnectionChangeReceiver");
            	Properties p = MCBootableService.getInstance().getLastProperties();
            	// Reuses the properties from the last retry start, which are null if none has
            	// started yet.
            	MCBootableService.getInstance().start(p);
				
			}
		}else{
			int state = MCRunService.getInstance().getStateInfo().getState();
			if(state==RunServiceState.RUN_STATE_RUNING){
				// Empty properties, without CmdStop, so MCRunService.onStop restarts the retry
				// service. Its worker then finds no network and stops the retry service again.
				Properties p = new Properties();
				MCRunService.getInstance().stop(p);
			}
		}
	}
}
