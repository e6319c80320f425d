/*
 * Receives calls from the editor web view's JavaScript. These methods run on the WebView bridge's
 * background thread, so all view work is posted to the web view. The save paths (changeAnotherEdit
 * and saveEditText) normalise the html and write it through applyTextEdit, which records undo when
 * the text changed. They then post the UI cleanup. Editing state is shared through static fields
 * of TextShowWithSvg: isInputText, rangeToScreenX/Y, hasChangeEdit, preEditShapeId and the edit
 * box size. Subclasses supply the web view, the listeners and the DocAider.
 */
package com.melnoro.edbean.view;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.animation.DecelerateInterpolator;
import android.webkit.JavascriptInterface;

import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDLayoutMindmap;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.EDShape;
import com.melnoro.edbean.edobject.SvgNode;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.edobject.text.EDText;
import com.melnoro.edbean.edobject.text.LinkNode;
import com.melnoro.edbean.edobject.text.TextShowWithSvg;
import com.melnoro.util.LogUtils;
import com.example.livedata_bus.LiveDataBus;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * JS与Android桥接类
 */

abstract class JSToAndroid {

    public JSToAndroid() {
    }

    /**
     * js 回调：保存当前编辑的文本并退出编辑
     */
    @JavascriptInterface
    public void changeAnotherEdit(String newText, final int shapeId, String oldText) {
        // Without a document aider or an active page, nothing is saved and the edit state is not
        // reset.
        if (getDocAider() == null) {
            return;
        }
        final EDPage page = getDocAider().getActivePage();

        if (page == null) {
            return;
        }
        String html = newText;
        if (TextUtils.isEmpty(html)) {
            html = "";
        } else {

            // Round-trips the string through UTF-8 bytes and the platform default charset.
            html = new String(html.getBytes(StandardCharsets.UTF_8));
        }
        // applyTextEdit returns null when shapeId is 0, when no shape has that id, or when no
        // change was recorded. So hasEdited means an undo step was written.
        EDItem edShape = applyTextEdit(page, shapeId, oldText, html);
        final boolean hasEdited = edShape != null;
        final EDItem activeShape = edShape;
        getWebView().post(new Runnable() {

            @Override
            public void run() {
                // Passes TextShowWithSvg.preEditShapeTextNodeId to SvgNode.showNode2 and zeroes
                // preEditShapeId, then leaves edit mode.
                SvgNode.showNode2(getWebView(), TextShowWithSvg.preEditShapeTextNodeId);
                TextShowWithSvg.preEditShapeId = 0;
                // 关闭编辑模式
                getWebView().setEditStates(false);
                // onDismiss only fires for a recorded change, but onEditFinished and
                // scrollToPoint(null) run either way.
                if (hasEdited) {
                    // Mind-map shapes update themselves.
                    if (activeShape.asMMShape() != null) {
                        activeShape.asMMShape().refreshContentLayout();
                    }
                    if (getViewListener() != null) {
                        getViewListener().onDismiss();
                    }
                }
                if (getPageListener() != null) {
                    getPageListener().onEditFinished();
                    getPageListener().scrollToPoint(null);
                }
            }
        });
    }

    @JavascriptInterface
    public void changeFormatBtmStates(int bold, String italic, String underline, String symbol, String superType, String txtAlign, String fontType) {
    }

    /**
     * 标记当前正在输入文字
     */
    @JavascriptInterface
    public void inputText() {
        // rangeToScreen reads this flag to decide whether to scroll the caret into view, and
        // clears it afterwards.
        TextShowWithSvg.isInputText = true;
    }

