/*
 * Static helpers for the app's file I/O: deleting files and whole directory trees, creating files
 * or directories along with missing parents, copying a stream or another file into a file, reading
 * a stream into a String, and resolving paths under the app-specific external storage directories
 * through FairyApplication.appContext. Writes go through openOutputStream, which truncates, or
 * openAppendableOutputStream; both return null rather than throwing. Most failures are logged with
 * Logger and turned into a false or null result, so callers must check return values.
 */
package com.huawei.fairyapi.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

import com.huawei.fairyapi.base.FairyApplication;

public class FileUtils {
    private static final String LOG_TAG = "h";

    private FileUtils() {

    }

    /**
     * 删除单个文件
     * @param filepath 被删除文件的路径
     * @return 单个文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String filepath) {
        // Only a path that exists and is a regular file is deleted; a missing path or a directory
        // yields false with nothing changed, otherwise the result of File.delete is returned.
        boolean flag = false;
        File file = new File(filepath);

        // 路径为文件且存在则进行删除
        if (file.isFile() && file.exists()) {
            flag = file.delete();
        }
        return flag;
    }

    /**
     * Applies the same regular-file check as deleteFile; deleteDirectory uses this one for every
     * child file it removes.
     */
    public static boolean deleteFileIfExists(String filepath) {
        boolean flag = false;
        File file = new File(filepath);
        // 路径为文件且存在则进行删除
        if (file.isFile() && file.exists()) {
            flag = file.delete();
        }
        return flag;
    }

