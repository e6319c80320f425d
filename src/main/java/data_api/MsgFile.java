/*
 * Keeps a queue of messages in the file sdk.msg under the root directory and sends them in
 * batches. Each record is one line: a ten-character time key, a comma and an encrypted value.
 * msg_fp_ is the shared handle to that file: openMsgFp opens or creates it at the end and folds in
 * sdk.msg.bak, and closeMsgFp nulls it. Each rename or delete of sdk.msg closes the handle first
 * and reopens it after. rotateMsgFile and a forced processMsgs rename the live file to
 * MSG_PRE_{uuid}seconds. processMsgs then reads each such file through combineMsgs and getMsgList,
 * posts it, and deletes it once sent or once it is older than the retention days.
 */
package data_api;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

// sdk消息数据文件访问类，支持消息发送失败重新发送功能
public class MsgFile {
    private RandomAccessFile msg_fp_;
    public  long             max_;

    public MsgFile() {
        msg_fp_ = null;
        max_    = 20*1024*1024; // 如果大于20M删除历史文件
    }

    /**
     * Deletes the whole main file once its length reaches max_, then reopens a new one. Returns
     * true only after deleting; a null msg_fp_ or any error is logged and gives false.
     */
    public boolean trimIfOversized() {
        RandomAccessFile fp;

        try {
            fp = msg_fp_;
            if (fp.length() < max_) {
                return false;
            }
            this.closeMsgFp();

            String fileName = Config.getItem(ProjConst.CONF_ROOT_DIR) + "sdk.msg";
            File MsgFile = new File(fileName);
            MsgFile.delete();

            this.openMsgFp();
           return true;
        }
        catch (Exception e) {
            DataLog.logError("Exception del_repeat: " + e.getMessage());
        }

        return false;
    }

    public void closeMsgFp() {
        try {
            if (msg_fp_ != null) {
                msg_fp_.close();
            }
        }
        catch(Exception e)  {
        }
        finally {
        	// Cleared even if close throws, so isOpen then reports false.
        	msg_fp_ = null;
        }
    }

    /**
     * Joins what getMsgList reads from sndFp, or from the live file when sndFp is null, putting a
     * newline after each message. For example, "a" and "b" give "a\nb\n"; no messages give "", and
     * so does any exception.
     */
    public String combineMsgs(long tMinEnqu,  // 发送的最小入队时间
                              long maxNum,    // N > 0 表示最大数量
                              long maxSize,   // N > 0 表示最大长度
                              HashMap lastTmMap, RandomAccessFile sndFp) {
        StringBuilder sbMsgs = new StringBuilder("");

        RandomAccessFile fp = (sndFp == null) ? msg_fp_: sndFp;
        try {
            ArrayList infoList = new ArrayList();
            this.getMsgList(tMinEnqu, maxNum, maxSize, infoList, lastTmMap, null, fp);
            this.verifyMsgList(infoList);

            for (Iterator it = infoList.iterator(); it.hasNext();) {
                sbMsgs = sbMsgs.append((String) it.next() + "\n");
            }
            return sbMsgs.toString();
        }
        catch (Exception e) {
            DataLog.logError("Exception comb_msg: " + e.getMessage());
            return "";
        }
    }

    public final boolean verifyMsgList(ArrayList infoList) {
        return true;
    }

    public void clearState() {
    }

    public RandomAccessFile getMsgFp() {
        return msg_fp_;
    }

