/*
 * Wraps copy, create, directory, access-check, rename and zip operations so that each reports
 * failure as a message string, with the empty string meaning success. The static methods return
 * that string. The instance methods call them and append any non-empty result to the one
 * SaveDocErrorMessage each instance holds, so a caller can run several steps and then ask
 * hasErrors. createFile is the only static method that also takes an instance, which it uses to
 * record notes while it tries to recover from a missing parent folder.
 */
package com.melnoro.edbean.manager;

import android.text.TextUtils;

import com.melnoro.edbean.exception.SaveDocErrorMessage;
import com.melnoro.util.FileManage;
import com.melnoro.util.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * FileOpeManager - 文件操作和错误处理管理器
 *
 * 静态方法执行文件操作，失败时返回错误描述，成功时返回空字符串。
 * 实例方法在此基础上把错误收集到 SaveDocErrorMessage 中。
 */
public class FileOpeManager
{


    /**
     * 复制文件，返回错误描述
     * @param sourceFile     复制的文件
     * @param destinationFilePath 复制到目标文件路径
     */
    public static String copyFileError(String sourceFile, String destinationFilePath)
    {
        // FileManage.copyFile gives only success or failure, so the message is built from the two
        // paths rather than from a cause.
        if(!FileManage.copyFile(sourceFile,destinationFilePath))
        {
            return toErrorMessage(SaveDocErrorMessage.copyFileFailMessage(sourceFile, destinationFilePath));
        }
        return "";
    }


    public static void copyFile(String sourceFile, String destinationFilePath)
    {
        // The failure description is dropped. Callers that need it use copyFileError or
        // copyFileRecordingError.
        copyFileError(sourceFile, destinationFilePath);
    }

    public static boolean tryCreateFile(File file)
    {
        try
        {
            // With no manager, an IOException from createNewFile is not handled inside createFile,
            // so it lands in the catch below and yields false instead of propagating.
            String e = createFile(file,null);
            return e.isEmpty();
        }
        catch (IOException e)
        {
            return false;
        }
    }

    public static boolean tryCreateDirectory(File file)
    {
        String err = createDirectory(file);
        return err.isEmpty();
    }

    public static String createFile(File file,FileOpeManager manager) throws IOException
    {
        // An existing file counts as success. With a manager the fact is noted through
        // recordError, but the return value stays empty, so callers see no failure.
        if (file.exists())
        {
            if (manager != null)
            {
                manager.recordError(SaveDocErrorMessage.createFileExistMessage(file));
            }
            return "";
        }
        else
        {
            boolean isCreate;
            if(manager == null)
            {
                // Without a manager no recovery is tried, and any IOException from createNewFile
                // propagates to the caller.
                isCreate = file.createNewFile();
            }
            else
            {
                try
                {
                    isCreate = file.createNewFile();
                }
                catch(IOException e)
                {
                    // Recovery is tried only when the parent folder is missing and can be made. A
                    // null parent, a parent that already exists, or a failed mkdirs rethrows with
                    // the original cause and the failed check appended.
                    File parent = file.getParentFile();
                    StringBuilder errBuilder = new StringBuilder(SaveDocErrorMessage.createFileFailMessage(file));
                    if(parent == null)
                    {
                        errBuilder.append("\n parent folder is null");
                        throw new IOException(errBuilder.toString(), e);
                    }
                    if(parent.exists())
                    {
                        errBuilder.append("\n parent folder is exist");
                        throw new IOException(errBuilder.toString(), e);
                    }
                    if(!parent.mkdirs())
                    {
                        errBuilder.append("\n parent folder create fail");
                        throw new IOException(errBuilder.toString(), e);
                    }
                    // Reaching here means mkdirs succeeded. The note is recorded rather than
                    // thrown, so the retry below still decides the result.
                    errBuilder.append("\n parent folder is not create");
                    manager.recordError(errBuilder.toString());
                    // If the file exists by now, this is treated like the exists branch at the
                    // top.
                    if(file.exists())
                    {
                        return "";
                    }
                    // Second attempt after the parents were made; an IOException here is not
                    // caught and reaches the caller.
                    isCreate = file.createNewFile();

                }


            }
            // createNewFile returns false when it did not create the file, and that becomes a
            // failure message rather than an exception.
            if (!isCreate)
            {
                return toErrorMessage(SaveDocErrorMessage.createFileFailMessage(file));
            }
            return "";

        }
    }
    /**
     * 创建文件夹
     * @param folder 要创建的文件夹
     */
    public static String createDirectory(File folder)
    {
        // An existing path is accepted as it is, whether or not it is a directory.
        if (folder.exists())
        {
            return "";
        }
        else
        {
            if (!folder.mkdirs())
            {
                return toErrorMessage(SaveDocErrorMessage.createFileFailMessage(folder));
            }
        }
        return "";
    }

    /**
     * 检查文件的读写性
     * @param file 要检查的文件
     */
    public static String checkFileAccess(File file)
    {
        if (!FileManage.canReadWrite(file))
        {
            return toErrorMessage(SaveDocErrorMessage.accessFailMessage(file));
        }
        return "";
    }

