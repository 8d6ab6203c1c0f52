/*
 * Turns bracketed tokens in text into inline images. initialize() reflects over the app's drawable
 * resources, derives a token for every drawable whose name holds one of four prefixes, and fills
 * per-group lists and maps plus one merged map, icons. trans() and transFormat() then scan a
 * string for each token in icons and attach an ImageSpanFit holding that drawable. trans keeps the
 * token text under the image, while transFormat first swaps each token for a single character.
 * initialize() must run before either method, because an empty icons map leaves the text with no
 * spans.
 */
package com.pelralin.dailycash539.fitClass;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.pelralin.dailycash539.R;

public class IconUtils {

    /**
     * Public token lists, one per prefix group, recreated by each initIcons call; they stay null
     * until initialize() runs.
     */
    public static List<String> ic_num;
    public static List<String> ic_grayNum;
    public static List<String> ic_face;
    public static List<String> ic_other;
    /**
     * Token-to-resource-id maps per group; they are static and never cleared, so a second
     * initialize() re-puts the same keys rather than adding new entries.
     */
    private static final Map<String, Integer> numIcons = new HashMap<>();
    private static final Map<String, Integer> grayNumIcons = new HashMap<>();
    private static final Map<String, Integer> faceIcons = new HashMap<>();
    private static final Map<String, Integer> otherIcons = new HashMap<>();
    /**
     * Merged lookup used by both trans methods, filled from the four group maps in initialize().
     */
    private static final Map<String, Integer> icons = new HashMap<>();
    /**
     * Prefixes are tested with contains in the order num, gray num, face, then the general
     * "ic_539_", so a name is filed under the first one that matches and the general prefix only
     * takes the rest; replace strips every occurrence of the prefix from the name.
     */
    private static final String numTag = "ic_539_num_";
    private static final String grayNumTag = "ic_539_gray_num_";
    private static final String faceTag = "ic_539_face_";
    private static final String otherTag = "ic_539_";

    // icon list
    public static final String ic_flag = "[flag]";
    public static final String ic_trophy = "[trophy]";
    public static final String ic_question_mark = "[question_mark]";
    public static final String ic_popularity = "[popularity]";
    public static final String ic_hit = "[hit]";
    public static final String ic_crown = "[crown]";
    public static final String ic_invest = "[invest]";
    public static final String ic_triangle_up = "[triangle_up]";
    public static final String ic_triangle_down = "[triangle_down]";
    public static final String ic_cow = "[cow]";
    public static final String ic_top_up = "[top_up]";
    public static final String ic_magnifier = "[magnifier]";
    public static final String ic_exit = "[exit]";
    public static final String ic_money_bag = "[money_bag]";
    public static final String ic_fishing_pole = "[fishing_pole]";
    public static final String ic_cow_face = "[cow_face]";
    public static final String ic_gear = "[gear]";
    public static final String ic_key = "[key]";
    public static final String ic_corn = "[corn]";
    public static final String ic_share = "[share]";
    public static final String ic_fb = "[fb]";
    public static final String ic_coin = "[coin]";
    public static final String ic_error = "[error]";
    public static final String ic_dice = "[dice]";
    public static final String ic_book = "[book]";
    public static final String ic_post = "[post]";
    public static final String ic_page = "[page]";
    public static final String ic_shield = "[shield]";
    public static final String ic_rule = "[rule]";
    public static final String ic_battle = "[battle]";
    public static final String ic_battle_gray = "[battle_gray]";
    public static final String ic_medal = "[medal]";
    public static final String ic_newspaper = "[newspaper]";
    public static final String ic_mail = "[mail]";
    public static final String ic_google_play = "[google_play]";
    public static final String ic_gift_box = "[gift_box]";
    public static final String ic_horse_paper = "[horse_paper]";
    public static final String ic_fb_migrate = "[fb_migrate]";
    public static final String ic_phone = "[phone]";
    public static final String ic_bus = "[bus0]";
    public static final String ic_joystick = "[joystick]";
    public static final String ic_pool = "[pool]";
    public static final String ic_return = "[return]";
    public static final String ic_backspace = "[backspace]";
    public static final String ic_user = "[user]";
    public static final String ic_block = "[block]";
    public static final String ic_block_cancel = "[block_cancel]";
    public static final String ic_follow = "[follow]";
    public static final String ic_follow_cancel = "[follow_cancel]";
    public static final String ic_follow_list = "[follow_list]";
    public static final String ic_turtle = "[turtle]";
    public static final String ic_gift = "[gift]";
    public static final String ic_report = "[report]";
    public static final String ic_file = "[file]";
    public static final String ic_cross = "[cross]";
    public static final String ic_1st_place_medal = "[1st_place_medal]";
    public static final String ic_2st_place_medal = "[2st_place_medal]";
    public static final String ic_3st_place_medal = "[3st_place_medal]";
    public static final String ic_speaker = "[speaker]";
    public static final String ic_speaker_prohibition = "[speaker_prohibition]";
    public static final String ic_speech = "[speech]";
    public static final String ic_star = "[star]";
    public static final String ic_triangle_left = "[triangle_left]";
    public static final String ic_triangle_right = "[triangle_right]";
    public static final String ic_tick = "[tick]";
    public static final String ic_lottery = "[lottery]";
    public static final String ic_abacus = "[abacus]";
    public static final String ic_invest_user = "[invest_user]";
    public static final String ic_prison = "[prison]";
    public static final String ic_locked = "[locked]";

