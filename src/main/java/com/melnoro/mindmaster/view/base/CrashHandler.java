/*
 * Process-wide handler for uncaught exceptions. init stores the context and the previous default
 * handler, then installs itself. On a crash it ignores exceptions from non-main threads whose
 * stack touches two listed package prefixes. Otherwise it sets a restart flag, collects device
 * info and writes a crash log. It then restarts on class-linking errors, delegates to the previous
 * handler, or exits the app. Without init there is no context, so every crash goes straight to
 * exitApp.
 */
package com.melnoro.mindmaster.view.base;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** 
 * 异常信息处理类，当发生异常时由此类接管，保存异常信息并按异常类型重启或退出应用
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {  
	
	/** 日志标签 */
    public static final String TAG = "CrashHandler";  
    /** 系统默认的UncaughtException处理类 */
    private Thread.UncaughtExceptionHandler mDefaultHandler;  
    /** CrashHandler实例 */
    private static CrashHandler INSTANCE = new CrashHandler();  
    /** 程序的Context对象 */
    private Context mContext;  
    /** 保存设备信息 */
    private Map<String, String> infos = new HashMap<String, String>();  
    /** 用于格式化日期,作为日志文件名的一部分 */
    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss",  
            Locale.getDefault());  
    
	// 系统短时间内大量异常时，可用来设置出现异常的阈值
	public static final int MAX_CRASH_COUNT = 3;

	private static final long QUICK_CRASH_ELAPSE = 10 * 1000l;

	private static final String DALVIK_XPOSED_CRASH = "Class ref in pre-verified class resolved to unexpected implementation";
    /** 保证只有一个CrashHandler实例 */  
    private CrashHandler() {  
    }  
      
    /** 
     * 获取CrashHandler实例，单例模式
     */  
    public static CrashHandler getInstance() {  
        if (INSTANCE == null) {
            INSTANCE = new CrashHandler();
        }
        return INSTANCE;  
    }

	public final Context getContext() {
		return mContext;
	}


    /** 
     * 初始化,注册Context对象, 获取系统默认的UncaughtException处理器, 设置该CrashHandler为程序的默认处理器
     * @param context
     */  
    public void init(Context context) {  
        mContext = context;  
        // The previous handler is captured before replacement, so delegation reaches it rather
        // than looping back into this one.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();  
        Thread.setDefaultUncaughtExceptionHandler(this);  
    }


	/**
	 * Returns false only for a null throwable. Otherwise it returns true after writing the flag,
	 * refreshing infos and saving the log; saveCrashLog swallows its own I/O failures.
	 */
	public final boolean handleCrash(Context uncaughtException, Throwable ex) {
		if (ex == null) {
			return false;
		}
		final Context context = uncaughtException;
		//1、输入重启信息
		SharedPreferenceUtil.putDefaultPreference(context, "session_restart_flag", "1");
		//收集设备参数信息 
		infos = DeviceInfoUtils.collectDeviceInfo(context, AppConfig.getInstance().isPatchLoaded(), 0);
		//保存日志文件 
		saveCrashLog(ex);
		return true;
	}

	public final boolean isThirdPartyException(Thread uncaughtException, Throwable ex){
		// Crashes on the main thread are never treated as third-party, even when the stack
		// matches.
		if (uncaughtException == Looper.getMainLooper().getThread()){
			return false;
		}

		// Walks the whole cause chain; one matching frame in any cause is enough.
		while (ex != null) {
			for (StackTraceElement element : ex.getStackTrace()) {
				String className = element.getClassName();
				//命中任意一个即视为第三方异常，不弹崩溃框也不重启
				if (className.startsWith("com.llfbandit.record.")) {
					return true;
				}
				if (className.startsWith("com.huawei.hms.")) {
					return true;
				}
			}
			ex = ex.getCause();
		}
		return false;
	}



    /** 
     * 当UncaughtException发生时会转入该函数来处理
     */  
    public void uncaughtException(Thread thread, Throwable ex) {

		//判断是否由第三方插件引发的异常
		//1、如果是，不弹重启框
		if (isThirdPartyException(thread, ex)){
			LogUtils.logDebug(TAG,"Caught non-fatal exception from record library on thread: " +
					thread.getName() + ex.getMessage());
			// Returning skips both the previous handler and exitApp, so this handler does not end
			// the process for these errors.
			return;
		}

		AppConfig.refreshShowFileModel();
		if (getContext() != null) {
			//2、收集
			final Context context = getContext();
			if (handleCrash(context, ex)) {
				// With no previous handler, control falls through to exitApp.
				if (mDefaultHandler != null) {
					//类加载相关的异常，尝试重启
					if (ex instanceof NoClassDefFoundError || ex instanceof NoSuchMethodError
							|| ex instanceof NoSuchFieldError) {
						// Class-linking errors (NoClassDefFoundError, NoSuchMethodError,
						// NoSuchFieldError) restart the previous activity instead of letting the
						// previous handler run.
						LogUtils.logDebug(TAG, "can restart " + ex.getMessage());
						AppConfig.getInstance().restartPreviousActivity(context);
						return;
					}
					mDefaultHandler.uncaughtException(thread, ex);
					return;

				}
			}
		}
		// Reached when no context was registered, or when no previous handler exists.
		AppConfig.getInstance().exitApp();
    }

	/** 
     * 保存错误信息到文件中
     * @param ex
     * @return  返回文件名称
     */  
    public String saveCrashLog(Throwable ex) {  
          
        // The log body is the device info as key=value lines, followed by the stack traces.
        StringBuffer sb = new StringBuffer();  
        for (Map.Entry<String, String> entry : infos.entrySet()) {  
            String key = entry.getKey();  
            String value = entry.getValue();  
            sb.append(key + "=" + value + "\n");  
        }  
          
        StringWriter writer = new StringWriter();  
        PrintWriter printWriter = new PrintWriter(writer);  
        ex.printStackTrace(printWriter);
		Throwable caused = ex.getCause();
		while (caused != null) {
			caused.printStackTrace(printWriter);
			caused = caused.getCause();
		}

        printWriter.close();  
        String result = writer.toString();  
        sb.append(result);  
        try {  
            long timestamp = System.currentTimeMillis();  
            String time = formatter.format(new Date());  
            String fileName = null;  
            // Writes only when external storage is mounted; otherwise fileName stays null and
            // nothing is saved.
            if (Environment.getExternalStorageState().equals(  
                    Environment.MEDIA_MOUNTED)) {
                String path = FileManage.getLogPath();
                // Joins the formatted second-resolution time with the millisecond timestamp, so
                // two crashes within the same second get different names.
                fileName = "crash--" + time + "-" + timestamp + ".log";
                File dir = new File(path);  
                if (!dir.exists()) {
                    dir.mkdirs();
				}

                // Path and name are joined with no separator, so the log path is expected to end
                // with one.
                FileOutputStream fos = new FileOutputStream(path + fileName);
                try {
                    fos.write(sb.toString().getBytes());
                } finally {
                    // Closed in finally so the stream is released even if the write fails.
                    fos.close();
                }
            } 
            return fileName;  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        return null;  
    }  
    
}
