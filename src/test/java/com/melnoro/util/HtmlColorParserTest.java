/*
 * Checks that HtmlColorParser turns <br> into a line break and gives each character its span's
 * color. Text outside a span must keep the default color, and a background color alone must not
 * change the text color.
 */
package com.melnoro.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HtmlColorParserTest {

    /**
     * Takes the last span returned for the character. Where the default-color span and a span's
     * own color both cover it, the test expects the later one to win.
     */
    private static int colorAt(SpannableStringBuilder s, int index) {
        ForegroundColorSpan[] spans = s.getSpans(index, index + 1, ForegroundColorSpan.class);
        return spans[spans.length - 1].getForegroundColor();
    }

    @Test
    public void spanColorsItsTextAndBrBreaksTheLine() {
        SpannableStringBuilder s = HtmlColorParser.parseHtmlWithColor(
                "a<span style=\"font-weight:bold; color: #FF0000\">b</span><br>c", "#000000");

        // <br> becomes "\n" at index 2, which puts c at index 3.
        assertEquals("ab\nc", s.toString());
        assertEquals(Color.BLACK, colorAt(s, 0));
        // The style lists font-weight before color, so the color must be found inside a style with
        // several properties.
        assertEquals(Color.RED, colorAt(s, 1));
        assertEquals(Color.BLACK, colorAt(s, 3));
    }

    @Test
    public void backgroundColourAloneLeavesTheTextColour() {
        SpannableStringBuilder s = HtmlColorParser.parseHtmlWithColor(
                "<span style=\"background-color: #FFFFFF\">b</span>", "#000000");

        // "background-color" contains "color", yet the text must keep the default black.
        assertEquals(Color.BLACK, colorAt(s, 0));
    }
}
