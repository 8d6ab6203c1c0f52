/*
 * Checks user text against word lists from resources, against a character blacklist, and for chars
 * outside a set of allowed ranges. Each check returns true on its first hit.
 */
package com.pelralin.dailycash539.fitClass;

import android.content.Context;

import com.pelralin.dailycash539.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FilterTextUtil {
    /**
     * A plain substring match, so a listed word inside a longer word also counts.
     */
    public static boolean filterBadWord(Context context, String str) {
        String[] array = context.getResources().getStringArray(R.array.badWords);
        for (String item: array) {
            if (str.contains(item)) {
                return true;
            }
        }
        return false;
    }
    public static String replaceBadWord(Context context, String str) {
        String[] array = context.getResources().getStringArray(R.array.badWords);
        for (String item: array) {
            // replaceAll treats each entry as a regular expression, so regex metacharacters in an
            // entry act as pattern syntax. Every match becomes exactly two asterisks, whatever its
            // length.
            str = str.replaceAll(item, "**");
        }
        return str;
    }

    public static boolean filterSymbol(Context context, String str) {
        // Any char in the fixed ranges or in the symbol string resource is rejected at once.
        Pattern specialCharPattern = Pattern.compile("[\\u3105-\\u3129\\u02CA\\u02C7\\u02CB\\u02D9" + context.getString(R.string.symbol) + "]");
        Matcher specialCharRenew = specialCharPattern.matcher(str);
        if (specialCharRenew.find()) {
            return true;
        }
        Pattern availableChar = Pattern.compile("[a-zA-Z0-9]");
        // Next, every char code from 32 to 382 that is not an ASCII letter or digit is searched
        // for. This means spaces and ASCII punctuation also count as symbols.
        for (int i = 32; i <= 382; i++) {
            String current = String.valueOf((char) i);
            Matcher availableCharCheck = availableChar.matcher(current);
            if (!availableCharCheck.find()) {
                if (str.contains(current)) {
                    return true;
                }
            }
        }
        return false;
    }
    public static boolean filterReserved(Context context, String str) {
        String[] array = context.getResources().getStringArray(R.array.reservedWords);
        for (String item: array) {
            if (str.contains(item)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Scans UTF-16 chars rather than code points, so an emoji stored as a surrogate pair is caught
     * by its first half.
     */
    public static boolean filterEmoji(CharSequence source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (isEmojiCharacter(codePoint)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for any char other than NUL, tab, line feed, carriage return and the ranges
     * 0x20–0xD7FF and 0xE000–0xFFFD. Surrogate halves 0xD800–0xDFFF fall in the gap, so the high
     * surrogate 0xD83D returns true.
     */
    private static boolean isEmojiCharacter(char codePoint) {
        return !((codePoint == 0x0)
                || (codePoint == 0x9)
                || (codePoint == 0xA)
                || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)));
    }
}
