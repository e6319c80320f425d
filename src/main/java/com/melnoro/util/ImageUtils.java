/*
 * Saves an image file into the shared image collection under DCIM, either by copying its bytes
 * unchanged or by decoding it to a bitmap and re-encoding it. Both save methods follow the same
 * order: check that the source exists, build ContentValues with name, MIME type and location,
 * insert a MediaStore row, open an output stream on the returned Uri, write, close, and report
 * true. Any failure after the insert, including an exception, removes the row through
 * deleteInsertedUri so no empty entry is left. getMimeType supplies the type for the unconverted
 * copy, and copyFileTo does its byte transfer.
 */
package com.melnoro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

public class ImageUtils {
    private static final String TAG = "ImageUtils";
    
    /**
     * 复制文件到输出流
     * @param sourcePath 源文件路径
     * @param destinationStream 目标输出流
     * @return 是否复制成功
     */
    public static boolean copyFileTo(String sourcePath, OutputStream destinationStream) {
        // Try-with-resources closes the input stream but leaves the destination stream open for
        // the caller to close. Any exception makes the result false, including a missing file or a
        // failed write, and bytes written before the failure stay in the destination.
        try (FileInputStream inputStream = new FileInputStream(sourcePath)) {
            // Copies in 8 KB chunks and writes only bytesRead bytes each time, because the last
            // read usually fills just part of the buffer.
            byte[] buffer = new byte[8192];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                destinationStream.write(buffer, 0, bytesRead);
            }
            return true;
        } catch (Exception e) {
            new StringBuilder().append("复制文件失败: ").append(sourcePath);
            return false;
        }
    }
    
    /**
     * 获取文件的MIME类型
     * @param fileName 文件名
     * @return MIME类型
     */
    public static String getMimeType(String fileName) {
        // Matching runs on a lower-cased copy, so "Cover.PNG" maps to image/png. A null name
        // throws here, since nothing catches it.
        String lowerCase = fileName.toLowerCase();
        if (lowerCase.endsWith(".png")) {
            return "image/png";
        } else if (lowerCase.endsWith(".jpg") || lowerCase.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lowerCase.endsWith(".webp")) {
            return "image/webp";
        } else if (lowerCase.endsWith(".gif")) {
            return "image/gif";
        } else if (lowerCase.endsWith(".bmp")) {
            return "image/bmp";
        } else if (lowerCase.endsWith(".tiff") || lowerCase.endsWith(".tif")) {
            return "image/tiff";
        } else if (lowerCase.endsWith(".ico")) {
            return "image/x-icon";
        } else if (lowerCase.endsWith(".svg")) {
            return "image/svg+xml";
        } else {
            // Any unmatched or missing extension falls back to JPEG, so "photo.heic" and "README"
            // both yield image/jpeg.
            return "image/jpeg"; // 默认为JPEG格式
        }
    }
    
    /**
     * 保存图片到相册
     * @param context 上下文
     * @param imagePath 图片路径
     * @return 是否保存成功
     */
    public static boolean saveImageToGallery(Context context, String imagePath) {
        // Declared outside the try so the catch block can still delete a row that was inserted
        // before the exception.
        Uri insertedUri = null;
        try {
            // 获取源文件
            File sourceFile = new File(imagePath);
            // Returns before anything touches MediaStore, so a missing source never leaves a row
            // behind.
            if (!sourceFile.exists()) {
                new StringBuilder().append("源图片文件不存在: ").append(imagePath);
                return false;
            }
            
            // 获取文件名
            String fileName = sourceFile.getName();
            String mimeType = getMimeType(fileName);
            
            new StringBuilder().append("开始保存图片到相册: ").append(fileName)
                    .append(", MIME类型: ").append(mimeType);
            
            // 创建ContentValues
            android.content.ContentValues values = new android.content.ContentValues();
            values.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(android.provider.MediaStore.Images.Media.MIME_TYPE, mimeType);
            
            // 设置保存路径
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From Android 10 the location is given as a relative folder in shared storage. On
                // earlier versions an absolute DCIM file path goes into the DATA column instead.
                values.put(android.provider.MediaStore.Images.Media.RELATIVE_PATH, android.os.Environment.DIRECTORY_DCIM);
            } else {
                values.put(android.provider.MediaStore.Images.Media.DATA, 
                        android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM).getPath() + "/" + fileName);
            }
            
            // 获取保存的URI
            insertedUri = context.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // A null Uri means the insert was refused; control then reaches the cleanup call,
            // which ignores null.
            if (insertedUri != null) {
                // 打开输出流
                OutputStream outputStream = context.getContentResolver().openOutputStream(insertedUri);
                if (outputStream != null) {
                    // 复制文件
                    boolean copySuccess = copyFileTo(imagePath, outputStream);
                    // Closed here because copyFileTo leaves the stream open. If close throws, the
                    // catch block deletes the row.
                    outputStream.close();
                    
                    if (copySuccess) {
                        new StringBuilder().append("图片保存成功: ").append(fileName);
                        return true;
                    } else {
                        new StringBuilder().append("文件复制失败: ").append(fileName);
                    }
                } else {
                    new StringBuilder().append("无法打开输出流: ").append(fileName);
                }
            } else {
                new StringBuilder().append("无法创建 MediaStore URI: ").append(fileName);
            }
            
            // Reached by every path that did not return true: a failed copy, a null stream or a
            // null Uri.
            deleteInsertedUri(context, insertedUri);
            return false;
        } catch (Exception e) {
            new StringBuilder().append("保存图片到相册失败: ").append(imagePath);
            // Same cleanup as above, this time for exceptions from insert, openOutputStream or
            // close.
            deleteInsertedUri(context, insertedUri);
            return false;
        }
    }
    
    /**
     * 保存图片到相册，支持格式转换
     * @param context 上下文
     * @param imagePath 图片路径
     * @return 是否保存成功
     */
    public static boolean saveImageWithConversion(Context context, String imagePath) {
        Uri insertedUri = null;
        try {
            // 获取源文件
            File sourceFile = new File(imagePath);
            if (!sourceFile.exists()) {
                new StringBuilder().append("源图片文件不存在: ").append(imagePath);
                return false;
            }
            
            String fileName = sourceFile.getName();
            // JPEG is the starting choice, so .jpg, .jpeg and any unmatched extension are
            // re-encoded as JPEG and keep their original file name.
            String mimeType = "image/jpeg"; // 默认使用JPEG格式
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
            
            new StringBuilder().append("开始保存图片到相册（格式转换）: ").append(fileName);
            
            // 根据文件扩展名选择压缩格式
            String lowerCaseFileName = fileName.toLowerCase();
            // Only .png and .webp keep their own format. .gif, .bmp, .tiff/.tif, .ico and .svg all
            // switch to PNG output.
            if (lowerCaseFileName.endsWith(".png")) {
                compressFormat = Bitmap.CompressFormat.PNG;
                mimeType = "image/png";
            } else if (lowerCaseFileName.endsWith(".webp")) {
                compressFormat = Bitmap.CompressFormat.WEBP;
                mimeType = "image/webp";
            } else if (lowerCaseFileName.endsWith(".gif")) {
                // GIF转换为PNG保存
                compressFormat = Bitmap.CompressFormat.PNG;
                mimeType = "image/png";
                new StringBuilder().append("GIF 格式转换为 PNG 保存: ").append(fileName);
            } else if (lowerCaseFileName.endsWith(".bmp")) {
                // BMP转换为PNG保存
                compressFormat = Bitmap.CompressFormat.PNG;
                mimeType = "image/png";
                new StringBuilder().append("BMP 格式转换为 PNG 保存: ").append(fileName);
            } else if (lowerCaseFileName.endsWith(".tiff") || lowerCaseFileName.endsWith(".tif")) {
                // TIFF转换为PNG保存
                compressFormat = Bitmap.CompressFormat.PNG;
                mimeType = "image/png";
                new StringBuilder().append("TIFF 格式转换为 PNG 保存: ").append(fileName);
            } else if (lowerCaseFileName.endsWith(".ico")) {
                // ICO转换为PNG保存
                compressFormat = Bitmap.CompressFormat.PNG;
                mimeType = "image/png";
                new StringBuilder().append("ICO 格式转换为 PNG 保存: ").append(fileName);
            } else if (lowerCaseFileName.endsWith(".svg")) {
                // SVG转换为PNG保存
                compressFormat = Bitmap.CompressFormat.PNG;
                mimeType = "image/png";
                new StringBuilder().append("SVG 格式转换为 PNG 保存: ").append(fileName);
            }
            
            // Converted files get a .png extension so the stored name matches the new content; for
            // example, "scan.TIFF" becomes "scan.png". Every branch that selects PNG matched a
            // dotted suffix, so lastIndexOf('.') always finds a dot here.
            if (compressFormat == Bitmap.CompressFormat.PNG && !lowerCaseFileName.endsWith(".png")) {
                fileName = fileName.substring(0, fileName.lastIndexOf('.')) + ".png";
            }
            new StringBuilder().append("图片格式转换 - 文件名: ").append(fileName)
                    .append(", MIME类型: ").append(mimeType).append(", 压缩格式: ").append(compressFormat);
            
            // 创建ContentValues
            android.content.ContentValues values = new android.content.ContentValues();
            values.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(android.provider.MediaStore.Images.Media.MIME_TYPE, mimeType);
            
            // 设置保存路径
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(android.provider.MediaStore.Images.Media.RELATIVE_PATH, android.os.Environment.DIRECTORY_DCIM);
            } else {
                values.put(android.provider.MediaStore.Images.Media.DATA, 
                        android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM).getPath() + "/" + fileName);
            }
            
            // 获取保存的URI
            insertedUri = context.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (insertedUri != null) {
                // 打开输出流
                OutputStream outputStream = context.getContentResolver().openOutputStream(insertedUri);
                if (outputStream != null) {
                    // 读取图片
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    // A null bitmap means the platform decoder could not read the file. The stream
                    // is then closed and the row removed, so a format without a decoder fails
                    // rather than being copied raw.
                    if (bitmap != null) {
                        // 压缩并保存
                        boolean compressSuccess = bitmap.compress(compressFormat, 100, outputStream);
                        // compress writes the whole encoded image at quality 100, which PNG
                        // ignores because it is lossless. The stream is closed on both outcomes
                        // before the result is checked.
                        outputStream.close();
                        
                        if (compressSuccess) {
                            new StringBuilder().append("图片保存成功（格式转换）: ").append(fileName);
                            return true;
                        } else {
                            new StringBuilder().append("图片压缩失败: ").append(fileName);
                        }
                    } else {
                        new StringBuilder().append("无法解码图片文件: ").append(fileName);
                        outputStream.close();
                    }
                } else {
                    new StringBuilder().append("无法打开输出流: ").append(fileName);
                }
            } else {
                new StringBuilder().append("无法创建 MediaStore URI: ").append(fileName);
            }
            
            // Every non-success path ends here, including a failed compress, so the inserted row
            // is deleted.
            deleteInsertedUri(context, insertedUri);
            return false;
        } catch (Exception e) {
            new StringBuilder().append("保存图片到相册失败（格式转换）: ").append(imagePath);
            deleteInsertedUri(context, insertedUri);
            return false;
        }
    }

    /**
     * Removes a half-written MediaStore row; a null Uri means nothing was inserted. Exceptions are
     * swallowed because this runs inside catch blocks, where a second exception would replace the
     * false result.
     */
    private static void deleteInsertedUri(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        try {
            context.getContentResolver().delete(uri, null, null);
        } catch (Exception ignored) {
        }
    }
}
