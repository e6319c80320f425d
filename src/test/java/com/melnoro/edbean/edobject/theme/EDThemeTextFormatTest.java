/*
 * Tests a theme's text format in two ways. An EDThemeTextFormat with set font and background
 * colours is written into a FontScheme node, saved, parsed back and compared with assertEquals. A
 * text format that holds a lock mask and bold is passed through a theme's text style to check that
 * bold survives.
 */
package com.melnoro.edbean.edobject.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Xml;

import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.edobject.geometry.EDColor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;

/** A theme's text format, as a saved document's theme holds it in its FontScheme element. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EDThemeTextFormatTest {
    @Test
    public void fontAndBackgroundColoursSurviveWriteAndParse() throws Exception {
        EDThemeTextFormat format = new EDThemeTextFormat();
        // Colours are ARGB ints with full alpha.
        format.mFontClr = new EDColor(0xFF336699);
        format.mBackClr = new EDColor(0xFFFFFF00);
        XmlNode node = XmlNode.createNode("FontScheme");
        format.writeXml(node);
        File xml = new File(RuntimeEnvironment.getApplication().getCacheDir(), "scheme.xml");
        node.writeToFile(xml);

        XmlPullParser parser = Xml.newPullParser();
        try (FileInputStream in = new FileInputStream(xml)) {
            parser.setInput(in, "utf-8");
            // nextTag moves onto the FontScheme start tag, where parseXml begins.
            parser.nextTag();
            EDThemeTextFormat read = new EDThemeTextFormat();
            read.parseXml(parser);
            // assertEquals compares through EDThemeTextFormat's equals, so a colour lost in the
            // round trip fails here.
            assertEquals(format, read);
        }
    }

    /** A theme applied over a topic whose bold the user set keeps it bold, as the bold lock asks. */
    @Test
    public void lockedBoldSurvivesTheThemesTextStyle() {
        // EDConfig is set up before the theme runs, with null as its second argument.
        com.melnoro.edbean.edobject.EDConfig.initInstance(RuntimeEnvironment.getApplication(), null);
        com.melnoro.edbean.edobject.text.EDTextFormat format = new com.melnoro.edbean.edobject.text.EDTextFormat();
        format.addMask(64);
        format.getDefaultChar().setBold(true);

        // Bold was set true before the theme is applied, so a true result afterwards means the
        // theme's style did not overwrite it.
        new EDThemeText(true).applyToFormat(format, com.melnoro.edbean.edobject.Enum.ID_Schema4.ID4_SubTopic, 2, false);
        assertTrue(format.getDefaultChar().isBold());
    }
}
