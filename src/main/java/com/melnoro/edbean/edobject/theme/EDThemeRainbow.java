/*
 * Holds the settings of a theme's rainbow effect and moves them between an XmlPullParser stream,
 * XmlNode output and other instances. parseRainbowEffect reads three top-level attributes, then
 * walks the element until its closing tag and hands each known child to a per-element parser.
 * Those parsers hand IndexMode, BasicMode and CustomMode children further down, and each one stops
 * on its own end tag so the caller's next() moves past it. writeRainbowEffect goes the other way:
 * mRainbow picks the one child element that is written, and mRainbowMode picks that child's
 * content. copyFrom and isSameAs cover every data field except the context.
 */
package com.melnoro.edbean.edobject.theme;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.edobject.geometry.EDColor;
import com.melnoro.util.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Instances are mutable and the parse methods set the public fields directly; an attribute missing
 * from the XML leaves its field as it was, so parsing into a reused instance merges with the old
 * data.
 */
public class EDThemeRainbow {

    /**
     * 0:Normal 1:Rainbow 2:MapRainbow 3:交替彩虹(Alternate)
     */
    public int mRainbow;

    /**
     * 应用到主题下所有内容
     * 0:否1:是
     */
    public int mMainIdeaWithin;

    /**
     * 更换主题是否强制应用 0:否. 1:是
     */
    public int mForceApply;

    //正常显示效果的颜色
    public EDColor mNormalColor;

    /**
     * 0:基本彩虹模式1:索引彩虹模式2:自定义彩虹模式
     */
    public int mRainbowMode;

    /**
     * 循环次数
     */
    public int mCycleNumber;

    /**
     * 开始的索引
     */
    public int mBeginIndex;

    /**
     * 结束的索引
     */
    public int mEndIndex;

    /**
     * 自定义彩虹模式自定义颜色的个数
     */
    public int mCustomCount;

    /**
     * 自定义模式颜色
     */
    public List<Integer> mCustomColor;

    private static final String TAG = "EDThemeRainbow";

    /**
     * The mode, cycle, index and count fields start at -1; the write methods treat a mode of -1 as
     * nothing to write beyond the RainbowMode attribute, and a count of -1 makes parseCustomMode
     * read no accents until a Count attribute is seen. mNormalColor starts non-null, so
     * writeNormal emits a Color child from a fresh object.
     */
    public EDThemeRainbow(Context context) {
        this.context = context;
        this.mRainbow = 0;
        this.mMainIdeaWithin = 0;
        this.mForceApply = 0;
        this.mNormalColor = new EDColor(0, 0, 0, 0);
        this.mRainbowMode = -1;
        this.mCycleNumber = -1;
        this.mBeginIndex = -1;
        this.mEndIndex = -1;
        this.mCustomCount = -1;
        this.mCustomColor = new ArrayList<>();
    }

    /**
     * copyFrom sets every data field, but if source is null each int stays 0 and mNormalColor and
     * mCustomColor stay null; if only source.mNormalColor is null, this copy's color also stays
     * null.
     */
    public EDThemeRainbow(Context context, EDThemeRainbow source) {
        this.context = context;
        copyFrom(source);
    }
    private Context context;

    
    /**
    * 从另一个 EDThemeRainbow 对象复制数据。
    */
    public void copyFrom(EDThemeRainbow source) {
        // A null source leaves this object unchanged.
        if (source == null) return;
        
        // 复制所有基本属性
        this.mRainbow = source.mRainbow;
        this.mMainIdeaWithin = source.mMainIdeaWithin;
        this.mForceApply = source.mForceApply;
        
        // 深复制对象类型属性
        if (source.mNormalColor != null) {
            // When the source color is null the existing color here is kept rather than set to
            // null.
            this.mNormalColor = source.mNormalColor.clone();
        }
        
        this.mRainbowMode = source.mRainbowMode;
        this.mCycleNumber = source.mCycleNumber;
        this.mBeginIndex = source.mBeginIndex;
        this.mEndIndex = source.mEndIndex;
        this.mCustomCount = source.mCustomCount;
        
        // 深复制集合
        this.mCustomColor = new ArrayList<>();
        if (source.mCustomColor != null) {
            this.mCustomColor.addAll(source.mCustomColor);
        }
    }