    /**
     * Scans from the start and keeps each line whose key is ten characters that parse as a long
     * and whose value has at least 16 characters. A line is dropped when tMinEnqu > 0 and its key
     * is older, or when decryption yields "". lstMsg gets the plain texts and lstKeyVal the raw
     * lines at matching indexes; either may be null, but lastTmMap must not be. Returns 0, or
     * DataApi.DATA_EXCEPT after logging.
     */
    public int getMsgList(long tMinEnqu,  // 消息最早入队时间
                          long maxNum,    // N > 0 表示最大数量
                          long maxSize,   // N > 0 表示最大长度
                          ArrayList lstMsg, HashMap lastTmMap, ArrayList lstKeyVal, RandomAccessFile wrk_fp) {
        String msgLine, msgInfo;
        long   tMsg;
        int    nLen = 0;
        HashMap msgHash =  new HashMap();
        RandomAccessFile fp;

        try {
            // Reset so an earlier value never survives. It is then set to each well-formed key in
            // file order, including keys later filtered out by tMinEnqu.
            lastTmMap.put("last_tm", new Long(0));
            fp = (wrk_fp == null) ? msg_fp_: wrk_fp;
            if (lstMsg != null) lstMsg.clear();
            if (lstKeyVal != null) lstKeyVal.clear();

            fp.seek(0);
            while ((msgLine = fp.readLine()) != null) {
                // data stru MsgIndx: {key} char[10],{,} char
                // data stru MsgVal : {val} char[], 消息内容
                if (Util.splitKeyVal(msgLine, msgHash, ",") < 0) continue;
                // A 10-char key that is not numeric is skipped like any other malformed line.
                if (((String) msgHash.get("key")).length() != 10) continue;
                if (((String) msgHash.get("val")).length() < 16) continue;
                try {
                    tMsg = Long.valueOf((String) msgHash.get("key")).longValue();
                } catch (NumberFormatException nfe) {
                    continue;
                }
                lastTmMap.put("last_tm", new Long(tMsg));

                if (tMinEnqu > 0 && (tMinEnqu > tMsg)) {
                    continue;
                }

                msgInfo = Util.aesDecrypt((String) msgHash.get("val"));
                if (msgInfo.equals("")) continue;

                if (lstMsg != null) {
                    lstMsg.add(msgInfo);
                }
                if (lstKeyVal != null) {
                    lstKeyVal.add(msgLine);
                }
                nLen = nLen + msgInfo.length();
            }

            if (((Long) lastTmMap.get("last_tm")).longValue() == 0) {
                lastTmMap.put("last_tm",new Long(Util.getTimeSec()));
            }
            // Drops the oldest while the messages after the head still exceed maxSize. For lengths
            // 30, 40, 50 with maxSize 60: 120 - 30 = 90 > 60, so 30 is dropped; 90 - 40 = 50 <=
            // 60, so the loop stops, keeping 40 and 50.
            if (maxSize > 0 && lstMsg != null) {
                while (lstMsg.size() > 0) {
                    nLen = nLen - ((String) lstMsg.get(0)).length();
                    if (nLen > maxSize) {
                        lstMsg.remove(0);
                        if (lstKeyVal != null) lstKeyVal.remove(0);
                    } else {
                    	break;
                    }                    	
                }
            }
            // Keeps only the newest maxNum entries; lstKeyVal is trimmed in step.
            if (maxNum > 0 && lstMsg != null) {
                while (lstMsg.size() > maxNum) {
                    lstMsg.remove(0);
                    if (lstKeyVal != null) lstKeyVal.remove(0);
                }
            }

            // Reading left the pointer mid-file; reopening the live file moves it back to the end
            // for later writes.
            if (fp == msg_fp_) this.openMsgFp();
            return 0;
        }
        catch (Exception e) {
            DataLog.logError("Exception get_msg_list: " + e.getMessage());
            return DataApi.DATA_EXCEPT;
        }
    }

    public boolean isOpen() {
        return msg_fp_ != null;
    }

    /**
     * Opens or creates the main file, positioned at its end. A sdk.msg.bak of at least 10 bytes is
     * then appended at its end and deleted; a smaller one is left alone. Returns 0 or
     * DataApi.DATA_EXCEPT.
     */
    public int openMsgFp()
    {
        try {
            String fileName = Config.getItem(ProjConst.CONF_ROOT_DIR) + "sdk.msg";

            this.closeMsgFp();
            msg_fp_ = new RandomAccessFile(fileName, "rw");
            msg_fp_.seek(msg_fp_.length());

            fileName = Config.getItem(ProjConst.CONF_ROOT_DIR) + "sdk.msg.bak";
            File crefile = new File(fileName);
            if ((crefile.exists()) && (crefile.length()>=10))	{
            	RandomAccessFile crefp = new RandomAccessFile(fileName, "rw");
            	crefp.seek(0);
            	msg_fp_.seek(msg_fp_.length());
            	byte[] b = new byte[(int)crefp.length()];            	
            	crefp.readFully(b);
            	msg_fp_.write(b);
            	crefp.close();
            	// Deleting after the copy keeps the backup from being appended again.
            	crefile.delete();
            }

        }
        catch (Exception e)
        {
            DataLog.logError("Exception open_msg_fp" + e.getMessage());
            return DataApi.DATA_EXCEPT;
        }

        return 0;
    }

