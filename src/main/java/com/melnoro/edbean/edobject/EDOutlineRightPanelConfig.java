/*
 * Holds the outline view's paper, narrow-mode and background settings, filled from XML attributes
 * by readAttributes and written back as one OutlineBkSetting child node by writeXml. The
 * background mode decides which colour, gradient or image values are written; the others stay in
 * memory but are left out. m_isEmptyConfig is cleared by most parsed attributes and set only when
 * setSolidBkColor gets a blank colour.
 */
package com.melnoro.edbean.edobject;

import com.melnoro.util.StringUtils;

import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;

public class EDOutlineRightPanelConfig {
    /*封面页面配置 开始 */
    private boolean m_isPaperMode; //是否为白纸模式
    private boolean m_isNarrowMode;//是否为紧缩模式
    private boolean m_isTransparent;//是否存在透明度,true:是,false:否
    private float m_sheetTransparency; //透明度大小

    /*背景配置 开始 */
    private String m_bkType;//背景模式："NoBk","GradientBk","ImgBk","SolidBk"
    private String m_bkSolidClr;//单色背景色
    private int m_bkGradientClrIdx;//渐变背景色序号
    private String m_bkGradientStartClr;//渐变背景色开始处颜色；
    private String m_bkGradientEndClr; //渐变背景色结束处颜色
    private String m_bkImgUrl;//图片背景地址
    private boolean m_isGaussBlur = false;//是否存在高斯模糊;true:是,false:否
    private float m_gaussBlurRatio;//高斯模糊大小；
    /*背景配置 结束*/

    private boolean m_isEmptyConfig = false;

    /**
     * Defaults to paper and narrow mode with no transparency, no blur and no background.
     */
    public EDOutlineRightPanelConfig() {
        m_isPaperMode = true;
        m_isNarrowMode = true;
        m_isTransparent = false;
        m_isGaussBlur = false;
        m_gaussBlurRatio = 0;
        m_bkGradientClrIdx = 0;
        m_bkType = "NoBk";
        m_isEmptyConfig = false;
    }

    /**
     * Returns the stored colour only while the mode is SolidBk, otherwise an empty string, even if
     * a colour was stored before.
     */
    public String getSolidBkColor() {
        if (Objects.equals(m_bkType, "SolidBk")) {
            return m_bkSolidClr;
        } else {
            return "";
        }
    }

    public void readAttributes(XmlPullParser xmlParser) {
        int iAttrCount = xmlParser.getAttributeCount();
        for (int i = 0; i < iAttrCount; i++) {
            String sAttrValue = xmlParser.getAttributeValue(i);
            String sAttrName = xmlParser.getAttributeName(i);
            switch (sAttrName) {
                case "OutlineIsSheetMode":
                    m_isPaperMode = Objects.equals(sAttrValue, "1");
                    m_isEmptyConfig = false;
                    break;
                case "OutlineIsNarrowMode":
                    m_isNarrowMode = Objects.equals(sAttrValue, "1");
                    m_isEmptyConfig = false;
                    break;
                // The attribute's presence alone switches transparency on, whatever value it
                // holds.
                case "OutlineTransparencyRatio":
                    m_sheetTransparency = StringUtils.parseFloatSafe(sAttrValue);
                    m_isTransparent = true;
                    m_isEmptyConfig = false;

                    break;
                case "OutlineBkMode":
                    m_bkType = sAttrValue;
                    m_isEmptyConfig = false;
                    break;
                case "OutlineSolidBkColor":
                    m_bkSolidClr = sAttrValue;
                    m_isEmptyConfig = false;
                    break;
                case "OutlineGradientBkIdx":
                    m_bkGradientClrIdx = StringUtils.parseIntSafe(sAttrValue);
                    m_isEmptyConfig = false;
                    break;
                case "OutlineGradBkStartClr":
                    m_bkGradientStartClr = sAttrValue;
                    break;
                case "OutlineGradBkEndClr":
                    m_bkGradientEndClr = sAttrValue;
                    break;
                case "OutlineBkImg":
                    m_bkImgUrl = sAttrValue;
                    m_isEmptyConfig = false;
                    break;
                // Likewise the blur flag is set just because the attribute exists.
                case "OutlineBkImgGaussRatio":
                    m_gaussBlurRatio = StringUtils.parseFloatSafe(sAttrValue);
                    m_isGaussBlur = true;
                    break;
            }
        }
    }

    /**
     * Paper and narrow mode are always written as 1 or 0, and transparency only once it was read.
     * An unrecognised mode writes only the mode itself, and NoBk writes an empty solid colour.
     */
    public void writeXml(XmlNode node) {
        XmlNode bkNode = XmlNode.createNode("OutlineBkSetting");
        node.addChild(bkNode);
        bkNode.setStringAttribute("OutlineIsSheetMode", m_isPaperMode ? "1" : "0");
        bkNode.setStringAttribute("OutlineIsNarrowMode", m_isNarrowMode ? "1" : "0");
        if (m_isTransparent) {
            bkNode.setAttribute("OutlineTransparencyRatio", m_sheetTransparency);
        }
        bkNode.setStringAttribute("OutlineBkMode", m_bkType);
        if (Objects.equals(m_bkType, "SolidBk")) {
            bkNode.setStringAttribute("OutlineSolidBkColor", m_bkSolidClr);
        } else if (Objects.equals(m_bkType, "GradientBk")) {
            bkNode.setAttribute("OutlineGradientBkIdx", m_bkGradientClrIdx);
            bkNode.setStringAttribute("OutlineGradBkStartClr", m_bkGradientStartClr);
            bkNode.setStringAttribute("OutlineGradBkEndClr", m_bkGradientEndClr);
        } else if (Objects.equals(m_bkType, "ImgBk")) {
            bkNode.setStringAttribute("OutlineBkImg", m_bkImgUrl);
            if (m_isGaussBlur) {
                bkNode.setAttribute("OutlineBkImgGaussRatio", m_gaussBlurRatio);
            }
        } else if (Objects.equals(m_bkType, "NoBk")) {
            bkNode.setStringAttribute("OutlineSolidBkColor", "");
        }

    }

    /*设置单色背景色，为空时改为无背景*/
    public void setSolidBkColor(String color) {
        // A blank colour keeps the last stored colour but switches the mode to NoBk, so
        // getSolidBkColor then returns an empty string.
        if (StringUtils.isBlank(color)) {
            m_isEmptyConfig = true;
            m_bkType = "NoBk";
        } else {
            m_bkSolidClr = color;
            m_bkType = "SolidBk";
            m_isEmptyConfig = false;
        }
    }
}
