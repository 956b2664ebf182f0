/*
 * Finds where the first run of characters in the range 0x4E00 inclusive to 0x9FA5 exclusive begins
 * and ends in a string.
 */
package com.cytavo.toastcorp.utils;

import java.util.ArrayList;
import java.util.List;

public class ChineseTextUtils {

    /**
     * 返回首个汉字的下标、字符串末尾的下标，以及其后首个非汉字字符的下标（若有）
     */
    public static List<Integer> findChineseIndices(String s) {
        List<Integer> tem = new ArrayList<Integer>();
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch >= 0x4E00 && ch < 0x9FA5) {
                if (tem.size() == 0) {
                    tem.add(i);
                }
            } else {
                if (tem.size() != 0) {
                    tem.add(i);
                    break;
                }
            }
            // This runs once, just after the first match, and adds the last index of the string.
            // For example, "ab中文c" gives [2, 4, 4]; a string with no match gives an empty list.
            if (tem.size() == 1) {
                tem.add(s.length() - 1);
            }
        }
        return tem;
    }

}
