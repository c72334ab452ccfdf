/*
 * Turns a '|'-separated list of 'key-value' codes into flat slot indexes. Keys "1" to "7" each own
 * three consecutive slots, and values "a", "b" and "c" pick one of them, so index = (key - 1) * 3
 * + offset, which ranges from 0 to 20. parseDateIndexes splits the string and calls getIndex for
 * each entry. The result keeps input order and duplicates.
 */
package com.zalratec.finding.common.util;

import java.util.ArrayList;
import java.util.List;

public class DateIndexParser {
    
    // Entries look like "1-a|2-c"; each one is mapped to an index, -1 if unknown
    public static List<Integer> parseDateIndexes(String date) {
        // Blank input, including the literal "null", returns an empty list, never null.
        List<Integer> dateIndexs = new ArrayList<Integer>();
        if (!StringUtil.isBlank(date)) {
            // split drops trailing empty pieces, so "1-a|" yields one entry. An empty piece in the
            // middle, as in "1-a||2-b", has no '-' and makes the secondDates[1] read throw
            // ArrayIndexOutOfBoundsException.
            String[] dates = date.split("\\|");
            int firstLength = dates.length;
            for (int index = 0; index < firstLength; index++) {
                // Only the first two parts are used, so "3-b-x" reads as key "3", value "b". For
                // example, "4-b|9-a" gives [10, -1].
                String[] secondDates = dates[index].split("\\-");
                String key = secondDates[0];
                String value = secondDates[1];
                int checkIndex = getIndex(key, value);
                dateIndexs.add(checkIndex);
            }
        }
        return dateIndexs;
    }
    
    /**
     * Matching is exact and case-sensitive with no trimming, so " 1-a" or "1-A" gives -1. Tracing
     * "5" and "c": 4 * 3 + 2 = 14.
     */
    private static int getIndex(String key, String value) {
        int index = -1;
        switch (key) {
            case "1":
                switch (value) {
                    case "a":
                        index = 0;
                        break;
                    case "b":
                        index = 1;
                        break;
                    case "c":
                        index = 2;
                        break;
                }
                break;
            case "2":
                switch (value) {
                    case "a":
                        index = 3;
                        break;
                    case "b":
                        index = 4;
                        break;
                    case "c":
                        index = 5;
                        break;
                }
                break;
            case "3":
                switch (value) {
                    case "a":
                        index = 6;
                        break;
                    case "b":
                        index = 7;
                        break;
                    case "c":
                        index = 8;
                        break;
                }
                break;
            case "4":
                switch (value) {
                    case "a":
                        index = 9;
                        break;
                    case "b":
                        index = 10;
                        break;
                    case "c":
                        index = 11;
                        break;
                }
                break;
            case "5":
                switch (value) {
                    case "a":
                        index = 12;
                        break;
                    case "b":
                        index = 13;
                        break;
                    case "c":
                        index = 14;
                        break;
                }
                break;
            case "6":
                switch (value) {
                    case "a":
                        index = 15;
                        break;
                    case "b":
                        index = 16;
                        break;
                    case "c":
                        index = 17;
                        break;
                }
                break;
            case "7":
                switch (value) {
                    case "a":
                        index = 18;
                        break;
                    case "b":
                        index = 19;
                        break;
                    case "c":
                        index = 20;
                        break;
                }
                break;
        }

        return index;

    }

}