    /**
     * Compares field by field in declaration order and returns false at the first difference.
     * Colors use matchesTheme when both are present; if either is null, both must be null to
     * match. Custom colors must agree in size and order, so [red, blue] and [blue, red] differ.
     * The context is not compared.
     */
    public boolean isSameAs(EDThemeRainbow dst) {
        if (dst == null) {
            return false;
        }

        if (this.mRainbow != dst.mRainbow) {
            return false;
        }
        
        if (this.mMainIdeaWithin != dst.mMainIdeaWithin) {
            return false;
        }

        if (this.mForceApply != dst.mForceApply) {
            return false;
        }

        if (this.mNormalColor != null && dst.mNormalColor != null) {
            if (!this.mNormalColor.matchesTheme(dst.mNormalColor)) {
                return false;
            }
        } else {
            if (this.mNormalColor != dst.mNormalColor) {
                return false;
            }
        }

        if (this.mRainbowMode != dst.mRainbowMode) {
            return false;
        }

        if (this.mCycleNumber != dst.mCycleNumber) {
            return false;
        }
        
        if (this.mBeginIndex != dst.mBeginIndex) {
            return false;
        }
        
        if (this.mEndIndex != dst.mEndIndex) {
            return false;
        }
        
        if (this.mCustomCount != dst.mCustomCount) {
            return false;
        }
        
        if (this.mCustomColor != null && dst.mCustomColor != null) {
            if (this.mCustomColor.size() != dst.mCustomColor.size()) {
                return false;
            }
            
            for (int i = 0; i < this.mCustomColor.size(); i++) {
                if (!this.mCustomColor.get(i).equals(dst.mCustomColor.get(i))) {
                    return false;
                }
            }
        } else {
            if (this.mCustomColor != dst.mCustomColor) {
                return false;
            }
        }

        return true;
    }

