/*
 * Stands in for the app's conversion service, which can't be had here: import of FreeMind (.mm),
 * MindManager (.mmap), Word (.docx) and indented text (.txt) files into a map; export of a stored
 * map to Word, Excel, PowerPoint, text, Markdown and SVG; Mubu share links (Mubu's server can't be
 * had either: its documents are the ones a test's own call adds); the web-file conversions; and the
 * topic index the editor sends (reciprocal_link/save_esobj). Each reads the outline, the topics in
 * their order, for real. A map is written in the app's own XML page form (page/page.xml) and read
 * from that form or from the kiwi pages (mmpage/), in the JSON form this host writes them. The
 * Office files are their plainest valid OOXML packages, written here.
 */
package com.melnoro.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import static com.melnoro.apiserver.ApiServer.Req;
import static com.melnoro.apiserver.ApiServer.Resp;
import static com.melnoro.apiserver.ApiServer.err;
import static com.melnoro.apiserver.ApiServer.obj;
import static com.melnoro.apiserver.ApiServer.ok;

final class ConvertApi {
    /** One topic of an outline and its subtopics. */
    static final class Topic {
        final String text;
        final List<Topic> children = new ArrayList<>();

        Topic(String text) {
            this.text = text;
        }
    }

    private static final String NO_TOPICS = "The file has no topics to convert.";
    private static final long SIGN_TTL = 3600;

    private final ApiServer s;
    /** Import id to the user id and the storage key of the map it made. */
    private final Map<String, String[]> imports = new ConcurrentHashMap<>();
    /** Mubu share id to its password (null: none) and its outline. */
    private final Map<String, Object[]> mubu = new ConcurrentHashMap<>();
    /** Web file key to the outline of the map it was made from. */
    private final Map<String, Topic> webOutlines = new ConcurrentHashMap<>();
    /** User id to the topic index of their maps' pages, by index id (file id and page id). */
    final Map<Integer, Map<String, JsonObject>> topicIndex = new ConcurrentHashMap<>();

    ConvertApi(ApiServer s) {
        this.s = s;
    }

    void register() {
        s.route("POST", "/api/user/{uid}/mindfile/convert", this::importFile);
        s.route("GET", "/api/user/{uid}/mindfile", this::importResult);
        s.route("POST", "/api/convert/{uid}/emmxtoexport", this::export);
        s.route("POST", "/api/convert/{uid}/mubu", this::mubu);
        s.route("POST", "/api/mm_web/convert/emmx2coop/sync", this::toWebFile);
        s.route("POST", "/api/mm_web/convert/coop2emmx/sync", this::fromWebFile);
        s.route("POST", "/api/user/{uid}/reciprocal_link/save_esobj", this::saveIndex);
    }

    void forget(int uid) {
        imports.values().removeIf(i -> i[0].equals(String.valueOf(uid)));
        topicIndex.remove(uid);
    }

    /** A Mubu document under this share id: outline's first line is its name, the indented lines under it its nodes. */
    void addMubu(String shareId, String pwd, String outline) {
        mubu.put(shareId, new Object[]{pwd, textOutline(outline.getBytes(StandardCharsets.UTF_8))});
    }

    // ---------------------------------------------------------------- import

