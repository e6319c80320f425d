package data_api;

import java.util.ArrayList;
import java.util.List;

/**
 * FIFO queue shared by producers and BackRun. reset() must run before any other call, since datas_
 * starts null.
 */
public class Cache {
    private static List<String> datas_;
    private static int max_size_ = 1000;
    public synchronized static Boolean isFull()
    {
        if (datas_.size() >= max_size_)
        {
            return true;
        }
        return false;
    }

    public synchronized static String poll()
    {
        if (datas_.isEmpty())
        {
            return "";
        }
        String record = datas_.get(0);
        datas_.remove(0);
        return record;
    }

    public synchronized static void reset()
    {
        datas_ = new ArrayList<String>();
        max_size_ = 1000;
    }

    public synchronized static int add(String data)
    {
        // The limit is checked before adding, so the list holds at most max_size_ entries, in
        // line with isFull(), which reports true at max_size_.
        if (max_size_ > 0 && datas_.size() >= max_size_)
        {
            return -1;
        }
        datas_.add(data);
        return 0;
    }
}
