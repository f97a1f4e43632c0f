/*
 * Extracts zip archives to disk, compresses and inflates byte data with java.util.zip's Deflater
 * and Inflater (zlib format), and reads a whole file into memory. Unzip reads entries in stream
 * order through ZipInputStream, upZipFile walks the archive's central directory through ZipFile,
 * and unzipSingleFileHereWithFileName writes only the first entry next to the archive. All methods
 * are static and share no state. Failures are mostly logged with printStackTrace rather than
 * passed up; toByteArray is the one method that rethrows.
 */
package com.brisano.en.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class UnZipFileUtil {

    /**
     * 解压zip文件
     *
     * @param zipFile   需要解压的zip文件路径
     * @param targetDir 解压后的目标目录
     */
    public static void Unzip(String zipFile, String targetDir) {
        // Declared outside the try so the outer finally can close the archive stream even when
        // reading an entry header throws.
        ZipInputStream zis = null;
        try {

            // The same 4 KB value sizes both the read chunk and the BufferedOutputStream buffer.
            int BUFFER = 4096; //这里缓冲区我们使用4KB，
            String strEntry; //保存每个zip的条目名称
            FileInputStream fis = new FileInputStream(zipFile);
            // Reused for every entry; the inner finally sets it back to null so a later entry's
            // finally never closes a stream twice.
            BufferedOutputStream dest = null; //缓冲输出流
            zis = new ZipInputStream(new BufferedInputStream(fis));
            ZipEntry entry;
            // getNextEntry moves to the next entry's data, and read then returns -1 at the end of
            // that entry rather than at the end of the archive.
            while ((entry = zis.getNextEntry()) != null) {
                // An exception while writing one entry is logged and the loop goes on with the
                // next entry.
                try {
                    int count;
                    byte data[] = new byte[BUFFER];
                    strEntry = entry.getName();
                    //跳过指向上级目录的条目，防止写到目标目录之外
                    if (strEntry.contains("../") || strEntry.contains("..\\")) {
                        continue;
                    }
                    // targetDir is joined with no separator, so it must end with one: "out/" +
                    // "a/b.txt" gives "out/a/b.txt", but "out" gives "outa/b.txt".
                    File entryFile = new File(targetDir + strEntry);
                    if (entry.isDirectory()) {
                        entryFile.mkdirs();
                        continue;
                    }
                    // Archives may list a file without a separate directory entry for its folder,
                    // so missing parents are created here.
                    File entryDir = new File(entryFile.getParent());
                    if (!entryDir.exists()) {
                        entryDir.mkdirs();
                    }
                    // An existing file at this path is truncated and overwritten.
                    FileOutputStream fos = new FileOutputStream(entryFile);
                    dest = new BufferedOutputStream(fos, BUFFER);
                    while ((count = zis.read(data, 0, BUFFER)) != -1) {
                        dest.write(data, 0, count);
                    }
                    // Flushes and closes on success; the finally below covers paths where an
                    // exception skips these lines.
                    dest.flush();
                    dest.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    if (dest != null) {
                        try {
                            dest.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        dest = null;
                    }
                }
            }
            // Also closed in the outer finally, so the stream is still released if the loop
            // throws.
            zis.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 使用Deflater压缩字符串
     */
    public static byte[] getGZipCompressed(String data) {
        // Stays null when compression throws, so callers get null rather than an exception.
        byte[] output = null;
        try {
            // Uses the platform default charset, so the decompressed bytes must be decoded with
            // the same charset to get the string back.
            byte[] input = data.getBytes();
            ByteArrayOutputStream bos = new ByteArrayOutputStream(input.length);
            Deflater compresser = new Deflater();
            // Level 9 trades speed for the smallest output.
            compresser.setLevel(Deflater.BEST_COMPRESSION);
            compresser.setInput(input, 0, input.length);
            // Without finish() deflate keeps waiting for more input and finished() never turns
            // true, so the loop below would not end.
            compresser.finish();
            final byte[] buf = new byte[1024];
            while (!compresser.finished()) {
                // Each call writes at most 1024 bytes into buf and returns how many, which may be
                // zero on some calls before the stream is complete.
                int iret = compresser.deflate(buf);
                bos.write(buf, 0, iret);
            }
            // Frees the native zlib memory; the Deflater cannot be used after this.
            compresser.end();
            output = bos.toByteArray();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return output;
    }

    /**
     * 使用Inflater解压数据，失败时返回null
     */
    public static byte[] getGZipUncompress(byte[] data) throws IOException {
        byte[] output = null;

        // data.length is read before the try, so a null array throws NullPointerException to the
        // caller instead of giving null.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
        Inflater decompresser = new Inflater();
        try {
            decompresser.setInput(data);
            final byte[] buf = new byte[1024];
            while (!decompresser.finished()) {
                int iret = decompresser.inflate(buf);
                // Truncated input or a stream that needs a preset dictionary makes inflate return
                // 0 while finished() stays false; without this check the loop would spin forever.
                // A stream cut in half yields its first bytes, then throws here, and the method
                // returns null.
                if (iret == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    throw new DataFormatException("Incomplete compressed data");
                }
                bos.write(buf, 0, iret);
            }
            output = bos.toByteArray();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, so the native inflater memory is always released.
            decompresser.end();
        }
        return output;
    }

    /**
     * 将一个文件转换成byte数组
     *
     * @param filePath 文件路径
     * @return 转换得到的byte数组
     * @throws IOException 文件不存在抛出异常
     */
    public static byte[] toByteArray(String filePath) throws IOException {

        File f = new File(filePath);
        // A missing path fails before any stream is opened.
        if (!f.exists()) {
            throw new FileNotFoundException(filePath);
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream((int) f.length());
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(f));
            int bufSize = 1024;
            byte[] buffer = new byte[bufSize];
            int len = 0;
            while (-1 != (len = in.read(buffer, 0, bufSize))) {
                bos.write(buffer, 0, len);
            }
            // The finally below still runs and closes the input before this array reaches the
            // caller.
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // Logged and then rethrown, so callers see read failures, unlike the other methods
            // here.
            throw e;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            bos.close();
        }
    }

    /**
     * 解压单个文件到当前文件夹即zip文件所在文件夹
     * 使用用文件名命名。
     *
     * @param zipPath  解压缩文件全路径名称
     * @param fileName 解压缩后文件名称
     */
    public static void unzipSingleFileHereWithFileName(String zipPath, String fileName) {
        File f = new File(zipPath);
        // The output goes into the archive's own folder under the given name, replacing any file
        // already there.
        File unzipFile = new File(f.getParent() + "/" + fileName);
        FileOutputStream out = null;
        ZipInputStream zi = null;
        try {
            zi = new ZipInputStream(new FileInputStream(f));
            // Only this first entry is read; any later entries are ignored.
            ZipEntry ze = zi.getNextEntry();
            // An empty archive, or one whose first entry is a directory, returns without creating
            // a file.
            if (ze == null || ze.isDirectory()) {
                return;
            }
            out = new FileOutputStream(unzipFile);
            byte[] buf = new byte[4096];
            int r;
            // read returns -1 at the end of this entry, so only its bytes are copied.
            while ((r = zi.read(buf)) != -1) {
                out.write(buf, 0, r);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (zi != null) {
                try {
                    zi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void upZipFile(File zipFile, String folderPath) {
        // The destination folder is created before the archive is opened, so it exists even if
        // opening fails.
        File desDir = new File(folderPath);
        if (!desDir.exists()) {
            desDir.mkdirs();
        }
        ZipFile zf = null;
        try {
            // If the archive cannot be opened, nothing is extracted and the method just returns.
            zf = new ZipFile(zipFile);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // ZipFile enumerates entries from the central directory, so each entry can be opened on
        // its own.
        for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements(); ) {
            //解压缩文件
            ZipEntry entry = ((ZipEntry) entries.nextElement());
            //跳过指向上级目录的条目，防止写到目标目录之外
            if (entry.getName().contains("../") || entry.getName().contains("..\\")) {
                continue;
            }
            // Stays null when getInputStream fails; the directory or empty file for that entry is
            // still created below, but no bytes are copied.
            InputStream in = null;
            try {
                in = zf.getInputStream(entry);
            } catch (IOException e) {
                e.printStackTrace();
            }
            //解压缩文件的存放路径: ZipFile has already decoded the entry name, so it is used as it is.
            String str = folderPath + File.separator + entry.getName();
            // Unlike Unzip, a separator is inserted, so folderPath needs no trailing separator.
            File desFile = new File(str);
            if (entry.isDirectory()) {
                desFile.mkdirs();
                // Directory entries carry no data, but their stream is still closed before
                // skipping to the next entry.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                continue;
            }

            // Parent folders and an empty file are created first; FileOutputStream below then
            // truncates it and fills in the entry's bytes.
            if (!desFile.exists()) {
                File fileParentDir = desFile.getParentFile();
                if (!fileParentDir.exists()) {
                    fileParentDir.mkdirs();
                }
                try {
                    desFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Left null when the file cannot be opened; the read loop then drains the entry
            // without writing it.
            OutputStream out = null;
            try {
                out = new FileOutputStream(desFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            byte[] buffer = new byte[1024];

            int realLength;
            try {
                if (in != null) {
                    // The loop ends on any read result of zero or less, not only -1.
                    while ((realLength = in.read(buffer)) > 0) {
                        if (out != null) {
                            out.write(buffer, 0, realLength);
                        }
                        if (out != null) {
                            out.flush();
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        try {
            // Closed only after all entries are processed, since each entry's stream reads from
            // this open archive.
            zf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
