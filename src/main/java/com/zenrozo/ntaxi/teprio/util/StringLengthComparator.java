/*
 * Orders strings by length, shortest first, and treats equal lengths as equal; "abc" against "de"
 * gives 1.
 */
package com.zenrozo.ntaxi.teprio.util;

import java.util.Comparator;

public class StringLengthComparator implements Comparator{

    public int compare(Object o1, Object o2) {
        return compareLengths((String)o1, (String)o2);
    }

    public int compareLengths(String a, String b) {
        return a.length() - b.length();
    }

}
