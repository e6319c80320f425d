/*
 * Appends timestamped, leveled lines to one UTF-8 log file through a single static
 * RandomAccessFile, and uploads that file to the configuration server when it grows large or
 * errors pile up. init opens the file and must run before writes or uploads, which read path_ and
 * fw_. Each write first trims the file once it reaches max_size_, and each I/O failure bumps
 * err_flag_, which makes the next write reopen the file.
 */
package data_api;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DataLog
{
    private static final String LOG_FLAG = "log";
    
    private static RandomAccessFile fw_ = null;
    
    /**
     * Failures since the last init or successful reopen; while nonzero, each writeLog reopens fw_
     * before writing.
     */
    private static int err_flag_ = 0;

    private static String path_ = null;
    
    private static SimpleDateFormat sdf = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    
    /**
     * Default trim threshold, 6 MiB or 6,291,456 bytes; setMaxSize replaces it.
     */
    private static long max_size_ = 6 * 1024 * 1024;
    
    private static final String enter = System.getProperty("line.separator");
    
    // once the log reaches max_size_, keep only its newer part
    public static void trimFile()
    {
        try
        {
        	long curSize = fw_.length();            
            if (curSize < max_size_)
            {
                return;
            }

            fw_.seek(0);
            // The whole file, at least max_size_ bytes at this point, is read into memory at once.
            byte[] buffer = new byte[(int) curSize];
            fw_.readFully(buffer);
            String log_buf = new String(buffer, "UTF-8");
            // Keeps the text from index length * 0.44999999999999996 onward. With a length of
            // 1,000,000 the kept text starts at index 449,999, so 550,001 characters survive.
            log_buf = log_buf.substring((int) (log_buf.length() * 0.44999999999999996));
            
            // Closing, deleting and recreating the file lets the kept text replace the old
            // content; writing over the open file from offset 0 would leave the old tail in place.
            fw_.close();
            
            File tmpFile = new File(path_);
            if(tmpFile.exists())
                tmpFile.delete();
            tmpFile.createNewFile();

            fw_ = new RandomAccessFile(path_, "rw");
            fw_.write(log_buf.getBytes("UTF-8"));
        } 
        catch (Exception e) 
        {
        	err_flag_++;
        }
    }
    public static void flush()
    {
    }
    public static void logError(String log)
    {
        try
        {
            writeLog("ERROR", log);
        }
        catch(Exception e)
        {
        	err_flag_++;
        }
    }
    public static void logWarn(String log)
    {
        try
        {
            writeLog("WARN", log);
        }
        catch(Exception e)
        {
        	err_flag_++;
        }
    }
    public static void logInfo(String log)
    {
        try
        {
            writeLog("INFO", log);
        }
        catch(Exception e)
        {
        	err_flag_++;
        }
    }
    
    public static int closeWriter()
    {
        try
        {
            if(fw_ != null)
	            fw_.close();
            fw_ = null;
            return 0;
        }
        catch (Exception e)
        {
        	err_flag_++;
        }
        return -1;
    }
    
    public static int init(String log_path)
    {
        try
        {
            err_flag_ = 0;
            // Paths under 10 characters return -1 before path_ or fw_ change.
            if(log_path.length() < 10)
	           return -1;
            path_ = log_path;
	        File f = new File(path_);
            if(!f.exists())
                f.createNewFile();
            fw_ = new RandomAccessFile(path_, "rw");
            fw_.seek(fw_.length());
        }
        catch(Exception e)
        {
        	err_flag_++;
        	return -1;
        }
        
        return 0;
    }
    
    public synchronized static int writeLog(String logLevel, String log)
    {
        try
        {
            // Trimming runs before every entry is added.
            trimFile();

            if(err_flag_ > 0)
            {
                reopenWriter();
            }
            
            // assemble the log with log level and time.
            Date date = new Date();
            String curDate = sdf.format(date);
            // An entry is the bracketed timestamp, the bracketed level, a dash and the text,
            // ending in a bare \n.
            String message = "[" + curDate + "] [" + logLevel + "]"
                    + " - " + log + "\n";
            fw_.write(message.getBytes("UTF-8"));
		}
		catch (Exception e)
		{
			err_flag_++;
			return -1;
		}
        
        return 0;
    }
    
    public static void setMaxSize(long new_max_size)
    {
        max_size_ = new_max_size;
    }
    
    public static int reopenWriter()
    {
        try {
        	if(fw_ != null)
        		fw_.close();
        	// Mode rw creates a missing file, which gives sendLogs an empty log after it deletes
        	// the old one.
        	fw_ = new RandomAccessFile(path_, "rw");
        	fw_.seek(fw_.length());
        }
        catch (Exception e)
        {
        	err_flag_++;
        	return -1;
        }
        err_flag_ = 0;
        return 0;
    }
    
    public static int sendLogs()
    {
    	// Locks the same class monitor as the static synchronized writeLog, so no entry is written
    	// while the file is copied and deleted; the inner logInfo calls re-enter that lock.
    	synchronized (DataLog.class)
		{
	        StringBuilder sb = new StringBuilder();
	        
	        String conf_url = Config.getItem("CONF_URL");
	        
	        try
	        {
				String log_bak_path = Config.getItem("ROOT_DIR") + "sdk." + LOG_FLAG + ".bak";
	
				File log_bak = new File(log_bak_path);
				// A backup left by an earlier failed upload goes first and is deleted only once
				// posted; if that post fails, -1 is returned before the current log is copied.
				if ((log_bak.exists()) && (log_bak.canRead()))
				{
					RandomAccessFile inStream = new RandomAccessFile(
							log_bak_path, "rw");
	
					String one_line_;
					while (true)
					{
						// RandomAccessFile.readLine maps each byte to one char, so re-encoding as
						// ISO-8859-1 recovers the raw bytes, which are then decoded as UTF-8.
						one_line_ = inStream.readLine();
						if (one_line_ == null)
							break;
						one_line_ = new String(one_line_.getBytes("ISO-8859-1"), "UTF-8");
						sb.append(one_line_ + "\n");
					}
					inStream.close();
	
					if (sb.length() > 5)
					{
	
						DataLog.logInfo("snd bak log");
						if (HttpClient.postLogFile(conf_url + "/v1/file",
								sb.toString(), LOG_FLAG) != DataApi.DATA_SUCESS)
	
						{
							DataLog.logError("send bak log file");
							return -1;
						}
						else
						{
							File new_file = new File(log_bak_path);
							if (new_file.exists())
								new_file.delete();
						}
					}
				}
	
				// Threshold is half of MAX_LOG_SIZE counted in KiB: a value of 2048 gives 1024 *
				// 2048 * 0.5 = 1,048,576 bytes.
				int false_file = (int) (1024 * Config.getLong("MAX_LOG_SIZE") * 0.5);
	
				// The upload is skipped only while the file is under the threshold and either the
				// error limit is off (zero or less) or LOGERR_NUM has not passed it; limit 5 with
				// 6 errors forces a send even for a small file.
				if ((getFileSize() < false_file)
						&& (Config.getLong("LOGERR_SEND_LIM") <= 0 || 
						Config.getLong("LOGERR_NUM")  <= Config.getLong("LOGERR_SEND_LIM")))
					return 0;
	
				DataLog.logInfo("snd log lim_size: " + false_file + ", lim_err:" + Config.getItem("LOGERR_SEND_LIM")
						+ ", err:" + Config.getItem("LOGERR_NUM"));
	
				// The writer is closed so the log can be copied to the backup and deleted;
				// reopenWriter then starts a fresh empty log.
				closeWriter();
	
				File new_file = new File(log_bak_path);
				if (!new_file.exists())
					new_file.createNewFile();
	
				RandomAccessFile inFile = new RandomAccessFile(path_, "rw");
				RandomAccessFile outFile = new RandomAccessFile(log_bak_path, "rw");
	
				String one_line = null;
				inFile.seek(0);
				sb.delete(0, sb.length());
				while (true)
				{
					one_line = inFile.readLine();
					if (one_line == null)
						break;
					one_line = new String(one_line.getBytes("ISO-8859-1"), "UTF-8");
					sb.append(one_line + "\n");
					outFile.write((one_line + "\n").getBytes("UTF-8"));
				}
				inFile.close();
				outFile.close();
	
				File new_file1 = new File(path_);
				if (new_file1.exists())
					new_file1.delete();
	
				reopenWriter();
	
				if (HttpClient.postLogFile(conf_url + "/v1/file", sb.toString(),
						LOG_FLAG) != DataApi.DATA_SUCESS)
				{
					// A failed post returns -2 and leaves the backup for the next call to resend;
					// the live log has already been replaced by a fresh file.
					return -2;
				}
	
				new_file = new File(log_bak_path);
				if (new_file.exists())
					new_file.delete();
	
				// Only after a successful upload is the error counter reset and the configuration
				// saved.
				Config.putItem("LOGERR_NUM", "0");
				Config.saveConf(true);
	
			} catch (Exception e)
			{
				err_flag_++;
				reopenWriter();
				return -1;
			}
		}
        return 0;
    }
    
    public static long getFileSize()
    {
        File log_file = new File(path_);
        if(!log_file.exists())
            return 0;
        else 
        	return log_file.length();
    }

}
