/*
 * Stores strings in files inside a cache directory, each file named after the hash code of a key.
 * get(Context) picks the "ACache" directory under the app cache dir. When the constructor cannot
 * create that directory, it falls back to the same subdirectory under StoragePaths.cacheDir.
 * writeFile and readFile both map a key to its file through fileFor, so a value written under a
 * key is read back under that same key.
 */
package com.zalratec.finding.common.cache;

import android.content.Context;
import android.text.TextUtils;

import com.zalratec.finding.AppConstants.StoragePaths;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FileCache
{
    private static Map<String, FileCache> instances = new HashMap();
    private File cacheDir = null;

    private FileCache(File dir, long sizeLimit, int countLimit)
    {
        // Creates dir when it is missing, and throws RuntimeException if it is still not a
        // directory afterwards. get relies on that exception to switch to its fallback directory.
        if (!dir.exists())
        {
            dir.mkdirs();
            if (!dir.isDirectory())
            {
                throw new RuntimeException("can't make dirs in " + dir.getAbsolutePath());
            }
        }
        this.cacheDir = dir;
    }

    public static FileCache get(Context context) {
        // 内置缓存目录不可用时改用备用目录
        File dir = context.getCacheDir();
        FileCache fileCache;
        try {
            fileCache = FileCache.getInstance(new File(dir, "ACache"),  50 * 1000 * 1000, Integer.MAX_VALUE);
        } catch (RuntimeException e) {
            File cacheDir = new File(StoragePaths.cacheDir);
            fileCache =FileCache.getInstance(new File(cacheDir, "ACache"), 50 * 1000 * 1000, Integer.MAX_VALUE);
        }
        return fileCache;
    }

    public static FileCache getInstance(File dir, long sizeLimit, int countLimit)
    {
        // The key is "_" followed by the current process id; for example, pid 4321 gives "_4321".
        // When instances has no entry for that key, a new FileCache for dir is constructed.
        String key = processKey();
        FileCache fileCache = instances.get(key);
        if (fileCache == null) {
            synchronized (FileCache.class)
            {
                if (fileCache == null)
                {
                    fileCache = new FileCache(dir, sizeLimit, countLimit);
                }
            }
        }
        return fileCache;
    }

    private static String processKey()
    {
        return "_" + android.os.Process.myPid();
    }

    // 通过key返回缓存文件，文件名为key的hashCode
    public File fileFor(String key)
    {
        // Keys with equal hash codes map to the same file. A negative hash gives a file name such
        // as "-42".
        return new File(cacheDir, "" + key.hashCode());
    }

    /**
     * 读取file
     * */
    public String readFile(String key) {
        // Returns "" for a null or empty key, a missing file, or an IOException.
        String json = "";
        if (!TextUtils.isEmpty(key)) {
            File file = fileFor(key);
            if (file.exists()) {
                StringBuilder sb = new StringBuilder();
                String line = "";

                BufferedReader br = null;
                try {
                    br = new BufferedReader(new FileReader(file));
                    while ((line = br.readLine()) != null) {
                        // readLine strips line terminators and none are added back, so a
                        // multi-line file comes back as one joined line.
                        sb.append(line);
                    }
                    json = sb.toString();
                    br.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return json;
    }

    /**
     * 写file
     * */
    public void writeFile(String key, String s) {
        File file = fileFor(key);
        try {
            // FileWriter without an append flag truncates the file, so each write replaces the
            // previous value for the key. key must be non-null because fileFor calls hashCode on
            // it.
            FileWriter fw = new FileWriter(file);
            BufferedWriter bw = new BufferedWriter(fw);
            bw.write(s);
            bw.flush();
            bw.close();
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public String get(String key) {
        return readFile(key);
    }
}
