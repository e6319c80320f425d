/*
 * Keeps an ordered list of citation entries plus one sheet-wide icon position, and converts it to
 * and from XML (parseXml and saveTo), a KWQuoteSheet (parseFromKiwi and saveToKiwi) and other
 * sheets (copyFrom and clone). addQuote, addQuoteIfAbsent and copyFromFiltered re-sort afterwards,
 * so entries sit in ascending number order with unnumbered (0) entries last; parseXml appends in
 * file order without sorting or duplicate checks. Positive numbers act as keys: addQuote,
 * addQuoteIfAbsent and parseFromKiwi drop an entry whose positive number is already present.
 * extractQuoteIds reads ^n^ marks from a shape's text and strips them.
 */
package com.melnoro.edbean.edobject.attach;

import android.graphics.PointF;

import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.edobject.text.EDText;
import com.melnoro.edbean.edobject.text.EDTextFormat;
import com.melnoro.edbean.kiwi.KWQuote;
import com.melnoro.edbean.kiwi.KWQuoteSheet;
import com.melnoro.util.LogUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 引用（Quote）模块
 */
public class EDQuoteSheet implements Cloneable {

    /**
     * The local array in saveToKiwi is also named quotes; there this list is reached as
     * this.quotes.
     */
    private final Vector<EDQuoteInfo> quotes = new Vector<>();

    /**
     * Sheet-wide point, separate from each entry's own point; saveTo writes it as IconPosX and
     * IconPosY and parseXml reads it back, but neither Kiwi conversion touches it.
     */
    private final PointF mIconPos = new PointF();  // 图标位置

    /**
     * 添加一个引用信息
     *
     * @param quote 要添加的引用对象
     */
    public void addQuote(EDQuoteInfo quote) {
        // Null is ignored silently.
        if (quote == null) {
            return;
        }
        // 如果有编号，检查是否已存在相同编号
        if ((quote.getNumber() > 0) && containsNumber(quote.getNumber())) {
            return;
        }
        // Entries numbered 0 or below skip the duplicate check, so adding number 3 twice keeps one
        // entry, while adding 0 twice keeps two.
        quotes.add(quote);
        // A full sort runs on every add, so after this call the list is in ascending number order
        // with zeros last.
        sortQuotes(); // 添加后重新排序
    }

    /**
     * 如果已存在相同的编号，则不添加
     * @param quote 要添加的引用对象
     */
    public void addQuoteIfAbsent(EDQuoteInfo quote) {
        if (quote == null) {
            return;
        }
        
        // 如果有编号，检查是否已存在相同编号
        if (quote.getNumber() > 0) {
            // Same rule as addQuote, written as an inline scan instead of containsNumber; the two
            // methods give the same result for every input.
            for (EDQuoteInfo existingQuote : quotes) {
                if (existingQuote.getNumber() == quote.getNumber()) {
                    return; // 已存在，不添加
                }
            }
        }
        
        // 不存在或没有编号，添加
        quotes.add(quote);
        sortQuotes(); // 添加后重新排序
    }

    /**
     * 从另一个EDQuote复制所有数据
     *
     * @param source 源对象
     */
    public void copyFrom(EDQuoteSheet source) {
        // 复用新方法，默认保留所有内容
        copyFromFiltered(source, false);
    }

    /**
     * 从另一个EDQuote复制数据，可选择过滤空引用
     *
     * @param source            源对象
     * @param excludeEmptyQuote 是否排除空引用（标题、内容、地址和日期都为空）
     */
    public void copyFromFiltered(EDQuoteSheet source, boolean excludeEmptyQuote) {
        // 清空当前引用列表
        quotes.clear();

        // 检查源对象是否为空
        if (source.quotes == null) {
            return;
        }

        // 复制每个引用（根据excludeEmptyQuote参数决定是否排除空引用）
        for (EDQuoteInfo sourceQuote : source.quotes) {
            // 如果不排除空引用，直接添加
            if (!excludeEmptyQuote) {
                // Each entry is cloned, so later edits to the source's entries do not reach this
                // sheet. The list was cleared first, so old entries are gone even when nothing is
                // copied, and a null source throws on the field access.
                quotes.add(sourceQuote.clone());
            } else {
                // 排除空引用，仅添加非空引用
                if (!sourceQuote.isEmpty()) {
                    // With filtering on, an entry is dropped when its title, text, address and
                    // date are all empty, as EDQuoteInfo.isEmpty() decides.
                    quotes.add(sourceQuote.clone());
                }
            }
        }

        // 复制基本类型数据
        mIconPos.set(source.mIconPos);

        // 排序引用列表
        sortQuotes();
    }

