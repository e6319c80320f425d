/*
 * Saves a recent-symbol list under a temporary root and loads it into a fresh LatexData. The item
 * with an empty icon must not come back, and the other must keep its latex and Chinese name. The
 * setup runs before each test and points FileManage's root at that test's folder, so saving and
 * loading share it.
 */
package com.melnoro.mathjax;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.melnoro.util.ApplicationHolder;
import com.melnoro.util.FileManage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LatexDataTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        // The holder is set first, then FileManage's root is pointed at the rule's folder, which
        // is new for each test.
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        FileManage.setRootPath(tmp.getRoot().getPath());
    }

    /**
     * Every item gets the same Chinese name; only latex and icon vary between calls.
     */
    private static LatexData.LatexItem item(String latex, String icon) {
        LatexData.LatexItem it = new LatexData.LatexItem();
        it.name_zh = "分数";
        it.latex = latex;
        it.icon = icon;
        return it;
    }

    @Test
    public void recentSymbolsSurviveSaveAndLoadWithoutIconlessOnes() {
        LatexData saved = new LatexData();
        // One item has icon "frac.png" and the other an empty icon; only the first is expected
        // after loading.
        saved.setSymbolRecentList(Arrays.asList(item("\\frac{a}{b}", "frac.png"), item("\\alpha", "")));
        saved.saveSymbolRecentList();

        LatexData loaded = new LatexData();
        loaded.loadSymbolRecentList();

        assertEquals(1, loaded.getSymbolRecentList().size());
        // The single item left must be the fraction, the one that had an icon.
        LatexData.LatexItem back = (LatexData.LatexItem) loaded.getSymbolRecentList().get(0);
        assertEquals("\\frac{a}{b}", back.getLatex());
        assertEquals("分数", back.getNameZh());
    }
}
