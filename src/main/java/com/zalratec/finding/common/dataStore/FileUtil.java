package com.zalratec.finding.common.dataStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/***************
 * A file control util.
 */
public class FileUtil {

    /*****************
     * read file by the format &lt;byte[]&gt;<BR>
     *
     * @param filePath the absolute route of the file<BR>
     * @return byte[] data<BR>
     ****************/
    public static byte[] readFile(File filePath) {
        // Returns null when the file does not exist or a read fails; an empty file gives an empty
        // array, not null.
        byte[] saveImgData = null;
        if (filePath.exists()) {
            FileInputStream isr = null;
            ByteArrayOutputStream bos = null;
            try {
                isr = new FileInputStream(filePath);
                byte[] buf = new byte[4096];   //4k
                int len = 0;
                bos = new ByteArrayOutputStream();
                // read returns -1 only at end of stream, and it may return fewer than 4096 bytes,
                // so only the first len bytes of buf are copied.
                while ((len = isr.read(buf)) != -1) {
                    bos.write(buf, 0, len);
                    bos.flush();
                }
                saveImgData = bos.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (isr != null) {
                    try {
                        isr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return saveImgData;
    }

    /*****************
     * write data to file
     *
     * @param filePath   tobe saved file route<BR>
     * @param data       date to be saved<BR>
     * @return saved result,true is ok ,false is error:<BR>
     ****************/
    public static synchronized boolean writeFile(
            File filePath,
            byte[] data) throws IOException {
        // Overwrites rather than appends.
        return writeFile(filePath, data, false);
    }

    /*****************
     * write data to file
     *
     * @param filePath      tobe saved file route<BR>
     * @param data          date to be saved<BR>
     * @param ifAppendToEnd append to the end of file if the file exist<BR>
     * @return saved result,true is ok ,false is error:<BR>
     ****************/
    public static synchronized boolean writeFile(
            File filePath,
            byte[] data,
            boolean ifAppendToEnd) throws IOException {
        // Stays false unless the write and flush both complete; null data writes nothing, creates
        // no file and returns false.
        boolean result = false;
        if (data != null) {
            FileOutputStream fos = null;
            try {
                if (!filePath.exists()) {
                    // Only the file itself is created, not its parent directories; if a parent is
                    // missing, the write fails and the method returns false.
                    filePath.createNewFile();
                }
                // When ifAppendToEnd is false, an existing file is truncated before writing.
                fos = new FileOutputStream(filePath, ifAppendToEnd);
                fos.write(data);
                fos.flush();
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }
}
