/*
 * Reads trimmed, non-blank text lines from a stream, and packs files and directory trees into a
 * zip archive. zipFiles opens one ZipOutputStream over the destination and passes each file to
 * addFileToZip. addFileToZip recurses into directories and copies regular files into entries whose
 * names join the parent names with the platform separator.
 */
package cn.jiguang.util;

import cn.jiguang.log.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 读取文本行以及将文件打包成zip文件
 */
public final class ZipUtils {

    /**
     * Constants are used by position: the log tag, the charset for reading lines, and two charset
     * names used to re-encode entry names.
     */
    private static final String[] strings = decode(new String[]{"", "", "", ""});
    /**
     * 读取流中所有去掉首尾空白后非空的行
     *
     * @param inputStream
     * @return
     */
    public static ArrayList<String> readLines(InputStream inputStream) {
        // Returned even if reading fails partway, holding only the lines read before the error.
        ArrayList<String> lines = new ArrayList<String>();
        InputStreamReader inputStreamReader = null;
        try {
            // An unsupported charset name throws here and ends in the catch, so an empty list is
            // returned.
            inputStreamReader = new InputStreamReader(inputStream, strings[1]);
            BufferedReader reader = new BufferedReader(inputStreamReader, 2 * 1024);
            String line;
            String readLine = null;
            while ((line = reader.readLine()) != null) {
                // Trimming before the blank test skips whitespace-only lines and strips kept
                // lines; for example, "  a b " is stored as "a b".
                readLine = line.trim();
                if ("".equals(readLine)) {
                    continue;
                }
                lines.add(readLine);
            }
            // Closing the reader also closes the stream reader and the caller's stream; the
            // finally block repeats this for the error path.
            reader.close();
        } catch (Exception e) {
            // Errors are only logged, so a caller cannot tell a failed read from an empty stream.
            Log.i(strings[0], e.getMessage());
        } finally {
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return lines;
    }

    private static void addFileToZip(File srcFile, ZipOutputStream zos, String basePath) throws IOException {
        // A separator is added only when basePath has non-whitespace content. With basePath "" and
        // file "a.txt" the name is "a.txt"; inside "dir" it becomes "dir", the separator, then
        // "a.txt".
        String entryName = basePath + (basePath.trim().length() == 0 ? "" : File.separator) + srcFile.getName();

        // The name is encoded with one charset and decoded with another, and the entry stores that
        // re-decoded text.
        entryName = new String(entryName.getBytes(strings[2]), strings[3]);

        if (srcFile.isDirectory()) {
            File[] listFiles = srcFile.listFiles();
            // A null listing from an unreadable directory skips it. An empty directory also adds
            // nothing, since no entry is written for directories.
            if (null == listFiles) {
                return;
            }
            for (File file : listFiles) {
                addFileToZip(file, zos, entryName);
            }
        } else {
            // Each file gets its own 1 MiB copy buffer plus a 1 MiB stream buffer.
            byte[] buffer = new byte[1024 * 1024];
            BufferedInputStream is = new BufferedInputStream(new FileInputStream(srcFile), 1024 * 1024);
            // Entries are written one at a time: open, copy all the bytes, then close, before the
            // next entry starts.
            zos.putNextEntry(new ZipEntry(entryName));
            int length;
            while ((length = is.read(buffer)) != -1) {
                zos.write(buffer, 0, length);
            }
            is.close();
            zos.flush();
            zos.closeEntry();
        }
    }

    public static void zipFiles(Collection<File> files, File dstFile) throws IOException {
        // Entries appear in the archive in the collection's iteration order.
        ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(dstFile), 1024 * 1024));
        for (File file : files) {
            addFileToZip(file, zos, "");
        }
        // Closing writes the archive's central directory, which readers need to list the entries.
        zos.close();
    }

    /**
     * 逐字符异或解码字符串常量
     */
    private static String[] decode(String[] encoded) {
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            int index = 0;
            do {
                int key;
                // The same five-step key cycle: index 6 gives 6 % 5 = 1 and key 4.
                switch (index % 5) {
                    case 0: {
                        key = 104;
                        break;
                    }
                    case 1: {
                        key = 4;
                        break;
                    }
                    case 2: {
                        key = 66;
                        break;
                    }
                    case 3: {
                        key = 94;
                        break;
                    }
                    default: {
                        key = 29;
                        break;
                    }
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            encoded[i] = new String(chars).intern();
        }
        return encoded;
    }
}
