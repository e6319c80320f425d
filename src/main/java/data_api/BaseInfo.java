/*
 * Keeps a process-wide map of base info strings, with each method holding the class lock. init
 * must run first: before it, getValue returns "", put returns -1, count returns 0 and copyTo does
 * nothing. waitReady polls count until at least MIN_BASE_INFO_NUM entries exist.
 */
package data_api;

import java.util.HashMap;
import java.util.Map;

public class BaseInfo
{
    public static Map<String, String> data_;
    private static int MIN_BASE_INFO_NUM = 14;

    public synchronized static void clear()
    {
        data_.clear();
    }

    /**
     * Returns "" when the map is absent, the key is missing or its value is null, since the
     * failing toString is caught.
     */
    public synchronized static String getValue(String key)
    {
        if (data_ == null)
        {
            return "";
        }
        try
        {
            return data_.get(key).toString();
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * Copies every entry into the caller's map while holding the lock; keys already there are
     * overwritten.
     */
    public synchronized static void copyTo(Map copy)
    {
        if (data_ == null)
        {
            return;
        }
        for (Map.Entry<String, String> entry : data_.entrySet())
        {
            copy.put(entry.getKey(), entry.getValue());
        }
    }

    public synchronized static void init()
    {
        data_ = new HashMap<String, String>();
    }

    public synchronized static int put(String key, String val)
    {
        if (data_ == null)
        {
            return -1;
        }
        data_.put(key, val);
        return 0;
    }

    public synchronized static int count()
    {
        if (data_ != null)
        {
            return data_.size();
        }
        return 0;
    }

    /**
     * Makes up to msec checks one second apart, then checks once more. For example, msec 3 allows
     * three sleeps. An interrupted sleep returns false.
     */
    public static boolean waitReady(int msec)
    {
        try
        {
            while (--msec >= 0)
            {
                if (BaseInfo.count() >= MIN_BASE_INFO_NUM)
                {
                    break;
                }
                Thread.sleep(1000);
            }
            if (BaseInfo.count() >= MIN_BASE_INFO_NUM)
            {
                return true;
            }
            return false;
        }
        catch (Exception e)
        {
            return false;
        }
    }
}
