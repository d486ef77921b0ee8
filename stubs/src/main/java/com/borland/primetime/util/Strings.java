// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.util;

public class Strings {
    /** Undoes the backslash escaping of stored setting values (n, t, r, uXXXX; any other character stands for itself). */
    public static String decode(String s) {
        if (s == null || s.indexOf('\\') < 0) return s;
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\' || i + 1 == s.length()) {
                sb.append(c);
                continue;
            }
            char n = s.charAt(++i);
            if (n == 'n') sb.append('\n');
            else if (n == 't') sb.append('\t');
            else if (n == 'r') sb.append('\r');
            else if (n == 'u' && i + 4 < s.length()) {
                try {
                    sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                    i += 4;
                } catch (NumberFormatException e) {
                    sb.append(n);
                }
            } else sb.append(n);
        }
        return sb.toString();
    }
}