    /**
     * 插入文本
     */
    @JavascriptInterface
    public void insertText(String text) {
        // Html.fromHtml parses the pasted HTML, and toString keeps only its plain text.
        Spanned spanned = Html.fromHtml(text);

        if (spanned == null) {
            return;
        }
        String textStr = spanned.toString();
        if (TextUtils.isEmpty(textStr)) {
            return;
        }

        // Strips trailing newlines, so "a\nb\n\n" becomes "a\nb". After this, any remaining "\n"
        // is interior.
        while (textStr.length() > 0 && textStr.endsWith("\n")) {
            textStr = textStr.substring(0, textStr.length() - 1);
        }

        boolean isHtml = false;
        // Multi-line text becomes escaped div blocks, so "a\nb" turns into
        // "<div>a</div></Br><div>b</div></Br>" with isHtml true. Blank interior lines become empty
        // divs. Single-line text is inserted as plain text with isHtml false.
        if (textStr.contains("\n")) {
            String[] split = textStr.split("\n");
            isHtml = split.length > 0;
            StringBuilder stringBuilder = new StringBuilder();
            for (String s : split) {
                stringBuilder.append("<div>");
                stringBuilder.append(TextUtils.htmlEncode(s));
                stringBuilder.append("</div>").append("</Br>");
            }
            textStr = stringBuilder.toString();
        }

        final String content = textStr;
        final boolean finalIsHtml = isHtml;

        getWebView().post(new Runnable() {
            @Override
            public void run() {
                TextShowWithSvg.setEditText(getWebView(), content, finalIsHtml);
            }
        });
    }

    /**
     * 键盘点击事件
     */
    @JavascriptInterface
    public void keyDownEvent(int ch) {
        // Key events are only logged.
        LogUtils.logWarning("keyDown:" + ch);
    }

