/*
 * Builds English diagnostic text for file operations that fail while a document is saved. The
 * static helpers each format one message, and they shorten paths with trimToLastSeparator so only
 * the final segment appears. An instance gathers messages into two semicolon-separated builders.
 * Exceptions are written only into message, and hasMessage looks only at message. Calling clear
 * resets both builders so the same instance can be reused.
 */
package com.melnoro.edbean.exception;

import android.text.TextUtils;

import com.melnoro.util.FileManage;

import java.io.File;

/**
 * 保存文档时的错误信息拼接。
 * 用 StringBuilder 的 delete( ... ) 清空内容，代替重新创建新的 StringBuilder。
 */
public class SaveDocErrorMessage {

    /**
     * Receives appendMessage text and exception traces, and is the only builder that hasMessage
     * checks.
     */
    private final StringBuilder message = new StringBuilder();
    private final StringBuilder recordMessage = new StringBuilder();

    /**
     * Several reasons can stack, each followed by a space. For example, if both paths are
     * "x/y.doc", the file exists and the primary separator is '/', the result is "copy file fail:
     * same path  , old file: /y.doc , new file: /y.doc".
     */
    public static String copyFileFailMessage(String oldPath,String newPath){
        StringBuilder messageBuilder=new StringBuilder();
        messageBuilder.append("copy file fail: ");

        boolean oldEmpty=TextUtils.isEmpty(oldPath);
        boolean newEmpty=TextUtils.isEmpty(newPath);
        // samePath is computed only when oldPath is non-empty, which avoids calling equals on
        // null. A null newPath simply gives false.
        boolean samePath=false;
        if (!oldEmpty){
            samePath=oldPath.equals(newPath);
        }
        if (samePath){
            messageBuilder.append("same path ");
        }
        if (oldEmpty){
            messageBuilder.append("old file path is null ");
        }
        if (newEmpty){
            messageBuilder.append("new file path is null ");
        }
        // The file checks need both paths non-empty, because new File(null) throws
        // NullPointerException.
        if (!oldEmpty&&!newEmpty){
            File oldFile = new File(oldPath);
            boolean oldExist = oldFile.exists();
            if (!oldExist){
                messageBuilder.append("old file is not exist ");
            }
            File newFile = new File(newPath);
            boolean newExist = newFile.exists();
            if (!newExist){
                messageBuilder.append("new file is not exist ");
            }
            // A folder-to-file mismatch is reported only when both entries exist.
            if (oldExist&&newExist){
                if (oldFile.isDirectory()&&!newFile.isDirectory()){
                    messageBuilder.append("copy folder to file ");
                }
            }
        }

        // If a path is null, trimToLastSeparator returns it unchanged and String.format prints it
        // as "null".
        return String.format("%s , old file: %s , new file: %s",
                messageBuilder.toString(), trimToLastSeparator(oldPath), trimToLastSeparator(newPath));
    }


    /**
     * file must be non-null, because getPath is called on it directly.
     */
    public static String createFileFailMessage(File file){
        return String.format("create file fail: %s", trimToLastSeparator(file.getPath()));
    }

    // 新建文件已经存在
    public static String createFileExistMessage(File file){
        return String.format("create file has been exist: %s", trimToLastSeparator(file.getPath()));
    }


    public static String accessFailMessage(File file){
        return String.format("file can not be read or written: %s", trimToLastSeparator(file.getPath()));
    }

    public static String emptyPathMessage(String path){
        // The path is not trimmed, so it prints as "" or "null" when empty.
        return String.format("file path is empty: %s", path);
    }

    public static String deleteFileFailMessage(File file){
        return String.format("delete file fail: %s", trimToLastSeparator(file.getPath()));
    }


    public static String deletePathFailMessage(String deletePath){
        String format;
        // In this branch trimToLastSeparator returns its input unchanged, so the message ends with
        // "" or "null".
        if (TextUtils.isEmpty(deletePath)){
            format =  String.format("delete file fail because deletePath is null: %s",
                    trimToLastSeparator(deletePath));
        }else {
            format = String.format("delete file fail: %s", trimToLastSeparator(deletePath));
        }
        return format;
    }

    public static String renameFileFailMessage(File oldFile,File newFile){
        // Both states are read from disk when this method is called, not when the rename was
        // attempted.
        String oldState = oldFile.exists() ? "is exist" : "is not exist";
        String newState = !newFile.exists() ? "is not exist" : "is exist";
        return String.format("rename file fail: old file: %s %s , new file: %s %s",
                trimToLastSeparator(oldFile.getPath()), oldState,
                trimToLastSeparator(newFile.getPath()), newState);
    }


    // 只保留最后一个分隔符及其后的部分
    public static String trimToLastSeparator(String path){
        // The substring starts at the separator's index, so the separator is kept. If the primary
        // separator is '/', then "a/b/c.doc" gives "/c.doc". The secondary separator is tried only
        // when the primary one is absent, and if neither appears the whole path comes back.
        if (TextUtils.isEmpty(path))return path;
        int lastIndexOf = path.lastIndexOf(FileManage.getPrimarySeparator());
        if (lastIndexOf<0){
            lastIndexOf=path.lastIndexOf(FileManage.getSecondarySeparator());
            if (lastIndexOf<0)return path;
        }
        return path.substring(lastIndexOf);
    }


    public static String zipFileFailMessage(String oldPath,String newPath){
        return String.format("zip file fail: old file: %s , new file: %s", trimToLastSeparator(oldPath),
                trimToLastSeparator(newPath));
    }


    public SaveDocErrorMessage appendMessage(CharSequence message){
        // Null or empty input is skipped so no lone ";" is added, and the method returns this so
        // calls can be chained.
        if (TextUtils.isEmpty(message))return this;
        this.message.append(message).append(";");
        return this;
    }
    public void appendRecordMessage(CharSequence message){
        // Follows the same skip-empty rule, but this text never affects hasMessage.
        if (TextUtils.isEmpty(message))return;
        recordMessage.append(message).append(";");
    }


    public void clear(){
        // delete resets the length to zero while keeping the allocated capacity.
        message.delete(0,message.length());
        recordMessage.delete(0,recordMessage.length());
    }
    public void appendException(Exception exception){
        // Prints to standard error first, then writes the exception's toString and each of its own
        // stack frames into message. The frames of any cause are not included. exception must be
        // non-null.
        exception.printStackTrace();
        StackTraceElement[] stackTrace = exception.getStackTrace();
        message.append("Cause By: ").append(exception.toString()).append(";");
        for (StackTraceElement element : stackTrace) {
            message.append("at ").append(element).append(";");
        }
    }

    public boolean hasMessage(){
        // Returns false when only recordMessage has content.
        return message.length()!=0;
    }

}
