/*
 * Reads and writes whole files as bytes or UTF-8 text, creates missing parent directories on save,
 * and deletes files or directory trees. Errors never reach the caller: reads fall back to a
 * default value, while writes and deletes print the trace and carry on.
 */
package com.quadarex.driver.utils;

import com.quadarex.driver.base.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写。读不到的文件返回 null（assets 返回 ""）。
 */
public class FileUtil {

    private static final String CHARSET = "UTF-8";

    /**
     * Returns true only if dir ends up as a directory; returns false for null, for a path that is
     * an existing plain file, or when creation fails.
     */
    public static boolean mkdir(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static String readFile(String path) {
        byte[] data = readFileByte(path);
        if (data == null) {
            return null;
        }
        try {
            // This String constructor declares UnsupportedEncodingException, a subclass of
            // IOException, which is why a catch is needed here.
            return new String(data, CHARSET);
        } catch (IOException e) {
            return null;
        }
    }

    public static byte[] readFileByte(String path) {
        File file = new File(path);
        // isFile is false both for a missing path and for a directory, so both return null without
        // opening a stream.
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null content writes nothing and leaves any existing file as it was, whereas "" truncates the
     * file to empty.
     */
    public static void saveFile(String path, String content) {
        if (content == null) {
            return;
        }
        try {
            saveFile(path, content.getBytes(CHARSET));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void saveFile(String path, byte[] data) {
        if (data == null) {
            return;
        }
        File file = new File(path);
        // A failure to create the parent directory is ignored here; the open below then throws,
        // and that exception is caught.
        mkdir(file.getParentFile());
        // FileOutputStream truncates an existing file, so each save replaces the whole content.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除文件，或递归删除整个目录。
     */
    public static void deleteFolderOrFile(String path) {
        deleteFile(new File(path));
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory. listFiles
     * returns null for a plain file or a missing path, and that ends the recursion.
     */
    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * 读取 assets 下的文本文件，失败时返回 ""。
     */
    public static String getFromAssets(String fileName) {
        try (InputStream in = App.getContext().getAssets().open(fileName)) {
            return new String(readAll(in), CHARSET);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Copies until read returns -1; a read can return fewer bytes than the buffer holds, so only
     * len bytes are written each time.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