    /**
     * 清空所有引用
     */
    public void clearQuotes() {
        // Only the entries are removed; mIconPos keeps its value.
        quotes.clear();
    }

    /**
     * 创建此对象的深拷贝
     *
     * @return 新的EDQuote对象
     */
    @Override
    public EDQuoteSheet clone() {
        EDQuoteSheet clone = new EDQuoteSheet();

        // 深拷贝引用列表
        for (EDQuoteInfo quote : quotes) {
            // Clones keep the source order, which is already sorted if the source was; there is no
            // re-sort or duplicate check here.
            clone.quotes.add(quote.clone());
        }

        // 基本类型直接复制
        clone.mIconPos.set(mIconPos);

        return clone;
    }

    /**
     * 检查是否包含指定编号的引用
     *
     * @param number 要检查的编号
     * @return 如果包含指定编号则返回true
     */
    public boolean containsNumber(long number) {
        // 0 marks an unnumbered entry and never matches, even when such entries exist; negative
        // numbers are searched normally.
        if (number == 0) {
            return false;
        }

        for (EDQuoteInfo quote : quotes) {
            if (quote.getNumber() == number) {
                return true;
            }
        }

        return false;
    }


    /**
     * Extract quote IDs from shape text content.
     * Supports ^12^ and similar multi-digit quote marks; matched marks are removed from the text.
     */
    public Set extractQuoteIds(EDMMShape shape) {
        Set quoteIds = new HashSet<Integer>();
        
        // 边界检查
        if (shape == null) return quoteIds;
        
        EDText text = shape.getOrCreateText();
        if (text == null || text.getTextBlock() == null) return quoteIds;
        
        String edString = text.getTextBlock().getPlainText();
        if (edString == null || edString.isEmpty()) return quoteIds;
        
        // Matches a caret, one or more digits and a caret, so "^12^" gives group "12"; the pattern
        // is compiled again on every call.
        Pattern pattern = Pattern.compile("\\^(\\d+)\\^");
        Matcher matcher = pattern.matcher(edString);
        
        Set<String> matchedQuoteMarks = new HashSet<>();
        
        while (matcher.find()) {
            String quoteNumText = matcher.group(1);

            // Kept in a set so each distinct mark text is removed once below, even if it appears
            // several times.
            matchedQuoteMarks.add("^" + quoteNumText + "^");
            
            // Digits are read one at a time, except that the pair "10" is taken whole first: "12"
            // gives {1, 2}, "10" gives {10}, "102" gives {10, 2}, "110" gives {10, 1}. So "^12^"
            // never yields ID 12.
            if (quoteNumText.contains("10")) {
                quoteIds.add(10);

                String remainingText = quoteNumText.replace("10", "");
                if (remainingText.isEmpty()) continue;

                for (char c : remainingText.toCharArray()) {
                    if (Character.isDigit(c)) {
                        int singleNum = Character.getNumericValue(c);
                        // Zero digits are skipped, so a leftover "0" adds nothing.
                        if (singleNum > 0) {
                            quoteIds.add(singleNum);
                        }
                    }
                }
            } else {
                // Marks without "10" go through the same per-digit rule; "^20^" yields only {2}.
                for (char c : quoteNumText.toCharArray()) {
                    if (Character.isDigit(c)) {
                        int singleNum = Character.getNumericValue(c);
                        if (singleNum > 0) {
                            quoteIds.add(singleNum);
                        }
                    }
                }
            }
        }
        // Marks are removed only when the shape sits on a page that has a document; otherwise the
        // IDs are still returned, but the marks stay in the text.
        if (!matchedQuoteMarks.isEmpty()) {
            EDDocument doc = null;
            if (shape.getPage() != null) doc = shape.getPage().getDocument();
            
            if (doc != null) {
                EDTextFormat tf = text.getTextBlock().getTextFormat();
                for (String markStr : matchedQuoteMarks) {
                    // Each distinct mark is replaced by an empty string, passing the block's own
                    // text format.
                    text.getTextBlock().findAndReplaceFormatted(doc, markStr, "", true, false, false, tf);
                }
                LogUtils.logError("QUOTE", "containsQuoteMark removed marks: " + matchedQuoteMarks
                         + ", extracted IDs: " + quoteIds);
            }
        }
        
        // The IDs returned are limited to 1 through 10, and the shape's text has been edited in
        // place whenever marks were removed.
        return quoteIds;
    }

