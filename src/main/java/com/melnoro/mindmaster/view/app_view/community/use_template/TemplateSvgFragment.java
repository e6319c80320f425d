/*
 * Displays one SVG page in a WebView, using a path given at creation, and loads it each time the
 * fragment starts. loadSvg sends paths beginning with "http" to loadRemoteSvg, which wraps the
 * address in a small HTML page holding an img, and sends every other path to loadLocalSvg.
 * loadLocalSvg first reads the width and height of the root svg element from the file, derives a
 * display size from the target view size, and scrolls to a computed start point once the page has
 * finished. Touches pass through a GestureDetector that reports scrolls and single taps to the
 * optional UseTemplateListener, which also hears when a page finishes loading.
 */
package com.melnoro.mindmaster.view.app_view.community.use_template;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.melnoro.edbean.AppConst;
import com.melnoro.edbean.R;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.MyWebView;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TemplateSvgFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TemplateSvgFragment extends EDBaseFragment implements View.OnTouchListener {
    /**
     * Bundle key under which newInstance stores the SVG path and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * Loading overlay, made visible when a page starts and hidden when it finishes; both handlers
     * check it for null.
     */
    FrameLayout frame_loading;

    /**
     * Optional receiver of page-loaded, scroll and single-tap events; every call site checks it
     * for null, so it may be left unset.
     */
    UseTemplateListener useTemplateListener;

    GestureDetector gestureDetector;

    MyWebView web_template_svg;

    private String svgPath;

    /**
     * Target area in pixels, set by the host through setViewWidth and setViewHeight; loadLocalSvg
     * falls back to the screen size when either is zero or below. svgWidth and svgHeight hold the
     * root element's declared sizes, and 0 when these are missing or unreadable.
     */
    float viewWidth;
    float viewHeight;
    float svgWidth;
    float svgHeight;

    /**
     * Content size scaled to the target area, computed in loadLocalSvg and read by the delayed
     * scroll that follows page load.
     */
    float showWidth;
    float showHeight;

    /**
     * Read in onCreateView for the initial zoom settings and in onTouch; both load methods switch
     * zoom on regardless, so after a load this flag only governs whether onTouch consumes events.
     */
    boolean enableScale = true;

    public TemplateSvgFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param path Parameter 1.
     * @return A new instance of fragment TemplateSvgFragment.
     */
    public static TemplateSvgFragment newInstance(String path) {
        // The path goes into the arguments bundle rather than the field, so svgPath stays null
        // until onCreate copies it, and a loadSvg call made before then returns at once.
        TemplateSvgFragment fragment = new TemplateSvgFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments svgPath keeps whatever setSvgPath set, possibly null, in which case
        // loadSvg does nothing.
        if (getArguments() != null) {
            svgPath = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(com.melnoro.mindmaster.R.layout.fragment_template_svg, container, false);
        frame_loading = view.findViewById(com.melnoro.mindmaster.R.id.frame_loading);
        web_template_svg = view.findViewById(com.melnoro.mindmaster.R.id.web_template_svg);
        // Scroll and confirmed single tap are only forwarded to the listener; both overrides
        // return the base class result, so they do not by themselves mark an event as handled.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (useTemplateListener != null) {
                    useTemplateListener.onUserScroll();
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (useTemplateListener != null) {
                    useTemplateListener.onSingleTap();
                }
                return super.onSingleTapConfirmed(e);
            }
        });

        // The view is reset before use so no cached content, history or form data from an earlier
        // load carries over.
        web_template_svg.clearCache(true);
        web_template_svg.clearHistory();
        web_template_svg.clearFormData();
        web_template_svg.setOnTouchListener(this);
        // Zoom is enabled with the on-screen buttons hidden, which leaves pinch zoom as the only
        // zoom gesture.
        web_template_svg.getSettings().setSupportZoom(enableScale);
        web_template_svg.getSettings().setDisplayZoomControls(false);
        web_template_svg.getSettings().setBuiltInZoomControls(enableScale);

        // This is a static, process-wide switch, so it overrides the value ViewSvgActivity sets in
        // initViews; the last call wins.
        WebView.setWebContentsDebuggingEnabled(AppConst.IS_DEBUGABLE);
        return view;
    }

    /**
     * Overridden without calling super, so this fragment adds nothing to the saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Loading happens on every start, so returning to the fragment reloads the page.
        loadSvg();
    }

    public final void loadSvg() {
        if (svgPath == null) {
            return;
        }
        // Any path starting with "http", which includes "https", is treated as a URL; everything
        // else is treated as a file path.
        if (svgPath.startsWith("http")) {
            loadRemoteSvg(svgPath);
        } else {
            loadLocalSvg(svgPath);
        }
    }

    public final void loadRemoteSvg(String svgPath) {
        web_template_svg.getSettings().setSupportZoom(true);
        web_template_svg.getSettings().setBuiltInZoomControls(true);
        web_template_svg.getSettings().setLoadWithOverviewMode(true);
        web_template_svg.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容重新布局
        web_template_svg.getSettings().setDisplayZoomControls(false); // 不显示缩放按钮
        web_template_svg.getSettings().setSupportMultipleWindows(true); // 支持多窗口
        web_template_svg.getSettings().setUseWideViewPort(true);
        web_template_svg.getSettings().setAllowFileAccessFromFileURLs(false); // 不允许file页面中的javascript访问其他URL
        web_template_svg.getSettings().setAllowUniversalAccessFromFileURLs(false);
        web_template_svg.getSettings().setAllowFileAccess(true); // 支持访问本地文件
        web_template_svg.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (frame_loading != null) {
                    frame_loading.setVisibility(View.GONE);
                }
                if (useTemplateListener != null) {
                    useTemplateListener.onPageLoaded();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (frame_loading != null) {
                    frame_loading.setVisibility(View.VISIBLE);
                }
            }
        });

        try {
            // Each '#' is percent-encoded so the browser does not read the rest of the address as
            // a fragment.
            if (svgPath.contains("#")) {
                svgPath = svgPath.replaceAll("#", "%23");
            }
            String style = "";
            String userInfo = web_template_svg.getSettings().getUserAgentString();
            // The user agent is split on spaces and any token containing "Chrome/" is examined;
            // for a token like "Chrome/90.0.4430.91" the text after the prefix splits on dots into
            // "90", which exceeds 55 and adds a full-size style to the img.
            String[] infos = userInfo.split("[ ]");
            for (int i = 0; i < infos.length; i++) {
                if (infos[i] == null) continue;
                if (infos[i].contains("Chrome/")) {
                    String[] split = infos[i].substring("Chrome/".length()).split("[.]");
                    if (split.length > 0 && StringUtils.parseIntSafe(split[0]) > 55) {
                        style = " style=\"width:100%;height:100%\" ";
                    }
                }
            }
            // The path is HTML-escaped before it goes into the src attribute, so quotes or
            // ampersands in it do not break the markup.
            String content = "<!DOCTYPE html>\n" +
                    "<html style=\"width:100%;height:100%\">\n" +
                    "<head>\n" +
                    "    <meta charset=\"utf-8\" />\n" +
                    "</head>\n" +
                    "<body style=\"width:100%;height:100%;margin: 0\">\n" +
                    "    <div style=\"width:100%;height:100%\">\n" +
                    "<img src=\"" + TextUtils.htmlEncode(svgPath) + "\" " + style + "/>\n" +
                    "    </div>\n" +
                    "</body>\n" +
                    "</html>";
            web_template_svg.loadData(content, "text/html", "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadLocalSvg(String svgPath) {
        // Guards calls that arrive before onCreateView has found the WebView.
        if (web_template_svg == null) {
            return;
        }
        web_template_svg.getSettings().setSupportZoom(true);
        web_template_svg.getSettings().setBuiltInZoomControls(true);
        web_template_svg.getSettings().setLoadWithOverviewMode(true);
        web_template_svg.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容重新布局
        web_template_svg.getSettings().setDisplayZoomControls(false); // 不显示缩放按钮
        web_template_svg.getSettings().setSupportMultipleWindows(true); // 支持多窗口
        web_template_svg.getSettings().setUseWideViewPort(true);
        web_template_svg.getSettings().setAllowFileAccessFromFileURLs(false); // 不允许file页面中的javascript访问其他URL
        web_template_svg.getSettings().setAllowUniversalAccessFromFileURLs(false);
        web_template_svg.getSettings().setAllowFileAccess(true); // 支持访问本地文件
        web_template_svg.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (frame_loading != null) {
                    frame_loading.setVisibility(View.GONE);
                }
                if (useTemplateListener != null) {
                    useTemplateListener.onPageLoaded();
                }

                // The starting scroll runs later through runOnMainThreadDelayed and uses the svg
                // and show sizes this method computed before loading.
                runOnMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The horizontal offset centres the scaled content: half the gap between
                        // show width and view width.
                        int scrollX = (int) ((Math.abs(showWidth - viewWidth) / 2.0f));
                        int scrollY = 0;
                        float scale = 0;
                        // page is the width-to-height ratio of the target area, and adding 0.001
                        // keeps the division finite when viewHeight is 0. Example with a 1080 by
                        // 1920 area and a 100 by 200 svg: page is about 0.56, below 1, so scale is
                        // 1; showHeight is 2160, so abs is 2160 and scrollY is 864, while scrollX
                        // is 0 because show width equals view width.
                        float page = viewWidth / (viewHeight + 0.001f);
                        float abs = Math.max(svgHeight, showHeight);
                        // Very wide areas, with a ratio of 3 or more, start 80% of the content
                        // height down. Ratios from 1 up to 3 multiply 40% of that height by the
                        // larger of showHeight/svgHeight and its inverse, so the factor is at
                        // least 1.
                        if (page >= 3) {
                            scrollY = (int) (Math.abs(abs) * 0.8);
                        } else {
                            if (page < 1) {
                                scale = 1;
                            } else {
                                scale = Math.max(showHeight / svgHeight, svgHeight / showHeight);
                            }
                            scrollY = (int) (Math.abs(abs) * 0.4 * scale);
                        }
                        web_template_svg.scrollTo(scrollX, scrollY);
                    }
                }, 30);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (frame_loading != null) {
                    frame_loading.setVisibility(View.VISIBLE);
                }
            }
        });

        // When the file is missing or unreadable, svgWidth and svgHeight keep their previous
        // values, which start at 0.
        File file = new File(svgPath);
        if (file.exists()) {
            try (FileInputStream inputStream = new FileInputStream(file)) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(inputStream, getString(R.string.utf_8));
                // The loop stops at the end of the document or at the closing svg tag, and it
                // breaks early at the first svg start tag once that tag's attributes are read.
                while (parser.getEventType() != XmlPullParser.END_DOCUMENT
                        && (parser.getEventType() != XmlPullParser.END_TAG
                        || !"svg".equals(parser.getName()))) {
                    if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName() != null) {
                        if ("svg".equals(parser.getName())) {
                            // An absent attribute stays empty, which parseSvgLength turns into 0.
                            String w = "";
                            String h = "";
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("width".equals(parser.getAttributeName(i))) {
                                    w = parser.getAttributeValue(i);
                                }
                                if ("height".equals(parser.getAttributeName(i))) {
                                    h = parser.getAttributeValue(i);
                                }
                            }
                            this.svgWidth = parseSvgLength(w);
                            this.svgHeight = parseSvgLength(h);
                            break;
                        }
                    }
                    parser.next();
                }
            } catch (XmlPullParserException | IOException e) {
                e.printStackTrace();
            }
        }

        try {
            svgPath = "file://" + svgPath;
            if (svgPath.contains("#")) {
                svgPath = svgPath.replaceAll("#", "%23");
            }
            if (svgPath.contains("#")) {
                svgPath = svgPath.replaceAll("#", "%23");
            }
            String content;
            // Without a target size, the screen size is used and the img is sized to it; the show
            // sizes are not computed on this branch, so the delayed scroll sees their earlier
            // values.
            if (viewWidth <= 0 || viewHeight <= 0) {
                viewWidth = DeviceInfoUtils.getScreenWidth(getActivity());
                viewHeight = DeviceInfoUtils.getScreenHeight(getActivity());
                content = "<img style='width:" + viewWidth + "px;height:" + viewHeight + "px; name=\"myframe\"' align=\"absmiddle\" frameborder=\"0\" scrolling=\"auto\"  onload='document.img.style.height=document.getElementById(\"page100\")' " + " src=\"" + TextUtils.htmlEncode(svgPath) + "\" ></img>";
            } else {
                // scale is height over width. A 100 by 200 svg gives 2, so the width fills
                // viewWidth and showHeight is twice that; a 200 by 100 svg gives 0.5, so the
                // height fills viewHeight and showWidth is twice that.
                float scale = svgHeight / svgWidth;
                if (scale > 1) {
                    showWidth = viewWidth;
                    showHeight = viewWidth * scale;
                } else {
                    showHeight = viewHeight;
                    showWidth = viewHeight / scale;
                }
                // The img always takes the view width; a portrait svg takes the larger of view
                // height and its own height, and any other svg takes the view height.
                content = "<img style='" +
                        "width:" + viewWidth + "px" +
                        ";" +
                        "height:" + (svgHeight > svgWidth ? Math.max(viewHeight, svgHeight) : viewHeight) + "px;" +
                        "' name=\"myframe\" align=\"absmiddle\" frameborder=\"0\" scrolling=\"auto\"    " +
                        "src=\"" + TextUtils.htmlEncode(svgPath) + "\" >" +
                        "</img>";
            }
            web_template_svg.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector sees every touch. With scaling disabled the event is always consumed, so
        // the WebView never receives it; otherwise it is consumed only when the detector reports
        // it handled.
        boolean onTouchEvent = gestureDetector.onTouchEvent(event);
        return (!enableScale) || onTouchEvent;
    }

    /**
     * Reads only the leading number and ignores units: "120.5px" gives 120.5, "50%" gives 50 and "
     * .5em" gives 0.5, while null, empty text or text without a leading number such as "auto"
     * gives 0.
     */
    private static float parseSvgLength(String value) {
        if (value == null) {
            return 0;
        }
        Matcher m = Pattern.compile("^\\s*(\\d+(\\.\\d*)?|\\.\\d+)").matcher(value);
        if (!m.find()) {
            return 0;
        }
        try {
            return Float.parseFloat(m.group(1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Must be called before onCreateView to affect the initial zoom settings; onTouch reads it on
     * every event.
     */
    public void setEnableScale(boolean enableScale) {
        this.enableScale = enableScale;
    }

    public void setSvgPath(String svgPath) {
        this.svgPath = svgPath;
    }

    /**
     * Changing the width alone does not reload, so callers set the width before the height; the
     * reload triggered by setViewHeight then sees both values.
     */
    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public void setViewHeight(int viewHeight) {
        // Reloads only when the height actually changes; before onCreate has read the path, the
        // reload returns without doing anything.
        if (this.viewHeight != viewHeight) {
            this.viewHeight = viewHeight;
            loadSvg();
        }
    }

    public void setUseTemplateListener(UseTemplateListener useTemplateListener) {
        this.useTemplateListener = useTemplateListener;
    }
}
