/*
 * Stores and reads the server endpoint, corp code, device ID and device lock as strings in the
 * private MOSSE preferences file, and opens two certificate files from the app assets. All state
 * hangs on one static Context. init() must run first, since every preference method throws
 * SysConfigException while the Context is null. Each named getter, saver and remover passes its
 * fixed key to the generic getSharedPreferences, saveSharedPreferences or removeSharedPreferences.
 * MosseUtil uses the same file and the same key names, so the deviceId and corpCode values are
 * shared with it.
 */
package cn.dorvarix.socket.mosse.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;

/**   
 * sharedPreferences常量相关定义 SysConfig.java 
 */
public class SysConfig {
	
	/*基本文件定义*/
	public static final String SHAREDPREFE_NAME_MOSSE= "MOSSE"; 
	public static final String SHAREDPREFE_KEY_SERVERENDPOINT = "ServerEndpoint"; 
	public static final String SHAREDPREFE_KEY_CORPCODE = "corpCode"; 
	public static final String SHAREDPREFE_KEY_DEVICEID = "deviceId"; 
	public static final String SHAREDPREFE_KEY_DEVICELOCK = "deviceLock"; 
	/**
	 * Set only by init(), where the last call wins; it stays null until then, and the preference
	 * methods test for that null.
	 */
	private static Context context = null;
	
	public static void init(Context context){
		SysConfig.context =  context;
	}
	
	public static String getIndexServerEndPoint(){	
		// Fixed value: it neither reads the preferences nor needs init(), so saveServerEndPoint
		// has no effect on what this returns.
		return "LBSF.Router:tcp -h 127.0.0.1 -p 10000";
	}
	/*
	 * 返回serverEndPoint
	 */
		public static String getServerEndPoint() throws SysConfigException{	
			return getSharedPreferences(SHAREDPREFE_NAME_MOSSE,SHAREDPREFE_KEY_SERVERENDPOINT);
		}
		/*
		 * 保存serverEndPoint
		 */
			public static void saveServerEndPoint(String server_endPoint) throws SysConfigException{
				saveSharedPreferences(SHAREDPREFE_NAME_MOSSE, SHAREDPREFE_KEY_SERVERENDPOINT, server_endPoint);
				
			}
			
			/*
			 * 清除SERVER_ENDPOINT数据
			 */
			public static void removeServerEndPoint() throws SysConfigException{
				removeSharedPreferences(SHAREDPREFE_NAME_MOSSE, SHAREDPREFE_KEY_SERVERENDPOINT);
			}
	/*
	 * 返回corpCode
	 */
		public static String getCorpCode() throws SysConfigException{
			return getSharedPreferences(SHAREDPREFE_NAME_MOSSE,SHAREDPREFE_KEY_CORPCODE);
		}
			
		/*
		 * 保存corpCode
		 */
		public static void saveCorpCode(String corpCode) throws SysConfigException{
			saveSharedPreferences(SHAREDPREFE_NAME_MOSSE, SHAREDPREFE_KEY_CORPCODE, corpCode);
			
		}
		
		/*
		 * 清除corpCode数据
		 */
		public static void removeCorpCode() throws SysConfigException{
			removeSharedPreferences(SHAREDPREFE_NAME_MOSSE, SHAREDPREFE_KEY_CORPCODE);
		}
		
		/*
		 * 返回deviceId
		 */
			public static String getDeviceId() throws SysConfigException{
				return getSharedPreferences(SHAREDPREFE_NAME_MOSSE,SHAREDPREFE_KEY_DEVICEID);
			}
				
			/*
			 * 保存deviceId
			 */
			public static void saveDeviceId(String deviceId) throws SysConfigException{
				saveSharedPreferences(SHAREDPREFE_NAME_MOSSE, SHAREDPREFE_KEY_DEVICEID, deviceId);
				
			}
			
			/*
			 * 清除deviceId数据
			 */
			public static void removeDeviceId() throws SysConfigException{
				removeSharedPreferences(SHAREDPREFE_NAME_MOSSE, SHAREDPREFE_KEY_DEVICEID);
			}
			
			/*
			 * 返回deviceLock
			 */
				public static String getDeviceLock() throws SysConfigException{
					return getSharedPreferences(SHAREDPREFE_NAME_MOSSE,SHAREDPREFE_KEY_DEVICELOCK);
				}
					
				/*
				 * 保存deviceLock
				 */
				public static void saveDeviceLock(String deviceLock) throws SysConfigException{
					saveSharedPreferences(SHAREDPREFE_NAME_MOSSE, SHAREDPREFE_KEY_DEVICELOCK, deviceLock);
					
				}
				
				/*
				 * 清除deviceLock数据
				 */
				public static void removeDeviceLock() throws SysConfigException{
					removeSharedPreferences(SHAREDPREFE_NAME_MOSSE, SHAREDPREFE_KEY_DEVICELOCK);
				}
	/**
	 * 返回key对应的sharedPreferences值；context：android.content.Context;
	 * @param fileName
	 * @param key
	 * @return
	 * @throws SysConfigException
	 */
	public static String getSharedPreferences(String fileName,String key) throws SysConfigException{
		// Turns use before init() into the checked SysConfigException; without it, the dereference
		// below would fail with a NullPointerException.
		if(context ==  null)		
			{
				throw new SysConfigException("SysConfig need init()");
			}
		
		// Mode 0 is Context.MODE_PRIVATE; a key never saved, or since removed, comes back as the
		// empty default rather than null.
		SharedPreferences config =  context.getSharedPreferences(fileName, 0);
		return config.getString(key, "");
	}
	/**
	 * 设置key对应的sharedPreferences值；context：android.content.Context;
	 * @param fileName
	 * @param key
	 * @param value
	 * @throws SysConfigException
	 */
	public static void saveSharedPreferences(String fileName,String key,String value) throws SysConfigException{
		if(context ==  null)		
			{
				throw new SysConfigException("SysConfig need init()");
			}
		
		SharedPreferences config =  context.getSharedPreferences(fileName, 0);
		SharedPreferences.Editor editor = config.edit();
		editor.putString(key, value);
		
		// commit() writes synchronously, so the value is stored before this method returns.
		editor.commit();
	}
	/**
	 * 清除key对应的sharedPreferences值；context：android.content.Context;
	 * @param fileName
	 * @param key
	 * @throws SysConfigException
	 */
	public static void removeSharedPreferences(String fileName,String key) throws SysConfigException{
		if(context ==  null)		
			{
				throw new SysConfigException("SysContfig need init()");
			}
			
		SharedPreferences config =  context.getSharedPreferences(fileName, 0);
		SharedPreferences.Editor editor = config.edit();
		editor.remove(key);
		
		editor.commit();
	}
	
	/**
	 * Returns an open stream that the caller must close, or null if the asset cannot be opened; it
	 * requires init() to have run first.
	 */
	public static InputStream getPem(){
		InputStream is = null;
		try {
			is = context.getAssets().open("zeroc_ca_cert.pem");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}
	
	/**
	 * Same contract as getPem for the keystore asset: the caller closes the stream, and null means
	 * the open failed.
	 */
	public static InputStream getRootCerts(){
		InputStream is = null;
		try {
			is = context.getAssets().open("certstest.bks");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}
	/**
	 * Null until init() has been called.
	 */
	public static Context getContext() {
		return context;
	}
	
}
