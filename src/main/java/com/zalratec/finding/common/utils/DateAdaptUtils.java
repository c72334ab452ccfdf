/*
 * Turns a pipe-separated list of key-value pairs into a list of integer slot indices. Each segment
 * such as "3-b" is split on '-', and getIndexFromKeyValue maps the key ("1" to "7") and the value
 * ("a" to "c") onto one flat index from 0 to 20. The result keeps input order, including
 * duplicates and unmatched pairs.
 */
package com.zalratec.finding.common.utils;

import com.zalratec.finding.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DateAdaptUtils {
    /**
     * 将String类型的待租日期转换成日期索引列表
     * */
    public static List<Integer> StringToBooleanDate(String date){
        // Stays empty and is returned as is when StringUtil.isBlank reports the input blank.
        List<Integer> dateIndexs = new ArrayList<>();
        if (!StringUtil.isBlank(date)){
            String[] strs = date.split("\\|");
            for (String str : strs){
                // Each segment needs a '-' followed by a non-empty value, because strings[1] is
                // read without a length check. "4" or "4-" gives a one-element array and throws
                // ArrayIndexOutOfBoundsException.
                String[] strings = str.split("\\-");
                String key = strings[0];
                String value = strings[1];
                int checkIndex = getIndexFromKeyValue(key,value);
                // Adds -1 for a pair outside the table instead of skipping it, so the list length
                // always equals the segment count.
                dateIndexs.add(checkIndex);
            }
        }
        return dateIndexs;
    }

    /**
     * 将两个key value 互相匹配，获取当前的固定日期
     * */
    private static int getIndexFromKeyValue(String key, String value){
        // Stays -1 when the key is not "1" to "7" or the value is not "a", "b" or "c". Matching is
        // exact and case-sensitive.
        int index = -1;
        switch (key){
            case "1":
                // Each key owns three consecutive slots, so the index is (key - 1) * 3 plus 0, 1
                // or 2 for a, b or c. For example, "2-c" gives 3 + 2 = 5.
                switch (value){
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
                switch (value){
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
                switch (value){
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
                switch (value){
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
                switch (value){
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
                switch (value){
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
                switch (value){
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