    /** The uploaded file (multipart "file", its "suffix") read into a map kept for the result query. */
    private Resp importFile(Req r) {
        Map<String, byte[]> parts = r.multipart();
        byte[] file = parts.get("file");
        String suffix = parts.get("suffix") == null ? "" : new String(parts.get("suffix"), StandardCharsets.UTF_8).trim();
        if (file == null) {
            return err("The file field is required.");
        }
        Topic root;
        try {
            switch (suffix.toLowerCase(Locale.ROOT)) {
                case ".mm":
                    root = freeMind(file);
                    break;
                case ".mmap":
                    root = mindManager(file);
                    break;
                case ".docx":
                    root = word(file);
                    break;
                case ".txt":
                    root = textOutline(file);
                    break;
                default:
                    return err("The file type is not supported.");
            }
        } catch (Exception e) {
            return err("The file could not be read.");
        }
        if (root == null) {
            return err(NO_TOPICS);
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        String key = "convert/" + r.user.id + "/" + id + ".emmx";
        s.fileApi.blobs.put(key, mapFile(List.of(root)));
        imports.put(id, new String[]{String.valueOf(r.user.id), key});
        return ok(obj("u", id));
    }

    /** Where the converted map of import u is downloaded. */
    private Resp importResult(Req r) {
        String[] done = imports.get(r.need("u"));
        if (done == null || !done[0].equals(String.valueOf(r.user.id))) {
            return err("The conversion does not exist.");
        }
        return ok(obj("url", signedUrl(r, done[1])));
    }

    /** A storage URL of the key, signed for a GET as the storage host checks it. */
    private String signedUrl(Req r, String key) {
        long exp = System.currentTimeMillis() / 1000 + SIGN_TTL;
        return r.origin() + "/storage/" + FileApi.encodePath(key) + "?OSSAccessKeyId=mm&Expires=" + exp
                + "&Signature=" + s.hmac("GET\n" + key + "\n" + exp);
    }

    /** FreeMind: the map's first node and the nodes in it, each its TEXT (or its node's rich content). */
    static Topic freeMind(byte[] data) throws Exception {
        Element node = first(xml(data).getDocumentElement(), "node");
        return node == null ? null : freeMindNode(node);
    }

    private static Topic freeMindNode(Element node) {
        String text = node.getAttribute("TEXT");
        if (text.isEmpty()) {
            for (Element rich : children(node, "richcontent")) {
                if ("NODE".equalsIgnoreCase(rich.getAttribute("TYPE"))) {
                    text = rich.getTextContent().replaceAll("\\s+", " ").trim();
                }
            }
        }
        Topic t = new Topic(text);
        for (Element child : children(node, "node")) {
            t.children.add(freeMindNode(child));
        }
        return t;
    }

    /** MindManager: Document.xml of the package, its one central topic and their subtopics' plain texts. */
    static Topic mindManager(byte[] data) throws Exception {
        byte[] doc = unzip(data).get("Document.xml");
        Element one = doc == null ? null : first(xml(doc).getDocumentElement(), "OneTopic");
        Element topic = one == null ? null : first(one, "Topic");
        return topic == null ? null : mindManagerTopic(topic);
    }

    private static Topic mindManagerTopic(Element topic) {
        Element text = first(topic, "Text");
        Topic t = new Topic(text == null ? "" : attr(text, "PlainText"));
        Element subs = first(topic, "SubTopics");
        if (subs != null) {
            for (Element child : children(subs, "Topic")) {
                t.children.add(mindManagerTopic(child));
            }
        }
        return t;
    }

    /**
     * Word: the title (Title style) is the central topic, each heading a topic at its level, and
     * each other paragraph a topic under the heading before it.
     */
    static Topic word(byte[] data) throws Exception {
        Map<String, byte[]> files = unzip(data);
        byte[] doc = files.get("word/document.xml");
        if (doc == null) {
            return null;
        }
        Map<String, String> styleNames = new LinkedHashMap<>();
        if (files.get("word/styles.xml") != null) {
            for (Element style : descendants(xml(files.get("word/styles.xml")).getDocumentElement(), "style")) {
                Element name = first(style, "name");
                styleNames.put(attr(style, "styleId"), name == null ? "" : attr(name, "val"));
            }
        }
        Element body = first(xml(doc).getDocumentElement(), "body");
        Outline out = new Outline();
        int heading = 0;
        for (Element p : body == null ? List.<Element>of() : descendants(body, "p")) {
            StringBuilder text = new StringBuilder();
            for (Element t : descendants(p, "t")) {
                text.append(t.getTextContent());
            }
            if (text.toString().trim().isEmpty()) {
                continue;
            }
            Element props = first(p, "pPr");
            Element styleRef = props == null ? null : first(props, "pStyle");
            String id = styleRef == null ? "" : attr(styleRef, "val");
            String style = (id + " " + styleNames.getOrDefault(id, "")).toLowerCase(Locale.ROOT);
            Matcher level = Pattern.compile("heading ?([1-9])").matcher(style);
            Element outlineLvl = props == null ? null : first(props, "outlineLvl");
            int outlined = outlineLvl == null ? 9 : Integer.parseInt(attr(outlineLvl, "val"));
            if (style.contains("title") && !style.contains("subtitle")) {
                out.add(-1, text.toString().trim());
            } else if (level.find() || outlined < 9) {
                heading = outlined < 9 ? outlined + 1 : Integer.parseInt(level.group(1));
                out.add(heading - 1, text.toString().trim());
            } else {
                out.add(heading, text.toString().trim());
            }
        }
        return out.root();
    }

    /** Indented text: each line a topic under the nearest line above it that is indented less. */
    static Topic textOutline(byte[] data) {
        String text = new String(data, StandardCharsets.UTF_8).replace("\uFEFF", "");
        Outline out = new Outline();
        List<Integer> indents = new ArrayList<>();
        for (String line : text.split("\r?\n|\r")) {
            if (line.trim().isEmpty()) {
                continue;
            }
            int indent = 0;
            while (indent < line.length() && Character.isWhitespace(line.charAt(indent))) {
                indent++;
            }
            int width = line.substring(0, indent).replace("\t", "    ").length();
            while (!indents.isEmpty() && indents.get(indents.size() - 1) >= width) {
                indents.remove(indents.size() - 1);
            }
            out.add(indents.size(), line.trim());
            indents.add(width);
        }
        return out.root();
    }

    /** Builds a tree from topics given with their levels (0 top, -1 the central topic's text). */
    private static final class Outline {
        private final Topic top = new Topic("");
        private final List<Topic> path = new ArrayList<>(List.of(top));
        private String central;

        void add(int level, String text) {
            if (level < 0) {
                central = central == null ? text : central;
                return;
            }
            Topic t = new Topic(text);
            int depth = Math.min(level, path.size() - 1);
            path.get(depth).children.add(t);
            path.subList(depth + 1, path.size()).clear();
            path.add(t);
        }

        /** The central topic: the title if one was given, else the one topic at the top, else one over them all. */
        Topic root() {
            if (central == null && top.children.size() == 1) {
                return top.children.get(0);
            }
            if (central == null && top.children.isEmpty()) {
                return null;
            }
            Topic root = new Topic(central == null ? "Main Topic" : central);
            root.children.addAll(top.children);
            return root;
        }
    }

    // ---------------------------------------------------------------- the app's map file

    /**
     * A map file of these pages in the app's XML page form: the central topic, the main topics and
     * their subtopics with the branch connector to each one's parent; the app lays them out.
     */
    static byte[] mapFile(List<Topic> pages) {
        Map<String, byte[]> files = new LinkedHashMap<>();
        StringBuilder names = new StringBuilder();
        for (int p = 0; p < pages.size(); p++) {
            String name = p == 0 ? "page" : "page" + (p + 1);
            names.append(p == 0 ? "" : ";").append(name);
            Map<Topic, Integer> ids = new IdentityHashMap<>();
            number(pages.get(p), ids, new int[]{101});
            StringBuilder page = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Page Type=\"Page\" Name=\"")
                    .append(esc(pages.get(p).text)).append("\" ID=\"").append(300000100 + p)
                    .append("\"><PageProps><Width V=\"50000.0\"/><Height V=\"50000.0\"/><CX V=\"25000.0\"/><CY V=\"25000.0\"/></PageProps>")
                    .append("<Layout><Layout V=\"OLyt_Map\"/></Layout><Theme ID=\"88\"/>\n");
            shapes(page, pages.get(p), null, 0, ids);
            files.put("page/" + name + ".xml", page.append("</Page>\n").toString().getBytes(StandardCharsets.UTF_8));
        }
        files.put("document.xml", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Document DocVersion=\"12.9\"><Properties>"
                + "<Pages V=\"" + names + "\"/><ActiveIndex V=\"0\"/></Properties></Document>\n").getBytes(StandardCharsets.UTF_8));
        return zip(files);
    }

    /** A topic's outline, a rectangle the size of the topic (the corners' X and Y as parts of its width and height). */
    private static final String BOX = "<Geometries><Geometry Closed=\"1\"><MoveTo><X P=\"0.0\" V=\"0\"/><Y P=\"0.0\" V=\"0\"/></MoveTo>"
            + "<LineTo><X P=\"1.0\" V=\"0\"/><Y P=\"0.0\" V=\"0\"/></LineTo><LineTo><X P=\"1.0\" V=\"0\"/><Y P=\"1.0\" V=\"0\"/></LineTo>"
            + "<LineTo><X P=\"0.0\" V=\"0\"/><Y P=\"1.0\" V=\"0\"/></LineTo></Geometry></Geometries>";

    /** Ids for each topic and its connector (the topic's id + 1), in outline order. */
    private static void number(Topic t, Map<Topic, Integer> ids, int[] next) {
        ids.put(t, next[0]);
        next[0] += 2;
        for (Topic c : t.children) {
            number(c, ids, next);
        }
    }

    private static void shapes(StringBuilder page, Topic t, Topic parent, int depth, Map<Topic, Integer> ids) {
        int id = ids.get(t);
        StringBuilder subs = new StringBuilder();
        for (Topic c : t.children) {
            subs.append(subs.length() == 0 ? "" : ";").append(ids.get(c));
        }
        // theme 88's look, as the app gives a new map's topics: filled central and main topics with white text, plain subtopics;
        // the topics below the central one framed in the branches' line (#1F4E79, 2 pt)
        String ink = depth < 2 ? "FFFFFF" : "000000";
        int[] margins = depth == 0 ? new int[]{14, 18} : depth == 1 ? new int[]{7, 16} : new int[]{2, 7};
        page.append("<Shape Type=\"").append(depth == 0 ? "MainIdea" : depth == 1 ? "MainTopic" : "SubTopic")
                .append("\" ID=\"").append(id).append("\">")
                .append("<Transform><CX V=\"25000\"/><CY V=\"25000\"/></Transform>")
                .append("<ShapeFormat><FillFormat").append(depth == 0 ? " Type=\"Solid\"><Color V=\"#ff1f4e79\"/></FillFormat>"
                        : depth == 1 ? " Type=\"Solid\"><Color V=\"#ff2e75b6\"/></FillFormat>" : "/>")
                .append("<LineFormat>").append(depth == 0 ? "<LineWeight V=\"1.0\"/><LineFill/>"
                        : "<LineWeight V=\"2.0\"/><LineFill Type=\"Solid\"><Color V=\"#ff1f4e79\"/></LineFill>").append("</LineFormat></ShapeFormat>")
                .append("<Text><TextBlock LineHeight=\"1.0\"><Color V=\"#ff").append(ink).append("\"/><Character Size=\"")
                .append(depth == 0 ? "18.0\" Style=\"2" : depth == 1 ? "14.0" : "12.0").append("\" Color=\"#").append(ink)
                .append("\" Family=\"sans-serif\" IX=\"0\"/><Paragraph SpLine=\"100\" Align=\"1\" IX=\"0\"/><Text><pp><tp>")
                .append(esc(t.text)).append("</tp></pp></Text></TextBlock></Text><Layout><Margins TopMargin=\"").append(margins[0])
                .append("\" BottomMargin=\"").append(margins[0]).append("\" LeftMargin=\"").append(margins[1])
                .append("\" RightMargin=\"").append(margins[1]).append("\"/></Layout>").append(BOX).append("<LevelData>");
        if (parent != null) {
            page.append("<Super V=\"").append(ids.get(parent)).append("\"/><ToSuper V=\"").append(id + 1).append("\"/>");
        }
        if (subs.length() > 0) {
            page.append("<SubLevel V=\"").append(subs).append("\"/>");
        }
        page.append("</LevelData></Shape>\n");
        if (parent != null) {
            page.append("<Shape Type=\"MMConnector\" ID=\"").append(id + 1).append("\"><ShapeFormat><FillFormat/><LineFormat>")
                    .append("<LineWeight V=\"2.0\"/><LineFill Type=\"Solid\"><Color V=\"#ff1f4e79\"/></LineFill></LineFormat></ShapeFormat>")
                    .append("<LevelData><Super V=\"").append(ids.get(parent)).append("\"/></LevelData><ShapeStyle V=\"1\"/></Shape>\n");
        }
        for (Topic c : t.children) {
            shapes(page, c, t, depth + 1, ids);
        }
    }

    /**
     * The pages of a map file, in the document's page order, each its central topic with the
     * topics under it: read from the kiwi pages (mmpage/NAME.bin, JSON on this host) or, where
     * there are none, from the XML pages (page/NAME.xml).
     */
    static List<Topic> readMap(byte[] data) throws Exception {
        Map<String, byte[]> files = unzip(data);
        List<String> order = new ArrayList<>();
        if (files.get("document.xml") != null) {
            for (Element pages : descendants(xml(files.get("document.xml")).getDocumentElement(), "Pages")) {
                order.addAll(List.of(pages.getAttribute("V").split(";")));
            }
        }
        String dir = files.keySet().stream().anyMatch(n -> n.startsWith("mmpage/") && !n.endsWith("/")) ? "mmpage/" : "page/";
        for (String name : files.keySet()) {
            String page = name.startsWith(dir) && !name.endsWith("/") ? name.substring(dir.length(), name.lastIndexOf('.')) : null;
            if (page != null && !order.contains(page)) {
                order.add(page);
            }
        }
        List<Topic> pages = new ArrayList<>();
        for (String name : order) {
            byte[] page = files.get(dir + name + (dir.equals("mmpage/") ? ".bin" : ".xml"));
            Topic root = page == null ? null : dir.equals("mmpage/") ? kiwiPage(page) : xmlPage(page);
            if (root != null) {
                pages.add(root);
            }
        }
        return pages;
    }

    /** A kiwi page as JSON: shapes by id, the central topic (type 27) and each shape's subShapeIDs. */
    private static Topic kiwiPage(byte[] data) {
        Map<Integer, JsonObject> shapes = new LinkedHashMap<>();
        JsonElement children = JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject().get("children");
        for (JsonElement e : children == null ? new JsonArray() : children.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            shapes.put(o.get("id").getAsInt(), o);
        }
        for (JsonObject o : shapes.values()) {
            if (o.has("type") && o.get("type").getAsInt() == 27) {
                return kiwiTopic(o, shapes);
            }
        }
        return null;
    }

    private static Topic kiwiTopic(JsonObject shape, Map<Integer, JsonObject> shapes) {
        StringBuilder text = new StringBuilder();
        JsonObject block = shape.has("text") ? shape.getAsJsonObject("text") : null;
        for (JsonElement p : block == null || !block.has("paragraphs") ? new JsonArray() : block.getAsJsonArray("paragraphs")) {
            text.append(text.length() == 0 ? "" : "\n");
            for (JsonElement f : p.getAsJsonObject().has("fragments") ? p.getAsJsonObject().getAsJsonArray("fragments") : new JsonArray()) {
                text.append(f.getAsJsonObject().has("content") ? f.getAsJsonObject().get("content").getAsString() : "");
            }
        }
        Topic t = new Topic(text.toString());
        for (JsonElement id : shape.has("subShapeIDs") ? shape.getAsJsonArray("subShapeIDs") : new JsonArray()) {
            JsonObject child = shapes.get(id.getAsInt());
            if (child != null) {
                t.children.add(kiwiTopic(child, shapes));
            }
        }
        return t;
    }

    /** An XML page: its Shape elements by ID, the MainIdea and each shape's SubLevel ids. */
    private static Topic xmlPage(byte[] data) throws Exception {
        Map<String, Element> shapes = new LinkedHashMap<>();
        for (Element shape : children(xml(data).getDocumentElement(), "Shape")) {
            shapes.put(shape.getAttribute("ID"), shape);
        }
        for (Element shape : shapes.values()) {
            if ("MainIdea".equals(shape.getAttribute("Type"))) {
                return xmlTopic(shape, shapes);
            }
        }
        return null;
    }

    private static Topic xmlTopic(Element shape, Map<String, Element> shapes) {
        StringBuilder text = new StringBuilder();
        Element block = first(shape, "Text");
        for (Element pp : block == null ? List.<Element>of() : descendants(block, "pp")) {
            text.append(text.length() == 0 ? "" : "\n");
            for (Element tp : children(pp, "tp")) {
                text.append(tp.getTextContent());
            }
        }
        Topic t = new Topic(text.toString());
        Element level = first(shape, "LevelData");
        Element sub = level == null ? null : first(level, "SubLevel");
        for (String id : sub == null || sub.getAttribute("V").isEmpty() ? new String[0] : sub.getAttribute("V").split(";")) {
            if (shapes.get(id) != null) {
                t.children.add(xmlTopic(shapes.get(id), shapes));
            }
        }
        return t;
    }

    // ---------------------------------------------------------------- export

    /** The stored map at file_path converted to export_type; the answer is where to download it. */
    private Resp export(Req r) throws Exception {
        FileApi.Obj o = s.fileApi.find(r.user, r.need("file_path"));
        if (o == null) {
            return err("The file does not exist.");
        }
        List<Topic> pages;
        try {
            pages = readMap(o.data);
        } catch (Exception e) {
            pages = List.of();
        }
        JsonObject params = r.json() != null && r.json().get("export_params") instanceof JsonObject
                ? r.json().getAsJsonObject("export_params") : new JsonObject();
        int pageIndex = params.has("pageIndex") ? params.get("pageIndex").getAsInt() : 0;
        if (pages.isEmpty() || pageIndex > pages.size()) {
            return err("The file could not be read.");
        }
        if (pageIndex > 0) {
            pages = List.of(pages.get(pageIndex - 1));
        }
        byte[] out;
        String ext;
        switch (r.need("export_type")) {
            case "word":
                out = docx(pages);
                ext = ".docx";
                break;
            case "excel":
                out = xlsx(pages);
                ext = ".xlsx";
                break;
            case "ppt":
                out = pptx(pages);
                ext = ".pptx";
                break;
            case "txt":
                out = text(pages, false);
                ext = ".txt";
                break;
            case "markdown":
                out = text(pages, true);
                ext = ".md";
                break;
            case "svg":
                out = svg(pages);
                ext = ".svg";
                break;
            default:
                return err("The export type is not supported.");
        }
        String name = o.rel.substring(o.rel.lastIndexOf('/') + 1).replaceAll("\\.emmx$", "");
        String key = "convert/" + r.user.id + "/" + UUID.randomUUID().toString().replace("-", "") + "/" + name + ext;
        s.fileApi.blobs.put(key, out);
        return ok(obj("down_url", signedUrl(r, key)));
    }

    /** Each topic, depth-first, with its level (0: the central topic). */
    private interface Visit {
        void topic(Topic t, int level);
    }

    private static void walk(Topic t, int level, Visit v) {
        v.topic(t, level);
        for (Topic c : t.children) {
            walk(c, level + 1, v);
        }
    }

    /** Text: one line a topic, indented a tab a level; Markdown: headings to level 5, list items below. */
    static byte[] text(List<Topic> pages, boolean markdown) {
        StringBuilder sb = new StringBuilder();
        for (Topic page : pages) {
            sb.append(sb.length() == 0 ? "" : "\n");
            walk(page, 0, (t, level) -> {
                String line = t.text.replace("\n", " ");
                if (!markdown) {
                    sb.append("\t".repeat(level)).append(line).append('\n');
                } else if (level < 6) {
                    sb.append("#".repeat(level + 1)).append(' ').append(line).append("\n\n");
                } else {
                    sb.append("  ".repeat(level - 6)).append("- ").append(line).append('\n');
                }
            });
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static final String REL = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
    private static final String PKG_REL = "http://schemas.openxmlformats.org/package/2006/relationships";
    private static final String XML_HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n";

    /** [Content_Types].xml: the defaults for .rels and .xml, and the part types given as name, type pairs. */
    private static byte[] contentTypes(String... overrides) {
        StringBuilder sb = new StringBuilder(XML_HEAD + "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                + "<Default Extension=\"xml\" ContentType=\"application/xml\"/>");
        for (int i = 0; i + 1 < overrides.length; i += 2) {
            sb.append("<Override PartName=\"/").append(overrides[i]).append("\" ContentType=\"application/vnd.openxmlformats-")
                    .append(overrides[i + 1]).append("\"/>");
        }
        return utf8(sb.append("</Types>"));
    }

    /** A relationships part: each target given as type (under the office relationships), target pairs, ids rId1 on. */
    private static byte[] rels(String... typeTargets) {
        StringBuilder sb = new StringBuilder(XML_HEAD + "<Relationships xmlns=\"" + PKG_REL + "\">");
        for (int i = 0; i + 1 < typeTargets.length; i += 2) {
            sb.append("<Relationship Id=\"rId").append(i / 2 + 1).append("\" Type=\"").append(REL).append('/')
                    .append(typeTargets[i]).append("\" Target=\"").append(typeTargets[i + 1]).append("\"/>");
        }
        return utf8(sb.append("</Relationships>"));
    }

    /** Word: each page's central topic a Title paragraph, every other topic a heading of its level. */
    static byte[] docx(List<Topic> pages) {
        String w = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";
        StringBuilder body = new StringBuilder();
        for (Topic page : pages) {
            walk(page, 0, (t, level) -> body.append("<w:p><w:pPr><w:pStyle w:val=\"")
                    .append(level == 0 ? "Title" : "Heading" + Math.min(level, 9)).append("\"/></w:pPr><w:r><w:t xml:space=\"preserve\">")
                    .append(esc(t.text)).append("</w:t></w:r></w:p>"));
        }
        StringBuilder styles = new StringBuilder(XML_HEAD + "<w:styles xmlns:w=\"" + w + "\">"
                + "<w:style w:type=\"paragraph\" w:default=\"1\" w:styleId=\"Normal\"><w:name w:val=\"Normal\"/></w:style>"
                + "<w:style w:type=\"paragraph\" w:styleId=\"Title\"><w:name w:val=\"Title\"/><w:basedOn w:val=\"Normal\"/>"
                + "<w:rPr><w:b/><w:sz w:val=\"48\"/></w:rPr></w:style>");
        for (int i = 1; i <= 9; i++) {
            styles.append("<w:style w:type=\"paragraph\" w:styleId=\"Heading").append(i).append("\"><w:name w:val=\"heading ")
                    .append(i).append("\"/><w:basedOn w:val=\"Normal\"/><w:pPr><w:outlineLvl w:val=\"").append(i - 1)
                    .append("\"/></w:pPr><w:rPr><w:b/><w:sz w:val=\"").append(Math.max(22, 36 - 4 * i)).append("\"/></w:rPr></w:style>");
        }
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put("[Content_Types].xml", contentTypes("word/document.xml", "officedocument.wordprocessingml.document.main+xml",
                "word/styles.xml", "officedocument.wordprocessingml.styles+xml"));
        files.put("_rels/.rels", rels("officeDocument", "word/document.xml"));
        files.put("word/_rels/document.xml.rels", rels("styles", "styles.xml"));
        files.put("word/styles.xml", utf8(styles.append("</w:styles>")));
        files.put("word/document.xml", utf8(new StringBuilder(XML_HEAD + "<w:document xmlns:w=\"" + w + "\"><w:body>")
                .append(body).append("<w:sectPr/></w:body></w:document>")));
        return zip(files);
    }

    /** Excel: a sheet a page, a row a topic, its text in the column of its level. */
    static byte[] xlsx(List<Topic> pages) {
        String ns = "http://schemas.openxmlformats.org/spreadsheetml/2006/main";
        Map<String, byte[]> files = new LinkedHashMap<>();
        List<String> types = new ArrayList<>(List.of("xl/workbook.xml", "officedocument.spreadsheetml.sheet.main+xml"));
        List<String> sheetRels = new ArrayList<>();
        StringBuilder sheets = new StringBuilder();
        for (int p = 1; p <= pages.size(); p++) {
            StringBuilder rows = new StringBuilder();
            int[] row = {0};
            walk(pages.get(p - 1), 0, (t, level) -> {
                row[0]++;
                rows.append("<row r=\"").append(row[0]).append("\"><c r=\"").append(column(level)).append(row[0])
                        .append("\" t=\"inlineStr\"><is><t xml:space=\"preserve\">").append(esc(t.text)).append("</t></is></c></row>");
            });
            files.put("xl/worksheets/sheet" + p + ".xml", utf8(new StringBuilder(XML_HEAD + "<worksheet xmlns=\"" + ns
                    + "\"><sheetData>").append(rows).append("</sheetData></worksheet>")));
            types.addAll(List.of("xl/worksheets/sheet" + p + ".xml", "officedocument.spreadsheetml.worksheet+xml"));
            sheetRels.addAll(List.of("worksheet", "worksheets/sheet" + p + ".xml"));
            sheets.append("<sheet name=\"Sheet").append(p).append("\" sheetId=\"").append(p).append("\" r:id=\"rId").append(p).append("\"/>");
        }
        files.put("[Content_Types].xml", contentTypes(types.toArray(new String[0])));
        files.put("_rels/.rels", rels("officeDocument", "xl/workbook.xml"));
        files.put("xl/_rels/workbook.xml.rels", rels(sheetRels.toArray(new String[0])));
        files.put("xl/workbook.xml", utf8(new StringBuilder(XML_HEAD + "<workbook xmlns=\"" + ns + "\" xmlns:r=\"" + REL
                + "\"><sheets>").append(sheets).append("</sheets></workbook>")));
        return zip(files);
    }

    /** A spreadsheet column's letters: 0 is A, 25 Z, 26 AA. */
    private static String column(int index) {
        return (index >= 26 ? column(index / 26 - 1) : "") + (char) ('A' + index % 26);
    }

    /**
     * PowerPoint: for each page a slide of its central topic, then a slide for each main topic
     * with the topics under it as indented lines. One plain master, layout and theme.
     */
    static byte[] pptx(List<Topic> pages) {
        String ns = "xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" xmlns:r=\"" + REL
                + "\" xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\"";
        String emptyTree = "<p:cSld><p:spTree><p:nvGrpSpPr><p:cNvPr id=\"1\" name=\"\"/><p:cNvGrpSpPr/><p:nvPr/></p:nvGrpSpPr><p:grpSpPr/></p:spTree></p:cSld>";
        List<String[]> slides = new ArrayList<>();
        for (Topic page : pages) {
            slides.add(new String[]{page.text, ""});
            for (Topic main : page.children) {
                StringBuilder body = new StringBuilder();
                for (Topic c : main.children) {
                    walk(c, 0, (t, level) -> body.append("<a:p><a:pPr lvl=\"").append(Math.min(level, 8)).append("\" marL=\"")
                            .append(level * 457200).append("\"/><a:r><a:rPr lang=\"en-US\" sz=\"2000\">" + INK + "</a:rPr><a:t>").append(esc(t.text))
                            .append("</a:t></a:r></a:p>"));
                }
                slides.add(new String[]{main.text, body.toString()});
            }
        }
        Map<String, byte[]> files = new LinkedHashMap<>();
        List<String> types = new ArrayList<>(List.of("ppt/presentation.xml", "officedocument.presentationml.presentation.main+xml",
                "ppt/slideMasters/slideMaster1.xml", "officedocument.presentationml.slideMaster+xml",
                "ppt/slideLayouts/slideLayout1.xml", "officedocument.presentationml.slideLayout+xml",
                "ppt/theme/theme1.xml", "officedocument.theme+xml"));
        List<String> presRels = new ArrayList<>(List.of("slideMaster", "slideMasters/slideMaster1.xml", "theme", "theme/theme1.xml"));
        StringBuilder ids = new StringBuilder();
        for (int i = 1; i <= slides.size(); i++) {
            String[] slide = slides.get(i - 1);
            boolean titleOnly = slide[1].isEmpty();
            files.put("ppt/slides/slide" + i + ".xml", utf8(new StringBuilder(XML_HEAD + "<p:sld " + ns + "><p:cSld><p:spTree>"
                    + "<p:nvGrpSpPr><p:cNvPr id=\"1\" name=\"\"/><p:cNvGrpSpPr/><p:nvPr/></p:nvGrpSpPr><p:grpSpPr/>")
                    .append(textBox(2, "Title", 457200, titleOnly ? 2514600 : 457200, 1143000,
                            "<a:p><a:r><a:rPr lang=\"en-US\" sz=\"" + (titleOnly ? 4400 : 3200) + "\" b=\"1\">" + INK + "</a:rPr><a:t>" + esc(slide[0]) + "</a:t></a:r></a:p>"))
                    .append(titleOnly ? "" : textBox(3, "Text", 457200, 1714500, 4686300, slide[1]))
                    .append("</p:spTree></p:cSld></p:sld>")));
            files.put("ppt/slides/_rels/slide" + i + ".xml.rels", rels("slideLayout", "../slideLayouts/slideLayout1.xml"));
            types.addAll(List.of("ppt/slides/slide" + i + ".xml", "officedocument.presentationml.slide+xml"));
            presRels.addAll(List.of("slide", "slides/slide" + i + ".xml"));
            ids.append("<p:sldId id=\"").append(255 + i).append("\" r:id=\"rId").append(i + 2).append("\"/>");
        }
        files.put("[Content_Types].xml", contentTypes(types.toArray(new String[0])));
        files.put("_rels/.rels", rels("officeDocument", "ppt/presentation.xml"));
        files.put("ppt/presentation.xml", utf8(new StringBuilder(XML_HEAD + "<p:presentation " + ns + ">"
                + "<p:sldMasterIdLst><p:sldMasterId id=\"2147483648\" r:id=\"rId1\"/></p:sldMasterIdLst><p:sldIdLst>")
                .append(ids).append("</p:sldIdLst><p:sldSz cx=\"9144000\" cy=\"6858000\"/><p:notesSz cx=\"6858000\" cy=\"9144000\"/></p:presentation>")));
        files.put("ppt/_rels/presentation.xml.rels", rels(presRels.toArray(new String[0])));
        files.put("ppt/slideMasters/slideMaster1.xml", utf8(new StringBuilder(XML_HEAD + "<p:sldMaster " + ns + ">"
                + emptyTree.replace("<p:cSld>", "<p:cSld><p:bg><p:bgRef idx=\"1001\"><a:schemeClr val=\"bg1\"/></p:bgRef></p:bg>")
                + "<p:clrMap bg1=\"lt1\" tx1=\"dk1\" bg2=\"lt2\" tx2=\"dk2\" accent1=\"accent1\" accent2=\"accent2\" accent3=\"accent3\""
                + " accent4=\"accent4\" accent5=\"accent5\" accent6=\"accent6\" hlink=\"hlink\" folHlink=\"folHlink\"/>"
                + "<p:sldLayoutIdLst><p:sldLayoutId id=\"2147483649\" r:id=\"rId1\"/></p:sldLayoutIdLst></p:sldMaster>")));
        files.put("ppt/slideMasters/_rels/slideMaster1.xml.rels", rels("slideLayout", "../slideLayouts/slideLayout1.xml", "theme", "../theme/theme1.xml"));
        files.put("ppt/slideLayouts/slideLayout1.xml", utf8(new StringBuilder(XML_HEAD + "<p:sldLayout " + ns + ">" + emptyTree
                + "<p:clrMapOvr><a:masterClrMapping/></p:clrMapOvr></p:sldLayout>")));
        files.put("ppt/slideLayouts/_rels/slideLayout1.xml.rels", rels("slideMaster", "../slideMasters/slideMaster1.xml"));
        files.put("ppt/theme/theme1.xml", utf8(theme()));
        return zip(files);
    }

    /** The slides' text colour, the theme's dark 1. */
    private static final String INK = "<a:solidFill><a:schemeClr val=\"tx1\"/></a:solidFill>";

    /** A slide's text box at x, y (EMU), the slide's width less its margins, of height h. */
    private static String textBox(int id, String name, int x, int y, int h, String paragraphs) {
        return "<p:sp><p:nvSpPr><p:cNvPr id=\"" + id + "\" name=\"" + name + "\"/><p:cNvSpPr txBox=\"1\"/><p:nvPr/></p:nvSpPr>"
                + "<p:spPr><a:xfrm><a:off x=\"" + x + "\" y=\"" + y + "\"/><a:ext cx=\"8229600\" cy=\"" + h + "\"/></a:xfrm>"
                + "<a:prstGeom prst=\"rect\"><a:avLst/></a:prstGeom></p:spPr><p:txBody><a:bodyPr wrap=\"square\"/><a:lstStyle/>"
                + paragraphs + "</p:txBody></p:sp>";
    }

    /** The one theme a presentation needs: colours, fonts and the three-each format lists. */
    private static StringBuilder theme() {
        StringBuilder sb = new StringBuilder(XML_HEAD + "<a:theme xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" name=\"Plain\">"
                + "<a:themeElements><a:clrScheme name=\"Plain\"><a:dk1><a:srgbClr val=\"000000\"/></a:dk1><a:lt1><a:srgbClr val=\"FFFFFF\"/></a:lt1>"
                + "<a:dk2><a:srgbClr val=\"1F4E79\"/></a:dk2><a:lt2><a:srgbClr val=\"E7E6E6\"/></a:lt2>");
        String[] accents = {"2E75B6", "ED7D31", "A5A5A5", "FFC000", "5B9BD5", "70AD47"};
        for (int i = 0; i < accents.length; i++) {
            sb.append("<a:accent").append(i + 1).append("><a:srgbClr val=\"").append(accents[i]).append("\"/></a:accent").append(i + 1).append('>');
        }
        sb.append("<a:hlink><a:srgbClr val=\"0563C1\"/></a:hlink><a:folHlink><a:srgbClr val=\"954F72\"/></a:folHlink></a:clrScheme>"
                + "<a:fontScheme name=\"Plain\"><a:majorFont><a:latin typeface=\"Arial\"/><a:ea typeface=\"\"/><a:cs typeface=\"\"/></a:majorFont>"
                + "<a:minorFont><a:latin typeface=\"Arial\"/><a:ea typeface=\"\"/><a:cs typeface=\"\"/></a:minorFont></a:fontScheme>"
                + "<a:fmtScheme name=\"Plain\"><a:fillStyleLst>");
        String fill = "<a:solidFill><a:schemeClr val=\"phClr\"/></a:solidFill>";
        sb.append(fill.repeat(3)).append("</a:fillStyleLst><a:lnStyleLst>")
                .append(("<a:ln w=\"9525\">" + fill + "</a:ln>").repeat(3)).append("</a:lnStyleLst><a:effectStyleLst>")
                .append("<a:effectStyle><a:effectLst/></a:effectStyle>".repeat(3)).append("</a:effectStyleLst><a:bgFillStyleLst>")
                .append(fill.repeat(3)).append("</a:bgFillStyleLst></a:fmtScheme></a:themeElements></a:theme>");
        return sb;
    }

    /** SVG: each topic a box with its text, a row each, indented by level, a line from its parent's box. */
    static byte[] svg(List<Topic> pages) {
        StringBuilder shapes = new StringBuilder();
        int[] row = {0};
        int[] width = {0};
        for (Topic page : pages) {
            List<int[]> parents = new ArrayList<>();
            walk(page, 0, (t, level) -> {
                int x = 20 + level * 40;
                int y = 20 + row[0] * 44;
                int w = 24 + 9 * t.text.replace("\n", " ").length();
                parents.subList(Math.min(level, parents.size()), parents.size()).clear();
                if (level > 0) {
                    int[] p = parents.get(level - 1);
                    shapes.append("<path d=\"M").append(p[0] + 16).append(' ').append(p[1] + 32).append(" V").append(y + 16)
                            .append(" H").append(x).append("\" fill=\"none\" stroke=\"#1F4E79\" stroke-width=\"2\"/>");
                }
                shapes.append("<rect x=\"").append(x).append("\" y=\"").append(y).append("\" width=\"").append(w)
                        .append("\" height=\"32\" rx=\"6\" fill=\"").append(level == 0 ? "#1F4E79" : level == 1 ? "#2E75B6" : "#FFFFFF")
                        .append("\" stroke=\"#1F4E79\"/><text x=\"").append(x + 12).append("\" y=\"").append(y + 21)
                        .append("\" font-family=\"sans-serif\" font-size=\"15\" fill=\"").append(level < 2 ? "#FFFFFF" : "#000000")
                        .append("\">").append(esc(t.text.replace("\n", " "))).append("</text>");
                parents.add(new int[]{x, y});
                width[0] = Math.max(width[0], x + w + 20);
                row[0]++;
            });
            row[0]++;
        }
        return utf8(new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"")
                .append(width[0]).append("\" height=\"").append(20 + row[0] * 44).append("\">").append(shapes).append("</svg>\n"));
    }

    // ---------------------------------------------------------------- Mubu

    /** The Mubu document of shareId, asked with its password, in the form the app's Mubu importer reads. */
    private Resp mubu(Req r) {
        Object[] doc = mubu.get(String.valueOf(r.q("shareId")));
        if (doc == null) {
            return err("errorLink");
        }
        if (doc[0] != null && !doc[0].equals(r.q("pwd"))) {
            return err("needPwd");
        }
        Topic root = (Topic) doc[1];
        JsonObject data = obj("theme", "default", "structure", "mindmap", "nodes", mubuNodes(root));
        return ok(obj("name", root.text, "prefix", r.origin() + "/storage/mubu/", "json", data.toString()));
    }

    private static JsonArray mubuNodes(Topic t) {
        JsonArray nodes = new JsonArray();
        for (Topic c : t.children) {
            nodes.add(obj("id", UUID.randomUUID().toString().substring(0, 11), "text", esc(c.text), "note", "",
                    "heading", 0, "collapsed", false, "images", new JsonArray(), "finish", false, "children", mubuNodes(c)));
        }
        return nodes;
    }

    // ---------------------------------------------------------------- web files

    /** A web (online) file made from the stored map at obj, keeping its first page's outline (its name, for a map of no topics). */
    private Resp toWebFile(Req r) throws Exception {
        FileApi.Obj o = s.fileApi.find(r.user, r.need("obj"));
        if (o == null) {
            return err("The file does not exist.");
        }
        String name = o.rel.substring(o.rel.lastIndexOf('/') + 1).replaceAll("\\.emmx$", "");
        List<Topic> pages = readMap(o.data);
        WebFileApi.WebFile f = s.webFileApi.add(r.user, name, r.q("view_mode"), r.qi("folder_id", 0));
        webOutlines.put(f.fileKey, pages.isEmpty() ? new Topic(name) : pages.get(0));
        return ok(obj("file_key", f.fileKey));
    }

    /** A map in the user's files made from the web file: its outline, or for one made online its name as the central topic. */
    private Resp fromWebFile(Req r) {
        WebFileApi.WebFile f = s.webFileApi.own(r.user, r.need("file_key"));
        if (f == null) {
            return err("The file does not exist.");
        }
        String name = r.q("file_name") == null || r.q("file_name").trim().isEmpty() ? f.name : r.q("file_name").trim();
        Topic root = webOutlines.getOrDefault(f.fileKey, new Topic(f.name));
        FileApi.Obj o = s.fileApi.addFile(r.user, FileApi.folderRel(r.q("prefix")) + name.replace("/", "_") + ".emmx", mapFile(List.of(root)));
        return ok(obj("obj_id", o.id, "obj", FileApi.full(r.user, o.rel)));
    }

    /** The pages' topic texts the editor sends for its two-way links, kept by index id. */
    private Resp saveIndex(Req r) {
        JsonElement data = r.json() == null ? null : r.json().get("data");
        if (data == null || !data.isJsonArray()) {
            return err("The data field is required.");
        }
        Map<String, JsonObject> mine = topicIndex.computeIfAbsent(r.user.id, k -> new ConcurrentHashMap<>());
        for (JsonElement e : data.getAsJsonArray()) {
            if (e.isJsonObject() && e.getAsJsonObject().has("indexID")) {
                mine.put(e.getAsJsonObject().get("indexID").getAsString(), e.getAsJsonObject());
            }
        }
        return ok(null);
    }

    // ---------------------------------------------------------------- helpers

    private static org.w3c.dom.Document xml(byte[] data) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(data));
    }

    /** A node's name without its namespace prefix. */
    private static String local(Node n) {
        String name = n.getNodeName();
        return name.substring(name.indexOf(':') + 1);
    }

    private static List<Element> children(Node parent, String name) {
        List<Element> out = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && local(n).equals(name)) {
                out.add((Element) n);
            }
        }
        return out;
    }

    private static Element first(Node parent, String name) {
        List<Element> found = children(parent, name);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Every element of this name under parent, in document order. */
    private static List<Element> descendants(Node parent, String name) {
        List<Element> out = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                if (local(n).equals(name)) {
                    out.add((Element) n);
                }
                out.addAll(descendants(n, name));
            }
        }
        return out;
    }

    /** An attribute's value by its name without prefix ("" when absent). */
    private static String attr(Element e, String name) {
        for (int i = 0; i < e.getAttributes().getLength(); i++) {
            if (local(e.getAttributes().item(i)).equals(name)) {
                return e.getAttributes().item(i).getNodeValue();
            }
        }
        return "";
    }

    static Map<String, byte[]> unzip(byte[] data) throws IOException {
        Map<String, byte[]> files = new LinkedHashMap<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(data))) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                files.put(e.getName(), in.readAllBytes());
            }
        }
        return files;
    }

    private static byte[] zip(Map<String, byte[]> files) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> f : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(f.getKey()));
                zip.write(f.getValue());
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static byte[] utf8(CharSequence text) {
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Text escaped for XML (and Mubu's HTML). */
    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
