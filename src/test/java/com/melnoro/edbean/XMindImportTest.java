/*
 * Writes small packages in the two content formats, each a zip with one entry, and imports them as
 * the editor does: unzip into a folder named after the file, then run the JSON or XML importer on
 * that folder. Both formats describe the same map, a sheet Trip with root Holiday, subtopics
 * Flights and Hotel, and Deposit under Hotel, so assertTopics applies to each. Variants made by
 * string replacement test an anticlockwise layout class and a theme with a detached topic.
 */
package com.melnoro.edbean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.importer.FileImporter;
import com.melnoro.edbean.importer.XMindImporter;
import com.melnoro.edbean.importer.XMindZenImporter;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.util.ZipUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** An XMind file (Zen: content.json; classic: content.xml) imports with its sheet and topics, as the editor imports one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XMindImportTest {
    /**
     * JSON content: one sheet whose rootTopic nests topics under children.attached; it ends in
     * ]}}}], the only place that sequence appears, which the theme test replaces to add a detached
     * list.
     */
    private static final String CONTENT = "[{\"id\":\"s1\",\"class\":\"sheet\",\"title\":\"Trip\","
            + "\"rootTopic\":{\"id\":\"r1\",\"class\":\"topic\",\"title\":\"Holiday\","
            + "\"structureClass\":\"org.xmind.ui.map.unbalanced\","
            + "\"children\":{\"attached\":["
            + "{\"id\":\"t1\",\"title\":\"Flights\"},"
            + "{\"id\":\"t2\",\"title\":\"Hotel\",\"children\":{\"attached\":[{\"id\":\"t3\",\"title\":\"Deposit\"}]}}"
            + "]}}}]";

    /**
     * The same map in the XML format; the root topic's structure-class is the part the
     * anticlockwise test rewrites.
     */
    private static final String CONTENT_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
            + "<xmap-content xmlns=\"urn:xmind:xmap:xmlns:content:2.0\" version=\"2.0\">"
            + "<sheet id=\"s1\"><title>Trip</title><topic id=\"r1\" structure-class=\"org.xmind.ui.map.unbalanced\">"
            + "<title>Holiday</title><children><topics type=\"attached\">"
            + "<topic id=\"t1\"><title>Flights</title></topic>"
            + "<topic id=\"t2\"><title>Hotel</title><children><topics type=\"attached\">"
            + "<topic id=\"t3\"><title>Deposit</title></topic></topics></children></topic>"
            + "</topics></children></topic></sheet></xmap-content>";

    @Test
    public void zenFileImportsWithItsTopics() throws Exception {
        Application app = EngineHost.start();
        // The entry name content.json and true select the JSON importer.
        EDDocument document = importFile(app, "content.json", CONTENT, true);
        assertTopics(document);
    }

    @Test
    public void classicFileImportsWithItsTopics() throws Exception {
        Application app = EngineHost.start();
        EDDocument document = importFile(app, "content.xml", CONTENT_XML, false);
        assertTopics(document);
        // a file without styles takes the importer's default styles (assets/xmind_import): the central topic's fill
        assertEquals(0x3B6BC4, document.getPageList().get(0).getMainIdea().getFill().getFirstColor().getColorValue() & 0xFFFFFF);
    }

    @Test
    public void anticlockwiseMapKeepsItsSubtopics() throws Exception {
        Application app = EngineHost.start();
        // Only the structure-class changes, yet the expected subtopic order becomes Hotel then
        // Flights.
        EDDocument document = importFile(app, "content.xml",
                CONTENT_XML.replace("map.unbalanced", "map.anticlockwise"), false);
        EDPage page = document.getPageList().get(0);
        assertEquals(Arrays.asList("Hotel", "Flights"), EngineHost.subtopicTexts(page, page.getMainIdea()));
    }

    @Test
    public void zenThemeWithoutSubTopicImportsAFloatingTopic() throws Exception {
        Application app = EngineHost.start();
        // A theme whose centralTopic has empty properties is inserted before rootTopic, and a
        // detached topic, Visa, is added after the attached list.
        String content = CONTENT.replace("\"rootTopic\"", "\"theme\":{\"centralTopic\":{\"properties\":{}}},\"rootTopic\"")
                .replace("]}}}]", "],\"detached\":[{\"id\":\"f1\",\"title\":\"Visa\"}]}}}]");
        EDDocument document = importFile(app, "content.json", content, true);
        // assertTopics still expects only Flights and Hotel as the main topic's subtopics, so the
        // detached Visa must not appear among them.
        assertTopics(document);
    }

    /** As the editor imports: unzip beside the file, then the importer for what the package holds. */
    private static EDDocument importFile(Application app, String entry, String content, boolean zen) throws Exception {
        // The package is written as Trip.xmind under the files directory with a single entry of
        // UTF-8 content.
        File xmind = new File(app.getFilesDir(), "Trip.xmind");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(xmind))) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(content.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        // The importer is given only paths, and the test returns the document created here, so the
        // document exists with its map file set before the import runs.
        EDDocument document = DocManager.createDocument(app);
        document.setMapFile(CloudMapFileVO.builder().withFileDisplayName("Trip")
                .withFileLocalPath(new File(app.getFilesDir(), "Trip.emmx").getPath())
                .withFileCloudPath("tester/Personal/Trip.emmx").build());
        // The unzip folder is the package path without its extension: .../Trip.xmind becomes
        // .../Trip.
        String folder = xmind.getPath().substring(0, xmind.getPath().lastIndexOf('.'));
        assertTrue(EngineHost.onWorker(() -> ZipUtil.unzipFile(xmind.getPath(), folder)));
        FileImporter importer = zen ? new XMindZenImporter(xmind.getPath()) : new XMindImporter(xmind.getPath());
        assertTrue(importer.importFile(folder));
        return document;
    }

    private static void assertTopics(EDDocument document) {
        assertEquals(1, document.getPageList().size());
        EDPage page = document.getPageList().get(0);
        assertEquals("Trip", page.getName());
        EDMMShape main = page.getMainIdea();
        assertNotNull(main);
        assertEquals("Holiday", main.getTextBlock().getPlainText());
        assertEquals(Arrays.asList("Flights", "Hotel"), EngineHost.subtopicTexts(page, main));
        // Subtopic ids are listed in order, so index 1 is Hotel, whose only subtopic must be
        // Deposit.
        EDMMShape hotel = page.getShapeById((Integer) main.getSubShapeIdList().get(1));
        assertEquals(Arrays.asList("Deposit"), EngineHost.subtopicTexts(page, hotel));
    }
}
