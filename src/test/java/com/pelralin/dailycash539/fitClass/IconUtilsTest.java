/*
 * Checks IconUtils' tag lists and its two ways of turning bracketed tags into images. initialize
 * fills the static lists ic_num, ic_face and ic_other. transFormat replaces each known tag with
 * one placeholder character that carries an ImageSpan. trans keeps the text and lays the span over
 * the whole tag.
 */
package com.pelralin.dailycash539.fitClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IconUtilsTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The tag lists are static and filled by this call, so each test needs it before reading
        // them or converting text.
        IconUtils.initialize();
    }

    @Test
    public void drawableNamesBecomeTags() {
        // Numbered drawables give tags like [%n07], face drawables give [%f03], and other
        // drawables give their name in brackets, underscores included.
        assertTrue(IconUtils.ic_num.contains("[%n07]"));
        assertTrue(IconUtils.ic_face.contains("[%f03]"));
        assertTrue(IconUtils.ic_other.contains("[gift]"));
        assertTrue(IconUtils.ic_other.contains("[gift_box]"));
        // Number and face drawables get only their own kind of tag.
        assertTrue(!IconUtils.ic_other.contains("[num_07]") && !IconUtils.ic_other.contains("[face_03]"));
    }

    @Test
    public void transFormatPutsOneImageOnOneCharacterPerTag() {
        SpannableStringBuilder s = IconUtils.transFormat(context, "a[gift]b[gift]c[nothing]");
        // Each known tag shrinks to one '＿'. An unknown tag such as [nothing] stays as plain text
        // with no span.
        assertEquals("a＿b＿c[nothing]", s.toString());
        ImageSpan[] spans = s.getSpans(0, s.length(), ImageSpan.class);
        assertEquals(2, spans.length);
        for (ImageSpan span : spans) {
            // Each span covers exactly the one placeholder character it replaced.
            assertEquals(1, s.getSpanEnd(span) - s.getSpanStart(span));
        }
    }

    @Test
    public void transKeepsTheTextAndCoversEachTag() {
        SpannableStringBuilder s = IconUtils.trans(context, "a[gift]b");
        assertEquals("a[gift]b", s.toString());
        ImageSpan[] spans = s.getSpans(0, s.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        // In "a[gift]b" the tag runs from index 1 up to 7, end exclusive, so the single span
        // covers all six characters of [gift].
        assertEquals(1, s.getSpanStart(spans[0]));
        assertEquals(7, s.getSpanEnd(spans[0]));
    }
}
