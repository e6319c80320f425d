/*
 * Static helpers that keep no state between calls. They cover time in seconds and microseconds,
 * string encryption wrappers over AesCBC, and a device id built from Build fields and the Android
 * id. Others handle directory listing, JSON and map conversion, string splitting and character
 * removal, MD5 hex digests, big-endian int bytes and a map-to-text join. Several catch exceptions
 * and return "" instead; MsgFile treats an empty decrypt result as a record to skip.
 */
package data_api;

import android.app.Application;
import android.os.Build;
import android.provider.Settings;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {

    /**
     * Adds the microsecond part of nanoTime to milliseconds times 1000. For nsec 123456789, nsec
     * mod 1000000 is 456789, and dividing by 1000 gives 456, a value in 0..999.
     */
    public static long getMicroTime() {	
       Long msec = System.currentTimeMillis() * 1000;  
       Long nsec = System.nanoTime();  
       Long delay = ((nsec - nsec / 1000000 * 1000000) / 1000);  
       return Long.valueOf(msec+delay);
    }

	/**
	 * Removes trailing bytes below 16, which covers padding values 1 to 15 and zeros; index 0 is
	 * always kept. For "abc" followed by thirteen bytes of 13, the loop stops at i = 2 and returns
	 * "abc". Any failure, or null or empty input, gives "".
	 */
	public static String aesDecrypt(String val) {
		try
		{
			if (val == null || val.length() <= 0) return "";
			byte[] src = AesCBC.decrypt(val);
			int len = src.length;
			int i;

			// 去掉末尾的填充字节
			for (i = len - 1; i > 0; i--) {
				if (src[i] < 16)
					src[i] = 0;
				else {
					break;
				}
			}

			byte[] lenByte = new byte[i + 1];
			System.arraycopy(src, 0, lenByte, 0, i + 1);

			return new String(lenByte);
		}
		catch (Exception e) {
			return "";
		}
	}

	/**
	 * Base64 with CR and LF removed keeps the result on one line, matching the one-record-per-line
	 * reads in MsgFile.
	 */
	public static String aesEncrypt(String src) {
		try {
			if (src == null || src.length() <= 0) return "";
			return Util.stripNewlines(AesCBC.encryptToBase64(src.getBytes("UTF-8")));
		}
		catch ( Exception e ) {
			return "";
		}
	}

    /**
     * Returns "{" + Android id + "-" + MD5 of the concatenated Build fields + "}" in upper case.
     * If either step throws, that part keeps its fallback string.
     */
    public static String getDeviceId() {
		String drpId = "ea"; 
        String serial = null; 
	    String m_szDevIDSha1 = "em";   
	  
	    try {
	            String m_szDevID = Build.BOARD + Build.BRAND + Build.DEVICE + Build.DISPLAY +       
	               Build.HOST + Build.ID + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT +       
	                     Build.TAGS + Build.TYPE + Build.USER ;   
	  
	      m_szDevIDSha1 = Util.md5Hex(m_szDevID);
	       
	    } catch (Exception e2) {
	    
	    }
	    
	    try {
		    // Reflection reaches the current Application without a Context parameter, to read
		    // Settings.Secure.ANDROID_ID.
		    Class<?> ActivityThread = Class.forName("android.app.ActivityThread");       
		    Field mInitialApplication = ActivityThread.getDeclaredField("mInitialApplication");          
		    Object activityThread = ActivityThread.getMethod("currentActivityThread").invoke(null,null);       
		    mInitialApplication.setAccessible(true);       
		    Application app = (Application)mInitialApplication.get(activityThread);       
		    drpId = android.provider.Settings.System.getString(app.getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);
	    	    	    
	    } catch (Exception e) {

	    }
	  
	    serial = "{" + drpId + "-" + m_szDevIDSha1 + "}";
	    serial = serial.toUpperCase();
	    return  serial; 
    }
    
    /**
     * Returns plain-file names only, not paths or subdirectories. dirPath must be an existing
     * directory, since listFiles returns null otherwise.
     */
    public static ArrayList listFileNames(String dirPath) { 
        File f = new File(dirPath); 
        File[] files=f.listFiles(); // 获得文件夹的内容 
        ArrayList filename = new ArrayList(); 

        for(int i=0;i<files.length;i++) {
            if (files[i].isFile()) { 
                // 是文件 
                filename.add(files[i].getName());
            } 
        } 

        return filename; 
    }

    public static String genUuid() {
        return "{" + java.util.UUID.randomUUID().toString() + "}";
    }

	public static long getPid() {
	    return android.os.Process.myPid();
    }

	public static String getSdkName()
	{
		return "sdk";
	}

	public static String getVersion()
	{
		return "2.6.5.5";
	}

    public static String passThrough(String str) {
        return str;
    }
    
    public static long getTimeSec() {
        return System.currentTimeMillis()/1000;
    }
    
    public static HashMap jsonToMap(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        Iterator<String> keys = jsonObject.keys(); 
        HashMap map = new HashMap();
        String key;
        
        while (keys.hasNext()) {
            key = keys.next();
            map.put(key, jsonObject.getString(key));
        }
        
        return map;

    } 

    /**
     * A missing key and unparsable text both give "", the same as an empty value.
     */
    public static String getJsonValue(String info, String key) {
        String val;
        HashMap hval; 
        
        try {
            hval = Util.jsonToMap(info);
            if (hval.containsKey(key) == true) {
                val = (String) hval.get(key);
                return val;
            }
        }
        catch (Exception e) {
        }
        
        return new String("");
    }

    public static StringBuilder mapToJson(Map info) {
        JSONObject val = new JSONObject(info);
        return new StringBuilder(val.toString());
    }

    public static String stripNewlines(String string) {
        if (string != null && string.length() > 0) {
    		String result = string;
	  	    result = Util.removeChar(result, '\r');
	   	    result = Util.removeChar(result, '\n');
			return result;
        }
	  	return "";
    }

    // 返回 0 正确，-1 错误
    public static int splitKeyVal(String source, HashMap keyVal, String delimeter) {
        String key = "";
        String val = "";
        int    sepIndx = 0;

        int length = source.length();
        if (delimeter.length() < 1) {
            return -1;
        }
        
        sepIndx = source.indexOf(delimeter);
        if (sepIndx < 0) {
           return -1;
        }

        key = source.substring(0, sepIndx);
        sepIndx += delimeter.length();
        if (sepIndx < length) {
            val = source.substring(sepIndx);
        }
        else {
            val = "";
        }

        keyVal.put("key", key);
        keyVal.put("val", val);
        return 0;
    }

    /**
     * Empty items between adjacent delimiters are dropped, and the tail after the last delimiter
     * is kept: "a;;b;c" with ";" gives a, b, c. An empty delimiter just clears the list. Always
     * returns 0.
     */
    public static int splitToList(String source, List list, String delimeter, boolean bUpperCase) {
        int sepIndx = 0;
        String item;

        int length = delimeter.length();
        list.clear();
        if (length < 1) return 0;

        while(source.length() > 0) {
            sepIndx = source.indexOf(delimeter);
            if (sepIndx < 0) break;

            item = source.substring(0, sepIndx);
            source = source.substring(sepIndx + length);
            if (item.equals("")) continue;
            if (bUpperCase) list.add(item.toUpperCase());
            else list.add(item);
        }
        
       	if ( source.length() > 0) {
           	list.add(source);
        }
        
        return 0;
    }



	/**
	 * Removes every occurrence, not just the first; null or empty input gives "".
	 */
	public static String removeChar(String source, char target) {
        try {
            String val;
            int i;

            if (source == null || source.length() <= 0) return "";
            val = source;

            while((i = val.indexOf(target)) >= 0) {
                if(i == (val.length() - 1))
                    val = val.substring(0, i);					
                else
                    val = val.substring(0, i) + val.substring(i + 1);
            }

            return val;
        }
        catch (Exception e) {
            return "";
        }
    }



    public static String md5Hex(String src) {
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            byte[]        bytes = md.digest(src.getBytes());
            BigInteger    bigInt = new BigInteger(1, bytes);
            String        result = bigInt.toString(16);

            // BigInteger drops leading zeros, so the hex string is left-padded back to 32 digits.
            int num = 32 - result.length();
            for (int i = 0; i < num; i++) {
                result = "0" + result;
            }

            return result;
        }
        catch (NoSuchAlgorithmException e) {
            return new String("e5");
        }
    }

    /**
     * Big-endian: 0x01020304 gives {1, 2, 3, 4}.
     */
    public static byte[] intToBytes(int value) {
        return new byte[] {
            (byte) ((value >> 24) & 0xFF),
            (byte) ((value >> 16) & 0xFF),
            (byte) ((value >> 8) & 0xFF),
            (byte) (value & 0xFF)
        };
    }

    /**
     * Skips entries with empty values and joins the rest as "key: val" separated by
     * ",&nbsp;&nbsp;"; order follows HashMap iteration.
     */
    public static String joinMapEntries(HashMap map) {
        StringBuilder json = new StringBuilder("");
        String  key, val;
        int     nItem = 0;

        if (map == null) {
            return json.toString(); 
        }
        
        for (Map.Entry<String, String>entry: (Set<Map.Entry<String, String>>)(map.entrySet())) {
            key = entry.getKey();
            val = entry.getValue();
            if (val.equals("")) continue;
            if (nItem > 0) {
                json.append(",&nbsp;&nbsp;");
            }
            json.append(key + ": " + val);
            nItem++;
        }

        return json.toString(); 
    }
}
