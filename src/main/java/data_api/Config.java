/*
 * Holds the SDK configuration as one process-wide string map guarded by the class lock, fills it
 * from an encrypted file or from the config server, and writes it back. loadConf first applies
 * defaults through setDefaults, then decrypts ROOT_DIR's sdk.cf and hands it to parseConf; if that
 * fails or the refresh interval has passed, fetchConf posts device details and parseConf applies
 * the reply, and saveConf re-encrypts a fixed set of keys to the same file. initItems must run
 * before any accessor because items_ starts null, and ROOT_DIR must be set before loadConf or
 * saveConf build the file path. Numbers are stored as decimal strings and read back through
 * getLong.
 */
package data_api;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Config {
	/**
	 * Null until initItems creates it; clearItems empties the same map rather than replacing it.
	 */
	private static HashMap<String,String> items_;
	
	/**
	 * Key and value are upper-cased, then each recognised key is checked. A number outside its
	 * range or a switch other than ON/OFF is dropped, so the earlier value stays. Empty input or
	 * any exception returns false, and entries applied before the exception stay applied; for
	 * example, a non-numeric SEND_GAP makes Long.valueOf throw partway through the map.
	 */
	public static boolean parseConf(String conf){
		if ( conf.length() < 1 )
			return false;
		
		try{
			HashMap<String,String> tmp = Util.jsonToMap(conf);
			for ( Map.Entry<String, String> entry : tmp.entrySet() ){
					// Keys match without regard to case, except that the raw key exactly "tid" is
					// stored under "tid" with its value's original case. Any other spelling, such
					// as "Tid", is stored upper-cased under "TID".
					String key = entry.getKey().toUpperCase();
					String val = entry.getValue().toUpperCase();
					
					if ( key.equals("CONF_UPD_TIME") ){
						long lv = Long.valueOf(val);
						if ( lv >= 0 )
							putLong(key, lv);
					}
					else if ( key.equals("CONF_UPD_GAP") ){
						long lv = Long.valueOf(val);
						// The gap is in hours, since loadConf multiplies it by 3600: 24 is
						// accepted, 720 is rejected.
						if ( lv >= 1 && lv < 720 )
							putLong(key, lv);
					}
					else if ( key.equals("COLLECT_ON") ){
						if ( val.equals("ON") || val.equals("OFF"))
							putItem(key, val);
					}
					else if ( key.equals("COLLECT_WAY") ){
						if ( val.equals("REAL") || val.equals("NOREAL"))
							putItem(key, val);
					}
					else if ( key.equals("SEND_BEGINPOINTS") ){
						if ( val.equals("ON") || val.equals("OFF"))
							putItem(key, val);
					}
					else if ( key.equals("SEND_ENDPOINTS") ){
						if ( val.equals("ON") || val.equals("OFF"))
							putItem(key, val);
					}
					else if ( key.equals("SEND_GAP") ){
						long lv = Long.valueOf(val);
						if ( lv >= 1 && lv < 10080 )
							putLong(key, lv);
					}
					else if ( key.equals("SEND_NUM") ){
						long lv = Long.valueOf(val);
						if ( lv >= 1 && lv < 100000 )
							putLong(key, lv);
					}
					else if ( key.equals("SEND_SIZE") ){
						long lv = Long.valueOf(val);
						if ( lv >= 1 && lv < 20480 )
							putLong(key, lv);
					}
					else if ( key.equals("MAX_RESV_DAY") ){
						long lv = Long.valueOf(val);
						if ( lv >= 0 && lv < 120 )
							putLong(key, lv);
					}
					else if ( key.equals("MAX_FILE_SIZE") ){
						long lv = Long.valueOf(val);
						if ( lv >= 1 && lv < 20480 )
							putLong(key, lv);
					}
					else if ( key.equals("MAX_LOG_SIZE") ){
						long lv = Long.valueOf(val);
						if ( lv >= 1 && lv < 20480 )
							putLong(key, lv);
					}
					else if ( key.equals("LOGERR_SEND_LIM") ){
						long lv = Long.valueOf(val);
						if ( lv >= 0 && lv < 10000 )
							putLong(key, lv);
					}
					else if ( key.equals("LOGERR_NUM") ){
						long lv = Long.valueOf(val);
						if ( lv >= 0 && lv < 10000 )
							putLong(key, lv);
					}
					else if ( key.equals("SEND_LOG_ON") ){
						if ( val.equals("ON") || val.equals("OFF"))
							putItem(key, val);
					}
					else if ( key.equals("SEND_CUR_CONF") ){
						if ( val.equals("ON") || val.equals("OFF"))
							putItem(key, val);
					}
					else if ( key.equals("ZIP_DATA") ){
						if ( val.equals("ON") || val.equals("OFF"))
							putItem(key, val);
					}
					else if ( key.equals("CON_TIMEOUT") ){
						long lv = Long.valueOf(val);
						// The accepted upper bound is 60000; fetchConf casts this value to int for
						// the request timeout.
						if ( lv >= 0 && lv < 60*1000 )
							putLong(key, lv);
					}
					else if ( key.equals("TID") && !entry.getKey().equals("tid") ){
						putItem(key, val);
					}else if ( key.equals("CONF_URL") ){
						// The value was upper-cased above, so this stores an all-lower-case URL
						// and any mixed case in the original is lost.
						putItem(key, val.toLowerCase());
					}else if ( key.equals("ENABLE_HTTPS") ){
						if ( val.equals("ON") || val.equals("OFF"))
							putItem(key, val);
					}else if ( key.equals("SESSION_TMOUT") ){
						long lv = Long.valueOf(val);
						if ( lv >= 30 && lv < 60*60 )
							putLong(key, lv);
					}
					else if ( key.equals("DATA_RANGE") ){
						// The upper-cased list is split on "&". Each data kind named in it gets an
						// "OFF" marker and each unnamed kind is mapped to null, which containsItem
						// treats as absent. For example, "data_event&data_count" makes reportEvent
						// return DATA_OFF and re-enables any kind dropped from an earlier list.
						// Markers change only when the split yields at least one entry.
						List<String> data = new ArrayList();
						Util.splitToList(val.toLowerCase(), data, "&", false);
						
						if ( data.size() > 0 ){
							putItem("DATA_RANGE", val);
							
							if ( data.indexOf("data_event") >= 0 ) putItem("data_event","OFF"); else putItem("data_event", null);
							if ( data.indexOf("data_screen") >= 0 ) putItem("data_screen","OFF"); else putItem("data_screen", null);
							if ( data.indexOf("data_count") >= 0 ) putItem("data_count","OFF"); else putItem("data_count", null);
							if ( data.indexOf("data_err_trace") >= 0 ) putItem("data_err_trace","OFF"); else putItem("data_err_trace", null);
							if ( data.indexOf("data_experience") >= 0 ) putItem("data_experience","OFF"); else putItem("data_experience", null);
						}
					}else if ( key.equals("LAST_SEND") ){
						long lv = Long.valueOf(val);
						if ( lv >= 0 )
							putLong(key, lv);
					}else if ( entry.getKey().equals("tid") ){
						// Unlike every other key, the value is kept exactly as received.
						putItem("tid", entry.getValue());
					}else if ( key.equals("MSG_NO") ){
						// The value is stored first and then parsed back. Anything outside
						// 0..100000 is reset to 0, and a non-numeric value makes getLong throw,
						// which fails the whole parse.
						putItem(key, val);
						long lv = getLong(key);
						if ( lv < 0 || lv > 100000 )
							putInt(key, 0);
					}
					else{
						// Unknown keys are only logged, never stored.
						DataLog.logError("upexpect conf: " + key + ":" + val);
					}
			}
			
			String url = getItem("CONF_URL");
			if ( url.indexOf("http") < 0 && url.indexOf("HTTP") < 0 ){
				if ( isOn("ENABLE_HTTPS") )
					url="https://" + url;
				else
					url="http://" + url;
				putItem("CONF_URL",url);
			}
			
			return true;
		}catch(Exception e){
			DataLog.logError("exception ana conf: " + e.getMessage());
			return false;
		}
	}
	
	/**
	 * Overwrites every listed key, so calling it after parseConf would discard loaded values;
	 * loadConf calls it first. The data_* markers are left untouched.
	 */
	public static void setDefaults(){
		try{
			putItem("CONF_UPD_TIME", "0");
			putItem("CONF_UPD_GAP", "24");
			putItem("COLLECT_ON", "ON");
			putItem("COLLECT_WAY", "NOREAL");
			putItem("SEND_ENDPOINTS", "ON");
			putItem("SEND_BEGINPOINTS", "ON");
			putItem("SEND_GAP", "120");
			putItem("SEND_NUM", "200");
			putItem("SEND_SIZE", "200");
			putItem("MAX_RESV_DAY", "7");
			putItem("MAX_FILE_SIZE", "2000");
			putItem("MAX_LOG_SIZE", "4000");
			putItem("LOGERR_SEND_LIM", "50");
			putItem("LOGERR_NUM", "0");
			putItem("SEND_LOG_ON", "OFF");
			putItem("SEND_CUR_CONF", "OFF");
			putItem("ZIP_DATA", "ON");
			putItem("CON_TIMEOUT", "3000");
			putItem("DATA_RANGE", "");
			putItem("LAST_SEND", "0");
			
			putItem("CONF_URL", HttpClient.CONF_SVR_URL);
			putItem("ENABLE_HTTPS", "ON");
			putItem("SESSION_TMOUT", "1800");
			putItem("MSG_NO", "0");
		}catch(Exception ex){
			DataLog.logError("Exception, load_default: " + ex.getMessage());
		}
	}
	
	/**
	 * Returns 0 on success, DATA_SERVER_RET for any fetchConf failure whatever code it returned,
	 * DATA_ANA_CNF when the server reply fails to parse, and DATA_ERR on an exception.
	 */
	public static int loadConf(){
		try {
			setDefaults();
			
			boolean need_get_from_svr = true;
			StringBuilder dz_conf = new StringBuilder("");
			
			// ROOT_DIR ends with "/" as initData stores it, so the file sits directly inside that
			// directory.
			String file_path = getItem("ROOT_DIR") + "sdk.cf";
			File file = new File(file_path);
			if ( file.exists() ){
				RandomAccessFile fps = new RandomAccessFile(file_path, "rw");
				
				// Lines are joined with no separator, rebuilding the single base64 string saveConf
				// writes.
				String content = fps.readLine();
				String line;
				while((line = fps.readLine()) != null)
				{
					content = content + line;
				}
				fps.close();
				
				byte[] ret = AesCBC.decrypt(content);
				// A file that fails to decrypt or parse forces a server fetch, and the defaults
				// cover any key the file lacks.
				if ( null != ret && parseConf(new String(ret)) )
					need_get_from_svr = false;
			}
			
			// The gap is in hours and the times in seconds: with a gap of 24, a fetch happens once
			// more than 86400 seconds have passed since CONF_UPD_TIME.
			if ( need_get_from_svr || (Util.getTimeSec() - getLong("CONF_UPD_TIME") > getLong("CONF_UPD_GAP") * 3600) ){
				int ret = -1;
				
				DataLog.logInfo("update conf from svr");
				if ( (ret = fetchConf(dz_conf)) != DataApi.DATA_SUCESS ){
					DataLog.logError("svr ret: " + ret);
					return DataApi.DATA_SERVER_RET;
				}
				
				if ( !parseConf(dz_conf.toString()) ){
					DataLog.logError("ana conf2");
					return DataApi.DATA_ANA_CNF;
				}
				
				// Persists the merged values, including the CONF_UPD_TIME that fetchConf stamped.
				saveConf(true);
				DataLog.logInfo("update conf from svr end");
			}
			return 0;
			
		} catch (Exception e) {
			DataLog.logError("init_conf: " + e.getMessage());
			return DataApi.DATA_ERR;
		}
	}
	
	/*
	  Posts the product and device info to the config server and appends
	  the "conf" object found under "data" in the reply to dz_conf.
	*/
	public static int fetchConf(StringBuilder dz_conf){
		// Waits on BaseInfo, then stamps CONF_UPD_TIME before the request, so the in-memory
		// refresh time moves even when the request fails.
		try{
			BaseInfo.waitReady(30);
			
			putItem("CONF_UPD_TIME", String.valueOf(Util.getTimeSec()));
			
			StringBuilder post_body = new StringBuilder("");
			
			post_body.append("uid="+URLEncoder.encode(BaseInfo.getValue("uid"), "UTF-8"));
			post_body.append("&pid="+URLEncoder.encode(BaseInfo.getValue("pid"), "UTF-8"));
			post_body.append("&client_sign="+URLEncoder.encode(BaseInfo.getValue("did"), "UTF-8"));
			post_body.append("&pver="+URLEncoder.encode(BaseInfo.getValue("pver"), "UTF-8"));
			post_body.append("&tid="+URLEncoder.encode(BaseInfo.getValue("tid"), "UTF-8"));
			post_body.append("&brand="+URLEncoder.encode(BaseInfo.getValue("BRAND"), "UTF-8"));
			post_body.append("&sdkver="+URLEncoder.encode(BaseInfo.getValue("modver"), "UTF-8"));
			post_body.append("&plang="+URLEncoder.encode(BaseInfo.getValue("plang"), "UTF-8"));
			post_body.append("&osname="+URLEncoder.encode(BaseInfo.getValue("ostype"), "UTF-8"));
			post_body.append("&osver="+URLEncoder.encode(BaseInfo.getValue("osver"), "UTF-8"));
			post_body.append("&installtm="+URLEncoder.encode(BaseInfo.getValue("tinstall"), "UTF-8"));
			
			long conto = getLong("CON_TIMEOUT");
			
			// The request always goes to the fixed CONF_SVR_URL, not the CONF_URL item. The
			// character count passed equals the byte count because URL-encoded text is ASCII.
			String ret = HttpClient.httpsPost(
					HttpClient.CONF_SVR_URL + "/v1/conf", 
					post_body.toString().getBytes("UTF-8"), 
					post_body.length(), 
					(int)conto,1);
			
			if ( ret == null || ret.length() <= 0 ){
				DataLog.logError("http_client");
				return DataApi.DATA_NET;
			}
			
			// A null or empty reply maps to DATA_NET; a reply of one or two characters maps to
			// DATA_SERVER_RET.
			if ( ret.length() < 3 ){
				DataLog.logError("get_conf_frm_svr");
				return DataApi.DATA_SERVER_RET;
			}

			//ana_json
			ret = Util.getJsonValue(ret, "data");
			ret = Util.getJsonValue(ret, "conf");
			
			// An extracted conf under three characters, such as "{}", counts as a server error and
			// nothing is appended.
			if ( ret.length() < 3 ){
				return DataApi.DATA_SERVER_RET;
			}
			dz_conf.append(ret);
		}catch(Exception e){
			DataLog.logError("Exception, get_conf_frm_svr: " + e.getMessage());
			return DataApi.DATA_ERR;
		}
		return DataApi.DATA_SUCESS;
	}
	
	/**
	 * Replaces the map, discarding every item including ROOT_DIR.
	 */
	public static synchronized void initItems(){
		items_ = new HashMap<String,String>();
	}
	
	/**
	 * A key mapped to null counts as absent, which the DATA_RANGE markers rely on.
	 */
	public static synchronized Boolean containsItem(String key){
		return (items_.get(key) != null);
	}
	
	public static synchronized void putInt(String key, int val){
		items_.put(key, String.valueOf(val));
	}
	
	public static synchronized void putLong(String key, long val){
		items_.put(key, String.valueOf(val));
	}
	
	public static synchronized void putItem(String key, String val){
		items_.put(key, val);
	}
	
	public static synchronized void clearItems(){
		items_.clear();
	}
	
	/**
	 * Returns 0 without storing anything when the key is absent; otherwise stores and returns
	 * value+1. Because it is synchronized and the class lock is reentrant, the read and write
	 * happen as one step against the other accessors. Exceptions also yield 0.
	 */
	public static synchronized long incrementLong(String key){
		try{
			if ( !containsItem(key) )
				return 0;
			
			long ret = getLong(key);
			ret = ret + 1;
			putItem(key,String.valueOf(ret));
			
			return ret;
			
		}catch(Exception e){
			DataLog.logError("Exception, ins: " + e.getMessage());
			return 0;
		}		
	}
	
	/**
	 * The key must be present, because a null value throws on equals; an empty string reads as 0.
	 */
	public static long getLong(String key){
		synchronized (Config.class)
		{
			String val = items_.get(key);
			if ( !val.equals("") ){
				return Long.valueOf(val);
			}	
		}
		
		return 0;
	}
	
	public static synchronized String getItem(String key){
		return items_.get(key);
	}
	
	/**
	 * Matches "ON" in any case; the key must be present.
	 */
	public static boolean isOn(String key){
		
		return getItem(key).toUpperCase().equals("ON");
	}
	
	/**
	 * Copies a fixed list of keys into JSON and returns it. ROOT_DIR and the data_* markers are
	 * not saved, but DATA_RANGE is, so re-parsing it rebuilds the markers. When is_save_file is
	 * true, the JSON is AES-encrypted to base64 and replaces sdk.cf. Exceptions are logged, and
	 * whatever JSON was built so far, possibly "", is returned.
	 */
	public static String saveConf(boolean is_save_file){
		String retv = "";
		try{
			DataLog.logInfo("save cnf: " + is_save_file);
			HashMap<String,String> tmp = new HashMap<String, String>();
			if ( containsItem("CONF_UPD_TIME") )
				tmp.put("CONF_UPD_TIME", getItem("CONF_UPD_TIME"));
			
			if ( containsItem("CONF_UPD_GAP") )
				tmp.put("CONF_UPD_GAP", getItem("CONF_UPD_GAP"));
			
			if ( containsItem("COLLECT_WAY") )
				tmp.put("COLLECT_WAY", getItem("COLLECT_WAY"));
			
			if ( containsItem("COLLECT_ON") )
				tmp.put("COLLECT_ON", getItem("COLLECT_ON"));
			
			if ( containsItem("SEND_ENDPOINTS") )
				tmp.put("SEND_ENDPOINTS", getItem("SEND_ENDPOINTS"));
			
			if ( containsItem("SEND_BEGINPOINTS") )
				tmp.put("SEND_BEGINPOINTS", getItem("SEND_BEGINPOINTS"));
			
			if ( containsItem("SEND_GAP") )
				tmp.put("SEND_GAP", getItem("SEND_GAP"));
			
			if ( containsItem("SEND_NUM") )
				tmp.put("SEND_NUM", getItem("SEND_NUM"));
			
			if ( containsItem("SEND_SIZE") )
				tmp.put("SEND_SIZE", getItem("SEND_SIZE"));
			
			if ( containsItem("MAX_RESV_DAY") )
				tmp.put("MAX_RESV_DAY", getItem("MAX_RESV_DAY"));
			
			if ( containsItem("MAX_FILE_SIZE") )
				tmp.put("MAX_FILE_SIZE", getItem("MAX_FILE_SIZE"));
			
			if ( containsItem("MAX_LOG_SIZE") )
				tmp.put("MAX_LOG_SIZE", getItem("MAX_LOG_SIZE"));
			
			if ( containsItem("LOGERR_SEND_LIM") )
				tmp.put("LOGERR_SEND_LIM", getItem("LOGERR_SEND_LIM"));
			
			if ( containsItem("LOGERR_NUM") )
				tmp.put("LOGERR_NUM", getItem("LOGERR_NUM"));
			
			if ( containsItem("SEND_LOG_ON") )
				tmp.put("SEND_LOG_ON", getItem("SEND_LOG_ON"));
			
			if ( containsItem("SEND_CUR_CONF") )
				tmp.put("SEND_CUR_CONF", getItem("SEND_CUR_CONF"));
			
			if ( containsItem("ZIP_DATA") )
				tmp.put("ZIP_DATA", getItem("ZIP_DATA"));
			
			if ( containsItem("CON_TIMEOUT") )
				tmp.put("CON_TIMEOUT", getItem("CON_TIMEOUT"));
			
			if ( containsItem("DATA_RANGE") )
				tmp.put("DATA_RANGE", getItem("DATA_RANGE"));
			
			if ( containsItem("LAST_SEND") )
				tmp.put("LAST_SEND", getItem("LAST_SEND"));
			
			if ( containsItem("tid") )
				tmp.put("tid", getItem("tid"));
			
			if ( containsItem("CONF_URL") )
				tmp.put("CONF_URL", getItem("CONF_URL"));
			
			if ( containsItem("ENABLE_HTTPS") )
				tmp.put("ENABLE_HTTPS", getItem("ENABLE_HTTPS"));
			
			if ( containsItem("SESSION_TMOUT") )
				tmp.put("SESSION_TMOUT", getItem("SESSION_TMOUT"));
			
			if ( containsItem("MSG_NO") )
				tmp.put("MSG_NO", getItem("MSG_NO"));
			
			retv = Util.mapToJson(tmp).toString();
			
			if ( !is_save_file )
				return retv;
			
			String enc_conf = AesCBC.encryptToBase64(retv.getBytes("UTF-8"));
			String file_path = getItem("ROOT_DIR") + "sdk.cf";
			
			File file = new File(file_path);
			if ( file.exists() )
				file.delete();
			
			file.createNewFile();
			
			RandomAccessFile fps = new RandomAccessFile(file_path, "rw");
			
			// writeBytes keeps only the low byte of each char, which is enough for base64 text.
			fps.writeBytes(enc_conf);
			fps.close();
		}catch(Exception e){
			DataLog.logError("Exception, save_conf: " + e.getMessage());
		}
		return retv;
	}
}
