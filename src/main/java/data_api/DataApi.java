/*
 * Public SDK entry points and their numeric status codes. initData checks that the root directory
 * is writable, resets Cache and Config, records ROOT_DIR and process details in BaseInfo, opens
 * the log and starts the BackRun thread. initBaseInfo then adds product and device fields and
 * queues an init record; reportEvent combines BaseInfo with its arguments into event records in
 * Cache; stopData stops the thread and clears the shared state. initData must come first, and
 * reportEvent refuses to run until enough base info exists.
 */
package data_api;

import java.io.File;
import java.util.HashMap;

public class DataApi {
	/**
	 * Status codes returned by every entry point; 0 means success and each other value names one
	 * failure.
	 */
	public static int DATA_SUCESS = 0;
	public static int DATA_RE_INIT = 101;
	public static int DATA_DIR = 102;
	public static int DATA_LACK_INFO = 103;
	public static int DATA_INVALID_SEG = 104;
	public static int DATA_NEED_INIT = 105;
	public static int DATA_NEED_BASE_INFO = 106;
	public static int DATA_BASE_EXT = 107;
	public static int DATA_THREAD = 201;
	public static int DATA_MEM = 202;
	public static int DATA_FILE = 203;
	public static int DATA_SERVER_RET = 204;
	public static int DATA_NET = 205;
	public static int DATA_ANA_CNF = 206;
	public static int DATA_NOT_READY = 207;
	public static int DATA_FULL = 208;
	public static int DATA_OFF = 209;
	public static int DATA_EXCEPT = 210;
	public static int DATA_ERR = 301;
	
	/**
	 * Inclusive upper length bound for most string arguments.
	 */
	private static int MAX_PARAM_LEN = 64;
	/**
	 * reportEvent refuses to run below this count; initData puts six keys and initBaseInfo at
	 * least twelve more.
	 */
	private static int MIN_BASE_INFO_NUM = 14;
	
	/**
	 * Both bounds are inclusive and null always fails: with 1..64, "" fails, 64 characters pass
	 * and 65 fail.
	 */
	public static boolean isLengthInRange(String v, int l, int h){
		if ( v == null )
			return false;
		
		int n = v.length();
		
		if ( n < l || n > h )
			return false;
		
		return true;
	}
	