    /**
     * With isForce, the live file is first renamed so its contents join this pass. The first
     * failed upload returns false at once, leaving that file and any not yet reached for a later
     * call; true means the loop finished.
     */
    public boolean processMsgs(boolean isForce) {
        String newMsgs;
        String sndMsgFile;
        String confPath;
        String cliId;
        String rootDir;

        try {
            rootDir = Config.getItem(ProjConst.CONF_ROOT_DIR);
            confPath = Config.getItem(ProjConst.CONF_DATA_URL);
            DataLog.logInfo("process_msgs");

            if (isForce == true) {
                cliId = ProjConst.MSG_FILE_PREFIX + Util.genUuid() + Util.getTimeSec();

                this.closeMsgFp();
                File msgFile = new File(rootDir + "sdk.msg");
                msgFile.renameTo(new File(rootDir + cliId));
                this.openMsgFp();
            }

            HashMap lastTmMap = new HashMap();
            ArrayList fileList = Util.listFileNames(rootDir);
            for (Iterator it = fileList.iterator(); it.hasNext();) {
                sndMsgFile = (String) it.next();

                if (sndMsgFile.indexOf( ProjConst.MSG_FILE_PREFIX) != 0) {
                    continue;
                }
                // For "MSG_PRE_{x}100", sep_pos is 10, in_cliId is "{x}" and i_msgno is "100". A
                // '}' at index 8 or earlier leaves no id, so the file is skipped.
                int sep_pos = sndMsgFile.indexOf('}'); // 文件名格式: MSG_PRE_{uuid}time
                if  (sep_pos <= 8) {
                	DataLog.logWarn("msg file: " + sndMsgFile);
                	continue;
                }
                String   in_cliId  = sndMsgFile.substring(8,sep_pos+1);
                String   i_msgno = sndMsgFile.substring(sep_pos+1);
                
                String msgFtmp = rootDir + sndMsgFile;
                // A non-numeric suffix throws here and ends the pass through the catch.
                long   tenqu = Long.valueOf(i_msgno).longValue();
                // With CONF_MAX_RESV_DAY at 7, the limit is 604800 seconds; older files are
                // deleted unsent.
                if (Util.getTimeSec() - tenqu > Integer.valueOf(Config.getItem(ProjConst.CONF_MAX_RESV_DAY)) * 24*3600) {
                    File msgFile = new File(msgFtmp);
                    msgFile.delete();
                } else {
                    RandomAccessFile sndFp;
                    sndFp = new RandomAccessFile(msgFtmp, "rw");
                    sndFp.seek(0);
                    // Zero filters read every well-formed message; a file with none is deleted.
                    newMsgs = this.combineMsgs(0, 0, 0, lastTmMap, sndFp);
                    sndFp.close();
                    if (newMsgs.equals("")) {
                        File msgFile = new File(msgFtmp);
                        if (msgFile.exists()) {
							msgFile.delete();
                        }
                        continue;
                    }
                    else {
                        DataLog.logInfo("snd old msgs: " + msgFtmp);
                        int ret = HttpClient.postLogFile(confPath + "/v1/file", newMsgs, in_cliId);
                        if (DataApi.DATA_SUCESS == ret) {
                            File msgFile = new File(msgFtmp);
                            if (msgFile.exists()) {
                                msgFile.delete();
                            }
                        }
                        else {
                            DataLog.logInfo("snd old msgs: " + msgFtmp + ", ret: " + ret);
                            return false;
                        }
                    }
                }
            }

            return true;
        }
        catch (Exception e) {
            // A forced rename may have left the live file closed, so it is reopened here.
            this.openMsgFp();
            DataLog.logError("Exception process_msgs: " + e.getMessage());
            return false;
        }
    }

    /**
     * Renames the live file to a new MSG_PRE_ name when it exceeds MaxSize, for processMsgs to
     * send, then reopens a new one; returns true only then. A missing live file is created and
     * gives false.
     */
    public boolean rotateMsgFile(long MaxSize) {
        boolean  isSnd = false;
        String rootDir = Config.getItem(ProjConst.CONF_ROOT_DIR);
        File msgFile = new File(rootDir + "sdk.msg");
        
        if (!msgFile.exists()) {
            this.openMsgFp();
            return false;
        }
        
        if (msgFile.length() > MaxSize) {
            String cliId = ProjConst.MSG_FILE_PREFIX + Util.genUuid() + Util.getTimeSec();
            File msgFile2 = new File(rootDir + cliId);

            this.closeMsgFp();
            msgFile.renameTo(msgFile2);
            this.openMsgFp();
            isSnd = true;
        }

        return isSnd;
    }
}
