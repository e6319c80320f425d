/*
 * Turns an HTML fragment into a SpannableStringBuilder whose text runs carry foreground colors.
 * The parser walks the body recursively; a span's inline #RRGGBB color applies to everything
 * nested inside it, and other text keeps its parent's color, starting from defaultColor.
 */
package com.melnoro.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

public class HtmlColorParser {

    // 解析HTML并相应地着色每个部分
    public static SpannableStringBuilder parseHtmlWithColor(String html, String defaultColor) {
        // defaultColor must be null or a string that Color.parseColor accepts, because it is used
        // directly for uncolored text.
        Element body = Jsoup.parse(html).body();
        SpannableStringBuilder spannable = new SpannableStringBuilder();

        appendNodeWithColor(spannable, body, defaultColor);

        return spannable;
    }

    // 递归方法附加节点并应用颜色
    public static void appendNodeWithColor(SpannableStringBuilder spannable, Node node, String color) {
        if (node instanceof Element) {
            Element element = (Element) node;
            String nextColor = color;

            if (element.tagName().equalsIgnoreCase("span")) {
                String styleAttr = element.attr("style");
                // The regex replaces the whole style with #RRGGBB when it matches; for example,
                // "font-size:12px; color: #FF0000" gives #FF0000. The lookbehind skips
                // background-color, and an unmatched style stays unchanged, fails the check, and
                // falls back to the inherited color.
                if (styleAttr != null && styleAttr.contains("color")) {
                    // 从样式中提取颜色，只处理#RRGGBB格式
                    nextColor = styleAttr.replaceAll(".*(?<![-\\w])color\\s*:\\s*#([0-9a-fA-F]{6}).*", "#$1");
                    // 确保颜色字符串符合期望的格式
                    if (nextColor.matches("#[0-9a-fA-F]{6}")) {
                        // 颜色格式正确
                    } else {
                        nextColor = color; // 回退到默认颜色
                    }
                }
            }

            // Only br adds a line break; block elements such as p or div add none.
            if (element.tagName().equalsIgnoreCase("br")) {
                spannable.append("\n");
            }

            for (Node childNode : element.childNodes()) {
                appendNodeWithColor(spannable, childNode, nextColor);
            }
        } else if (node instanceof TextNode) {
            TextNode textNode = (TextNode) node;
            int start = spannable.length();
            // TextNode.text() collapses runs of whitespace, so layout in the source HTML does not
            // carry over.
            spannable.append(textNode.text());
            if (color != null) { // 应用颜色
                // Each text run gets its own span, which covers exactly the characters just
                // appended.
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