    /**
     * 获取指定索引的引用对象
     *
     * @param index 引用列表中的索引
     * @return 索引处的EDQuoteInfo对象，如果索引无效则返回null
     */
    public EDQuoteInfo getQuote(int index) {
        // Returns the stored entry itself, so changes to it change this sheet; an out-of-range
        // index gives null instead of throwing.
        if (index >= 0 && index < quotes.size()) {
            return quotes.get(index);
        }
        return null;
    }

    /**
     * 获取引用列表中的引用数量
     *
     * @return 引用数量
     */
    public int getCount() {
        return quotes.size();
    }

    /**
     * 查找具有指定编号的引用的索引
     *
     * @param number 要查找的编号
     * @return 找到的引用索引，如果没找到则返回-1
     */
    public int indexOfNumber(long number) {
        // As in containsNumber, 0 never matches; the index follows the current sorted order and
        // can shift after any add.
        if (number == 0) {
            return -1;
        }

        for (int i = 0; i < quotes.size(); i++) {
            if (quotes.get(i).getNumber() == number) {
                return i;
            }
        }

        return -1; // 未找到
    }

    /**
     * 判断引用列表是否为空
     *
     * @return 如果列表为空则返回true
     */
    public boolean isEmpty() {
        return quotes.isEmpty();
    }

    /**
     * 按编号升序排序引用列表
     * 编号大的后面，编号为0的排在最后面
     */
    public final void sortQuotes() {
        // Collections.sort is stable, so entries with equal numbers, including all the zeros, keep
        // their relative order; for example, numbers [3, 0, 1, 0] become [1, 3, 0, 0].
        Collections.sort(quotes, new Comparator<EDQuoteInfo>() {
            @Override
            public int compare(EDQuoteInfo q1, EDQuoteInfo q2) {
                long n1 = q1.getNumber();
                long n2 = q2.getNumber();
                
                // 处理0编号：将其排在最后面
                boolean n1Invalid = (n1 == 0);
                boolean n2Invalid = (n2 == 0);
                
                if (n1Invalid && n2Invalid) {
                    // 两个都是0，顺序不重要
                    return 0;
                }
                // Returning 1 when only q1 is 0 places it after every nonzero number, negatives
                // included.
                if (n1Invalid) {
                    // n1是0，排在后面
                    return 1;
                }
                if (n2Invalid) {
                    // n2是0，排在后面
                    return -1;
                }
                
                // 两个都不为0，按编号升序排序
                return Long.compare(n1, n2);
            }
        });
    }

    public static class Quote {
        public String title;
        public String text;

        public Quote(String title, String text) {
            this.title = title;
            this.text = text;
        }
    }

    /**
     * 从XML解析器解析引用数据，直到Quotes结束标签
     *
     * @param xmlParser XML解析器
     */
    public void parseXml(XmlPullParser xmlParser) {
        // Expects the parser at or before the Quotes start tag, walks events until the Quotes end
        // tag and leaves the parser on that tag; existing entries are kept and new ones are
        // appended.
        try {
            while (xmlParser.getEventType() != XmlPullParser.END_TAG
                   || !"Quotes".equals(xmlParser.getName())) {
                // Text, end tags and other events are skipped; only start tags are examined.
                if (xmlParser.getEventType() != XmlPullParser.START_TAG) {
                    xmlParser.next();
                    continue;
                }

                if (xmlParser.getName() == null) {
                    xmlParser.next();
                    continue;
                }
                // Element names other than Quotes and Quote fall through the switch and are
                // skipped along with their attributes.
                switch (xmlParser.getName()) {
                    case "Quotes":
                        // Quotes节点的属性
                        int attrCount = xmlParser.getAttributeCount();
                        for (int i = 0; i < attrCount; ++i) {
                            String attrName = xmlParser.getAttributeName(i);
                            if ("IconPosX".equals(attrName)) {
                                // Float.parseFloat throws NumberFormatException on a malformed
                                // value; that unchecked exception is not caught below and leaves
                                // this method.
                                mIconPos.x = Float.parseFloat(xmlParser.getAttributeValue(i));
                            } else if ("IconPosY".equals(attrName)) {
                                mIconPos.y = Float.parseFloat(xmlParser.getAttributeValue(i));
                            }
                        }
                        break;
                    case "Quote":
                        // Quote节点，表示单个引用信息
                        EDQuoteInfo quote = new EDQuoteInfo();

                        // 解析Quote节点的属性
                        int attrCount2 = xmlParser.getAttributeCount();
                        // Unknown attribute names are ignored, and a missing attribute leaves the
                        // EDQuoteInfo default of "" or 0.
                        for (int i = 0; i < attrCount2; ++i) {
                            String attrName = xmlParser.getAttributeName(i);
                            String attrValue = xmlParser.getAttributeValue(i);

                            switch (attrName) {
                                case "Number":
                                    // Integer.parseInt likewise throws NumberFormatException out
                                    // of this method for a non-integer Number.
                                    quote.setNumber(Integer.parseInt(attrValue));
                                    break;
                                case "Title":
                                    quote.setTitle(attrValue);
                                    break;
                                case "Text":
                                    quote.setText(attrValue);
                                    break;
                                case "Address":
                                    quote.setAddress(attrValue);
                                    break;
                                case "Date":
                                    quote.setDate(attrValue);
                                    break;
                                case "Anchor":
                                    quote.setAnchor(attrValue);
                                    break;
                                case "Type":
                                    quote.setType(attrValue);
                                    break;
                                case "Website":
                                    quote.setWebsite(attrValue);
                                    break;
                                case "IconUrl":
                                    quote.setIconUrl(attrValue);
                                    break;
                            }
                        }

                        // 将解析好的Quote添加到列表中
                        quotes.add(quote);
                        // The entry was appended with no sort and no duplicate check, so the list
                        // stays in file order until sortQuotes runs.
                        break;
                }

                // Advances after every start tag handled; without it the loop would read the same
                // tag again forever.
                xmlParser.next();
            }

            LogUtils.logError("QUOTE", "parse, quote size: " + quotes.size());
        } catch (XmlPullParserException | IOException e) {
            // On a parser or IO error, entries parsed so far stay in the list and the method
            // returns normally.
            LogUtils.logDebug("QUOTE", "parse error: " + e.getMessage());
            e.printStackTrace();
            // 发生异常时忽略，继续执行
        }
    }

