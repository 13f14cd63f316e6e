/*
 * Replaces emoji codes inside text with inline images. The first conversion reads the emoji table
 * once into a lazily built map of code to drawable id, under the instance lock. Each call then
 * searches the text for every code and covers each occurrence with an ImageSpan.
 */
package com.selberix.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情转换：把文字中的表情代码换成表情图片。
 * 表情表来自assets/emoji（FileUtils.getEmojiFile），每行"图片资源名,表情代码"，如"emoji_1,[微笑]"；
 * 没有表情表时原样显示文字。
 */
public class FaceConversionUtil {

    private static FaceConversionUtil instance;
    /**
     * 表情代码 -> drawable资源id；首次转换时读取
     */
    private Map<String, Integer> emojiMap;

    private FaceConversionUtil() {
    }

    public static synchronized FaceConversionUtil getInstance() {
        if (instance == null) {
            instance = new FaceConversionUtil();
        }
        return instance;
    }

    public SpannableString getExpressionString(Context context, String str) {
        // A null input becomes an empty spannable, so callers always get a non-null result.
        SpannableString spannableString = new SpannableString(str == null ? "" : str);
        if (str == null) {
            return spannableString;
        }
        for (Map.Entry<String, Integer> entry : getEmojiMap(context).entrySet()) {
            String code = entry.getKey();
            // Searches run on the original string, so indexes map one-to-one onto spannableString.
            // Each search resumes after the previous match, so "[a][a]" with code "[a]" gets spans
            // at 0 and 3.
            int index = str.indexOf(code);
            while (index >= 0) {
                spannableString.setSpan(new ImageSpan(context, entry.getValue()), index, index + code.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = str.indexOf(code, index + code.length());
            }
        }
        return spannableString;
    }

    private synchronized Map<String, Integer> getEmojiMap(Context context) {
        if (emojiMap == null) {
            // LinkedHashMap keeps the table's line order, which is the order in which codes are
            // applied.
            emojiMap = new LinkedHashMap<String, Integer>();
            List<String> lines = FileUtils.getEmojiFile(context);
            if (lines != null) {
                for (String line : lines) {
                    // A limit of 2 splits only at the first comma, so a code containing commas
                    // stays whole: "emoji_1,[a,b]" gives the name emoji_1 and the code [a,b].
                    String[] parts = line.split(",", 2);
                    if (parts.length < 2 || parts[1].trim().length() == 0) {
                        continue;
                    }
                    String name = parts[0].trim();
                    // getIdentifier takes a bare resource name, so the extension is dropped:
                    // "emoji_1.png" becomes emoji_1. A name whose only dot is at index 0 is kept
                    // as it is.
                    if (name.lastIndexOf('.') > 0) {
                        name = name.substring(0, name.lastIndexOf('.'));
                    }
                    int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
                    // getIdentifier returns 0 when no drawable has that name, so such lines are
                    // skipped.
                    if (resId != 0) {
                        emojiMap.put(parts[1].trim(), resId);
                    }
                }
            }
        }
        return emojiMap;
    }
}