	/*
    参数说明
    1.tid:传入产品tid
    2.pid:传入产品pid
    3.pver:传入产品版本
	4.dev_timezone: 设备时区
	5.uip: 设备ip
	6.plang:语言
	7.ostype:操作系统类型
	8.osver: 操作系统版本
	9. osbit: 32/64
	10.oslang: 操作系统语言
	11.tinstall:产品安装时间
	12.psource:(可以传入NULL)
	13.uid:用户id
    */
	public static int initBaseInfo(String tid, long pid, String pver, int dev_timezone, 
			String uip, String plang, String ostype, String osver, int osbit, String oslang, 
			long tinstall, String psource, String uid){

		/*
		大于64的拒绝
		*/
		try{
			// Requires initData, which sets ROOT_DIR, and a running background thread.
			if ( !Config.containsItem("ROOT_DIR") )
				return DataApi.DATA_NEED_INIT;
			
			if ( !BackRun.isRunning() )
				return DATA_NOT_READY;
			
			DataLog.logInfo("base_info");
			
			if ( !isLengthInRange(tid, 1, MAX_PARAM_LEN) ){
				return DataApi.DATA_INVALID_SEG;
			}
			
			if ( !isLengthInRange(pver, 1, MAX_PARAM_LEN) ){
				return DataApi.DATA_INVALID_SEG;
			}
			
			if ( !isLengthInRange(uip, 1, MAX_PARAM_LEN) ){
				return DataApi.DATA_INVALID_SEG;
			}
			
			if ( !isLengthInRange(plang, 1, MAX_PARAM_LEN) ){
				return DataApi.DATA_INVALID_SEG;
			}
			
			if ( !isLengthInRange(ostype, 1, MAX_PARAM_LEN) ){
				return DataApi.DATA_INVALID_SEG;
			}
			
			if ( !isLengthInRange(osver, 1, MAX_PARAM_LEN) ){
				return DataApi.DATA_INVALID_SEG;
			}
			
			if ( !isLengthInRange(oslang, 1, MAX_PARAM_LEN) ){
				return DataApi.DATA_INVALID_SEG;
			}
			
			if ( osbit != 32 && osbit != 64 ){
				return DataApi.DATA_INVALID_SEG;
			}
			
			// Checks run before these writes, but psource and uid are checked afterwards, so
			// rejecting either leaves the earlier fields stored.
			BaseInfo.put("tid", Util.passThrough(tid));
			BaseInfo.put("pid", String.valueOf(pid));
			BaseInfo.put("pver", Util.passThrough(pver));
			BaseInfo.put("uip", Util.passThrough(uip));
			BaseInfo.put("plang", Util.passThrough(plang));
			BaseInfo.put("ostype", Util.passThrough(ostype));
			BaseInfo.put("osver", Util.passThrough(osver));
			BaseInfo.put("osbit", String.valueOf(osbit));
			BaseInfo.put("oslang", Util.passThrough(oslang));
			BaseInfo.put("oszone", String.valueOf(dev_timezone));
			if ( psource != null ){
				if ( !isLengthInRange(psource, 0, MAX_PARAM_LEN) ){
					return DataApi.DATA_INVALID_SEG;
				}
				BaseInfo.put("psource", Util.passThrough(psource));
			}else{
				BaseInfo.put("psource", "");
			}
			// Also stored in Config, where saveConf persists it under "tid".
			Config.putItem("tid", tid);
			
			// A non-positive install time leaves any earlier tinstall in place.
			if ( tinstall > 0 )
				BaseInfo.put("tinstall", String.valueOf(tinstall));
			
			if ( uid != null ){
				if ( !isLengthInRange(uid, 0, MAX_PARAM_LEN) ){
					return DataApi.DATA_INVALID_SEG;
				}
				BaseInfo.put("uid", Util.passThrough(uid));
			}else{
				BaseInfo.put("uid", "");
			}
			
			HashMap<String,String> tmp = new HashMap<String, String>();
			BaseInfo.copyTo(tmp);
			// The init record is a BaseInfo snapshot plus dtype and ostime, cached as "INIT_EVENT"
			// immediately followed by the JSON.
			tmp.put("dtype", "init");
			tmp.put("ostime", String.valueOf(Util.getMicroTime()));
			
			Cache.add("INIT_EVENT" + Util.mapToJson(tmp).toString());
			DataLog.logInfo("base_info ok");
		}
		catch(Exception e){
			return DATA_ERR;
		}
		return DataApi.DATA_SUCESS;
	}
	
	/*
	  data_event(事件：category, act, label, value)
	  category, act: 必填
	  label(optional)
	  dvalue(optional)
	*/
	public static int reportEvent(String eid, String type, String label, long dvalue){
		try{
			if ( !BackRun.isRunning() )
				return DATA_NOT_READY;
			
			DataLog.logInfo("event");
			
			// The marker is set only when DATA_RANGE lists data_event. The order matters: these
			// state checks return before arguments are validated.
			if ( Config.containsItem("data_event"))
				return DataApi.DATA_OFF;
			//check base info count
			if ( BaseInfo.count() < MIN_BASE_INFO_NUM ){
				return DATA_NEED_BASE_INFO;
			}
			
			//cache full
			if ( Cache.isFull() ){
				return DataApi.DATA_FULL;
			}

			HashMap<String,String> tmp = new HashMap<String, String>();
			BaseInfo.copyTo(tmp);
			
			tmp.put("dtype", "event");
			
			if ( !isLengthInRange(eid, 1, MAX_PARAM_LEN) ){
				return DataApi.DATA_INVALID_SEG;
			}
			
			if ( !isLengthInRange(type, 1, MAX_PARAM_LEN) ){
				return DataApi.DATA_INVALID_SEG;
			}
			
			tmp.put("category", Util.passThrough(eid));
			tmp.put("act", Util.passThrough(type));
			
			if ( label != null ){
				if ( !isLengthInRange(label, 0, 2048) ){
					return DataApi.DATA_INVALID_SEG;
				}
				tmp.put("label", Util.passThrough(label));
			}
			
			// A value of 0 is omitted, so it cannot be told apart from no value.
			if ( dvalue != 0 )
				tmp.put("dvalue", String.valueOf(dvalue));
			
			tmp.put("ostime", String.valueOf(Util.getMicroTime()));
			
			Cache.add(Util.mapToJson(tmp).toString());
		} catch(Exception e) {
			DataLog.logError("Exception, data_event: " + e.getMessage());
			return DataApi.DATA_ERR;
		}
		
		return DataApi.DATA_SUCESS;
	}
	
