/*
 * Raw Comparator that casts both arguments to SortModel and orders them by sortLetters. @ sorts
 * before everything and # after everything. Other values follow String.compareTo, and equal
 * letters compare as 0.
 */
package com.cytavo.toastcorp.utils;

import com.cytavo.toastcorp.model.SortModel;

import java.util.Comparator;

/**
 * com.cytavo.toastcorp.utils
 *
 * @Description SortModel 比较器  
 */
public class SortModelComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareSortModels((SortModel) lhs, (SortModel) rhs);
    }
    
    /**
     * @Description 接收两个SortModel 比较
     */
    public int compareSortModels(SortModel lhs, SortModel rhs) {
        if (lhs.sortLetters.equals(rhs.sortLetters))
            return 0;
        // These tests come after the equality check, so two @ or two # still compare equal; e.g. @
        // against # gives -1 here.
        if (lhs.sortLetters.equals(Args.SPECIAL_SIGN) || rhs.sortLetters.equals(Args.SHARP_SIGN))
            return -1;
        if (lhs.sortLetters.equals(Args.SHARP_SIGN) || rhs.sortLetters.equals(Args.SPECIAL_SIGN))
            return 1;
        return lhs.sortLetters.compareTo(rhs.sortLetters);
    }

    private interface Args {
        static final String SPECIAL_SIGN = "@";
        static final String SHARP_SIGN = "#";
    }

}