    @JavascriptInterface
    public void keyPressEvent(int ch) {
        LogUtils.logWarning("keyPress:" + ch);
        if (ch == 13) {
            // 回车键
            getWebView().post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    @JavascriptInterface
    public void keyUpEvent(int ch) {
        LogUtils.logWarning("keyUp:" + ch);
    }

    /**
     * 记录 js 回传的编辑框宽高
     */
    @JavascriptInterface
    public void obtainEditHeight(int w, int h) {
        // Stores the edit box size that the JavaScript reports, in static fields for
        // TextShowWithSvg to read.
        TextShowWithSvg.editWidth = w;
        TextShowWithSvg.editHeight = h;
    }

    @JavascriptInterface
    public void onTextChanged() {
        getWebView().refreshInput();
    }

    @JavascriptInterface
    public void rangeToScreen(float x, float y) {
        // Scales the caret position from page units by the current zoom, into the same pixel space
        // as the scroll offsets.
        TextShowWithSvg.rangeToScreenX = x * getWebView().getZoom();
        TextShowWithSvg.rangeToScreenY = y * getWebView().getZoom();

        final int oldScrollX = getWebView().getScrollX();
        final int oldScrollY = getWebView().getScrollY();
        Rect visibleRect = getWebView().getEffectiveRect();

        // Shifts the visible rect by the scroll offset, so it and the caret share content
        // coordinates.
        RectF scrollDectRect = new RectF(visibleRect.left, visibleRect.top, visibleRect.right, visibleRect.bottom);
        scrollDectRect.offset(oldScrollX, oldScrollY);
        RectF tempRect = new RectF(scrollDectRect);
        // In a view taller than 200px, the caret must lie inside a band that is 100px in from the
        // top and the bottom edges. A caret close to those edges therefore still causes a scroll.
        if (scrollDectRect.height() > 200) {
            tempRect.bottom -= 100;
            tempRect.top += 100;
        }
        // Scrolling only follows real typing. Coordinates of -1 or less mean no caret position.
        if (TextShowWithSvg.isInputText && TextShowWithSvg.rangeToScreenX > -1 && TextShowWithSvg.rangeToScreenY > -1) {
            if (tempRect.contains(TextShowWithSvg.rangeToScreenX, TextShowWithSvg.rangeToScreenY)) {
                TextShowWithSvg.isInputText = false;
                return;
            }
            final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1f);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.setDuration(200);

            // Picks the spot the caret should move to. If the caret is left of the view, the spot
            // is min(200, half width) in from the left edge. If it is right of the view, the spot
            // is that far in from the right edge. Otherwise the spot equals the caret, so subX is
            // 0. Example: scrollX 0, width 1000, caret x 1300 gives a target of 800 and subX 500,
            // so the view scrolls to x 500.
            float centerRectPointX = TextShowWithSvg.rangeToScreenX;
            if (TextShowWithSvg.rangeToScreenX < oldScrollX) {
                centerRectPointX = oldScrollX + Math.min(200, 0.5f * scrollDectRect.width());
            } else if (TextShowWithSvg.rangeToScreenX > tempRect.width() + oldScrollX) {
                centerRectPointX = oldScrollX + scrollDectRect.width() - Math.min(200, 0.5f * scrollDectRect.width());
            }

            float centerRectPointY = TextShowWithSvg.rangeToScreenY;
            // Same rule vertically, except the lower bound uses tempRect's height, which is 200px
            // shorter in tall views.
            if (TextShowWithSvg.rangeToScreenY < oldScrollY) {
                centerRectPointY = oldScrollY + Math.min(200, 0.5f * scrollDectRect.height());
            } else if (TextShowWithSvg.rangeToScreenY > tempRect.height() + oldScrollY) {
                centerRectPointY = oldScrollY + scrollDectRect.height() - Math.min(200, 0.5f * scrollDectRect.height());
            }

            final float subX = TextShowWithSvg.rangeToScreenX - centerRectPointX;
            final float subY = TextShowWithSvg.rangeToScreenY - centerRectPointY;
            // Eases from the old scroll position to old plus sub over 200ms, as r goes from 0 to
            // 1.
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float r = (float) animation.getAnimatedValue();
                    int x = (int) (oldScrollX + subX * r);
                    int y = (int) (oldScrollY + subY * r);
                    getWebView().scrollTo(x, y);
                }
            });
            // Animators must start on a thread with a Looper, so the start is posted to the UI
            // thread.
            getWebView().post(new Runnable() {
                @Override
                public void run() {
                    valueAnimator.start();
                }
            });
        }
        // Cleared on every path, so the next scroll needs a fresh inputText call.
        TextShowWithSvg.isInputText = false;
    }

    @JavascriptInterface
    public void revertFormat(int shapeId, String html) {
        // A shapeId of 0 means no shape is being edited.
        if (getDocAider() == null || shapeId == 0) {
            return;
        }
        final EDPage page = getDocAider().getActivePage();
        if (page == null) {
            return;
        }
        EDItem edShape = page.getShapeAt(shapeId);
        if (edShape == null) {
            return;
        }
        if (TextUtils.isEmpty(html)) {
            html = "";
        } else {
            html = new String(html.getBytes(StandardCharsets.UTF_8));
        }

        final EDItem activeShape = edShape;
        // Replaces the shape's text with the given html, or empties it when the html is empty,
        // without recording undo.
        EDText edText = edShape.getOrCreateText();
        if (TextUtils.isEmpty(html)) {
            edText.getTextBlock().clearAll();
        } else {
            TextShowWithSvg.loadHtmlContent(shapeId, edText, html);
        }

        // Makes the next applyTextEdit record an undo step even if the plain text comes out equal.
        TextShowWithSvg.hasChangeEdit = true;
        // Only real shapes get their formatting cleared and the theme's text style reapplied. That
        // style depends on the shape type, level depth and rainbow level index.
        EDShape edShape1 = edShape.asShape();
        if (edShape1 != null) {
            edText.getTextBlock().resetFormatting();
            page.getTheme().applyTextStyle(DocManager.getActiveDocument().getThemeManager(),
                    edShape1.getOrCreateText().getTextFormat(),
                    edShape1.getType(), edShape1.getLevelDepth(),
                    edShape1.getLevelIndex(page.getTheme().getRainbow()),
                    true);
        }

        getWebView().post(new Runnable() {

            @Override
            public void run() {
                // Restarts text editing in the web view, so the reverted content is what the user
                // now edits.
                TextShowWithSvg.beginTextEdit(getWebView(), activeShape, TextShowWithSvg.mPageColor);
            }
        });

    }

    /**
     * 保存编辑的文本并结束编辑
     */
    @JavascriptInterface
    public void saveEditText(String newText, int shapeId, String oldText) {
        if (getDocAider() == null) {
            return;
        }
        final EDPage page = getDocAider().getActivePage();
        if (page == null) {
            return;
        }
        String html = newText;
        if (TextUtils.isEmpty(html)) {
            html = "";
        } else {
            html = new String(html.getBytes(StandardCharsets.UTF_8));
        }

        EDItem edShape = applyTextEdit(page, shapeId, oldText, html);
        final boolean hasEdited = edShape != null;
        final EDItem activeShape = edShape;
        getWebView().post(new Runnable() {
            @Override
            public void run() {
                // Unlike changeAnotherEdit, this path calls resetEditState and marks the document
                // modified. It also calls setEditing(false) and fires onDismiss whether or not
                // anything changed.
                TextShowWithSvg.preEditShapeId = 0;
                TextShowWithSvg.resetEditState(getWebView());
                if (hasEdited) {
                    if (activeShape.asMMShape() != null) {
                        activeShape.asMMShape().refreshContentLayout();
                    }
                    DocManager.getActiveDocument().markModified(true);

                }
                if (getPageListener() != null) {
                    getPageListener().setEditing(false);
                    getPageListener().onEditFinished();
                }
                if (getViewListener() != null) {
                    getViewListener().onDismiss();
                }
            }
        });
    }


    /**
     * 将编辑后的 html 写回图形文本，文本有变化时记录撤销操作，返回被修改的图形，否则返回 null
     */
    public final EDItem applyTextEdit(EDPage page, int shapeId, String oldText, String html) {
        // Shape id 0 means nothing to save.
        if (shapeId == 0) {
            return null;
        }

        EDShape edShape = page.getShapeAt(shapeId);
        if (edShape == null) {
            return null;
        }

        EDText edText = edShape.getOrCreateText();
        boolean hasShowFormatRevert = true;
        // A change is recorded when the tag-stripped texts differ or hasChangeEdit is set. Failing
        // that, the raw strings are compared with spaces removed, so a markup-only edit such as
        // "<b>a</b>" to "a" still counts.
        if (TextShowWithSvg.stripHtmlTags(html).equals(TextShowWithSvg.stripHtmlTags(oldText)) && !TextShowWithSvg.hasChangeEdit) {
            hasShowFormatRevert = false;
        }

        if (!hasShowFormatRevert) {
            hasShowFormatRevert = !oldText.replaceAll(" ", "").equals(html.replaceAll(" ", ""));
        }

        if (hasShowFormatRevert) {
            // Undo is recorded before the new text is written, so it holds the old content. The
            // steps are: the page action, the index-list change for the shape, item changes for
            // image-like children, prepareTextChange on mind-map shapes, then the commit.
            Vector<EDItem> shapes = new Vector<>();
            shapes.add(edShape);
            ActionManager.recordPageAction(edShape.getHostPage(), 44);
            ActionManager.recordIndexListChange(2, shapes, 1048560);
            for (int i = 0; i < edShape.getChildCount(); ++i) {
                if (((EDObject) edShape.getChildren().get(i)).asItem() != null && ((EDObject) edShape.getChildren().get(i)).asItem().isImageLike()) {
                    ActionManager.recordItemChange(((EDObject) edShape.getChildren().get(i)).asItem(), 8206);
                }
            }

            for (EDItem edObject : shapes) {
                if (edObject.asMMShape() != null) {
                    edObject.asMMShape().prepareTextChange();
                }
            }
            ActionManager.commitUndoAction();
            getWebView().undo();
        }

        // The text is written even when no change was recorded.
        if (TextUtils.isEmpty(html)) {
            edText.getTextBlock().clearAll();
        } else {
            TextShowWithSvg.loadHtmlContent(shapeId, edText, html);
        }

        // Lays the text out again after loading, before link lists are read.
        edText.relayout();

        // 收集文本中的链接 id
        List<String> linkIds = new ArrayList<>();
        // Gathers ids from both the outgoing and the incoming link lists of the text.
        for (int i = 0; i < edText.getTextLink().getToLinkList().size(); i++) {
            linkIds.add(((LinkNode) edText.getTextLink().getToLinkList().get(i)).getId());
        }
        for (int i = 0; i < edText.getTextLink().getFromLinkList().size(); i++) {
            linkIds.add(((LinkNode) edText.getTextLink().getFromLinkList().get(i)).getId());
        }
        //通知这些页面进行检查是否需要 删除缓存
        LiveDataBus.get().with("bus_key_doc_delete_link_tip").post(linkIds);
        //clear cache,should clear after notify UI.
        edText.getTextLink().clearLinks();
        // Returns the shape only when an undo step was recorded. That drives hasEdited in the
        // callers.
        return hasShowFormatRevert ? edShape : null;
    }

    /**
     * Subclasses provide these hooks. getViewListener and getPageListener may return null, while
     * getWebView is used without a check.
     */
    public abstract EDWebView getWebView();

    public abstract ViewListener getViewListener();

    public abstract PageListener getPageListener();

    public abstract DocAider getDocAider();
}