    /**
     * Builds keys from R.drawable field names by prefix. For example, ic_539_num_07 becomes
     * "[%n07]", ic_539_face_03 becomes "[%f03]" and ic_539_gift becomes "[gift]". Fields matching
     * no prefix are ignored.
     */
    private static void initIcons() {

        ic_num = new ArrayList<>();
        ic_grayNum = new ArrayList<>();
        ic_face = new ArrayList<>();
        ic_other = new ArrayList<>();

        // getFields returns the public static int ids of R.drawable, and getInt(null) reads each
        // one as a static value; a field that throws is logged and skipped so the scan goes on.
        Field[] fields = R.drawable.class.getFields();
        String key, res;
        for (Field f : fields) {
            try {
                res = f.getName();
                if (res.contains(numTag)) {
                    res = res.replace(numTag, "");
                    key = "[%n" + res + "]";
                    ic_num.add(key);
                    numIcons.put(key, f.getInt(null));
                } else if (res.contains(grayNumTag)) {
                    res = res.replace(grayNumTag, "");
                    key = "[%gn" + res + "]";
                    ic_grayNum.add(key);
                    grayNumIcons.put(key, f.getInt(null));
                } else if (res.contains(faceTag)) {
                    res = res.replace(faceTag, "");
                    key = "[%f" + res + "]";
                    ic_face.add(key);
                    faceIcons.put(key, f.getInt(null));
                } else if (res.contains(otherTag)) {
                    res = res.replace(otherTag, "");
                    key = "[" + res + "]";
                    ic_other.add(key);
                    otherIcons.put(key, f.getInt(null));
                }
            } catch (Exception e) {
                Log.d("error", "IconUtils.initIcons() : " + e.getMessage());
            }
        }
    }

    /**
     * Builds the group maps, then copies all four into icons; must run before trans or
     * transFormat.
     */
    public static void initialize() {
        initIcons();
        icons.putAll(numIcons);
        icons.putAll(grayNumIcons);
        icons.putAll(faceIcons);
        icons.putAll(otherIcons);
    }

    /**
     * Single character that transFormat writes in place of each token, so each image covers
     * exactly one character.
     */
    private static final String replaceKey = "＿";

    /**
     * Leaves the text unchanged and lays an ImageSpanFit over every occurrence of every known
     * token, so the token characters remain in the result under the image. The drawables get no
     * bounds here; TextViewAutoFit.setText later sizes the drawable of each ImageSpan in its text
     * to the text size. Tokens are visited in HashMap order, which is unspecified.
     */
    public static SpannableStringBuilder trans(Context context, String s) {
        int index = 0;
        SpannableStringBuilder builder = new SpannableStringBuilder(s);
        for (Map.Entry<String, Integer> icon : icons.entrySet()) {
            // The contains test skips absent tokens without walking the builder.
            if (s.contains(icon.getKey())) {
                for (int i = 0; i < builder.length(); i++) {
                    index = builder.toString().indexOf(icon.getKey(), i);
                    if (index == -1) {
                        break;
                    }
                    builder.setSpan(new ImageSpanFit(context.getResources().getDrawable(icon.getValue())),
                            index, index + icon.getKey().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Setting i to the match start and letting the loop add one resumes the search
                    // one character later, so a repeated token such as "[gift][gift]" gets one
                    // span per occurrence.
                    i = index;
                }
            }
        }
        return builder;
    }

    /**
     * Replaces every token with replaceKey and spans that single character with its image.
     * Example: "a[gift]b" becomes "a＿b" with the span on index 1 to 2, given a drawable named
     * ic_539_gift. Each replacement shortens the builder, so later matches are found in the edited
     * text, not in s.
     */
    public static SpannableStringBuilder transFormat(Context context, String s) {
        int index = 0;
        SpannableStringBuilder builder = new SpannableStringBuilder(s);
        for (Map.Entry<String, Integer> icon : icons.entrySet()) {
            // The contains check reads the untouched s, while the search reads the edited builder.
            if (s.contains(icon.getKey())) {
                int i = 0;
                while (i < builder.length()) {
                    index = builder.toString().indexOf(icon.getKey(), i);
                    if (index == -1) {
                        break;
                    }
                    builder.replace(index, index + icon.getKey().length(), replaceKey);
                    Drawable d;
                    ImageSpanFit spans;
                    try {
                        // If the resource lookup throws, a ColorDrawable of colour 0, which is
                        // fully transparent, is used instead so the character still carries a
                        // span.
                        d = context.getResources().getDrawable(icon.getValue());
                        spans = new ImageSpanFit(d);
                    } catch (Exception e) {
                        d = new ColorDrawable(0);
                        spans = new ImageSpanFit(d);
                    }
                    builder.setSpan(spans, index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Resumes right after the one-character replacement so it is not scanned
                    // again.
                    i = index + 1;
                }
            }
        }
        return builder;
    }
}