    /**
     * 删除目录（文件夹）以及目录下的文件
     * @param filepath 被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String filepath) {
        // Deletes depth first: child files through deleteFileIfExists, child directories by
        // recursion, and the directory itself last, because File.delete only removes an empty
        // directory. The first failing child stops the loop and the call returns false, leaving
        // later children in place. Example: dir/a.txt and dir/sub/b.txt remove a.txt, then b.txt,
        // then sub, then dir.
        boolean flag = true;

        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!filepath.endsWith(File.separator)) {
            filepath = filepath + File.separator;
        }

        File dirFile = new File(filepath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }

        // 列出文件夹下所有的文件
        File[] files = dirFile.listFiles();
        // listFiles gives null when the directory cannot be listed; the method then returns true
        // here, before reaching the final delete of dirFile.
        if (files == null) {
            return true;
        }
        for (File file : files) {
            // 删除子文件
            if (file.isFile()) {
                try {
                    flag = deleteFileIfExists(file.getCanonicalPath());
                } catch (IOException e) {
                    // When getCanonicalPath throws, flag keeps its value from the previous child
                    // and the loop moves on; the subdirectory branch below handles its IOException
                    // the same way.
                    Logger.info(LOG_TAG, e.getMessage());
                }
                if (!flag) {
                    break;
                }
            } else { // 删除子目录
                try {
                    flag = deleteDirectory(file.getCanonicalPath());
                    if (!flag) {
                        break;
                    }
                } catch (IOException e) {
                    Logger.info(LOG_TAG, "e.getMessage(): " + e.getMessage());
                }
            }
        }

        if (!flag) {
            return false;
        }
        // 删除当前目录
        return dirFile.delete();
    }

    /**
     * An existing path, even a directory, is returned as it is. A name ending in the separator
     * gives null. Otherwise missing parent directories are made first, since createNewFile fails
     * without them; a failed mkdirs, a false from createNewFile or an IOException all give null.
     */
    public static File createFile(String destFileName) {
        File file = new File(destFileName);
        if (file.exists()) {
            try {
                Logger.info(LOG_TAG, file.getCanonicalPath() + "文件已存在");
            } catch (IOException e) {
                Logger.info(LOG_TAG, e.getMessage());
            }
            return file;
        }
        if (destFileName.endsWith(File.separator)) {
            return null;
        }
        // 判断目标文件所在的目录是否存在
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            // 如果目标文件所在的目录不存在，则创建父目录
            if (!file.getParentFile().mkdirs()) {
                return null;
            }
        }
        // 创建目标文件
        try {
            if (file.createNewFile()) {
                Logger.info(LOG_TAG, "创建文件成功:");
                return file;
            } else {
                Logger.info(LOG_TAG, "创建文件失败！");
                return null;
            }
        } catch (IOException e) {
            Logger.info(LOG_TAG, e.getMessage());
            return null;
        }
    }

    /**
     * 创建目录
     * @param destDirName 目标目录名
     * @return 目录创建成功返回true，否则返回false
     */
    public static boolean createDirectory(String destDirName) {
        // Returns true when the path already exists, without checking that it is a directory;
        // otherwise returns the result of mkdirs, which also creates missing parents.
        File dir = new File(destDirName);
        if (dir.exists()) {
            try {
                Logger.info(LOG_TAG, dir.getCanonicalPath() + "创建目录失败，目标目录已存在！");
            } catch (IOException e) {
                Logger.info(LOG_TAG, e.getMessage());
            }
            return true;
        }
        // 创建目录
        if (dir.mkdirs()) {
            Logger.info(LOG_TAG, "创建目录成功！");
            return true;
        } else {
            Logger.info(LOG_TAG, "创建目录失败！");
            return false;
        }
    }

    /**
     * Copies the stream into the file in 2048-byte chunks, truncating any previous content. If a
     * read or write throws, the partly written file is deleted and false is returned. Once past
     * the null check, both streams are closed, including the caller's inputStream, so the caller
     * must not reuse it.
     */
    public static boolean writeStreamToFile(InputStream inputStream, File file) throws IOException {
        if (file == null) {
            return false;
        }
        byte[] b = new byte[2048];
        FileOutputStream fileOutputStream = null;
        // 输入流写入本地文件
        try {
            int i = 0;
            fileOutputStream = openOutputStream(file);
            if (fileOutputStream == null) {
                return false;
            }
            while ((i = inputStream.read(b)) > -1) {
                fileOutputStream.write(b, 0, i);
            }
            return true;
        } catch (IOException e) {
            if (file.delete()) {
                Logger.info(LOG_TAG, e.getMessage());
            }
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                Logger.info(LOG_TAG, e.getMessage());
            }
        }
        return false;
    }

    /**
     * Reads to end of stream into memory in 1024-byte chunks and decodes with the platform default
     * charset. It leaves the stream open, and read errors reach the caller.
     */
    public static String readStreamToString(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int n;
        while ((n = inputStream.read(b)) != -1) {
            out.write(b, 0, n);
        }
        return new String(out.toByteArray(), Charset.defaultCharset());
    }

    public static File getExternalFilesDir() {
        return getExternalFilesDirNamed(null);
    }

    /**
     * A null pathName selects the root of the app-specific external files directory, any other
     * name a subdirectory of it; FairyApplication.appContext must be set before the first call.
     */
    public static File getExternalFilesDirNamed(String pathName) {
        return FairyApplication.appContext.getExternalFilesDir(pathName);
    }

    /**
     * The argument goes through getFileName, and so FileNameUtils.toFileName, before being
     * resolved against the root external files directory.
     */
    public static File getFileInExternalDir(String fileName) {
        File rootDir = getExternalFilesDir();
        return new File(rootDir, getFileName(fileName));
    }

    public static File getExternalCacheDir() {
        return FairyApplication.appContext.getExternalCacheDir();
    }

    public static String getFileName(String url) {
        String result = FileNameUtils.toFileName(url);
        Logger.info(LOG_TAG, "getFileName  " + url);
        Logger.info(LOG_TAG, "getFileName  " + result);
        return result;
    }

    /**
     * Copies a file through NIO channels.
     */
    public static void copyFile(File src, File dest) {
        // Copies with a single FileChannel.transferTo call over src's full size, truncating dest.
        // An IOException, including a missing src, is logged and the method returns normally.
        // Channels are closed before their streams.
        Logger.debug(LOG_TAG, "nioTransferCopy() " + src.toString());
        FileInputStream srcStream = null;
        FileOutputStream dstStream = null;
        FileChannel in = null;
        FileChannel out = null;
        try {
            srcStream = new FileInputStream(src);
            dstStream = openOutputStream(dest);
            if (null == dstStream) {
                return;
            }
            in = srcStream.getChannel();
            out = dstStream.getChannel();
            // 连接两个通道，并且从in通道读取，然后写入out通道
            in.transferTo(0, in.size(), out);
        } catch (IOException e) {
            Logger.info(LOG_TAG, e.getMessage());
        } finally {
            try {
                if (null != out) {
                    out.close();
                }
                if (null != in) {
                    in.close();
                }
                if (null != dstStream) {
                    dstStream.close();
                }
                if (null != srcStream) {
                    srcStream.close();
                }
            } catch (IOException e) {
                Logger.info(LOG_TAG, e.getMessage());
            }
        }
    }

    /**
     * open a file  output stream
     * @param file file to be opened
     * @return FileOutputStream when successful, or null
     */
    public static FileOutputStream openOutputStream(File file) {
        return openAppendableOutputStream(file, false);
    }

    /**
     * open a file  output stream
     * @param file file to be opened
     * @param isAppendable A boolean indicating if data is to be appended
     * @return FileOutputStream when successful, or null
     */
    public static FileOutputStream openAppendableOutputStream(File file, boolean isAppendable) {
        // true writes after existing content, false truncates it. A path that cannot be opened,
        // such as a directory, is logged and yields null.
        try {
            return new FileOutputStream(file, isAppendable);
        } catch (IOException e) {
            Logger.info(LOG_TAG, e.getMessage());
            return null;
        }
    }

}
