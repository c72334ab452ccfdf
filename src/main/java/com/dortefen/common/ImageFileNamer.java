package com.dortefen.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Names follow 'IMG'_yyyyMMdd_HHmmss, with _1, _2 and so on added when several are generated
 * within the same second.
 */
public class ImageFileNamer {
    private static long lastGeneratedTime = 0;
    /**
     * SimpleDateFormat is not thread-safe. The synchronized static methods guard it and the
     * counter.
     */
    private static SimpleDateFormat dateFormat =
            new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
    private static int sequence = 0;

    public synchronized static String generateName(long dateTaken) {
        Date date = new Date(dateTaken);
        String filename = dateFormat.format(date);

        // If the last name was generated for the same second,
        // we append _1, _2, etc to the name.
        if (dateTaken / 1000 == lastGeneratedTime / 1000) {
            sequence++;
            filename += ("_" + sequence);
        } else {
            lastGeneratedTime = dateTaken;
            sequence = 0;
        }
        return filename;
    }
    
    public synchronized static String generateNameFace(long dateTaken) {
    	
    	
        Date date = new Date(dateTaken);
        String filename = dateFormat.format(date);

        // If the last name was generated for the same second,
        // we append _1, _2, etc to the name.
        if (dateTaken / 1000 == lastGeneratedTime / 1000) {
            sequence++;
            filename += ("_" + sequence);
        } else {
            lastGeneratedTime = dateTaken;
            sequence = 0;
        }
        // The face marker follows any sequence suffix, e.g. ..._2_f.
        filename = filename+"_f";
        return filename;
    }
}
