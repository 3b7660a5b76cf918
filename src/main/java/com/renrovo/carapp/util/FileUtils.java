/*
 * Provides file helpers built on a fixed folder tree in external storage: a CarInfo root with
 * image, download and log subfolders, whose paths are computed once when the class loads.
 * Directory helpers create these folders when needed. Byte helpers read a range of a file or
 * append bytes to one, and readAsset loads a whole asset as UTF-8 text. Failures are logged and
 * reported as false, null, 0 or a negative code, except in getFileSize, where an error from close
 * is thrown.
 */
package com.renrovo.carapp.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.renrovo.library.util.LogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class FileUtils {
    /**
     * Resolved once at class load. If storage was not mounted then, this is null, and every path
     * below begins with "null/CarInfo" for the rest of the process.
     */
    public final static String externalStorageDir = getExternalStorageDir();
    /**
     * 根目录
     */
    public final static String rootDir = FileUtils.externalStorageDir + "/CarInfo";
    /**
     * 图片目录
     */
    public final static String imageDir = rootDir + "/image";
    /**
     * 下载目录
     */
    public final static String downloadDir = rootDir + "/download";
    /**
     * 日志目录
     */
    public final static String logDir = rootDir + "/log/bp";

    /**
     * 创建根目录
     *
     * @return
     */
    public static boolean createDirs() {
        // Each mkdir result overwrites result, so only the last folder actually created decides
        // the return value, and folders that already exist leave it unchanged. Only the log folder
        // uses mkdirs, which also creates its bp parent. The others need their parent to exist
        // already, which is why the root is created first.
        boolean result = true;

        File rootDir = new File(FileUtils.rootDir);
        if (!rootDir.exists()) {
            result = rootDir.mkdir();
        }

        File imageDir = new File(FileUtils.imageDir);
        if (!imageDir.exists()) {
            result = imageDir.mkdir();
        }

        File downloadDir = new File(FileUtils.downloadDir);
        if (!downloadDir.exists()) {
            result = downloadDir.mkdir();
        }

        File logDir = new File(FileUtils.logDir);
        if (!logDir.exists()) {
            result = logDir.mkdirs();
        }
        return result;
    }

    /**
     * get the external storage root path, or null if it is not mounted
     *
     * @return
     */
    public static String getExternalStorageDir() {
        if (!isStorageMounted()) {
            return null;
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * check if can access external storage
     *
     * @return
     */
    public static boolean isStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 获取图片缓存目录
     *
     * @return
     */
    public static File getImageDir() {
        // Returns null when storage is not mounted or the folder cannot be created; a folder that
        // already exists is returned without further checks.
        File file = null;
        if (isStorageMounted()) {
            file = new File(imageDir);
            if (!file.exists()) {
                if (!file.mkdirs()) {// 文件夹创建失败
                    file = null;
                }
            }
        }
        return file;
    }

    /**
     * 将字符串拼串到指定文件
     *
     * @param finPath
     * @param content
     * @return
     */
    public static boolean appendToFile(String finPath, String content) {
        boolean blnRet = false;
        try {
            // Append mode adds content to the end of the file and creates the file if it is
            // absent. true is returned only after the writer has closed without error.
            try (FileWriter out = new FileWriter(finPath, true)) {
                out.write(content);
            }
            blnRet = true;
        } catch (IOException e) {
            LogUtils.error(e);
        }
        return blnRet;
    }

    public static long getFileSize(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // For a freshly opened file stream, available() gives the number of bytes left to
                // read from the start, which serves here as the size. A missing file gives 0.
                size = fis.available();
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                if (fis != null) {
                    fis.close();
                }
            }
        }
        return size;
    }

    /**
     * 读取字节流<br/>
     *
     * @param filename 文件路径
     * @param offset   起始位置
     * @param length   流长，为-1时读取整个文件
     * @return 若读取失败，返回null
     */
    public static byte[] readBytes(String filename, int offset, int length) {

        byte[] bs = null;
        if (TextUtils.isEmpty(filename)) {
            return null;
        }
        File file = new File(filename);
        if (!file.exists()) {
            return null;
        }

        // With -1 the whole file is read, using its length cast to int. For example, offset 0 and
        // length -1 on a 1000-byte file read all 1000 bytes. If fewer than length bytes remain
        // after offset, readFully throws and the method returns null.
        if (length == -1) {
            length = (int) file.length();
        }

        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            bs = new byte[length];
            raf.seek(offset);
            raf.readFully(bs);

        } catch (Exception e) {
            LogUtils.error(e);
            return null;
        }
        return bs;
    }

    /**
     * 获取文件大小<br/>
     *
     * @param filename
     * @return
     */
    public static int getFileLength(String filename) {

        int filesize = 0;
        if (!TextUtils.isEmpty(filename)) {
            File file = new File(filename);
            if (file.exists()) {
                filesize = (int) file.length();
            }
        }
        return filesize;
    }

    /**
     * 写入文件<br/>
     * 例：writeBytes(Environment
     * .getExternalStorageDirectory().getAbsolutePath(), "abc.jpg", bs);
     *
     * @param fileDir  文件存放目录
     * @param fileName 文件名（请留意拓展名）
     * @param bs       字节流
     * @return 0：写入成功<br/>
     * -1：写入失败<br/>
     * -2：写入数据不能为null<br/>
     */
    public static int writeBytes(String fileDir, String fileName, byte[] bs) {

        int retval = -1;
        if (bs == null) {
            return -2;
        }
        try {

            File dir = new File(fileDir);
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    return -1;
                }
            }

            File file = new File(dir, fileName);
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    return -1;
                }
            }

            // The file is opened in append mode, so writing to an existing name adds bs after its
            // current content instead of replacing it.
            try (BufferedOutputStream writer = new BufferedOutputStream(new FileOutputStream(file, true))) {
                writer.write(bs);
                writer.flush();
            }
            retval = 0;
        } catch (Exception e) {
            LogUtils.error(e);
            return -1;
        }

        return retval;
    }

    public static int writeBytesWithExt(String fileDir, String fileName, String ext, byte[] bs) {
        // The extension is joined without a separator, so it must include its dot; for example,
        // "image_1" with ".jpg" gives "image_1.jpg".
        return writeBytes(fileDir, fileName + ext, bs);
    }

    /**
     * 取assets中的文件字符串<br/>
     *
     * @param context
     * @param filename
     * @return
     */
    public static String readAsset(Context context, String filename) {

        InputStream is = null;
        String content = "";
        try {
            is = context.getAssets().open(filename);

            int size = 0;
            size = is.available();

            // The buffer is sized by available() and filled by a single read call. The stream is
            // closed here and again in finally, and any IOException leaves the empty string as the
            // result.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            content = new String(buffer, "UTF-8");

        } catch (IOException e) {
            LogUtils.error(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtils.error(e);
                }
            }
        }
        return content;
    }
}
