package data_api;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

public class HttpClient
{
    /**
     * Fixed multipart boundary, written both into the Content-Type header and between the parts
     * that postLogFile assembles.
     */
    private static final String BOUNDARY = "70db372eb000e2ax0";
    
    public static String SVR_URL = "http://stats.example";

    public static String CONF_SVR_URL = "https://config.example";

    private static final String REQUEST_PATH = "http://localhost/server_url.php";

    public static int writeStringToBuffer(byte[] buffer, int pos, String str)
    {
        // Copies and returns str.length(), the character count; for ASCII text this equals the
        // UTF-8 byte count, and callers add it to their write offset.
        int len = str.length();
        try
        {
            byte[] strBytes = str.getBytes("UTF-8");
            System.arraycopy(strBytes, 0, buffer, pos, len);
        }
        catch (UnsupportedEncodingException e)
        {
        }
        return len;
    }

    /**
     * @param data_len
     *            post data length
     * @param tp
     *            post data type: 1 is url-encoded form data; 2 is multipart file data
     * @return the response body, or an empty string on failure
     */
    public static String httpPost(String url, byte[] data, int data_len,
            int con_timeout, int tp)
    {
        String ret_s = "";
        HttpURLConnection urlConnection = null;
        try
        {
            URL httpUrl = new URL(url);
            urlConnection = (HttpURLConnection) httpUrl.openConnection();
            // The same value, in milliseconds, bounds both connecting and each read.
            urlConnection.setConnectTimeout(con_timeout);
            urlConnection.setReadTimeout(con_timeout);
            urlConnection.setUseCaches(false);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            urlConnection
                    .setRequestProperty(
                            "User-Agent",
                            "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)");

            // specify the content type that binary data is sent
            if (tp == 1)
            {
                urlConnection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded" + "; boundary="
                                + BOUNDARY);
            }
            else
            {
                // Any tp other than 1 gets the multipart type; both variants carry the boundary
                // parameter.
                urlConnection.setRequestProperty("Content-Type",
                        "multipart/form-data" + "; boundary=" + BOUNDARY);
            }

            OutputStream os = urlConnection.getOutputStream();
            BufferedOutputStream out = new BufferedOutputStream(os);

            // Only the first data_len bytes of data are sent, so callers may pass a larger buffer.
            out.write(data, 0, data_len);
            out.flush();
            out.close();
            os.close();

            StringBuffer sb = new StringBuffer();
            // There is no status check here: for an error status getInputStream throws, the catch
            // logs it and the method returns an empty string. Each line read is kept with a
            // trailing \n.
            BufferedReader bufferReader = new BufferedReader(
                    new InputStreamReader(urlConnection.getInputStream()));
            String value = "";
            while ((value = bufferReader.readLine()) != null)
            {
                sb.append(value);
                sb.append("\n");
            }
            ret_s = sb.toString();
            bufferReader.close();
            urlConnection.disconnect();
        }
        catch (Exception e)
        {
            if (urlConnection != null)
                urlConnection.disconnect();
            DataLog.logError("Exception, post: " + e.getMessage());
        }
        return ret_s;
    }
    
    /**
     * Do HTTPS POST
     * @return the response body, or an empty string on failure
     */
    public static String httpsPost(String reqURL, byte[] data, int data_len, int con_timeout, int tp)
    {
        String result = "";
        HttpsURLConnection urlCon = null;
        try
        {
            StringBuffer buffer = new StringBuffer();
            URL url = new URL(reqURL);
            // The cast fails for a non-HTTPS URL, and the exception is caught and an empty string
            // returned. No socket factory or hostname verifier is set, so the connection uses
            // HttpsURLConnection's defaults.
            urlCon = (HttpsURLConnection) url.openConnection();
            
            urlCon.setConnectTimeout(con_timeout);
            urlCon.setReadTimeout(con_timeout);
            urlCon.setRequestMethod("POST");
            urlCon.setDoOutput(true);
            
            if (tp == 1)
            {
                urlCon.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded" + "; boundary="
                                + BOUNDARY);
            }
            else
            {
                urlCon.setRequestProperty("Content-Type",
                        "multipart/form-data" + "; boundary=" + BOUNDARY);
            }
            // Content-Length is data_len, matching the bytes written below.
            urlCon.setRequestProperty("Content-Length", String.valueOf(data_len));
            
            OutputStream output = urlCon.getOutputStream();
            output.write(data ,0 ,data_len);
            output.flush();
            output.close();
            
            // Any status other than 200 yields an empty string; finally still disconnects.
            if (urlCon.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                return result;
            }
            
            InputStream is = urlCon.getInputStream();
            BufferedReader bufferReader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            // Lines are joined with no separator, unlike httpPost, which keeps a \n after each.
            while ((line = bufferReader.readLine()) != null)
            {
                buffer.append(line);
            }
            
            result = buffer.toString();
            bufferReader.close();
        }
        catch (Exception e)
        {
            DataLog.logError("Exception, https_post: " + e.getMessage());
        }
        finally
        {
            if (urlCon != null)
                urlCon.disconnect();
        }
        return result;
    }
    
    public static int postLogFile(String url, String reqBuff, String fileType)
    {
        // This is a character count. It becomes the 4-byte prefix before the encrypted body; the
        // buffers are sized from the UTF-8 byte count.
        int repBuffLen = reqBuff.length();
        byte[] lenBytes = Util.intToBytes(repBuffLen);
        // Headroom for the encrypted body: 10,000 UTF-8 bytes give 12,100 bytes, plus 512 for the
        // whole multipart body, 12,612 bytes. If the encrypted bytes or headers outgrow these,
        // arraycopy throws and the result is DATA_EXCEPT.
        int maxEncLen = (int) (1.2 * reqBuff.getBytes(Charset.forName("UTF-8")).length + 100);
        // dataBuff holds the 4-byte length prefix followed by the encrypted bytes; dataCompress
        // holds the whole multipart body.
        byte[] dataBuff = new byte[maxEncLen];
        byte[] dataCompress = new byte[maxEncLen + 512];
        boolean dataZip = Config.isOn("ZIP_DATA");

        try
        {
            System.arraycopy(lenBytes, 0, dataBuff, 0, 4);
            byte[] encBuff;
            // With ZIP_DATA on, the UTF-8 text is deflated before encryption; an empty deflate
            // result returns -1 before anything is sent.
            if (dataZip)
            {
                byte[] compress = Zip.deflate(reqBuff.getBytes("UTF-8"));
                if (compress.length < 1)
                    return -1;
                encBuff = AesCBC.encrypt(compress);
            }
            else
            {
                encBuff = AesCBC.encrypt(reqBuff.getBytes("UTF-8"));
            }

            System.arraycopy(encBuff, 0, dataBuff, 4, encBuff.length);

            int off = 0;
            // Prefix plus ciphertext length, the number of bytes later copied into the file part.
            int dataLen = 4 + encBuff.length;

            // data header
            BaseInfo.waitReady(30);
            // Each part opens with CRLF, two dashes and the boundary, then its Content-Disposition
            // header and a blank line, and its value ends with two CRLFs. The parts go in order:
            // sdk_log holding fileType, proc_name, tid, client_sign, then the file part.
            String content1 = "\r\n--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"sdk_log\"\r\n\r\n";
            off += writeStringToBuffer(dataCompress, off, content1);
            String content1arg = fileType + "\r\n\r\n";
            off += writeStringToBuffer(dataCompress, off, content1arg);

            String content2 = "\r\n--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"proc_name\"\r\n\r\n";
            off += writeStringToBuffer(dataCompress, off, content2);
            String content2arg = BaseInfo.getValue("procname") + "\r\n\r\n";
            off += writeStringToBuffer(dataCompress, off, content2arg);

            String content3 = "\r\n--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"tid\"\r\n\r\n";
            off += writeStringToBuffer(dataCompress, off, content3);
            String content3arg = Config.getItem("tid") + "\r\n\r\n";
            off += writeStringToBuffer(dataCompress, off, content3arg);

            String content4 = "\r\n--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"client_sign\"\r\n\r\n";
            off += writeStringToBuffer(dataCompress, off, content4);
            String content4arg = BaseInfo.getValue("did") + "\r\n\r\n";
            off += writeStringToBuffer(dataCompress, off, content4arg);

            // The file part uses fileType as the filename and declares application/octet-stream;
            // its content is the raw length-prefixed ciphertext.
            String content5 = "\r\n--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"";
            off += writeStringToBuffer(dataCompress, off, content5);
            String content5arg = fileType + "\"\r\nContent-Type: application/octet-stream\r\n\r\n";
            off += writeStringToBuffer(dataCompress, off, content5arg);

            System.arraycopy(dataBuff, 0, dataCompress, off, dataLen);
            off += dataLen;

            // The closing delimiter adds two dashes after the boundary.
            String content6 = "\r\n--" + BOUNDARY + "--\r\n";
            off += writeStringToBuffer(dataCompress, off, content6);

            String retStr = "";
            int contimeout = (int) Config.getLong("CON_TIMEOUT");
            // The prefix check is case-sensitive; any other URL, including one with an upper-case
            // scheme, goes through httpPost.
            if (url.indexOf("https://") == 0)
            {
                // off, the total bytes written, is passed as the length, so the unused tail of
                // dataCompress is not sent.
                retStr = httpsPost(url, dataCompress, off, contimeout, 2);
            }
            else
            {
                retStr = httpPost(url, dataCompress, off, contimeout, 2);
            }

            // Replies are graded in order: empty means a network failure, fewer than 3 characters
            // a bad server reply, and otherwise the JSON status field must equal "0".
            if (retStr.equals(""))
            {
                DataLog.logError("http_post file ret null");
                return DataApi.DATA_NET;
            }
            else if (retStr.length() < 3)
            {
                return DataApi.DATA_SERVER_RET;
            }
            else
            {
                String statusStr = Util.getJsonValue(retStr, "status");
                if (!statusStr.equals("0"))
                {
                    DataLog.logError("http file response: " + retStr);
                    return DataApi.DATA_SERVER_RET;
                }
            }
        }
        catch (Exception e)
        {
            DataLog.logError("Exception send_msg_file: " + e.getMessage());
            return DataApi.DATA_EXCEPT;
        }
        return DataApi.DATA_SUCESS;
    }

    public static int postMessage(String url, String reqBuff, String type)
    {
        try
        {
            byte[] dataBuff = null;
            boolean dataZip = Config.isOn("ZIP_DATA");
            String strBase64 = "";
            if (dataZip)
            {
                // The payload is deflated when ZIP_DATA is on, then encrypted, Base64-encoded and
                // stripped of newlines before URL-encoding.
                byte[] compress = Zip.deflate(reqBuff.getBytes("UTF-8"));
                if (compress.length < 1)
                {
                    return -1;
                }
                strBase64 = AesCBC.encryptToBase64(compress);
            }
            else
            {
                strBase64 = AesCBC.encryptToBase64(reqBuff.getBytes("UTF-8"));
            }

            strBase64 = Util.stripNewlines(strBase64);
            // An empty encoding returns -1 without any request.
            if (strBase64.equals(""))
                return -1;

            // The body is a single form field named by type; type msg with Base64 ab+c= gives
            // msg=ab%2Bc%3D.
            String postData = type + "=" + URLEncoder.encode(strBase64, "UTF-8");
            dataBuff = postData.getBytes("UTF-8");
            String retStr = "";
            int contimeout = (int) Config.getLong("CON_TIMEOUT");

            if (url.indexOf("https://") == 0)
            {
                // postData.length() is passed as the byte count; URL-encoded output is ASCII, so
                // it matches dataBuff's length when type is ASCII too.
                retStr = httpsPost(url, dataBuff, postData.length(), contimeout, 1);
            }
            else
            {
                retStr = httpPost(url, dataBuff, postData.length(), contimeout, 1);
            }
            // Newlines are stripped before grading, so httpPost's trailing \n does not count
            // toward the 3-character minimum.
            retStr = Util.stripNewlines(retStr);
            if (retStr.equals(""))
            {
                DataLog.logError("http_post ret null");
                return DataApi.DATA_NET;
            }
            else if (retStr.length() < 3)
            {
                return DataApi.DATA_SERVER_RET;
            }
            else
            {
                String statusStr = Util.getJsonValue(retStr, "status");
                if (!statusStr.equals("0"))
                {
                    DataLog.logError("http msg response: " + retStr);
                    return DataApi.DATA_SERVER_RET;
                }
            }
        }
        catch (Exception e)
        {
            DataLog.logError("Exception send_msg: " + e.getMessage());
            return DataApi.DATA_EXCEPT;
        }
        return DataApi.DATA_SUCESS;
    }

    public static String postMessageForResponse(String url, String reqBuff, String type)
    {
        String error = "";

        try
        {
            byte[] dataBuff = null;
            boolean dataZip = Config.isOn("ZIP_DATA");
            String strBase64 = "";
            if (dataZip)
            {
                byte[] compress = Zip.deflate(reqBuff.getBytes("UTF-8"));
                if (compress.length < 1)
                    return "";
                strBase64 = AesCBC.encryptToBase64(compress);
            }
            else
            {
                strBase64 = AesCBC.encryptToBase64(reqBuff.getBytes("UTF-8"));
            }

            strBase64 = Util.stripNewlines(strBase64);
            if (strBase64.equals(""))
                return "";

            String postData = type + "=" + URLEncoder.encode(strBase64, "UTF-8");
            dataBuff = postData.getBytes("UTF-8");

            String retStr = "";
            int contimeout = (int) Config.getLong("CON_TIMEOUT");

            if (url.indexOf("https://") == 0)
            {
                retStr = httpsPost(url, dataBuff, postData.length(), contimeout, 1);
            }
            else
            {
                retStr = httpPost(url, dataBuff, postData.length(), contimeout, 1);
            }

            // Unlike postMessage, the reply is parsed as a whole into a map; a reply without a
            // status key makes equals throw NullPointerException, which the catch turns into an
            // empty string.
            HashMap<String, String> hashMap = Util.jsonToMap(retStr);

            String statusStr = hashMap.get("status");
            if (statusStr.equals("0"))
            {
                // On status "0" the data field is returned, or an empty string if it is absent;
                // error holds that result.
                String data = hashMap.get("data");
                if (data != null)
                    error = data;
            }
            else
            {
                DataLog.logError("http msg response: " + retStr);
                // Any other status is logged and yields an empty string, the same result as a
                // status "0" reply without data.
                return "";
            }
        }
        catch (Exception e)
        {
            DataLog.logError("Exception send_msg_res: " + e.getMessage());
            return "";
        }

        return error;
    }
}
