/*
 * Locates a map file's local folders and manages its password and encrypted content. The folder
 * comes from the cloud path's first segment, hashed with a short MD5 to pick the user, preview or
 * cache directory, plus the name taken from the local path. The password is stored RSA-encrypted
 * in an "encryptedPassword" file, or in a file of the same name inside a directory called that.
 * readPassword reads it back for removePasswordIfMatch and decryptMapFile. isEncrypted checks that
 * page content exists before looking at the password file. Date parsing and cloud-path helpers are
 * kept alongside.
 */
package com.melnoro.eddata2.util;

import android.os.Build;
import android.text.TextUtils;

import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.entity.MapFile;
import com.melnoro.util.FileManage;
import com.melnoro.util.HashFile;
import com.melnoro.util.MD5;
import com.melnoro.util.OpenSSlUtil;
import com.melnoro.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MapFileUtil {
    public static String ZipType = ".zip";

    /**
     * Returns "" on any failure: a missing file, a failed RSA decryption, or a null result from
     * rsaDecrypt.
     */
    public static String readPassword(MapFile mapFile) {
        String password = "";
        String passwordPath = MapFileUtil.getPasswordFilePath(mapFile);
        File file = new File(passwordPath);
        if (file.exists() && file.isDirectory()) { //加密密码文件路径
            file = new File(MapFileUtil.getEncryptedPasswordPath(mapFile));
        }
        try {
            byte[] bytes = FileManage.readFileBytes(file);
            // Only the first 256 bytes are passed to rsaDecrypt; a 300-byte file is cut to bytes 0
            // to 255.
            if (bytes.length > 256) {
                byte[] bytes1 = new byte[256];
                System.arraycopy(bytes, 0, bytes1, 0, 256);
                bytes = bytes1;
            }

            byte[] password0 = OpenSSlUtil.rsaDecrypt(bytes, OpenSSlUtil.loadPrivateKey(OpenSSlUtil.priKey()));
            if (password0 != null) {
                password = new String(password0, StandardCharsets.UTF_8);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return password;
    }

    /**
     * Rejects passwords under 4 characters without reading the file, then deletes the password
     * file only when the decrypted stored password is equal, returning whether the deletion
     * succeeded.
     */
    public static boolean removePasswordIfMatch(MapFile file, String password) {
        if (password.length() < 4)
            return false;
        String passwordPath = MapFileUtil.getPasswordFilePath(file);
        File passwordFile = new File(passwordPath);
        String localPassword = readPassword(file);
        if (localPassword.equals(password)) {
            return FileManage.deleteFile(passwordFile);
        }
        return false;
    }


    public static boolean savePassword(MapFile mapFile, String password) {
        // If password less than 4 characters, then it will be ignored
        if (password.length() < 4)
            return false;
        String passwordPath = MapFileUtil.getPasswordFilePath(mapFile);
        File passwordFile = new File(passwordPath);
        try {
            // The text is encrypted with the public key, and readPassword later decrypts it with
            // the private key; any exception makes the method return false.
            FileManage.writeFile(passwordFile, OpenSSlUtil.rsaEncrypt(password.getBytes(StandardCharsets.UTF_8), OpenSSlUtil.loadPublicKey(OpenSSlUtil.pubKey())));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static String generateRandomId() {
        return StringUtils.generateUuidNoDash();
    }

    /**
     * Does nothing unless the map has page content, a non-empty password file and a readable
     * password.
     */
    public static void decryptMapFile(MapFile mapFile) {
        if (!isEncrypted(mapFile)) return;
        String pwd = readPassword(mapFile);
        if (TextUtils.isEmpty(pwd)) return;
        // Short passwords are padded with 'x' to 16 characters, so "abcd" becomes "abcd" followed
        // by twelve 'x'; longer ones are kept whole.
        while (pwd.length() < 16) {
            pwd+="x";
        }
        String mapPath = MapFileUtil.getFileBasePath(mapFile);
        decryptDirectory(mapPath, pwd);
    }

    /**
     * Decrypts the page, mmpage and media files and thumbnail.png in place, overwriting each file
     * only when decryption returns non-null; a single try block surrounds all of them, so one
     * exception stops every file after it.
     */
    public static void decryptDirectory(String mapPath, String password) {
        if (TextUtils.isEmpty(mapPath) || TextUtils.isEmpty(password)) return;
        while (password.length() < 16) {
            password += "x";
        }
        File dir = new File(mapPath + File.separator + "page");
        File[] list = dir.listFiles();
        try {
            if (list != null) {
                for (File f : list) {
                    byte[] fdata = FileManage.readBytes(f);
                    fdata = OpenSSlUtil.aesDecrypt(password, fdata);
                    if (fdata != null) {
                        FileManage.writeFile(f, fdata);
                    }
                }
            }
            File mm_dir = new File(mapPath + File.separator + "mmpage");
            File[] mm_list = mm_dir.listFiles();
            if (mm_list != null) {
                for (File f : mm_list) {
                    byte[] fdata = FileManage.readBytes(f);
                    fdata = OpenSSlUtil.aesDecrypt(password, fdata);
                    if (fdata != null) {
                        FileManage.writeFile(f, fdata);
                    }
                }
            }

            File media_dir = new File(mapPath + File.separator + "media");
            File[] media_list = media_dir.listFiles();
            if (media_list != null) {
                for (File f : media_list) {
                    byte[] fdata = FileManage.readBytes(f);
                    // Media files over 800 bytes go through aesDecryptRange with offsets 0 and
                    // 800, while smaller ones are decrypted whole; thumbnail.png follows the same
                    // rule.
                    if (fdata.length > 800) {
                        fdata = OpenSSlUtil.aesDecryptRange(password, fdata, 0, 800);
                    } else {
                        fdata = OpenSSlUtil.aesDecrypt(password, fdata);
                    }
                    if (fdata != null) {
                        FileManage.writeFile(f, fdata);
                    }
                }
            }

            File thumbFile = new File(mapPath + File.separator + "thumbnail.png");
            if (thumbFile.exists()) {
                byte[] fdata = FileManage.readBytes(thumbFile);
                if (fdata.length > 800) {
                    fdata = OpenSSlUtil.aesDecryptRange(password, fdata, 0, 800);
                } else {
                    fdata = OpenSSlUtil.aesDecrypt(password, fdata);
                }
                if (fdata != null) {
                    FileManage.writeFile(thumbFile, fdata);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getFirstPathSegment(String cloudpath){
        if (TextUtils.isEmpty(cloudpath)) return "";
        // For "acme/Personal/x" this gives "acme"; a non-empty path without "/" makes indexOf -1
        // and substring throws StringIndexOutOfBoundsException.
        return cloudpath.substring(0, cloudpath.indexOf("/"));
    }

    /**
     * 获取文件的本地存储根路径
     */
    public static String getFileBasePath(MapFile mapFile) {
        // Returns "" when either path is empty. Folder-type files (type > 0) keep the whole last
        // local segment; others drop the text from the last "." onward, so "/x/y/plan.emmx"
        // becomes the user directory plus "plan". Preview CloudMapFileVO entries use the preview
        // directory instead.
        String cloudPath = mapFile.getFileCloudPath();
        String localPath = mapFile.getFileLocalPath();
        if (TextUtils.isEmpty(cloudPath) || TextUtils.isEmpty(localPath)) return "";
        String tenantName = cloudPath.substring(0, cloudPath.indexOf("/"));
        String filePath = FileManage.getUserFileDir(MD5.getShortMd5(tenantName));
        if (mapFile instanceof CloudMapFileVO) {
            if (((CloudMapFileVO) mapFile).isPreview()) {
                filePath = FileManage.getUserPreviewDir(MD5.getShortMd5(tenantName));
            }
        }
        if (mapFile.getFileType() > 0) {
            return filePath + localPath.substring(localPath.lastIndexOf("/") + 1);
        } else {
            int fileNamePoint = localPath.lastIndexOf(".");
            return filePath + localPath.substring(localPath.lastIndexOf("/") + 1, fileNamePoint);
        }
    }

    public static String getPasswordFilePath(MapFile mapFile) {
        return getFileBasePath(mapFile) + File.separator + "encryptedPassword";
    }

    /**
     * Used when getPasswordFilePath turns out to be a directory: the password then lives in a file
     * of the same name inside it.
     */
    public static String getEncryptedPasswordPath(MapFile mapFile) {
        return getFileBasePath(mapFile)+"/encryptedPassword/encryptedPassword";
    }

    public static String getFileNameWithoutExtension(String path) {
        if (TextUtils.isEmpty(path)) return "";
        // split drops trailing empty strings, so for "a/b/" the last part is "b", which is
        // returned without removing any extension; for "a/b/map.v2.emmx" the result is "map.v2".
        String[] parts = path.split("[/]");
        String fileName = parts[parts.length - 1];
        if (!path.endsWith(File.separator)) {
            int fileNamePoint = fileName.lastIndexOf(".");
            if (fileNamePoint >= 0)
                fileName = fileName.substring(0, fileNamePoint);
            return fileName;
        }
        return fileName;
    }

    public static long getLocalFileSize(MapFile file) {
        // Gives 0 for a null file, a null path, a missing path or a directory.
        if (file == null || file.fileLocalPath == null) return 0;
        File f = new File(file.fileLocalPath);
        if (f.exists() && f.isFile())
            return f.length();
        return 0;
    }


    public static String getFileHash(MapFile mapFile) {
        if (mapFile == null)
            return "";
        else
            return HashFile.computeContentHash(mapFile.getFileLocalPath());
    }

    /**
     * Builds the cumulative paths below "/Personal/", giving a raw List that is empty when that
     * marker is missing. "t/Personal/a/b" gives "t/Personal/a/" and then "t/Personal/a/b"; a
     * trailing "/" gives the same list.
     */
    public static List getPersonalPathSegments(String parent) {
        List list = new ArrayList();
        if (TextUtils.isEmpty(parent)) return list;
        int personIndex = parent.indexOf("/Personal/");
        if (personIndex >= 0) {
            // 10 is the length of "/Personal/", so the index moves just past the marker.
            personIndex += 10;
        } else {
            return list;
        }
        String referizel = parent.substring(0, personIndex);
        String[] parts = parent.substring(personIndex).split("[/]");
        StringBuilder cachePath = new StringBuilder(referizel);
        for (int i = 0, partsSize = parts.length; i < partsSize; i++) {
            String partIt = parts[i];
            cachePath.append(partIt);
            if (i < partsSize - 1) {
                cachePath.append(File.separator);
            }
            list.add(cachePath.toString());
        }
        return list;
    }

    public static String formatDate(long time) {
        // Formats in the device's default time zone and locale, to the minute.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return format.format(new Date(time));
    }


    /**
     * Empty input gives the current time, and a ParseException gives 0. Other exceptions, such as
     * a failed RFC 1123 parse, are not caught here.
     */
    public static long parseDateToMillis(final String strDate) {
        try {
            if (TextUtils.isEmpty(strDate)) return System.currentTimeMillis();
            if (strDate.contains("GMT") &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return Date.from(ZonedDateTime.parse(strDate, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant()).getTime();
            }
            String dateTp = "yyyy-MM-dd HH:mm:ss";
            String tzId = "UTC";
            // Strings with 'T' and 'Z' are read in UTC: a '-' selects the dashed date form, and a
            // ':' selects the colon time with milliseconds instead of the compact HHmmss form.
            if (strDate.contains("T") && strDate.contains("Z")) {
                StringBuilder sb = new StringBuilder();
                if (strDate.contains("-")) {
                    sb.append("yyyy-MM-dd'T'");
                } else {
                    sb.append("yyyyMMdd'T'");
                }
                if (strDate.contains(":")) {
                    sb.append("HH:mm:ss.SSS'Z'");
                } else {
                    sb.append("HHmmss'Z'");
                }
                dateTp = sb.toString();
            } else if (strDate.contains("T") && strDate.contains("+")) {
                dateTp = "yyyy-MM-dd'T'HH:mm:ss";
                // The offset after the last '+' becomes the zone, for example "+08:00" gives
                // "GMT+08:00". DateFormat.parse(String) need not use the whole string, so the
                // offset text left after the seconds doesn't stop the parse.
                tzId = "GMT" + strDate.substring(strDate.lastIndexOf('+'));
            }

            DateFormat dateFormat = new SimpleDateFormat(dateTp, Locale.getDefault());
            TimeZone tz = TimeZone.getTimeZone(tzId);
            dateFormat.setTimeZone(tz);
            Date date = dateFormat.parse(strDate);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /** Whole days from now until the given date (parsed as parseDateToMillis does). */
    public static long toExpireDays(String date) {
        // Integer division truncates toward zero: 36 hours ahead gives 1, 36 hours past gives -1.
        // A failed parse returns 0 millis, giving a large negative count.
        return (parseDateToMillis(date) - System.currentTimeMillis()) / (24 * 60 * 60 * 1000L);
    }

    public static String getFileMd5(MapFile mapFile) {
        if (mapFile == null) return "";
        // The MD5 hex string is upper-cased, so comparisons against it must use upper case too.
        return MD5.getFileMd5(new File(mapFile.getFileLocalPath())).toUpperCase();
    }

    public static String getMediaDirPath(MapFile mapFile) {
        return getFileBasePath(mapFile) + "/media/";
    }

    public static long getDocumentLastModified(MapFile mapFile) {
        String documentFile = getFileBasePath(mapFile) + File.separator+"document.xml";
        File file = new File(documentFile);
        // File.lastModified() returns 0 when document.xml doesn't exist.
        return file.lastModified();
    }

    public static String getFileParentPath(MapFile file) {
        if (file == null) return "";
        return getParentDirectory(file.getFileCloudPath());
    }

    public static String getParentDirectory(String cloudpath) {
        // For a file path, everything up to and including the last "/", so "a/b/c.emmx" gives
        // "a/b/", while "c.emmx" or "/c" gives "".
        if (StringUtils.isBlank(cloudpath)) return "";
        if (!cloudpath.endsWith("/")) {
            int index = cloudpath.lastIndexOf("/");
            if (index <= 0) return "";
            return cloudpath.substring(0, index + 1);
        } else {//是个文件夹
            // The trailing "/" is removed before searching, so "a/b/" gives "a/"; "a/" leaves
            // index at -1 and returns "a" without a slash.
            cloudpath = cloudpath.substring(0, cloudpath.length() - 1);
            int index = cloudpath.lastIndexOf("/");
            if (index > 0) {
                cloudpath = cloudpath.substring(0, index + 1);
            }

        }
        return cloudpath;
    }


    public static String trimPersonalPrefix(String parentKey, int listType) {
        if (TextUtils.isEmpty(parentKey)) return "";
        // listType 2 keeps the key whole; otherwise "t/Personal/a/b" gives "a/b", and keys without
        // the marker come back unchanged.
        if (listType == 2) return parentKey;
        int personalIndex = parentKey.indexOf("/Personal/");
        if (personalIndex >= 0) {
            personalIndex += 10;
            return parentKey.substring(personalIndex);
        }
        return parentKey;
    }

    /**
     * Same naming rule as getFileBasePath but under the user cache directory, with no preview
     * case; only an empty cloud path returns "".
     */
    public static String getCacheFilePath(MapFile file) {
        String cloudPath = file.getFileCloudPath();
        if (TextUtils.isEmpty(cloudPath)) return "";
        String tenantName = cloudPath.substring(0, cloudPath.indexOf("/"));
        String referizel = FileManage.getUserCacheDir(MD5.getShortMd5(tenantName));
        String localPath = file.getFileLocalPath();
        if (file.getFileType() > 0) {
            return referizel + localPath.substring(localPath.lastIndexOf("/") + 1);
        } else {
            int fileNamePoint = localPath.lastIndexOf(".");
            return referizel + localPath.substring(localPath.lastIndexOf("/") + 1, fileNamePoint);
        }
    }

    /** The file's own folder under the app temp folder, named after the file; "" without a local path. */
    public static String getTempDir(MapFile file) {
        if (TextUtils.isEmpty(file.getFileLocalPath())) return "";
        return FileManage.getTempDir() + getFileNameWithoutExtension(file.getFileLocalPath());
    }

    public static boolean isEncrypted(MapFile mapFile) {
        // Page content is checked first, so a password file alone doesn't mark a map as encrypted.
        if (!hasPageContent(mapFile)) return false;
        String passwordPath = MapFileUtil.getPasswordFilePath(mapFile);
        File file = new File(passwordPath);
        if (file.exists() && file.isDirectory()) { //加密密码文件路径
            file = new File(MapFileUtil.getEncryptedPasswordPath(mapFile));
        }
        return file.exists() && FileManage.getFileSize(file) > 0;
    }

    public static boolean hasPageContent(MapFile file) {
        return hasPageFilesIn(getFileBasePath(file));
    }

    public static boolean hasPageFilesIn(String mapPath) {
        String pagePath = mapPath + "/page/";
        String mmPagePath = mapPath + "/mmpage/";
        String documentPath = mapPath + "/document.xml";
        File pageDir = new File(pagePath);
        File mmPageDir = new File(mmPagePath);
        File[] pageFiles = pageDir.listFiles();
        File[] mmPageFiles = mmPageDir.listFiles();
        // True only when document.xml exists and page or mmpage holds at least one entry;
        // listFiles gives null for a missing folder, which counts as empty.
        boolean hasPageContent = (pageDir.exists() && pageFiles != null && pageFiles.length > 0)
                                                    ||
                                (mmPageDir.exists() && mmPageFiles != null && mmPageFiles.length > 0);
        return hasPageContent && new File(documentPath).exists();
    }

    public static boolean isPersonalRoot(String cloudPath){
        return  cloudPath != null && cloudPath.endsWith("/Personal/");
    }

    public static boolean isPositiveNumber(String str) {
        if (StringUtils.isBlank(str)) return false;
        try {
            // "0", negative numbers, non-numeric text and values beyond the long range all give
            // false.
            return Long.parseLong(str) > 0;
        }catch (Exception e){
            return false;
        }
    }
}