	/*
	  初始化接口，传入目录，sdk在此目录下写入消息文件；目录不可读写则返回错误。
	*/
	public static int initData(String root_dir, String brand_id){
		try
		{
			File file;
			
			if ( BackRun.isRunning() )
				return DATA_RE_INIT;
			
			// For example, "/data" passes and becomes "/data/"; a null root_dir throws and yields
			// DATA_ERR.
			if ( root_dir.length() < 3 )
				return DATA_DIR;
			
			if ( root_dir.charAt(root_dir.length()-1) != '/')
				root_dir = root_dir + "/";
			
			// A probe file confirms the directory is readable and writable, then it is removed.
			String file_path = root_dir+"tmp";
			file = new File(file_path);
			if (!file.exists()){
				file.createNewFile();
			}
			
			if ( !file.canRead() || !file.canWrite() ){
				return DATA_DIR;
			}
			
			file.delete();
			
			Cache.reset();
			// This must precede the ROOT_DIR write, because it replaces the whole map.
			Config.initItems();

			Config.putItem("ROOT_DIR", root_dir);
			
			BaseInfo.init();
			BaseInfo.put("tstart", String.valueOf(Util.getTimeSec()));
			BaseInfo.put("BRAND", brand_id);
			BaseInfo.put("did", Util.getDeviceId());
			BaseInfo.put("procname", Util.getSdkName());
			BaseInfo.put("procid", String.valueOf(Util.getPid())); 
			BaseInfo.put("modver", Util.getVersion());
			// A log failure returns after the state has already been reset, and the background
			// thread is not started.
			if (DataLog.init(root_dir + "sdk.log") != 0){
				return DATA_FILE;
			}
			DataLog.logInfo("did: " + BaseInfo.getValue("did"));
			
			BackRun back = new BackRun();
			// The message file is set up on the caller's thread before the background thread
			// starts.
			back.initMsgFile();
			new Thread(back).start();
			
			DataLog.logInfo("data_init end");
		}
		catch(Exception e){
			DataLog.logError("Exception, data_init: " + e.getMessage());
			return DataApi.DATA_ERR;	
		}
		
		return DataApi.DATA_SUCESS;
	}
	
	/*
	  释放sdk所有资源，最多等待ms毫秒让后台线程停止。
	*/
	public static void stopData(int ms){        
        // Out-of-range waits fall back to 3000; for example, -1 or 400000 both become 3000.
        if ( ms < 0 || ms > 5*60*1000 )
        	ms = 3000;
        
		try
		{
			if ( Config.containsItem("ROOT_DIR") ){
				DataLog.logInfo("data_stop");
			}
			
			BackRun.stop();
			
			BackRun.waitForStop(ms);
			BaseInfo.clear();
			// After this, ROOT_DIR is gone, so initBaseInfo returns DATA_NEED_INIT until initData
			// runs again.
			Config.clearItems();
			Cache.reset();
		}
		catch(Exception e){
			DataLog.logError("Exception, data_stop: " + e.getMessage());
		}
	}
}
