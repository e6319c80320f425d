package com.melnoro.mindmaster.host;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import com.caverock.androidsvg.RenderOptions;
import com.caverock.androidsvg.SVG;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.InputSource;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The device's WebView, whose page loads end (Robolectric's own reports a load to the page's
 * clients only once a test asked it to): each page loaded reports started, progress and finished
 * to the WebViewClient and WebChromeClient on the main looper, as a browser's would. A
 * "javascript:" URL runs in the page already shown, so it loads no page and the page's URL stays.
 * The host runs no JavaScript: a page's scripts do nothing, except on the formula page
 * (assets/save_formula.html), where a plain stand-in for the browser's typesetting answers the two
 * functions the app calls (ShowFormulaView): convert(tex) hands the page's js2java bridge
 * result(1, svg, width) with a plain SVG made from the formula (its text, half an em a character
 * wide and one line high, in MathJax's units: ex and thousandths of an em), and setSvg(html, width,
 * height) shows the picture, which the page then draws as one solid box of that size in CSS pixels;
 * each of these scripts returns to its callback. A page that shows an SVG file as its picture (an
 * img of a file: URL with a CSS width and height, as the community's map pages are) draws it
 * (AndroidSVG) as the browser lays such a page out: its picture's viewBox fitted into that box,
 * below and right of the body's margin, in a wide viewport (980 CSS pixels, or the page's width if
 * wider) that the overview zooms out to the view's width, as its settings ask; the view as tall as
 * the page then is where its parent lets it be, and its scroll kept within the page. On the map
 * page (assets/edit/edit.html, which EDWebView loads) a plain stand-in for the page's script applies
 * the app's calls (createNode, updateInnerHtml, resetNodeAttr, removeNode) to the page's SVG
 * elements as its functions do, updateInnerHtml answering "success", and the view draws those
 * SVGs (AndroidSVG, with the page's stylesheet) at its scale and scroll, as the browser does.
 */
@Implements(WebView.class)
public class ShadowLoadingWebView extends ShadowWebView {
    private static final Pattern CONVERT = Pattern.compile("(?:javascript:)?convert\\('(.*)'\\)", Pattern.DOTALL);
    private static final Pattern SET_SVG = Pattern.compile("(?:javascript:)?setSvg\\('.*','([^']*)','([^']*)'\\)", Pattern.DOTALL);
    private static final Pattern CALL = Pattern.compile("(?:javascript:)?(\\w+)\\((.*)\\)", Pattern.DOTALL);
    private static final Pattern ARG = Pattern.compile("'((?:[^'\\\\]++|\\\\.)*+)'", Pattern.DOTALL);
    private static final Pattern SVG_IMG = Pattern.compile("<img style='width:([\\d.]+)px;height:([\\d.]+)px;[^>]*src=\"(file://[^\"]+\\.svg)\"", Pattern.DOTALL);
    /** MathJax's ex is 0.442 em; its SVG user unit is a thousandth of an em. */
    private static final double EX = 442;
    /** The wide viewport's width and the body's margin, in CSS pixels. */
    private static final float WIDE = 980;
    private static final float MARGIN = 8;

    @RealObject
    private WebView webView;
    private String page;
    /** The formula page's picture after setSvg: its width and height in CSS pixels. */
    private float[] shown;
    /** The page's SVG picture and its CSS width and height, or null. */
    private SVG picture;
    private float pictureWidth;
    private float pictureHeight;
    /** The map page's object1 container with the SVG elements the app put there, and those drawn. */
    private Document edit;
    private List<SVG> editShown = new ArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (url != null && url.startsWith("javascript:")) {
            performNoPageLoadClientCallbacks();
        } else {
            performSuccessfulPageLoadClientCallbacks();
            page = url;
            shown = null;
            edit = null;
            editShown.clear();
            webView.setWillNotDraw(false);
        }
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Implementation
    @Override
    protected String getUrl() {
        return page != null ? page : super.getUrl();
    }

    @Implementation
    @Override
    protected void loadData(String data, String mimeType, String encoding) {
        performSuccessfulPageLoadClientCallbacks();
        super.loadData(data, mimeType, encoding);
        showPicture(data);
    }

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        performSuccessfulPageLoadClientCallbacks();
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        showPicture(data);
    }

    /** Reads the SVG file that the page shows as its picture, if it shows one. */
    private void showPicture(String data) {
        picture = null;
        webView.setWillNotDraw(false); // the browser draws the page it shows
        Matcher img = data == null ? null : SVG_IMG.matcher(data);
        if (img != null && img.find()) {
            try (InputStream in = new FileInputStream(Uri.parse(Html.fromHtml(img.group(3), 0).toString()).getPath())) {
                picture = SVG.getFromInputStream(in);
                picture.setDocumentWidth("100%"); // the img's box sizes the picture, not its own width and height
                picture.setDocumentHeight("100%");
                pictureWidth = Float.parseFloat(img.group(1));
                pictureHeight = Float.parseFloat(img.group(2));
            } catch (Exception e) {
                picture = null; // no file, or no SVG in it: the browser shows no picture
            }
        }
        webView.requestLayout();
    }

    /** The view takes the frame its parent lays it out in, as a device's does. */
    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return reflector(ViewReflector.class, webView).setFrame(left, top, right, bottom);
    }

    /** As wide as the parent lets it be, and as tall as the page at that width. */
    @Implementation
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (picture == null) {
            reflector(WebViewReflector.class, webView).onMeasure(widthSpec, heightSpec);
            return;
        }
        float density = webView.getResources().getDisplayMetrics().density;
        int width = View.resolveSize(View.MeasureSpec.getMode(widthSpec) == View.MeasureSpec.UNSPECIFIED
                ? Math.round((MARGIN + pictureWidth) * density) : View.MeasureSpec.getSize(widthSpec), widthSpec);
        int height = View.resolveSize(Math.round((pictureHeight + 2 * MARGIN) * scale(width)), heightSpec);
        ReflectionHelpers.callInstanceMethod(View.class, webView, "setMeasuredDimension",
                ClassParameter.from(int.class, width), ClassParameter.from(int.class, height));
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        Handler main = new Handler(Looper.getMainLooper());
        if (page != null && page.endsWith("/edit/edit.html")) {
            String value = edit(script);
            if (callback != null) {
                main.post(() -> callback.onReceiveValue(value));
            }
            return;
        }
        if (page == null || !page.endsWith("/save_formula.html")) {
            return;
        }
        Matcher convert = CONVERT.matcher(script);
        Matcher setSvg = SET_SVG.matcher(script);
        if (convert.matches()) {
            // the script's string literal as the page reads it
            String tex = convert.group(1).replaceAll("\\\\(.)", "$1");
            int divWidth = Math.round(webView.getWidth() / webView.getResources().getDisplayMetrics().density);
            // the page calls its bridge from the browser's own thread once the typesetting is done
            new Thread(() -> result(svg(tex), divWidth), "JavaBridge").start();
        } else if (setSvg.matches()) {
            shown = new float[] {Float.parseFloat(setSvg.group(1)), Float.parseFloat(setSvg.group(2))};
        }
        if (callback != null) {
            main.post(() -> callback.onReceiveValue("null"));
        }
    }

    /** The formula page's picture, once setSvg has shown one: a solid box of its size. */
    @Implementation
    protected void onDraw(Canvas canvas) {
        if (picture != null) {
            float scale = scale(webView.getWidth());
            float height = (pictureHeight + 2 * MARGIN) * scale;
            canvas.save();
            canvas.translate(webView.getScrollX() + MARGIN * scale, MARGIN * scale
                    + webView.getScrollY() - Math.min(Math.max(webView.getScrollY(), 0), Math.max(height - webView.getHeight(), 0)));
            picture.renderToCanvas(canvas, new RectF(0, 0, pictureWidth * scale, pictureHeight * scale));
            canvas.restore();
        }
        if (shown != null) {
            float density = webView.getResources().getDisplayMetrics().density;
            Paint ink = new Paint();
            ink.setColor(Color.BLACK);
            canvas.drawRect(0, 0, shown[0] * density, shown[1] * density, ink);
        }
        for (SVG svg : editShown) {
            float scale = scale(webView.getWidth());
            canvas.save();
            canvas.scale(scale, scale);
            svg.renderToCanvas(canvas, RenderOptions.create().css(css()));
            canvas.restore();
        }
    }

    /** The map page's function that the script calls, applied to its SVG; what the function returns. */
    private String edit(String script) {
        Matcher call = CALL.matcher(script);
        if (!call.matches()) {
            return "null";
        }
        List<String> args = new ArrayList<>();
        for (Matcher arg = ARG.matcher(call.group(2)); arg.find(); ) {
            args.add(arg.group(1).replaceAll("\\\\(.)", "$1"));
        }
        try {
            if (edit == null) {
                edit = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
                edit.appendChild(edit.createElement("div"));
                edit.getDocumentElement().setAttribute("id", "object1");
            }
            String value = "null";
            if (call.group(1).equals("createNode")) {
                node(args.get(0), new JSONObject(args.get(2)).getString("id"), args.get(1), args.get(2));
            } else if (call.group(1).equals("updateInnerHtml")) {
                Element node = node(args.get(0), args.get(1), args.get(2), args.get(3));
                while (node.getFirstChild() != null) {
                    node.removeChild(node.getFirstChild());
                }
                // as the browser's HTML parser reads them: attributes that no space parts, and HTML's &prime;
                Element children = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader("<g>"
                        + args.get(4).replaceAll("\"(?=[\\w:-]+=)", "\" ").replace("&prime;", "&#8242;") + "</g>"))).getDocumentElement();
                for (Node child = children.getFirstChild(); child != null; child = child.getNextSibling()) {
                    node.appendChild(edit.importNode(child, true));
                }
                value = "\"success\"";
            } else if (call.group(1).equals("resetNodeAttr")) {
                node(null, args.get(0), null, args.get(1));
            } else if (call.group(1).equals("removeNode")) {
                Element node = byId(edit.getDocumentElement(), args.get(1));
                if (node != null && ((Element) node.getParentNode()).getAttribute("id").equals(args.get(0))) {
                    node.getParentNode().removeChild(node);
                }
            }
            editShown.clear();
            for (Node svg = edit.getDocumentElement().getFirstChild(); svg != null; svg = svg.getNextSibling()) {
                StringWriter xml = new StringWriter();
                ((Element) svg).setAttribute("xmlns:ed", "ed"); // the app's own attributes, which the browser's HTML parser takes as they are
                TransformerFactory.newInstance().newTransformer().transform(new DOMSource(svg), new StreamResult(xml));
                editShown.add(SVG.getFromString(xml.toString()));
            }
            webView.invalidate();
            return value;
        } catch (Exception e) {
            throw new IllegalStateException(script, e);
        }
    }

    /** The element of that id (the first in the document's order), else one of that name made in the parent; with those attributes. */
    private Element node(String parentId, String id, String name, String attrs) throws Exception {
        Element node = byId(edit.getDocumentElement(), id);
        if (node == null) {
            node = (Element) byId(edit.getDocumentElement(), parentId).appendChild(edit.createElement(name));
        }
        JSONObject map = new JSONObject(attrs);
        for (Iterator<String> keys = map.keys(); keys.hasNext(); ) {
            String key = keys.next();
            node.setAttribute(key, map.getString(key));
        }
        return node;
    }

    private static Element byId(Element element, String id) {
        if (element.getAttribute("id").equals(id)) {
            return element;
        }
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            Element found = child instanceof Element ? byId((Element) child, id) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The map page's stylesheet. */
    private String css() {
        try (InputStream in = webView.getContext().getAssets().open("edit/edit.html")) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return html.substring(html.indexOf("<style>") + 7, html.indexOf("</style>"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The view's pixels a CSS pixel: the overview fits the page's width (the wide viewport's, or the
     * view's without it, or the body's margin and picture if wider) in the view, zooming out only.
     */
    private float scale(int viewWidth) {
        float density = webView.getResources().getDisplayMetrics().density;
        float page = Math.max(webView.getSettings().getUseWideViewPort() ? WIDE : viewWidth / density, MARGIN + pictureWidth);
        return webView.getSettings().getLoadWithOverviewMode() ? Math.min(density, viewWidth / page) : density;
    }

    /** A plain SVG of the formula: its text, half an em a character wide, one line high. */
    private static String svg(String tex) {
        double width = 500.0 * Math.max(tex.trim().length(), 1);
        String text = tex.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return String.format(Locale.ROOT, "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"%.3fex\" height=\"%.3fex\""
                + " viewBox=\"0 -750 %.1f 1000\"><text y=\"0\">%s</text></svg>", width / EX, 1000 / EX, width, text);
    }

    /** Hands the SVG to the page's js2java bridge, as the page's convert does. */
    private void result(String svg, int divWidth) {
        Object bridge = getJavascriptInterface("js2java");
        try {
            for (Method method : bridge.getClass().getMethods()) {
                if (method.getName().equals("result") && method.isAnnotationPresent(JavascriptInterface.class)) {
                    method.invoke(bridge, 1, svg, divWidth);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @ForType(View.class)
    interface ViewReflector {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }

    @ForType(WebView.class)
    interface WebViewReflector {
        @Direct
        void onMeasure(int widthSpec, int heightSpec);
    }
}
