/*
 * Joins strings with commas in sorted string order, so {"2","1"} gives "1,2" and {"10","2"} gives
 * "10,2".
 */
package com.brivafen.VideoCallMessenger.GCM;

import android.text.TextUtils;

import java.util.Set;
import java.util.TreeSet;

public class Utils {

    public static String sortedToString(Set<String> values) {
        return TextUtils.join(",", new TreeSet<String>(values));
    }
}