    /**
     * Expects the parser on the RainbowEffect start tag and returns with it on the matching end
     * tag. Attributes are read only when the current element is RainbowEffect. Returns false only
     * on a parser or I/O error; fields read before the error keep their new values.
     */
    public boolean parseRainbowEffect(XmlPullParser parser) {
        try {
            if ("RainbowEffect".equals(parser.getName())) {
                int attributeCount = parser.getAttributeCount();
                for (int i = 0; i < attributeCount; i++) {
                    String name = parser.getAttributeName(i);
                    String value = parser.getAttributeValue(i);
                    if (name != null && value != null) {
                        try {
                            // Unknown attribute names match no case and are ignored; a non-integer
                            // value is logged and the field keeps its old value.
                            switch (name) {
                                case "Rainbow":
                                    // 设置彩虹效果类型
                                    this.mRainbow = Integer.parseInt(value);
                                    break;

                                case "MainIdeaWithin":
                                    // 设置是否应用到主题下所有内容
                                    this.mMainIdeaWithin = Integer.parseInt(value);
                                    break;

                                case "ForceApply":
                                    // 设置是否强制应用
                                    this.mForceApply = Integer.parseInt(value);
                                    break;
                            }
                        } catch (NumberFormatException e) {
                            LogUtils.logDebug(TAG, "解析属性失败: " + name + "=" + value);
                        }
                    }
                }
            }
            
            // 解析子节点
            boolean foundEnd = false;
            // The first pass sees the RainbowEffect start tag itself, which matches no child name
            // and is stepped past by next(). Every known child present is parsed, not only the one
            // mRainbow selects, so a later Rainbow, MapRainbow or Alternate overwrites the
            // mRainbowMode set by an earlier one.
            while (!foundEnd) {
                if (parser.getEventType() == XmlPullParser.END_TAG && "RainbowEffect".equals(parser.getName())) {
                    foundEnd = true;
                    break;
                }
                
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String nodeName = parser.getName();
                    
                    if ("Normal".equals(nodeName)) {
                        parseNormal(parser);
                    } else if ("Rainbow".equals(nodeName)) {
                        parseRainbow(parser);
                    } else if ("MapRainbow".equals(nodeName)) {
                        parseMapRainbow(parser);
                    } else if ("Alternate".equals(nodeName)) {
                        parseAlternate(parser);
                    }
                }
                
                parser.next();
            }
            
            return true;
        } catch (XmlPullParserException | IOException e) {
            LogUtils.logDebug(TAG, "解析 RainbowEffect 失败: " + e.getMessage());
            return false;
        }
    }
    
    /**
     * 解析 Normal 节点
     */
    public final void parseNormal(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Called on the Normal start tag. Each Color start tag inside replaces mNormalColor with a
        // fresh EDColor, so when there are several Color elements the last one wins.
        while (true) {
            if (parser.getEventType() == XmlPullParser.END_TAG && "Normal".equals(parser.getName())) {
                break;
            }
            
            if (parser.getEventType() == XmlPullParser.START_TAG && "Color".equals(parser.getName())) {
                this.mNormalColor = new EDColor();
                this.mNormalColor.readFromXml(parser, "Color");
            }
            
            parser.next();
        }
    }
    
    /**
     * 解析 Rainbow 节点
     */
    public final void parseRainbow(XmlPullParser parser) throws IOException, XmlPullParserException {
        // 解析彩虹模式
        String modeStr = parser.getAttributeValue(null, "RainbowMode");
        // RainbowMode is read while the parser is still on the Rainbow start tag, before the loop
        // moves on; an absent or empty value keeps the previous mode.
        if (!TextUtils.isEmpty(modeStr)) {
            try {
                this.mRainbowMode = Integer.parseInt(modeStr);
            } catch (NumberFormatException e) {
                LogUtils.logDebug(TAG, "解析 RainbowMode 失败: " + modeStr);
            }
        }
        
        // BasicMode, IndexMode and CustomMode are each parsed whatever mRainbowMode says, so the
        // object can hold data for modes it does not use.
        while (true) {
            if (parser.getEventType() == XmlPullParser.END_TAG && "Rainbow".equals(parser.getName())) {
                break;
            }
            
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String nodeName = parser.getName();
                
                if ("BasicMode".equals(nodeName)) {
                    parseBasicMode(parser);
                } else if ("IndexMode".equals(nodeName)) {
                    parseIndexMode(parser);
                } else if ("CustomMode".equals(nodeName)) {
                    parseCustomMode(parser);
                }
            }
            
            parser.next();
        }
    }
    
    /**
     * 解析 MapRainbow 节点
     */
    public final void parseMapRainbow(XmlPullParser parser) throws IOException, XmlPullParserException {
        // 解析彩虹模式
        String modeStr = parser.getAttributeValue(null, "RainbowMode");
        // Same handling as parseRainbow, and it writes the same shared mRainbowMode field.
        if (!TextUtils.isEmpty(modeStr)) {
            try {
                this.mRainbowMode = Integer.parseInt(modeStr);
            } catch (NumberFormatException e) {
                LogUtils.logDebug(TAG, "解析 MapRainbow RainbowMode 失败: " + modeStr);
            }
        }
        
        // Stops on the MapRainbow end tag; it handles the same three children as parseRainbow.
        while (true) {
            if (parser.getEventType() == XmlPullParser.END_TAG && "MapRainbow".equals(parser.getName())) {
                break;
            }
            
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String nodeName = parser.getName();
                
                if ("BasicMode".equals(nodeName)) {
                    parseBasicMode(parser);
                } else if ("IndexMode".equals(nodeName)) {
                    parseIndexMode(parser);
                } else if ("CustomMode".equals(nodeName)) {
                    parseCustomMode(parser);
                }
            }
            
            parser.next();
        }
    }
    
    /**
     * 解析 Alternate 节点
     */
    public final void parseAlternate(XmlPullParser parser) throws IOException, XmlPullParserException {
        // 解析彩虹模式
        String modeStr = parser.getAttributeValue(null, "RainbowMode");
        if (!TextUtils.isEmpty(modeStr)) {
            try {
                this.mRainbowMode = Integer.parseInt(modeStr);
            } catch (NumberFormatException e) {
                LogUtils.logDebug(TAG, "解析 Alternate RainbowMode 失败: " + modeStr);
            }
        }
        
        // Only IndexMode and CustomMode are handled here. A BasicMode child inside Alternate is
        // stepped over unread, in line with writeAlternate, which never writes one.
        while (true) {
            if (parser.getEventType() == XmlPullParser.END_TAG && "Alternate".equals(parser.getName())) {
                break;
            }
            
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String nodeName = parser.getName();
                
                if ("IndexMode".equals(nodeName)) {
                    parseIndexMode(parser);
                } else if ("CustomMode".equals(nodeName)) {
                    parseCustomMode(parser);
                }
            }
            
            parser.next();
        }
    }
    
    /**
     * 解析 BasicMode 节点
     */
    public final void parseBasicMode(XmlPullParser parser) throws IOException, XmlPullParserException {
        // Called on the BasicMode start tag. Only the Number attribute of CycleNumber is read; a
        // missing, empty or non-integer value leaves mCycleNumber as it was.
        while (true) {
            if (parser.getEventType() == XmlPullParser.END_TAG && "BasicMode".equals(parser.getName())) {
                break;
            }
            
            if (parser.getEventType() == XmlPullParser.START_TAG && "CycleNumber".equals(parser.getName())) {
                String numberStr = parser.getAttributeValue(null, "Number");
                if (!TextUtils.isEmpty(numberStr)) {
                    try {
                        this.mCycleNumber = Integer.parseInt(numberStr);
                    } catch (NumberFormatException e) {
                        LogUtils.logDebug(TAG, "解析 CycleNumber 失败: " + numberStr);
                    }
                }
            }
            
            parser.next();
        }
    }
    
    /**
     * 解析 IndexMode 节点
     */
    public final void parseIndexMode(XmlPullParser parser) throws IOException, XmlPullParserException {
        while (true) {
            if (parser.getEventType() == XmlPullParser.END_TAG && "IndexMode".equals(parser.getName())) {
                break;
            }
            
            // BeginIndex and EndIndex are parsed independently, so an IndexRange with only
            // BeginIndex, as writeIndexMode produces for Alternate, leaves mEndIndex at its
            // previous value.
            if (parser.getEventType() == XmlPullParser.START_TAG && "IndexRange".equals(parser.getName())) {
                String beginStr = parser.getAttributeValue(null, "BeginIndex");
                String endStr = parser.getAttributeValue(null, "EndIndex");
                
                if (!TextUtils.isEmpty(beginStr)) {
                    try {
                        this.mBeginIndex = Integer.parseInt(beginStr);
                    } catch (NumberFormatException e) {
                        LogUtils.logDebug(TAG, "解析 BeginIndex 失败: " + beginStr);
                    }
                }
                
                if (!TextUtils.isEmpty(endStr)) {
                    try {
                        this.mEndIndex = Integer.parseInt(endStr);
                    } catch (NumberFormatException e) {
                        LogUtils.logDebug(TAG, "解析 EndIndex 失败: " + endStr);
                    }
                }
            }
            
            parser.next();
        }
    }
    
    /**
     * 解析 CustomMode 节点
     */
    public final void parseCustomMode(XmlPullParser parser) throws IOException, XmlPullParserException {
        // 解析自定义颜色个数
        String countStr = parser.getAttributeValue(null, "Count");
        // Count is an attribute of the CustomMode start tag, so it must be read before the loop
        // advances. Without it, mCustomCount keeps its previous value, which is -1 in a fresh
        // object, and then no accents are read.
        if (!TextUtils.isEmpty(countStr)) {
            try {
                this.mCustomCount = Integer.parseInt(countStr);
            } catch (NumberFormatException e) {
                LogUtils.logDebug(TAG, "解析 CustomMode Count 失败: " + countStr);
            }
        }
        
        while (true) {
            if (parser.getEventType() == XmlPullParser.END_TAG && "CustomMode".equals(parser.getName())) {
                break;
            }
            
            // The list is cleared before reading, so when there are several CustomColor elements
            // only the last one is kept.
            if (parser.getEventType() == XmlPullParser.START_TAG && "CustomColor".equals(parser.getName())) {
                // 解析自定义颜色
                this.mCustomColor.clear();
                // Reads Accent1 through Accent<Count>. Missing, empty or unparseable accents are
                // skipped rather than stored as placeholders, so the list can be shorter than
                // mCustomCount and later colors move down an index. Example: Count=3 with Accent2
                // absent gives a two-element list holding Accent1 and Accent3.
                for (int i = 1; i <= this.mCustomCount; i++) {
                    String colorStr = parser.getAttributeValue(null, "Accent" + i);
                    if (!TextUtils.isEmpty(colorStr)) {
                        try {
                            // Color.parseColor returns a packed ARGB int and gives a #RRGGBB value
                            // full alpha, so "#ff0000" is stored as 0xFFFF0000.
                            int color = Color.parseColor(colorStr);
                            this.mCustomColor.add(color);
                        } catch (IllegalArgumentException e) {
                            LogUtils.logDebug(TAG, "解析自定义颜色失败: Accent" + i + "=" + colorStr);
                        }
                    }
                }
            }
            
            parser.next();
        }
    }

    /**
     * The three attributes go onto parentNode itself, then one child chosen by mRainbow: 0 Normal,
     * 1 Rainbow, 2 MapRainbow, 3 Alternate. Any other value writes only the attributes. Data for
     * unselected modes is not written, so it does not survive a write-then-parse round trip.
     */
    public void writeRainbowEffect(XmlNode rootNode, XmlNode parentNode) {
        // 写入RainbowEffect的属性
        parentNode.setStringAttribute("Rainbow", String.valueOf(this.mRainbow));
        parentNode.setStringAttribute("MainIdeaWithin", String.valueOf(this.mMainIdeaWithin));
        parentNode.setStringAttribute("ForceApply", String.valueOf(this.mForceApply));
        
        // 根据Rainbow的值写入对应的子节点
        switch (this.mRainbow) {
            case 0:
                writeNormal(parentNode);
                break;
                
            case 1:
                writeRainbow(parentNode);
                break;
                
            case 2:
                writeMapRainbow(parentNode);
                break;
                
            case 3:
                writeAlternate(parentNode);
                break;
        }
    }
    
    /**
     * 写入 Normal 节点
     */
    public final void writeNormal(XmlNode parentNode) {
        // The Normal element is added even when mNormalColor is null; it then has no Color child.
        XmlNode normalNode = XmlNode.createNode("Normal");
        parentNode.addChild(normalNode);
        
        // 写入 Color 子节点
        if (this.mNormalColor != null) {
            this.mNormalColor.writeToXml(normalNode, "Color");
        }
    }
    
    /**
     * 写入 Rainbow 节点
     */
    public final void writeRainbow(XmlNode parentNode) {
        // RainbowMode is written as-is, including -1 from a fresh object, in which case
        // writeByRainbowMode adds no child.
        XmlNode rainbowNode = XmlNode.createNode("Rainbow");
        parentNode.addChild(rainbowNode);
        
        // 写入 RainbowMode 属性
        rainbowNode.setStringAttribute("RainbowMode", String.valueOf(this.mRainbowMode));
        
        // 根据 RainbowMode 写入对应的子节点
        writeByRainbowMode(rainbowNode);
    }
    
    /**
     * 写入 MapRainbow 节点
     */
    public final void writeMapRainbow(XmlNode parentNode) {
        // Same structure as writeRainbow apart from the element name.
        XmlNode mapRainbowNode = XmlNode.createNode("MapRainbow");
        parentNode.addChild(mapRainbowNode);
        
        // 写入 RainbowMode 属性
        mapRainbowNode.setStringAttribute("RainbowMode", String.valueOf(this.mRainbowMode));
        
        // 根据 RainbowMode 写入对应的子节点
        writeByRainbowMode(mapRainbowNode);
    }
    
    /**
     * 写入 Alternate 节点
     */
    public final void writeAlternate(XmlNode parentNode) {
        XmlNode alternateNode = XmlNode.createNode("Alternate");
        parentNode.addChild(alternateNode);
        
        // 写入 RainbowMode 属性
        alternateNode.setStringAttribute("RainbowMode", String.valueOf(this.mRainbowMode));
        
        // 根据 RainbowMode 写入对应的子节点
        switch (this.mRainbowMode) {
            // Mode 1 writes IndexMode without EndIndex, so only mBeginIndex survives a round trip;
            // mode 0 and any other value write only the RainbowMode attribute.
            case 1:
                // 索引彩虹模式，只写入开始索引
                writeIndexMode(alternateNode, true);
                break;
                
            case 2:
                // 自定义彩虹模式
                writeCustomMode(alternateNode);
                break;
                
            case 0:
            default:
                // 不写入子节点
                break;
        }
    }
    
    /**
     * 根据 RainbowMode 值写入不同的子节点
     */
    public final void writeByRainbowMode(XmlNode parentNode) {
        // Mapping used by Rainbow and MapRainbow: 0 gives BasicMode, 1 gives IndexMode with both
        // indices, 2 gives CustomMode. The default -1 and any other value add nothing.
        switch (this.mRainbowMode) {
            case 0:
                writeBasicMode(parentNode);
                break;
                
            case 1:
                writeIndexMode(parentNode, false);
                break;
                
            case 2:
                writeCustomMode(parentNode);
                break;
                
            default:
                // 默认情况，不写入任何子节点
                break;
        }
    }
    
    /**
     * 写入 BasicMode 节点
     */
    public final void writeBasicMode(XmlNode parentNode) {
        XmlNode basicModeNode = XmlNode.createNode("BasicMode");
        parentNode.addChild(basicModeNode);
        
        // 写入 CycleNumber 子节点
        XmlNode cycleNode = XmlNode.createNode("CycleNumber");
        basicModeNode.addChild(cycleNode);
        // The count goes in the Number attribute of CycleNumber, the form parseBasicMode reads
        // back; -1 is written unchanged.
        cycleNode.setStringAttribute("Number", String.valueOf(this.mCycleNumber));
    }
    
    /**
     * 写入 IndexMode 节点
     */
    public final void writeIndexMode(XmlNode parentNode, boolean isForAlternate) {
        XmlNode indexModeNode = XmlNode.createNode("IndexMode");
        parentNode.addChild(indexModeNode);
        
        // 写入 IndexRange 子节点
        XmlNode rangeNode = XmlNode.createNode("IndexRange");
        indexModeNode.addChild(rangeNode);
        
        // 在 Alternate 和普通 Rainbow 中，写入方式不同
        rangeNode.setStringAttribute("BeginIndex", String.valueOf(this.mBeginIndex));
        
        // EndIndex is omitted for Alternate, and parseIndexMode then leaves mEndIndex at whatever
        // it held.
        if (!isForAlternate) {
            rangeNode.setStringAttribute("EndIndex", String.valueOf(this.mEndIndex));
        }
    }
    
    /**
     * 写入 CustomMode 节点
     */
    public final void writeCustomMode(XmlNode parentNode) {
        XmlNode customModeNode = XmlNode.createNode("CustomMode");
        parentNode.addChild(customModeNode);
        
        // 写入 Count 属性
        customModeNode.setStringAttribute("Count", String.valueOf(this.mCustomCount));
        
        // 写入 CustomColor 子节点
        XmlNode customColorNode = XmlNode.createNode("CustomColor");
        // Count comes from mCustomCount, not the list size, so the two can disagree after accents
        // were skipped on parse. On reading, parseCustomMode tries Count accent attributes and
        // keeps only those present.
        customModeNode.addChild(customColorNode);
        
        // 写入 Accent1, Accent2, ... 属性
        for (int i = 0; i < this.mCustomColor.size(); i++) {
            // %08x prints the ARGB int as eight lowercase hex digits, showing a negative int in
            // two's complement. For example, 0xFFFF0000 becomes "#ffff0000", which
            // Color.parseColor reads back to the same value. Accents are numbered from 1 to match
            // the parser.
            String colorStr = String.format("#%08x", this.mCustomColor.get(i));
            customColorNode.setStringAttribute("Accent" + (i + 1), colorStr);
        }
    }
}
