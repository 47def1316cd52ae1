package com.xiaomi.onetrack.util;

import java.util.Comparator;

public class SortComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        return a.compareTo(b);
    }
}
