package com.melnoro.mindmaster.host;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
 * each of these scripts returns to its callback.
 */
@Implements(WebView.class)
public class ShadowLoadingWebView extends ShadowWebView {
    private static final Pattern CONVERT = Pattern.compile("(?:javascript:)?convert\\('(.*)'\\)", Pattern.DOTALL);
    private static final Pattern SET_SVG = Pattern.compile("(?:javascript:)?setSvg\\('.*','([^']*)','([^']*)'\\)", Pattern.DOTALL);
    /** MathJax's ex is 0.442 em; its SVG user unit is a thousandth of an em. */
    private static final double EX = 442;

    @RealObject
    private WebView webView;
    private String page;
    /** The formula page's picture after setSvg: its width and height in CSS pixels. */
    private float[] shown;

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (url != null && url.startsWith("javascript:")) {
            performNoPageLoadClientCallbacks();
        } else {
            performSuccessfulPageLoadClientCallbacks();
            page = url;
            shown = null;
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
    }

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        performSuccessfulPageLoadClientCallbacks();
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        if (page == null || !page.endsWith("/save_formula.html")) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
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
        if (shown != null) {
            float density = webView.getResources().getDisplayMetrics().density;
            Paint ink = new Paint();
            ink.setColor(Color.BLACK);
            canvas.drawRect(0, 0, shown[0] * density, shown[1] * density, ink);
        }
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
}
