/*
 * Checks SVG output in two ways. A map with a main topic and two subtopics is exported through
 * exportSvgPages, and the one file written is read back as UTF-8 text and searched for each
 * topic's text. An SvgNode tree built by hand checks that findById looks through a group's
 * children.
 */
package com.melnoro.edbean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDMMShape;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** A map renders to SVG text that holds its topics' texts (SaveToSvg, through the SVG export). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SvgExportTest {
    @Test
    public void mapRendersToSvgWithItsTopicTexts() throws Exception {
        Application app = EngineHost.start();
        EDDocument document = EngineHost.newMap(app, "Plan");
        EDMMShape main = document.getDocAider().getActivePage().getMainIdea();
        EngineHost.addSubtopic(document, main, "Budget");
        EngineHost.addSubtopic(document, main, "People");

        File folder = new File(app.getCacheDir(), "svg");
        // The folder path is passed with a trailing separator; each returned entry is read as a
        // file path, and a one-page map gives a single entry.
        List<?> paths = document.exportSvgPages(folder.getPath() + File.separator, "main");

        assertEquals(1, paths.size());
        String svg = new String(Files.readAllBytes(new File((String) paths.get(0)).toPath()), StandardCharsets.UTF_8);
        // Each check passes the SVG text as its message, so a failure prints the whole output.
        assertTrue(svg, svg.contains("<svg"));
        assertTrue(svg, svg.contains("Plan"));
        assertTrue(svg, svg.contains("Budget"));
        assertTrue(svg, svg.contains("People"));
    }

    /** A group with no id of its own still finds a node with an id among its children. */
    @Test
    public void groupWithoutIdFindsItsChildById() {
        com.melnoro.edbean.edobject.SvgNode group = com.melnoro.edbean.edobject.SvgNode.createContainerNode("g");
        com.melnoro.edbean.edobject.SvgNode text = com.melnoro.edbean.edobject.SvgNode.createContainerNode("text");
        text.putIdAttr("id", "shape7_text");
        group.appendChild(text);

        // assertSame requires the very node appended to the group, not an equal copy.
        assertSame(text, group.findById("shape7_text"));
    }
}