    /**
     * 将KWQuoteSheet数据转换为EDQuote
     *
     * @param kiwiQuoteSheet 源KiwiQuoteSheet对象
     */
    public void parseFromKiwi(KWQuoteSheet kiwiQuoteSheet) {
        // 清空当前引用列表
        this.clearQuotes();

        // 检查引用列表是否为空
        if (kiwiQuoteSheet.getQuotes() == null) {
            // The list was already cleared above, so a Kiwi sheet without quotes leaves this sheet
            // empty; kiwiQuoteSheet itself must be non-null.
            return;
        }

        // 从KiwiQuoteSheet中提取所有引用对象
        for (KWQuote kiwiQuote : kiwiQuoteSheet.getQuotes()) {
            // 创建新的EDQuoteInfo对象
            EDQuoteInfo edQuote = new EDQuoteInfo();

            // 转换Number
            if (kiwiQuote._getNumber() != null) {
                // 如果有编号，设置编号
                edQuote.setNumber((int) kiwiQuote.getNumber());
            }

            // 转换Title
            if (kiwiQuote.getTitle() != null) {
                // Fields whose Kiwi value is null keep the default ""; anchor and type are not
                // read from the Kiwi quote, so they stay empty.
                edQuote.setTitle(kiwiQuote.getTitle());
            }

            // 转换Text
            if (kiwiQuote.getText() != null) {
                edQuote.setText(kiwiQuote.getText());
            }

            // 转换Address
            if (kiwiQuote.getAddress() != null) {
                edQuote.setAddress(kiwiQuote.getAddress());
            }

            // 转换Date
            if (kiwiQuote.getDate() != null) {
                edQuote.setDate(kiwiQuote.getDate());
            }

            // 转换IconUrl
            if (kiwiQuote.getIconUrl() != null) {
                edQuote.setIconUrl(kiwiQuote.getIconUrl());
            }

            // 转换Website
            if (kiwiQuote.getWebsite() != null) {
                edQuote.setWebsite(kiwiQuote.getWebsite());
            }

            // Logged before adding; addQuote then drops this entry if an earlier one had the same
            // positive number, and re-sorts.
            LogUtils.logError("QUOTE", "parseFromKiwi, quote: " + edQuote.toString());
            // 将转换后的对象添加到当前的引用列表中
            this.addQuote(edQuote);
        }
    }

