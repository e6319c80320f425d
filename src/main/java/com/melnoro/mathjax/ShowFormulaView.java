/*
 * Renders a formula in a WebView and saves it as an SVG file and a PNG image. setFormula escapes
 * the text and calls convert in the page that initWebView loads. The page answers through the
 * js2java bridge, whose result method writes the SVG to a file, reads its width and height, and
 * posts showSvg to the UI thread. showSvg puts an img tag into the page through setSvg, and when
 * that script returns, captureFormulaImage draws the view into a bitmap and saves it as a PNG on a
 * worker thread. svgWidth and svgHeight carry the size from showSvg to the capture, and
 * saveImgInterface receives the saved path or the error.
 */
package com.melnoro.mathjax;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Xml;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnoro.util.BitmapUtil;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.FileManage;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ShowFormulaView extends WebView {

    /**
     * Latest zoom factor, updated from onScaleChanged.
     */
    float scale = 1;
    String svg_path;
    /**
     * Size set by showSvg; captureFormulaImage multiplies it by the screen density to get the
     * bitmap size in pixels.
     */
    float svgWidth;
    float svgHeight;
    /**
     * May be null; results are then not delivered.
     */
    SaveImgInterface saveImgInterface;

    /**
     * On success this is called from the worker thread that wrote the PNG; on error it is called
     * from the thread that called showSvg.
     */
    public interface SaveImgInterface {
        void onImageSaved(String path, boolean isError);
    }


    /**
     * Cuts from the first "<svg" to the end of the last "</svg>", dropping any text around it;
     * e.g. "x<svg a>b</svg>y" gives "<svg a>b</svg>". Returns an empty string if either marker is
     * missing or the closing tag comes first.
     */
    public String extractSvg(String content) {
        String xmlns = "<svg";
        String xmlns_close = "</svg>";
        int startIndex = content.indexOf(xmlns);
        int endIndex = content.lastIndexOf(xmlns_close);

        if (startIndex > -1 && endIndex > startIndex)
            return content.substring(startIndex, endIndex + xmlns_close.length());
        return "";
    }

    /**
     * Sets up a script-enabled page with a transparent background, registers the js2java bridge
     * that result is called through, and loads the asset page whose convert and setSvg functions
     * the other methods call. It must run before setFormula or showSvg.
     */
    public final void initWebView() {
        // Colour 0 is fully transparent, so the captured image has no background.
        setBackgroundColor(0);
        WebSettings settings = getSettings();
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);

        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(true);

        settings.setUseWideViewPort(false);
        settings.setDomStorageEnabled(true);
        settings.setDisplayZoomControls(false);

        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        setWebChromeClient(new WebChromeClient() {
        });
        setWebContentsDebuggingEnabled(false);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
                scale = newScale;
            }
        });

        // JS2Android is abstract but has no abstract methods, so an empty anonymous subclass is
        // enough; page script reaches its result method as js2java.result.
        addJavascriptInterface(new JS2Android() {

        }, "js2java");
        loadUrl("file:///android_asset/save_formula.html");
    }

    /**
     * Runs 200 ms later on the UI thread and draws webView into a transparent ARGB bitmap. The
     * bitmap is svgWidth by svgHeight times the density, rounded up: 100 by 40 at density 2.0
     * gives 200 by 80 pixels, and anything drawn outside that area is cut off. A new thread writes
     * the PNG under the formula folder with a random name, recycles the bitmap and reports the
     * path.
     */
    public void captureFormulaImage(final WebView webView) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clamps both sides to at least 1, since createBitmap rejects a zero width or
                // height.
                svgHeight = Math.max(svgHeight, 1);
                svgWidth = Math.max(svgWidth, 1);

                Bitmap bitmap = null;
                webView.setDrawingCacheEnabled(true);
                bitmap = Bitmap.createBitmap((int) Math.ceil(svgWidth * DensityUtil.getDensity(getContext())),
                        (int) Math.ceil(svgHeight * DensityUtil.getDensity(getContext())), Bitmap.Config.ARGB_8888);
                final Bitmap finalData = bitmap;
                Canvas canvas = new Canvas(finalData);
                // Clears the canvas to transparent so that pixels the page leaves undrawn stay
                // see-through.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                webView.draw(canvas);
                final String path = FileManage.getAppFilePath() + "formula/" + StringUtils.generateUuidNoDash() + ".png";
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BitmapUtil.saveBitmapToFile(finalData, path, 100);
                        BitmapUtil.recycleBitmap(finalData);
                        if (saveImgInterface != null)
                            saveImgInterface.onImageSaved(path, false);
                    }
                }).start();
            }
        }, 200);
    }

    /**
     * Unlike the other constructors, this one does not call initWebView, so code that builds the
     * view this way must call it before use.
     */
    public ShowFormulaView(Context context) {
        super(context);
    }

    public ShowFormulaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public ShowFormulaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    public ShowFormulaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initWebView();
    }

    /**
     * An empty path is reported as an error through saveImgInterface, if it is set. Otherwise the
     * page is given an img tag and the size, and the capture starts once the
     * script returns.
     */
    public void showSvg(String svg_path, float svgWidth, float svgHeight, int divWidth) {
        if(TextUtils.isEmpty(svg_path)) {
            if (saveImgInterface != null)
                saveImgInterface.onImageSaved(null, true);
            return;
        }
        this.svgWidth = svgWidth;
        this.svgHeight = svgHeight;
        this.svg_path = svg_path;
        // The path goes inside double quotes and the whole tag inside single quotes in the script,
        // so the path must not contain either quote character.
        String value = "<img src=\"" + this.svg_path + "\"  style=\"width:100%;height:100%;\" />";
        evaluateJavascript("javascript:setSvg('" + value + "','" + this.svgWidth + "','" + this.svgHeight + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

                captureFormulaImage(ShowFormulaView.this);
            }
        });
    }

    public void setSaveImgInterface(SaveImgInterface saveImgInterface) {
        this.saveImgInterface = saveImgInterface;
    }

    public void setFormula(String html) {
        // A null formula is ignored and no callback is made.
        if (html == null)
            return;
        // Escape the formula for use inside a single-quoted JavaScript string
        html = html.replaceAll("[\r\n]", "");
        // Doubles each backslash, e.g. \frac becomes \\frac in the script source, so the page
        // receives the original single backslash.
        html = html.replaceAll("\\\\", "\\\\\\\\");
        // Runs after the backslash step, so the backslash added before each quote is not doubled
        // again.
        html = html.replaceAll("'", "\\\\'");

        evaluateJavascript("javascript:convert('" + html + "')", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    /**
     * WebView calls these methods from its own background thread, not the UI thread, which is why
     * result hands its view work to post.
     */
    public abstract class JS2Android {

        @JavascriptInterface
        public void result(final int code, final String svgStr, final int divWidth) {
            String path = "";

            float svgWidth = 0;
            float svgHeight = 0;
            if (code == 1) {
                String newSVG = extractSvg(svgStr);
                if (!TextUtils.isEmpty(newSVG)) {
                    path = FileManage.getAppFilePath() + "formula/" + System.currentTimeMillis() + ".svg";
                    // A '#' would start a URL fragment once the path is placed in the img src, so
                    // it becomes %23. The file is then written under the encoded name, so the name
                    // and the src agree.
                    if(path.contains("#")) {
                        path = path.replaceAll("#", "%23");
                    }
                    FileInputStream fis = null;
                    try {
                        FileManage.writeBytesToFile(new File(path), newSVG.getBytes());

                        fis = new FileInputStream(path);
                        XmlPullParser xmlParser = Xml.newPullParser();
                        xmlParser.setInput(fis, "UTF-8");

                        // Only the first svg start tag is read; the loop ends there or at an svg
                        // end tag.
                        loop:
                        while (true) {
                            if(xmlParser.getEventType() == XmlPullParser.END_TAG && "svg".equals(xmlParser.getName())) {
                                break;
                            }

                            if (xmlParser.getEventType() == XmlPullParser.START_TAG && null != xmlParser.getName() && "svg".equals(xmlParser.getName())) {
                                String strWidth = "";
                                String strHeight = "";
                                for (int i = 0; i < xmlParser.getAttributeCount(); i++) {
                                    if ("width".equals(xmlParser.getAttributeName(i)))
                                    {
                                        strWidth = xmlParser.getAttributeValue(i);
                                    }
                                    if ("height".equals(xmlParser.getAttributeName(i)))
                                    {
                                        strHeight = xmlParser.getAttributeValue(i);
                                    }
                                }
                                // Strip the unit and scale the size by a fixed factor of 20
                                strWidth=strWidth.replaceAll("(?:ex|en|px)","");
                                strHeight=strHeight.replaceAll("(?:ex|en|px)","");
                                // For example, width="3.5ex" becomes "3.5" and then 70. A missing
                                // or unparsable value gives whatever parseFloatSafe returns, and
                                // the clamp below lifts anything under 1 to 1.
                                svgWidth = StringUtils.parseFloatSafe(strWidth) * 20;
                                svgHeight = StringUtils.parseFloatSafe(strHeight) * 20;
                                break loop;
                            }
                            xmlParser.next();
                        }
                    } catch (XmlPullParserException|IOException e) {
                        // Write and parse errors are only printed; the size stays 0 and is raised
                        // to 1 below, while path is kept.
                        e.printStackTrace();
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            // Raises the size to at least 1, e.g. when code is not 1 or no size was read.
            svgWidth = Math.max(svgWidth, 1);
            svgHeight = Math.max(svgHeight, 1);

            final float finalSvgWidth = svgWidth;
            final float finalSvgHeight = svgHeight;
            final String finalSvgPath = path;

            // showSvg touches the WebView, so it runs on the UI thread. With code 1 but no
            // listener set, the chain falls through to the log line.
            post(new Runnable() {
                @Override
                public void run() {
                    if (code == 1 && saveImgInterface != null) {
                        showSvg(finalSvgPath, finalSvgWidth, finalSvgHeight, divWidth);
                    } else if (code == -1) {
                        showSvg("", finalSvgWidth, finalSvgHeight, divWidth);

                    } else
                        LogUtils.logWarning(code + " -> " + svgStr);
                }
            });
        }

    }
}
