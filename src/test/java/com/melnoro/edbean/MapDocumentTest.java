/*
 * Exercises a new map document from creation through saving and reopening on a Robolectric host.
 * setUp starts the engine and points mapFile at files/maps/Plan.emmx. Each round-trip test builds
 * a map through EngineHost, edits its topics or pages, saves to that path and calls reopen. reopen
 * clears the map's base folder, unzips the saved package into it and opens a fresh document, so
 * the assertions see only what came back from disk. The remaining tests check single pieces:
 * parent-cycle repair, unparsed XML, table cell alignment, where an audio note may come from, and
 * a password round trip with test keys standing in for OpenSSlUtil's.
 */
package com.melnoro.edbean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Xml;

import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.mark.EDMarkGroup;
import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.edobject.table.EDTable;
import com.melnoro.edbean.kiwi.Table;
import com.melnoro.edbean.kiwi.TableCell;
import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.eddata2.util.MapFileUtil;
import com.melnoro.mindmaster.host.ShadowOpenSSlUtil;
import com.melnoro.util.FileManage;
import com.melnoro.util.OpenSSlUtil;
import com.melnoro.util.ZipUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.xmlpull.v1.XmlPullParser;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.io.FileInputStream;
import java.io.StringReader;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;

/**
 * A new map gets its main topic, subtopics go under it, and the map survives a save into the
 * app's .emmx package and an open of that package (as MapFileLoader.unzipAndOpen does).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapDocumentTest {
    /**
     * Set afresh by setUp before each test; the maps folder and the cache files the tests write
     * lie under its files and cache directories.
     */
    private Application app;
    /**
     * The one map file that every save, reopen and password call in this class uses; its local
     * path is where saveDocument writes the package and what reopen unzips.
     */
    private CloudMapFileVO mapFile;

    @Before
    public void setUp() {
        // The application EngineHost.start returns is kept as the context for later newMap,
        // createDocument and folder calls.
        app = EngineHost.start();
        File folder = new File(app.getFilesDir(), "maps");
        // The maps folder must exist before a save writes Plan.emmx into it; mkdirs simply returns
        // false when it already exists.
        folder.mkdirs();
        // Of the three values set, the local path is the one the tests read back through
        // getFileLocalPath.
        mapFile = CloudMapFileVO.builder()
                .withFileDisplayName("Plan")
                .withFileLocalPath(new File(folder, "Plan.emmx").getPath())
                .withFileCloudPath("tester/Personal/Plan.emmx")
                .build();
    }

    @Test
    public void newMapKeepsItsTopicsThroughSaveAndReopen() throws Exception {
        // The new map's main topic takes the name given here, which the assertions below check as
        // its plain text.
        EDDocument document = EngineHost.newMap(app, "Plan");
        EDPage page = document.getDocAider().getActivePage();
        EDMMShape main = page.getMainIdea();
        assertNotNull(main);
        assertEquals("Plan", main.getTextBlock().getPlainText());

        // Subtopics are added in order, and subtopicTexts is expected to list them in that same
        // order, Budget then People.
        EngineHost.addSubtopic(document, main, "Budget");
        EngineHost.addSubtopic(document, main, "People");
        assertEquals(Arrays.asList("Budget", "People"), EngineHost.subtopicTexts(page, main));

        // The save runs through EngineHost.onWorker, and the boolean saveDocument returns is what
        // must be true; every save in this class passes true as the second argument.
        assertTrue(EngineHost.onWorker(() -> document.saveDocument(mapFile, true)));
        // A non-empty file at the local path shows a package was written for reopen to unzip.
        assertTrue(new File(mapFile.getFileLocalPath()).length() > 0);

        // Pages are read from the reopened document, not the one still in memory, so these checks
        // pass only if the topics were stored in the package.
        EDPage reopened = reopen().getPageList().get(0);
        EDMMShape main2 = reopened.getMainIdea();
        assertNotNull(main2);
        assertEquals("Plan", main2.getTextBlock().getPlainText());
        assertEquals(Arrays.asList("Budget", "People"), EngineHost.subtopicTexts(reopened, main2));
    }

    /** The editor saves the same map again and again (autosave): each save must replace the last. */
    @Test
    public void secondSaveReplacesTheFirst() throws Exception {
        EDDocument document = EngineHost.newMap(app, "Plan");
        EDMMShape main = document.getDocAider().getActivePage().getMainIdea();
        EngineHost.addSubtopic(document, main, "Budget");
        assertTrue(EngineHost.onWorker(() -> document.saveDocument(mapFile, true)));

        // People is added only after the first save, so the reopened list holds it only if the
        // later save replaced the earlier package.
        EngineHost.addSubtopic(document, main, "People");
        assertTrue(EngineHost.onWorker(() -> document.saveDocument(mapFile, true)));

        EDPage reopened = reopen().getPageList().get(0);
        assertEquals(Arrays.asList("Budget", "People"),
                EngineHost.subtopicTexts(reopened, reopened.getMainIdea()));
    }

    /** A map of two pages reopens with both pages in their order, each with its own topics. */
    @Test
    public void pagesKeepTheirOrderThroughSaveAndReopen() throws Exception {
        EDDocument document = EngineHost.newMap(app, "Plan");
        EngineHost.addSubtopic(document, document.getPageList().get(0).getMainIdea(), "Budget");
        // The added page is expected at index 1 of the page list, after the page newMap created.
        document.getDocAider().addPage("Second", 0, -1, false);
        EDPage second = document.getPageList().get(1);
        // Renaming the second page's main topic gives it a text of its own, checked after
        // reopening alongside the page name.
        second.getMainIdea().getTextBlock().setPlainText("Review");
        assertTrue(EngineHost.onWorker(() -> document.saveDocument(mapFile, true)));

        EDDocument reopened = reopen();
        assertEquals(2, reopened.getPageList().size());
        EDPage first = reopened.getPageList().get(0);
        // The first page's name comes from newMap, so it is compared with the original document's
        // page rather than with a literal.
        assertEquals(document.getPageList().get(0).getName(), first.getName());
        assertEquals(Arrays.asList("Budget"), EngineHost.subtopicTexts(first, first.getMainIdea()));
        assertEquals("Second", reopened.getPageList().get(1).getName());
        assertEquals("Review", reopened.getPageList().get(1).getMainIdea().getTextBlock().getPlainText());
    }

    /** Page repair of two topics that name each other as parent ends instead of climbing forever. */
    @Test
    public void repairOfTopicsThatAreEachOthersParentEnds() throws Exception {
        EDDocument document = EngineHost.newMap(app, "Plan");
        EDPage page = document.getDocAider().getActivePage();
        EDMMShape budget = EngineHost.addSubtopic(document, page.getMainIdea(), "Budget");
        EDMMShape people = EngineHost.addSubtopic(document, page.getMainIdea(), "People");
        // Budget and People now name each other as parent, a cycle that a repair walking parent
        // ids would follow without end.
        budget.setSuperID(people.getObjectId());
        people.setSuperID(budget.getObjectId());

        // Repair runs on its own daemon thread so that, if it loops, the test can still finish and
        // the looping thread does not keep the JVM alive.
        Thread repair = new Thread(() -> EDFileDataUtil.repairShapeChain(page, budget));
        repair.setDaemon(true);
        repair.start();
        // join waits at most 5000 ms; a thread still alive after that counts as a repair that
        // never ended.
        repair.join(5000);
        assertFalse(repair.isAlive());
    }

    /** A custom mark's picture that already lies in the map's media folder keeps its bytes through a save. */
    @Test
    public void markPictureInMediaFolderSurvivesSave() throws Exception {
        EDDocument document = EngineHost.newMap(app, "Plan");
        // The map is saved once before the picture is written, so the mark is added between two
        // saves of the same document.
        assertTrue(EngineHost.onWorker(() -> document.saveDocument(mapFile, true)));
        // The media path is joined to the file name by plain concatenation, so it is taken to end
        // with a separator.
        File picture = new File(document.getMediaPath() + "flag.png");
        picture.getParentFile().mkdirs();
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        EDMarkGroup group = new EDMarkGroup(false);
        // The mark's file path points at a picture already in the media folder; after the second
        // save the file must still hold its three bytes.
        group.createMark("Flag").setFilePath(picture.getPath());
        document.getMarkSheet().getMarkGroups().add(group);

        assertTrue(EngineHost.onWorker(() -> document.saveDocument(mapFile, true)));
        assertEquals(3, picture.length());
    }

    /** A picture in a topic's text whose own path is gone is found through the document's relation. */
    @Test
    public void textPictureWithoutItsPathIsFoundThroughTheDocument() throws Exception {
        EDDocument document = EngineHost.newMap(app, "Plan");
        assertTrue(EngineHost.onWorker(() -> document.saveDocument(mapFile, true)));
        File picture = new File(app.getCacheDir(), "photo.png");
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        com.melnoro.edbean.edobject.text.TextBlock text = document.getDocAider().getActivePage().getMainIdea().getTextBlock();
        // insertImage is given the cached picture, the document's media path and an id; the first
        // image of the text block is read back below.
        text.insertImage(picture.getPath(), document.getMediaPath(), "rId", document);
        com.melnoro.edbean.edobject.text.EDImageData image = text.getImages().valueAt(0);
        // The path the insert stored is kept for comparison with what resolvePath finds once that
        // path is cleared.
        String stored = image.path;

        // With the image's own path emptied, resolvePath has only the document to go by and must
        // still return the stored path.
        image.setPath("");
        assertEquals(stored, image.resolvePath(document));
    }

    /** An element kept unparsed whose child has its own name keeps the children after that child. */
    @Test
    public void unparsedElementKeepsTheChildrenAfterASameNamedChild() throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // The outer Extra holds a child also named Extra, followed by Kept; a parse that stopped
        // at the first Extra end tag would leave Kept out.
        parser.setInput(new StringReader("<Extra><Extra/><Kept V=\"1\"/></Extra>"));
        // next moves from the document start onto the outer Extra start tag, where parseFrom
        // begins.
        parser.next();
        XmlNode extra = XmlNode.createNode("Extra");
        extra.parseFrom(parser);
        File xml = new File(app.getCacheDir(), "extra.xml");
        extra.writeToFile(xml);
        // The written file is read as UTF-8 text and searched for Kept with its attribute.
        assertTrue(new String(Files.readAllBytes(xml.toPath()), "UTF-8").contains("<Kept V=\"1\""));
    }

    /** A table (a table image) keeps a left-aligned cell through its saved XML. */
    @Test
    public void tableCellKeepsItsAlignmentThroughTheSavedXml() throws Exception {
        // left is the number EDTable gives AlignLeft, compared at the end with the alignment read
        // back.
        int left = EDTable.TableCellAlign.getAlignValue(EDTable.TableCellAlign.AlignLeft);
        TableCell cell = new TableCell();
        cell.setText("Rent");
        cell.setCellAlign(left);
        // A one-row, two-column grid: column widths 100 and 100, one row height 30, and two cells,
        // the first holding Rent left-aligned.
        Table kiwi = new Table();
        kiwi.setColWidths(new int[]{100, 100});
        kiwi.setRowHeights(new int[]{30});
        kiwi.setCells(new TableCell[]{cell, new TableCell()});
        EDTable table = new EDTable(0, 0);
        // A fresh map is built here only to give applyTable a document.
        table.applyTable(EngineHost.newMap(app, "Plan"), kiwi);

        // writeXml puts the table's XML under a Shape node; the Table element is found inside it
        // by the loop below.
        XmlNode image = XmlNode.createNode("Shape");
        table.writeXml(image);
        File xml = new File(app.getCacheDir(), "table.xml");
        image.writeToFile(xml);
        XmlPullParser parser = Xml.newPullParser();
        try (FileInputStream in = new FileInputStream(xml)) {
            parser.setInput(in, "utf-8");
            // The parser is advanced until it stands on the first Table start tag, the point
            // readXml reads from.
            while (parser.getEventType() != XmlPullParser.START_TAG || !"Table".equals(parser.getName())) {
                parser.next();
            }
            EDTable read = new EDTable(0, 0);
            read.readXml(parser);
            // Cell (0, 0) is Rent, whose alignment must come back equal to left.
            assertEquals(left, read.getCell(0, 0).getAlignment());
        }
    }

    /** A pasted topic's audio note is copied in from the app's temp folder, where a copy puts it, one named without a dot too, but not from elsewhere on the device. */
    @Test
    public void audioNoteIsReadOnlyFromTheTempFolder() throws Exception {
        EDDocument document = EngineHost.newMap(app, "Plan");
        assertTrue(EngineHost.onWorker(() -> document.saveDocument(mapFile, true)));
        EDMMShape main = document.getDocAider().getActivePage().getMainIdea();
        // A file in the app's files directory lies outside the temp folder, so parsing its path
        // must leave the shape without an audio note.
        File elsewhere = new File(app.getFilesDir(), "diary.wav");
        Files.write(elsewhere.toPath(), new byte[] {1});
        assertFalse(readAudioNote(main, elsewhere).hasAudioNote());
        // A file named talk, with no extension, in FileManage's temp folder is the case that must
        // be taken.
        File talk = new File(FileManage.getTempPath(), "talk");
        Files.write(talk.toPath(), new byte[] {1, 2});
        String copy = readAudioNote(main, talk).getAudioNotePath();
        // The copy is looked up by file name in the media folder; a length of 2 shows the temp
        // file's bytes were copied there.
        assertEquals(2, new File(document.getMediaPath(), new File(copy).getName()).length());
    }

    /**
     * Feeds the shape a single AudioNotePath element and returns the same shape, changed in place,
     * so the caller can check what the parse set.
     */
    private static EDMMShape readAudioNote(EDMMShape shape, File audio) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader("<Shape><AudioNotePath V=\"" + audio.getPath() + "\"/></Shape>"));
        // The two next calls move from the document start onto the Shape start tag and then onto
        // the AudioNotePath start tag, where parseShapeElement reads its child.
        parser.next();
        parser.next();
        shape.parseShapeElement(parser, "Shape", 524288); // as a paste reads it
        return shape;
    }

    /**
     * Rebuilds the on-disk state that opening a saved map starts from and returns a new document
     * opened from it.
     */
    private EDDocument reopen() throws Exception {
        String folder = MapFileUtil.getFileBasePath(mapFile);
        // The base folder is deleted first so that files left by the in-memory document can't
        // satisfy the open; only what the unzip puts there is read.
        FileManage.deletePath(folder);
        assertTrue(EngineHost.onWorker(() -> ZipUtil.unzipFile(mapFile.getFileLocalPath(), folder)));
        DocManager.cacheAllDocuments();
        EDDocument document = DocManager.createDocument(app);
        // The same mapFile is opened with false as the second argument, and the open must report
        // success.
        assertTrue(document.openDocument(mapFile, false));
        return document;
    }

    /** A map's password with a letter beyond ASCII reads back as typed, so it matches again. */
    @Test
    @Config(shadows = TestKeys.class)
    public void passwordWithAnAccentReadsBackAsTyped() {
        // the key algorithm's name, as the static initializer that the host skips sets it
        ReflectionHelpers.setStaticField(OpenSSlUtil.class, "RSA", "RSA");
        // The finally block puts the static field back to null even when an assertion fails, so
        // later tests start from the field's host value.
        try {
            // Straße7 holds ß, outside ASCII; a round trip that mangled it would return a
            // different string and the equality check would fail.
            assertTrue(MapFileUtil.savePassword(mapFile, "Straße7"));
            assertEquals("Straße7", MapFileUtil.readPassword(mapFile));
        } finally {
            ReflectionHelpers.setStaticField(OpenSSlUtil.class, "RSA", null);
        }
    }

    /** A key pair of the test's own in place of the native library's keys, which the host lacks. */
    @Implements(OpenSSlUtil.class)
    public static class TestKeys extends ShadowOpenSSlUtil {
        /**
         * One pair is generated when the class loads, so pubKey and priKey always describe the
         * same keys and what one side encrypts the other can decrypt.
         */
        private static final KeyPair PAIR = pair();

        /**
         * A checked failure from the generator becomes an AssertionError, so a host unable to make
         * RSA keys stops the test instead of returning a missing pair.
         */
        private static KeyPair pair() {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                return generator.generateKeyPair();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        @Implementation
        protected static String pubKey() {
            // The public key's standard X.509 encoding, as Base64 text.
            return java.util.Base64.getEncoder().encodeToString(PAIR.getPublic().getEncoded());
        }

        @Implementation
        protected static String priKey() {
            // The private key's standard PKCS#8 encoding, as Base64 text.
            return java.util.Base64.getEncoder().encodeToString(PAIR.getPrivate().getEncoded());
        }
    }
}
