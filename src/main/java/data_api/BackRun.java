/*
 * Runs a background worker that drains messages queued in Cache, tags each with a running number
 * from Config, and either posts it straight to the server or appends it, encrypted and
 * timestamped, to the message file that MsgFile later uploads in batches. All state is static and
 * shared. run_phase_ (0 stopped, 1 running, 2 asked to end) is read and set under the class lock
 * by the worker and by waitForStop. The message count, message size and the last success and
 * failure times decide when a batch upload happens. initMsgFile must be called before run, because
 * run uses msg_file_ from its first steps. When a debug server address file exists, each message
 * is also posted there and the reply is added as a row to an HTML page under ROOT_DIR.
 */
package data_api;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BackRun implements Runnable {
    /**
     * Header row of the debug HTML table. saveDebugMsg compares each reread line with this exact
     * text to find where old rows begin, so the text written and the text matched must stay
     * identical.
     */
    private static final String TBL_HEAD =
            "<tr><th style=\"width:10%\">time</th><th style=\"width:5%\">type</th>" +
            "<th style=\"width:30%\">extend info</th><th style=\"width:55%\">common info</th></tr>";


    /**
     * Seconds to hold off sending after the last failure. Both shouldSend and the real-time path
     * compare against it; for example, a failure at second 1000 blocks sends until after second
     * 1300.
     */
    private static final int ERR_GAP_MIN = 300;
    private static MsgFile msg_file_;
    private static int run_phase_;
    /**
     * 1 while running and 0 after stop(). isRunning reports it, but the worker loop is steered by
     * run_phase_, not by this flag.
     */
    private static int flag_;

    /**
     * Messages and characters written to the file since the last successful upload; sendMsgs
     * resets both to zero. The size adds req_data.length(), the characters of the plain message,
     * not the bytes of the encrypted record.
     */
    private static long msg_num;
    private static long msg_size;

    /**
     * Times of the last successful and the last failed send. last_send_ok is restored from and
     * stored to Config item LAST_SEND, so the time trigger carries across restarts.
     */
    private static long last_send_ok;
    private static long last_send_err;

    /**
     * Resets the shared static phase to 0 and the flag to 1, so constructing any instance affects
     * all users of the class.
     */
    public BackRun()
    {
        BackRun.run_phase_ = 0;
        BackRun.flag_ = 1;
    }

    /**
     * Returns true only when no failure happened in the last ERR_GAP_MIN seconds and at least one
     * enabled trigger is hit; a limit of zero or less disables its trigger. Example: send_gap 600,
     * last_send_ok 1000 and now 1700 give 700 > 600, so true. The count trigger fires at equality
     * but the size trigger needs strictly more.
     */
    public static boolean shouldSend(long send_gap, long send_num, long send_size)
    {
        long cur_time = System.currentTimeMillis() / 1000L;
        if (cur_time - last_send_err > ERR_GAP_MIN)
        {
            //按时间
            if (send_gap > 0 && cur_time - last_send_ok > send_gap)
                return true;
            //按消息数
            if (send_num > 0 && msg_num >= send_num)
                return true;
            //按数据体大小
            if (send_size > 0 && msg_size > send_size)
                return true;
        }
        return false;
    }

    public static synchronized int getRunPhase()
    {   //0 not run, 1 running, 2 ending
        return run_phase_;
    }

    public static boolean isRunning()
    {
        if (flag_ == 1)
            return true;
        return false;
    }

    public static synchronized void setRunPhase(int phase)
    {
        run_phase_ = phase;
    }

    /**
     * Only clears flag_; run_phase_ is untouched, so the worker loop keeps going until the phase
     * becomes 2 or 0.
     */
    public static void stop()
    {
        flag_ = 0;
    }

    //0 on exit, -1 on exception
    public static int waitForStop(int msec)
    {
        int ret_status = 0;
        try
        {
            // Phase 2 asks the worker loop to finish; the worker sets phase 0 once its cleanup is
            // done.
            setRunPhase(2);
            // Number of 200 ms polls. The count drops before each sleep, so msec 1000 gives 5 and
            // at most four sleeps (about 800 ms), and msec below 400 gives no sleep at all. A
            // timeout still returns 0, like a normal stop.
            int to_wait = msec / 200;
            while (getRunPhase() != 0)
            {
                --to_wait;
                if (to_wait <= 0)
                    break;
                Thread.sleep(200);
            }
        }
        catch (Exception e)
        {
            DataLog.logError("Exception, to exit");
            ret_status = -1;
        }
        return ret_status;
    }

    /**
     * Inserts a "msg_no" field before the closing brace of a JSON object text. Example: with
     * MSG_NO 7, {"a":"b1234"} becomes {"a":"b1234","msg_no":"7"} and MSG_NO becomes 8. Texts
     * shorter than 10 characters or not ending in '}' come back unchanged and use no number.
     */
    public final String appendMsgNo(String msg)
    {
        int smsg = msg.length();
        if (smsg < 10 || msg.charAt(smsg - 1) != '}')
            return msg;

        String msg_ext_info = msg.substring(0, smsg - 1);
        msg_ext_info = msg_ext_info + ",\"msg_no\":\"" + Config.getItem("MSG_NO") + "\"}";

        // saveConf(true) runs only when the new number is a multiple of 10, so once per ten tagged
        // messages.
        Config.incrementLong("MSG_NO");
        if (Config.getLong("MSG_NO") % 10 == 0)
            Config.saveConf(true);
        return msg_ext_info;
    }

    /**
     * Returns the first line of the DEBUG_MODE_SVR_ADDR file under ROOT_DIR. It returns "" when
     * the file is absent, empty or unreadable; run appends "/v1/data" to any non-empty result.
     */
    public final String readDebugSvrAddr()
    {
        String svrd = "";
        try
        {
            String fn = Config.getItem("ROOT_DIR") + "DEBUG_MODE_SVR_ADDR";
            File fh = new File(fn);
            if (!fh.isFile())
                return "";
            RandomAccessFile fp = new RandomAccessFile(fn, "rw");
            svrd = fp.readLine();
            fp.close();
            // an empty file means no debug server
            if (svrd == null)
                svrd = "";
        }
        catch (Exception e)
        {
            DataLog.logError("Exception get_svrd: " + e.getMessage());
        }
        return svrd;
    }

    /**
     * Sets phase 1 and creates the MsgFile that run and sendMsgs use; always returns 0.
     */
    public int initMsgFile()
    {
        run_phase_ = 1;
        msg_file_ = new MsgFile();
        return 0;
    }

    /**
     * Rewrites debug_msg_to_svr.html with the earlier data rows plus one new row for msg, the
     * debug server's JSON reply. Any error is logged and the page is left as it was, since the
     * file is opened for writing only at the very end.
     */
    public final void saveDebugMsg(String msg)
    {
        String event = "";
        StringBuilder extend_info = new StringBuilder(event);
        StringBuilder old_tr = new StringBuilder(event);
        if (msg.equals(""))
            return;
        try
        {
            HashMap<String, String> ds = new HashMap<String, String>();
            ds = Util.jsonToMap(msg);
            // Each known key is read and then removed, so common_info below holds only the
            // leftover keys. A missing key shows as "null" through string concatenation.
            event = ds.get("dtype");
            ds.remove("dtype");
            extend_info.append("tid: " + ds.get("tid") + ",&nbsp;&nbsp;");
            ds.remove("tid");
            extend_info.append("pid: " + ds.get("pid") + ",&nbsp;&nbsp;");
            ds.remove("pid");
            extend_info.append("pver: " + ds.get("pver") + ",&nbsp;&nbsp;");
            ds.remove("pver");
            extend_info.append("oszone: " + ds.get("oszone") + ",&nbsp;&nbsp;");
            ds.remove("oszone");
            extend_info.append("procname: " + ds.get("procname") + ",&nbsp;&nbsp;");
            ds.remove("procname");
            extend_info.append("procid: " + ds.get("procid") + ",&nbsp;&nbsp;");
            ds.remove("procid");
            extend_info.append("plang: " + ds.get("plang") + ",&nbsp;&nbsp;");
            ds.remove("plang");
            extend_info.append("uip: " + ds.get("uip") + ",&nbsp;&nbsp;");
            ds.remove("uip");
            extend_info.append("ostype: " + ds.get("ostype") + ",&nbsp;&nbsp;");
            ds.remove("ostype");
            extend_info.append("osver: " + ds.get("osver") + ",&nbsp;&nbsp;");
            ds.remove("osver");
            extend_info.append("osbit: " + ds.get("osbit") + ",&nbsp;&nbsp;");
            ds.remove("osbit");
            extend_info.append("oslang: " + ds.get("oslang") + ",&nbsp;&nbsp;");
            ds.remove("oslang");
            extend_info.append("tinstall: " + ds.get("tinstall") + ",&nbsp;&nbsp;");
            ds.remove("tinstall");
            extend_info.append("psource: " + ds.get("psource") + ",&nbsp;&nbsp;");
            ds.remove("psource");
            extend_info.append("uid: " + ds.get("uid") + ",&nbsp;&nbsp;");
            ds.remove("uid");
            extend_info.append("modver: " + ds.get("modver") + ",&nbsp;&nbsp;");
            ds.remove("modver");
            extend_info.append("BRAND: " + ds.get("BRAND") + ",&nbsp;&nbsp;");
            ds.remove("BRAND");
            extend_info.append("tstart: " + ds.get("tstart") + ",&nbsp;&nbsp;");
            ds.remove("tstart");
            extend_info.append("did: " + ds.get("did"));
            ds.remove("did");
            String common_info = Util.joinMapEntries(ds);
            // Escaping line breaks keeps the new row on a single line, which the reread loop below
            // needs because it recognises rows one line at a time.
            common_info = common_info.replace("\n", "\\n");
            common_info = common_info.replace("\r", "\\r");
            String extend_text = extend_info.toString();
            extend_text = extend_text.replace("\n", "\\n");
            extend_text = extend_text.replace("\r", "\\r");
            String fn = Config.getItem("ROOT_DIR") + "debug_msg_to_svr.html";
            File fh = new File(fn);
            // Created empty on first use, so the loop below finds no rows and the page starts with
            // just the new one.
            if (!fh.exists())
                fh.createNewFile();
            FileInputStream reader = new FileInputStream(fn);
            InputStreamReader reader_isr = new InputStreamReader(reader, "UTF-8");
            BufferedReader reader_br = new BufferedReader(reader_isr);
            String line = event;
            int count = 0;
            int j = 0;
            // Keeps only lines after the header that open a data row, end with "</td></tr>" and
            // are longer than 20 characters; j counts them. Any other line between rows is dropped
            // by the rewrite, and reading stops at "</table>".
            while ((line = reader_br.readLine()) != null)
            {
                if (line.equals("</table>"))
                    break;
                int ppos = line.indexOf("</td></tr>");
                if (count == 1 && line.length() > 20 && ppos >= 0 &&
                        line.substring(ppos).equals("</td></tr>") && (line.indexOf("<tr><td>") == 0
                        || line.indexOf("<tr class=\"alt\"><td>") == 0))
                {
                    j = j + 1;
                    old_tr.append(line + "\n");
                }
                // Rows are collected only while count is 1, so a second copy of the header line
                // stops the collection.
                if (line.equals(TBL_HEAD))
                    count = count + 1;
            }
            reader_br.close();
            SimpleDateFormat date_fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String cur_time = date_fmt.format(new Date());
            StringBuilder html = new StringBuilder("");
            html.append("<html><head><meta charset=\"UTF-8\"><title>debug_msg_to_svr</title>\n");
            html.append("<style type=\"text/css\">\n");
            html.append("#customers");
            html.append("{");
            html.append("font-family:\"Trebuchet MS\", Arial, Helvetica, sans-serif;");
            html.append("width:100%;");
            html.append("border-collapse:collapse;");
            html.append("}");
            html.append("#customers td, #customers th ");
            html.append("{");
            html.append("font-size:1em;");
            html.append("border:1px solid #98bf21;");
            html.append("padding:3px 7px 2px 7px;");
            html.append("}");
            html.append("#customers th ");
            html.append("{");
            html.append("font-size:1.1em;");
            html.append("text-align:center;");
            html.append("padding-top:5px;");
            html.append("padding-bottom:4px;");
            html.append("background-color:#A7C942;");
            html.append("color:#ffffff;");
            html.append("}");
            html.append("#customers tr.alt td ");
            html.append("{");
            html.append("color:#000000;");
            html.append("background-color:#EAF2D3;");
            html.append("}");
            html.append("\n");
            html.append("</style>\n");
            html.append("</head><body><h1 style=\"text-align:center\">Sparrow SDK Debug</h1>");
            html.append("<table id=\"customers\">\n");
            html.append(TBL_HEAD + "\n\n");
            html.append("<!--you can delete table rows in this area begin-->\n");
            if (!old_tr.equals(""))
                html.append(old_tr.toString());
            // Row styles alternate. For example, after 3 kept rows, j is odd and the new row gets
            // class "alt".
            if (j % 2 == 0)
                html.append("<tr><td>");
            else
                html.append("<tr class=\"alt\"><td>");
            html.append(cur_time + "</td><td>" + event + "</td><td>" + common_info + "</td><td>" + extend_text + "</td></tr>\n");
            html.append("<!--you can delete table rows in this area end-->\n\n");
            html.append("</table></body></html>\n");
            // Truncates and rewrites the whole page in UTF-8, the same encoding used to read it.
            FileOutputStream fileStream = new FileOutputStream(fn);
            OutputStreamWriter writer = new OutputStreamWriter(fileStream, "UTF-8");
            writer.write(html.toString());
            writer.flush();
            writer.close();
        }
        catch (Exception e)
        {
            DataLog.logError("Exception save_debug_msg: " + e.getMessage());
        }
    }

    /**
     * Rotates the file with limit 10 and then uploads through processMsgs. On success it records
     * the time, persists LAST_SEND and zeroes both counters, so the count and size triggers start
     * over. On failure the counters stay and last_send_err blocks shouldSend for ERR_GAP_MIN
     * seconds.
     */
    public final boolean sendMsgs(boolean is_now)
    {
        msg_file_.rotateMsgFile(10);
        boolean b_success = msg_file_.processMsgs(is_now);
        if (b_success == true)
        {
            last_send_ok = Util.getTimeSec();
            Config.putLong("LAST_SEND",last_send_ok);
            Config.saveConf(true);
            msg_num = 0;
            msg_size = 0;
            return true;
        }
        else
        {
            DataLog.logWarn("send msgs fail");
            last_send_err = Util.getTimeSec();
            return false;
        }
    }

    /**
     * Worker body. Each early exit calls stop() and sets phase 0, so waitForStop sees the end.
     * Startup loads config, opens the message file, and may send the backlog, logs and config
     * before looping.
     */
    @Override
    public void run()
    {
        try
        {
            DataLog.logInfo("back thread start ...");
            DataLog.logInfo("sdk version: " + BaseInfo.getValue("modver"));
            // Only DATA_ERR ends the thread; any other non-success result is logged and startup
            // continues.
            int ret = Config.loadConf();
            if (ret == DataApi.DATA_ERR)
            {
                stop();
                setRunPhase(0);
                DataLog.logError("init_conf exception");
                return;
            }
            else if (ret != DataApi.DATA_SUCESS)
            {
                DataLog.logWarn("init_conf ret: " + ret);
            }
            String curl = Config.getItem("CONF_URL");

            // One retry after 3 seconds; a second failure ends the thread.
            ret = msg_file_.openMsgFp();
            if (ret != DataApi.DATA_SUCESS)
            {
                Thread.sleep(3000);
                DataLog.logWarn("retry to open msg file, last ret: " + ret);
                ret = msg_file_.openMsgFp();
                if (ret != DataApi.DATA_SUCESS)
                {
                    stop();
                    setRunPhase(0);
                    DataLog.logError("open_msg_fp, ret: " + ret);
                    return;
                }
            }
            msg_file_.trimIfOversized();

            boolean is_real = false;
            if (Config.getItem("COLLECT_WAY").equals("REAL"))
                is_real = true;
            boolean is_begin = Config.isOn("SEND_BEGINPOINTS");
            boolean is_end = Config.isOn("SEND_ENDPOINTS");
            // SEND_GAP is multiplied by 60 to compare against seconds. The size items are
            // multiplied by 1024; for example, SEND_SIZE 8 gives 8192.
            long send_gap = 60 * Config.getLong("SEND_GAP");
            long send_num = Config.getLong("SEND_NUM");
            long send_size = 1024 * Config.getLong("SEND_SIZE");
            last_send_ok = Config.getLong("LAST_SEND");

            long max_file_size = 1024 * Config.getLong("MAX_FILE_SIZE");
            long max_log_size = 1024 * Config.getLong("MAX_LOG_SIZE");
            // The log limit is applied only when strictly between 1024 and 40 MiB; otherwise
            // DataLog keeps its own limit.
            if (max_log_size > 1024 && max_log_size < 40 * 1024 * 1024)
                DataLog.setMaxSize(max_log_size);

            if (Config.isOn("COLLECT_ON") == false)
            {
                stop();
                setRunPhase(0);
                DataLog.logInfo("data sdk is not opened, to exit..." + ret);
                return;
            }
            String dest = readDebugSvrAddr();
            if (!dest.equals(""))
            {
                dest = dest + "/v1/data";
            }

            // The backlog left from earlier runs is uploaded at once in REAL mode or when
            // SEND_BEGINPOINTS is on.
            if (is_real == true || is_begin == true)
            {   //send old msg
                DataLog.logInfo("send old msgs");
                sendMsgs(true);
            }
            if (Config.isOn("SEND_LOG_ON") && DataLog.sendLogs() != DataApi.DATA_SUCESS)
            {
                last_send_err = Util.getTimeSec();
                DataLog.logWarn("send log: " + last_send_err);
            }
            if (Config.isOn("SEND_CUR_CONF"))
            {
                DataLog.logInfo("send cur cnf");
                String p = Config.saveConf(false);
                ret = HttpClient.postMessage(curl + "/v1/data", p, "conf");
                if (ret != DataApi.DATA_SUCESS)
                {
                    last_send_err = Util.getTimeSec();
                    DataLog.logError("send conf: " + last_send_err);
                }
            }
            DataLog.logInfo("back thread loop start ...");
            int do_sleep = 0;
            // Each pass either ends on phase 2, does idle work when no message was taken, or
            // handles exactly one message.
            while (true)
            {
                int cur_status = getRunPhase();
                if (cur_status <= 0)
                    break;
                try
                {
                    if (!msg_file_.isOpen())
                        msg_file_.openMsgFp();

                    // On phase 2 the file is optionally flushed with sendMsgs(true). The break
                    // then leads to the cleanup below, which sets phase 0 for waitForStop.
                    if (getRunPhase() == 2)
                    {   //end
                        stop();
                        if (is_end)
                        {
                            //send old msg
                            DataLog.logInfo("end, to upload");
                            sendMsgs(true);
                        }
                        DataLog.logInfo("to exit");
                        break;
                    }

                    String req_data = "";
                    // When msg_num is a multiple of 100, including 0, nothing is polled this pass.
                    // msg_num is bumped instead and the pass runs as idle.
                    if (msg_num % 100 != 0)
                    {
                        req_data = Cache.poll();
                    }
                    else
                    {
                        ++msg_num;
                    }
                    if (req_data.equals(""))
                    {
                        //no msg
                        if (do_sleep == 0)
                        {
                            // marked done up front so a failure here is not retried on every pass
                            do_sleep = 1;
                            Config.saveConf(true);
                            DataLog.flush();
                            if (!is_real)
                                msg_file_.clearState();

                            // Config is reloaded once CONF_UPD_TIME is more than CONF_UPD_GAP
                            // hours old; for example, a gap of 24 needs more than 86400 seconds.
                            long cha = Util.getTimeSec() - Config.getLong("CONF_UPD_TIME");
                            long use_gap = Config.getLong("CONF_UPD_GAP");
                            if (cha > 3600 * use_gap)
                                Config.loadConf();

                            if (max_file_size > 0)
                            {
                                DataLog.logInfo("chk roll_file size: " + max_file_size);
                                msg_file_.rotateMsgFile(max_file_size);
                            }
                            // When trimIfOversized reports a trim, both counters are zeroed, since
                            // the dropped content no longer waits for upload.
                            if (msg_size > msg_file_.max_)
                            {
                                if (msg_file_.trimIfOversized())
                                {
                                    DataLog.logInfo("huge msg drop:" + msg_size);
                                    msg_size = 0;
                                    msg_num = 0;
                                }
                            }
                        }
                        // With nothing pending, or when no trigger fires, the loop sleeps 400 ms;
                        // otherwise it uploads the file.
                        if (msg_size > 0)
                        {
                            if (!shouldSend(send_gap, send_num, send_size))
                            {
                                Thread.sleep(400);
                            }
                            else
                            {
                                DataLog.logInfo("to send, err: " + last_send_err + ", gap: " + send_gap +
                                        ", ok: " + last_send_ok + ", send_n: " + send_num +
                                        ", msg_n: " + msg_num + ", send_s: " + send_size +
                                        ", msg_s: " + msg_size + ", tm: " + Util.getTimeSec());
                                sendMsgs(false);
                            }
                        }
                        else
                        {
                            Thread.sleep(400);
                        }
                        continue;
                    }
                    do_sleep = 0;

                    boolean is_init = false;
                    // Messages prefixed "INIT_EVENT" (10 characters) lose the prefix and are
                    // posted at once instead of waiting in the file.
                    if (req_data.indexOf("INIT_EVENT") == 0)
                    {
                        req_data = req_data.substring(10);
                        is_init = true;
                    }
                    req_data = appendMsgNo(req_data);

                    // The debug copy is extra; normal sending or storing below still happens.
                    if (!dest.equals(""))
                    {
                        DataLog.logInfo("debug_svr: " + dest + ", msg: " + req_data);
                        String result = HttpClient.postMessageForResponse(dest, req_data, "data");
                        if (!result.equals(""))
                        {
                            saveDebugMsg(result);
                        }
                        else
                        {
                            DataLog.logInfo("debug svr return null");
                        }
                    }
                    if (is_init)
                    {
                        DataLog.logInfo("send init");
                        // ar starts at 3, giving attempts at 2, 1 and 0, with a one-second sleep
                        // after each failure, including the last.
                        int ar = 3;
                        while (--ar >= 0)
                        {
                            ret = HttpClient.postMessage(curl + "/v1/data", req_data, "data");
                            if (ret == DataApi.DATA_SUCESS)
                                break;
                            Thread.sleep(1000);
                        }
                        // Success skips the file write; failure falls through so the message is
                        // stored.
                        if (ret == DataApi.DATA_SUCESS)
                        {
                            last_send_ok = Util.getTimeSec();
                            continue;
                        }
                        else
                        {
                            DataLog.logWarn("send init: " + ret);
                            last_send_err = Util.getTimeSec();
                        }
                    }
                    else if (is_real && (Util.getTimeSec() - last_send_err) > ERR_GAP_MIN)
                    {
                        DataLog.logInfo("send real");
                        ret = HttpClient.postMessage(curl + "/v1/data", req_data, "data");
                        if (ret == DataApi.DATA_SUCESS)
                        {
                            last_send_ok = Util.getTimeSec();
                            continue;
                        }
                        else
                        {
                            DataLog.logWarn("send real: " + ret);
                            last_send_err = Util.getTimeSec();
                        }
                    }
                    //add to file
                    DataLog.logInfo("save msg to file");
                    // Record format is "seconds,encrypted text" plus a newline. getBytes() with no
                    // argument uses the platform default charset.
                    String record = String.valueOf(Util.getTimeSec()) + "," + Util.aesEncrypt(req_data) + "\n";
                    msg_file_.getMsgFp().write(record.getBytes());
                    msg_size = msg_size + req_data.length();
                    msg_num = msg_num + 1;
                }
                catch (Exception e)
                {
                    // Any error in one pass reopens the message file and the loop carries on.
                    DataLog.logWarn("Exception, continue: " + e.getMessage());
                    msg_file_.openMsgFp();
                }
            }

            // Cleanup: closes the file and saves config, then sets phase 0 last, which ends the
            // wait in waitForStop.
            DataLog.logInfo("back thread stop ...");
            stop();
            if (msg_file_.isOpen())
                msg_file_.closeMsgFp();
            Config.saveConf(true);
            setRunPhase(0);
        }
        catch (Exception e)
        {
            // Errors outside the loop still set phase 0, so waiters are released.
            stop();
            setRunPhase(0);
            DataLog.logError("Exception, to exit" + e.getMessage());
        }
    }
}