    /**
     * 检查路径是否为空及文件的读写性
     * @param path 要检查的路径
     */
    public static String checkPathError(String path)
    {
        // TextUtils.isEmpty is true for both null and zero length, so a null path gets the
        // empty-path message before any File is built.
        if (TextUtils.isEmpty(path))
        {
            return toErrorMessage(SaveDocErrorMessage.emptyPathMessage(path));
        }
        else {
            return checkFileAccess(new File(path));
        }
    }

    public static String renameFileError(File from, File to)
    {
        // A missing source is not an error: nothing is renamed and the empty string is returned,
        // so moveFile reports true.
        if (from.exists())
        {
            if (!from.renameTo(to))
            {
                return toErrorMessage(SaveDocErrorMessage.renameFileFailMessage(from, to));
            }
        }
        return "";
    }

    public static String zipFileError(String fileName, String zipFileString)
    {
        if (!ZipUtil.zipFolder(fileName,zipFileString))
        {
            return toErrorMessage(SaveDocErrorMessage.zipFileFailMessage(fileName, zipFileString));
        }
        return "";
    }

    /**
     * The exception is thrown and caught at once, so the method always returns errorMessage
     * unchanged. Every static failure message passes through here.
     */
    public static String toErrorMessage(String errorMessage)
    {
        // 抛出后立即捕获，最终只返回原消息
        try
        {
            throw new RuntimeException(errorMessage);
        }
        catch (Exception e)
        {
            return errorMessage;
        }
    }

    // ==================== 实例方法：错误收集 ====================

    private final SaveDocErrorMessage errorMessage = new SaveDocErrorMessage();

    /**
     * 记录错误消息
     */
    public void recordError(String errorMessage)
    {
        // Goes through appendRecordMessage, whereas the other instance methods use appendMessage;
        // createFile sends its notes this way.
        this.errorMessage.appendRecordMessage(errorMessage);
    }

    /**
     * 添加错误消息
     */
    public void addErrorMessage(CharSequence message)
    {
        errorMessage.appendMessage(message);
    }

    /**
     * 清除错误消息
     */
    public void clearErrors()
    {
        errorMessage.clear();
    }

    /**
     * 复制文件并记录错误
     */
    public void copyFileRecordingError(String sourceFile, String destinationFilePath)
    {
        String error = copyFileError(sourceFile, destinationFilePath);
        if(!error.isEmpty())
        {
            errorMessage.appendMessage(error);
        }
    }

    /**
     * 创建文件并记录错误
     *
     * @return true 表示文件已存在或创建成功，false 表示失败
     * @throws IOException 当底层文件操作失败时抛出
     */
    public boolean createFileRecording(File file) throws IOException {
        // Passing this lets createFile attempt parent-folder recovery and record notes. Any
        // IOException it rethrows reaches the caller unchanged.
        String error = createFile(file, this);
        if (error.isEmpty()) {
            return true;

        }
        errorMessage.appendMessage(error);
        return false;
    }

    /**
     * 创建文件夹并记录错误
     * @param folder 要创建的文件夹路径
     */

    public boolean makeDirectory(File folder)
    {
        String error = createDirectory(folder);
        if (error.isEmpty()) {
            return true;
        }
        errorMessage.appendMessage(error);
        return false;
    }

    /**
     * 检查文件访问性并记录错误
     */
    public void checkAccess(File file)
    {
        String access =checkFileAccess(file);
        if(!access.isEmpty())
        {
            errorMessage.appendMessage(access);
        }
    }

    /**
     * 检查文件路径并记录错误
     */
    public void checkPath(String path)
    {
        String err =checkPathError(path);
        if (!err.isEmpty())
        {
            errorMessage.appendMessage(err);
        }
    }

    /**
     * 添加异常并转换为错误消息
     */
    public void addException(Exception e)
    {
        errorMessage.appendException(e);
    }

    /**
     * 检查是否有错误
     */
    public boolean hasErrors()
    {
        return errorMessage.hasMessage();
    }

    /**
     * 重命名（移动）文件并记录错误
     */
    public boolean moveFile(File from, File to) {
        // Also true when from does not exist, since renameFileError returns empty in that case.
        String error = renameFileError(from, to);
        if (error.isEmpty()) {
            return true;
        }
        errorMessage.appendMessage(error);
        return false;
    }

    /**
     * 压缩文件并记录错误
     */
    public boolean zipAndVerify(String sourcePath, String zipFilePath) {
        String error = zipFileError(sourcePath, zipFilePath);
        if (!error.isEmpty()) {
            errorMessage.appendMessage(error);
            return false;
        }
        File zipFile = new File(zipFilePath);
        // After ZipUtil reports success, a missing or zero-size archive is still treated as
        // failure.
        long zipSize = FileManage.getFileSize(zipFile);
        if (zipFile.exists() && zipSize > 0) {
            return true;
        }
        // Both checks are reported. For example, a file that exists but is empty gives "zipFile is
        // not exist: true or size 0 == 0".
        errorMessage.appendMessage(String.format(Locale.getDefault(), "zipFile is not exist: %b or size %d == 0", zipFile.exists(), zipSize));
        return false;
    }
}