    /**
     * 将引用数据保存到XML节点
     *
     * @param parentNode 父节点，数据将作为其子节点
     * @param format     未使用
     */
    public void saveTo(XmlNode parentNode, int format) {
        // 如果没有引用，直接返回
        if (quotes.size() == 0) {
            // An empty sheet writes no Quotes node, so its icon position is not saved either.
            return;
        }

        // 先创建Quotes一层节点
        XmlNode quotesNode = XmlNode.createNode("Quotes");
        parentNode.addChild(quotesNode);

        // 保存 Quotes 节点属性
        quotesNode.setStringAttribute("IconPosX", String.valueOf(mIconPos.x));
        // Written with String.valueOf, so 12.5f becomes "12.5", which Float.parseFloat in parseXml
        // reads back.
        quotesNode.setStringAttribute("IconPosY", String.valueOf(mIconPos.y));

        // 在其中子节点创建Quote节点
        for (EDQuoteInfo quote : quotes) {
            if (quote == null) {
                continue;
            }
            XmlNode quoteNode = XmlNode.createNode("Quote");
            quotesNode.addChild(quoteNode);

            // 保存Quote的属性
            // Number
            if (quote.getNumber() > 0) {
                // Numbers of 0 or below and empty strings are not written; parseXml then leaves
                // those fields at their defaults, so a round trip keeps every value except a
                // negative number, which comes back as 0.
                quoteNode.setStringAttribute("Number", String.valueOf(quote.getNumber()));
            }

            // Title
            if (!quote.getTitle().isEmpty()) {
                quoteNode.setStringAttribute("Title", quote.getTitle());
            }

            // Text
            if (!quote.getText().isEmpty()) {
                quoteNode.setStringAttribute("Text", quote.getText());
            }

            // Address
            if (!quote.getAddress().isEmpty()) {
                quoteNode.setStringAttribute("Address", quote.getAddress());
            }

            // Date
            if (!quote.getDate().isEmpty()) {
                quoteNode.setStringAttribute("Date", quote.getDate());
            }

            // Anchor
            if (!quote.getAnchor().isEmpty()) {
                quoteNode.setStringAttribute("Anchor", quote.getAnchor());
            }

            // Type
            if (!quote.getType().isEmpty()) {
                quoteNode.setStringAttribute("Type", quote.getType());
            }

            // Website
            if (!quote.getWebsite().isEmpty()) {
                quoteNode.setStringAttribute("Website", quote.getWebsite());
            }

            // IconUrl
            if (!quote.getIconUrl().isEmpty()) {
                quoteNode.setStringAttribute("IconUrl", quote.getIconUrl());
            }
        }
        LogUtils.logError("QUOTE", "saveTo, quote size: " + quotes.size());
    }

    public void saveToKiwi(EDDocument doc, KWQuoteSheet kiwiQuoteSheet) {
        // 如果没有引用，直接返回
        if (quotes.size() == 0) {
            // As in saveTo, an empty sheet returns before setQuotes, so kiwiQuoteSheet keeps
            // whatever quotes it already held.
            return;
        }

        // 创建一个KWQuote对象数组
        KWQuote[] quotes = new KWQuote[this.quotes.size()];

        // 遍历当前对象的引用列表，将每个EDQuoteInfo转换为KWQuote
        for (int i = 0; i < quotes.length; i++) {
            // The array uses the same indexes as this.quotes, so the Kiwi quotes keep the sorted
            // order.
            quotes[i] = new KWQuote();
            EDQuoteInfo edQuote = this.quotes.get(i);

            // 复制Number属性
            if (edQuote.getNumber() > 0) {
                // Numbers of 0 or below and empty strings are left unset on the KWQuote; anchor,
                // type and icon positions are not transferred.
                quotes[i].setNumber(edQuote.getNumber());
            }

            // 复制Title属性
            if (!edQuote.getTitle().isEmpty()) {
                quotes[i].setTitle(edQuote.getTitle());
            }

            // 复制Text属性
            if (!edQuote.getText().isEmpty()) {
                quotes[i].setText(edQuote.getText());
            }

            // 复制Address属性
            if (!edQuote.getAddress().isEmpty()) {
                quotes[i].setAddress(edQuote.getAddress());
            }

            // 复制Date属性
            if (!edQuote.getDate().isEmpty()) {
                quotes[i].setDate(edQuote.getDate());
            }

            // 复制IconUrl属性
            if (!edQuote.getIconUrl().isEmpty()) {
                quotes[i].setIconUrl(edQuote.getIconUrl());
            }

            // 复制Website属性
            if (!edQuote.getWebsite().isEmpty()) {
                quotes[i].setWebsite(edQuote.getWebsite());
            }
        }

        // 将转换后的KWQuote数组设置到KiwiQuoteSheet中
        kiwiQuoteSheet.setQuotes(quotes);
        LogUtils.logError("QUOTE", "saveToKiwi, quote size: " + this.quotes.size());
    }

}
