/*
 * Finds the index of the largest value by a linear scan over an int array or an Integer list.
 */
package com.cytavo.toastcorp.utils;

import java.util.List;

public class IndexUtils {

    /** 返回数组中最大值首次出现的下标 */
    public static int indexOfMax(int[] w) {
        int maxIndex = 0;
        // An empty array throws here. The strict comparison below keeps the earliest index when
        // values tie, so {3, 7, 7} returns 1.
        int maxTimes = w[0];

        for (int i = 1; i < w.length; i++) {
            if (maxTimes < w[i]) {
                maxTimes = w[i];
                maxIndex = i;
            }
        }

        return maxIndex;
    }

    /** 返回列表中最大值最后一次出现的下标 */
    public static int indexOfMaxInList(List<Integer> w) {
        int maxIndex = 0;
        // An empty list throws here. A one-element list skips both loops and returns 0.
        int maxTimes = w.get(0);

        for (int i = 1; i < w.size(); i++) {
            if (maxTimes < w.get(i)) {
                maxTimes = w.get(i);
            }
            for (int j = 0; j < w.size(); j++) {
                if (w.get(j) == maxTimes) {
                    maxIndex = j;
                }
            }
        }

        return maxIndex;
    }

}
