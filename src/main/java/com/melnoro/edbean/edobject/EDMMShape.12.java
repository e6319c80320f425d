package com.melnoro.edbean.edobject;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.caverock.androidsvg.SVG;
import com.melnoro.edbean.SuperNoteManager;
import com.melnoro.edbean.edobject.Enum.ID_Schema4;
import com.melnoro.edbean.edobject.Enum.LayoutMode;
import com.melnoro.edbean.edobject.attach.EDAttachmentSheet;
import com.melnoro.edbean.edobject.attach.EDCommentSheets;
import com.melnoro.edbean.edobject.attach.EDHyperlinkSheet;
import com.melnoro.edbean.edobject.attach.EDNote;
import com.melnoro.edbean.edobject.attach.EDQuoteInfo;
import com.melnoro.edbean.edobject.attach.EDQuoteSheet;
import com.melnoro.edbean.edobject.text.EDText;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.StringUtils;
import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDMMShape extends EDShape {
    private int imgPos = 1;

    protected LayoutMode layout = LayoutMode.OLyt_Auto;
    protected LayoutMode layoutSet = LayoutMode.OLyt_Auto;

    public int layoutDir;

    private boolean isDragged = false;

    public void addCallout(EDCallout callout) {
        // A null callout is ignored.
        if (callout == null)
            return;
        // Callouts are kept by shape id. A callout that is already listed returns early, and
        // setFromShape is not called a second time.
        for (int i = 0; i < calloutIDs.size(); i++) {
            if (calloutIDs.get(i).intValue() == callout.getShapeId()) {
                return;
            }
        }
        calloutIDs.add(callout.getShapeId());
        callout.setFromShape(this);
    }

    public void applyDefaultBounds(boolean setDefaultText) {
        if (text == null) {
            text = new EDText(getContext(), this);
        }
        RectF rt = new RectF(0, 0, 0, 0);
        if (getType() == ID_Schema4.ID4_MainIdea) {
            if (setDefaultText) {
                text.setText2(getTypeName());
            }
            // The main idea is placed at the centre of an area 1.2 times the screen width by 1.5
            // times its height. For a 1080 by 1920 screen that gives left 648 and top 1440, with a
            // box of 160 by 80.
            float scale = DeviceInfoUtils.getScreenWidth(getContext()) * 1.2f;
            float height = DeviceInfoUtils.getScreenHeight(getContext()) * 1.5f;
            rt = new RectF(scale * 0.5f, height * 0.5f, scale * 0.5f + 160, height * 0.5f + 80);
        } else if (getType() == ID_Schema4.ID4_MainTopic || getType() == ID_Schema4.ID4_Floating) {
            if (setDefaultText) {
                text.setText2(getTypeName());
            }
            // Other types start at the origin, so only the size matters. A 130 by 50 box has its
            // centre at (65, 25).
            rt = new RectF(rt.left, rt.top, rt.left + 130, rt.top + 50);
        } else if (getType() == ID_Schema4.ID4_SubTopic || getType() == ID_Schema4.ID4_SummaryTopic) {
            if (setDefaultText) {
                text.setText2(getTypeName());
            }
            rt = new RectF(rt.left, rt.top, rt.left + 120, rt.top + 36);
        } else if (getType() == ID_Schema4.ID4_Callout) {
            if (setDefaultText) {
                text.setText2(getTypeName());
            }
            rt = new RectF(rt.left, rt.top, rt.left + 80, rt.top + 40);
        }
        // Types not listed above keep the zero-size rect and get no default text.
        mWidth.setValue(rt.width());
        mHeight.setValue(rt.height());
        setCenterPoint(new PointF(rt.centerX(), rt.centerY()));

        // The current margins seed the array in the order left, top, right, bottom. Any entry the
        // config leaves unchanged keeps its existing value when it is copied back.
        float margin[] = new float[4];
        margin[0] = leftMargin;
        margin[1] = topMargin;
        margin[2] = rightMargin;
        margin[3] = bottomMargin;
        EDDocument.getMarginConfig().applyMargins(margin, type);
        leftMargin = margin[0];
        topMargin = margin[1];
        rightMargin = margin[2];
        bottomMargin = margin[3];
    }


    public final void parseExtraAttributes(XmlPullParser pullParser, String name) {
        try {
            pullParser.next();
            // The depth starts at 1 for the element whose children are read here. Each child
            // START_TAG adds one and each END_TAG removes one, so the loop stops on the
            // container's own closing tag. The parser is left on that tag, not after it.
            int index = 1;
            while (true) {
                if (pullParser.getEventType() == XmlPullParser.START_TAG) {
                    index++;
                    String nodename = pullParser.getName();

                    switch (nodename) {
                        case "ImagePos":
                            String v = readVAttribute(pullParser);
                            if (v != null) {
                                // Numeric values may be written with a fraction, e.g. "2.0". Only
                                // the part before the first dot is parsed, giving "2".
                                int idx = v.indexOf(".");
                                if (idx >= 0) {
                                    v = v.substring(0, idx);
                                }
                                // The parsed integer goes through sanitizeMode before it is
                                // stored, so imgPos keeps its default of 1 unless ImagePos is
                                // present.
                                imgPos = sanitizeMode(StringUtils.parseIntSafe(v));
                            }
                            break;
                        case "FlexoStyle":
                            v = readVAttribute(pullParser);
                            if (v != null) {
                                int idx = v.indexOf(".");
                                if (idx >= 0) {
                                    v = v.substring(0, idx);
                                }
                                // meToMomFormat and branchFormat are the same object. The style
                                // flag is read before setConnStyleFlagged changes the format.
                                EDBranchFormat meToMomFormat = branchFormat;
                                int type = EDConst.normalizeCptType(StringUtils.parseIntSafe(v));
                                boolean enabled = !branchFormat.hasStyleFlag(1);
                                meToMomFormat.setConnStyleFlagged(type, enabled);
                            }

                            break;
                        case "Toggler":
                            v = readVAttribute(pullParser);
                            if (v != null) {
                                int idx = v.indexOf(".");
                                if (idx >= 0) {
                                    v = v.substring(0, idx);
                                }
                                mIsToggler = StringUtils.parseIntSafe(v);
                            }
                            break;
                        case "Driller":
                            v = readVAttribute(pullParser);
                            if (v != null) {
                                int idx = v.indexOf(".");
                                if (idx >= 0) {
                                    v = v.substring(0, idx);
                                }
                                mIsDriller = StringUtils.parseIntSafe(v);
                            }
                            break;
                        case "HideContent":
                            v = readVAttribute(pullParser);
                            if (v != null) {
                                int idx = v.indexOf(".");
                                if (idx >= 0) {
                                    v = v.substring(0, idx);
                                }
                                int flag = StringUtils.parseIntSafe(v);
                                // Only exactly 1 hides content. Any other number, including 0 from
                                // an unparsable value, clears the flag.
                                mIsHideContent = flag == 1;
                            }
                            break;
                        case "Layout":
                            v = readVAttribute(pullParser);
                            if (v != null) {
                                int idx = v.indexOf(".");
                                if (idx >= 0) {
                                    v = v.substring(0, idx);
                                }
                                layout = LayoutMode.getLayout(StringUtils.parseIntSafe(v));
                            }
                            break;
                        case "LayoutMemory":
                            v = readVAttribute(pullParser);
                            if (v != null) {
                                int idx = v.indexOf(".");
                                if (idx >= 0) {
                                    v = v.substring(0, idx);
                                }
                                layoutSet = LayoutMode.getLayout(StringUtils.parseIntSafe(v));
                            }
                            break;
                        case "LayoutDirection":
                            v = readVAttribute(pullParser);
                            if (v != null) {
                                int idx = v.indexOf(".");
                                if (idx >= 0) {
                                    v = v.substring(0, idx);
                                }
                                layoutDir = EDConst.normalizeSpacingMode(StringUtils.parseIntSafe(v));
                            }
                            break;
                        case "NumberStyle":
                            v = readVAttribute(pullParser);
                            if (v != null) {
                                int idx = v.indexOf(".");
                                if (idx >= 0) {
                                    v = v.substring(0, idx);
                                }
                                branchFormat.setNumberStyle(EDBranchNumber.clampStyle(StringUtils.parseIntSafe(v)));
                            }
                            break;
                        case "NumberLevel":
                            v = readVAttribute(pullParser);
                            if (v != null) {
                                int idx = v.indexOf(".");
                                if (idx >= 0) {
                                    v = v.substring(0, idx);
                                }
                                branchFormat.setNumberLevel(StringUtils.parseIntSafe(v));
                            }
                            break;
                        case "NumberPosition":
                            v = readVAttribute(pullParser);
                            if (v != null) {
                                int idx = v.indexOf(".");
                                if (idx >= 0) {
                                    v = v.substring(0, idx);
                                }
                                branchFormat.setNumberPosition(StringUtils.parseIntSafe(v));
                            }
                            break;
                        case "SectorData":
                            int count = pullParser.getAttributeCount();

                            for (int i = 0; i < count; i++) {
                                String attrName = pullParser.getAttributeName(i);
                                if (null == attrName) {
                                    continue;
                                }
                                // Names are matched by substring and tested in this order, so the
                                // first key contained in the name wins. A missing attribute leaves
                                // that field unchanged.
                                if (attrName.contains("MinRadius")) {
                                    String attrValue = pullParser.getAttributeValue(i);
                                    if (attrValue != null) {
                                        mMinRadius = StringUtils.parseFloatSafe(attrValue);
                                    }
                                } else if (attrName.contains("MaxRadius")) {
                                    String attrValue = pullParser.getAttributeValue(i);
                                    if (attrValue != null) {
                                        mMaxRadius = StringUtils.parseFloatSafe(attrValue);
                                    }
                                } else if (attrName.contains("StartAngle")) {
                                    String attrValue = pullParser.getAttributeValue(i);
                                    if (attrValue != null) {
                                        mStartAngle = StringUtils.parseFloatSafe(attrValue);
                                    }
                                } else if (attrName.contains("SectorAngle")) {
                                    String attrValue = pullParser.getAttributeValue(i);
                                    if (attrValue != null) {
                                        mSectorAngle = StringUtils.parseFloatSafe(attrValue);
                                    }
                                } else if (attrName.contains("SectorWeight")) {
                                    String attrValue = pullParser.getAttributeValue(i);
                                    if (attrValue != null) {
                                        mSectorWeight = StringUtils.parseFloatSafe(attrValue);
                                    }
                                } else if (attrName.contains("SectorLeft")) {
                                    String attrValue = pullParser.getAttributeValue(i);
                                    if (attrValue != null) {
                                        mSectorLeft = StringUtils.parseFloatSafe(attrValue);
                                    }
                                } else if (attrName.contains("SectorRight")) {
                                    String attrValue = pullParser.getAttributeValue(i);
                                    if (attrValue != null) {
                                        mSectorRight = StringUtils.parseFloatSafe(attrValue);
                                    }
                                } else if (attrName.contains("NumberRate")) {
                                    String numberRate = pullParser.getAttributeValue(i);
                                    if (numberRate != null) {
                                        mNumberRate = StringUtils.parseFloatSafe(numberRate);
                                    }
                                }
                            }
                            break;
                        case "Margins":
                            EDDocument pDoc = null;
                            if (page != null) {
                                pDoc = page.getDocument2();
                            }
                            // For documents older than 6.3, the attributes on this element are
                            // ignored. The margins come from the per-level defaults, indexed 0
                            // left, 1 top, 2 right, 3 bottom. Without a page or document, the
                            // attributes are read instead.
                            if (pDoc != null && pDoc.isVersionBefore("6.3")) {
                                // older documents take the default margins of the level
                                int level = getLevel();
                                leftMargin = EDDocument.getMarginConfig().getMargin(level, 0);
                                topMargin = EDDocument.getMarginConfig().getMargin(level, 1);
                                rightMargin = EDDocument.getMarginConfig().getMargin(level, 2);
                                bottomMargin = EDDocument.getMarginConfig().getMargin(level, 3);
                            } else {
                                int cnt = pullParser.getAttributeCount();
                                for (int i = 0; i < cnt; i++) {
                                    // Attribute names must match exactly here, unlike SectorData,
                                    // which accepts any name containing the key.
                                    if ("LeftMargin".equals(pullParser.getAttributeName(i))) {
                                        leftMargin = StringUtils.parseFloatSafe(pullParser.getAttributeValue(i));
                                    } else if ("RightMargin".equals(pullParser.getAttributeName(i))) {
                                        rightMargin = StringUtils.parseFloatSafe(pullParser.getAttributeValue(i));
                                    } else if ("TopMargin".equals(pullParser.getAttributeName(i))) {
                                        topMargin = StringUtils.parseFloatSafe(pullParser.getAttributeValue(i));
                                    } else if ("BottomMargin".equals(pullParser.getAttributeName(i))) {
                                        bottomMargin = StringUtils.parseFloatSafe(pullParser.getAttributeValue(i));
                                    }
                                }
                            }
                            break;
                        case "Dragged":
                            // Unlike the other flags, the value is parsed without removing a
                            // fractional part first.
                            v = readVAttribute(pullParser);
                            if (v != null) {
                                int flag = StringUtils.parseIntSafe(v);
                                isDragged = flag == 1;
                            }
                            break;
                    }
                } else if (pullParser.getEventType() == XmlPullParser.END_TAG) {
                    // Reaching zero means the END_TAG of the container itself, so break before
                    // next() and leave that tag for the caller.
                    if (--index <= 0)
                        break;
                }
                pullParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The array needs at least four entries, in the order left, top, right, bottom. A shorter
     * array throws ArrayIndexOutOfBoundsException.
     */
    public void setMargins(float margin[]) {
        leftMargin = margin[0];
        topMargin = margin[1];
        rightMargin = margin[2];
        bottomMargin = margin[3];
    }


    private float leftMargin;
    private float topMargin;
    private float rightMargin;
    private float bottomMargin;


    private int mIsToggler;
    private int mIsDriller;

    //图标类型
    /**
     * 批注
     */
    Picture commentPicture;
    /**
     * 添加的超链接
     */
    Picture hyperlinkPicture;
    /**
     * 添加的附件
     */
    Picture attachmentPicture;
    /**
     * 添加的快速笔记
     */
    Picture notePicture;

    /**
     * 添加的语音笔记
     */
    Picture audioPicture;

    Picture quoteBgPicture;
    PointF m_superNotePos = new PointF();

    int mAudioNoteResId;
    PointF mAudioNoteDrawPos;
    SuperNoteManager m_superNoteMgr = new SuperNoteManager();
    EDAttachmentSheet attachmentSheets;
    EDHyperlinkSheet hyperlinkSheets;

    EDCommentSheets commentSheets;
    EDQuoteSheet quoteSheets;
    EDNote mNote;

    private final Vector<Integer> calloutIDs;
    Picture superNotePicture;
    public boolean mIsHideContent;

    /**
     * Each icon is drawn at 16 by 16 in coordinates translated to its own position. save and
     * restore keep each translation from affecting the next icon.
     */
    public void drawIcons(Canvas canvas) {
        if (!m_superNoteMgr.isNoteEmpty()) {
            canvas.save();
            canvas.translate(m_superNotePos.x, m_superNotePos.y);
            // The SVG is rendered to a Picture once and cached. If loading fails the field stays
            // null, nothing is drawn, and the load is tried again on the next draw.
            if (superNotePicture == null) {
                SVG svg = BitmapUtil.loadSvgFromAssets(getContext().getAssets(), "svg/icon_supernote.svg");
                if (svg != null) {
                    superNotePicture = svg.renderToPicture();
                }
            }

            if (superNotePicture != null) {
                canvas.drawPicture(superNotePicture, new RectF(0, 0, 16, 16));
            }
            canvas.restore();
        }
        // attachmentSheets, hyperlinkSheets, commentSheets, mNote and quoteSheets are dereferenced
        // without null checks, so they must be set before drawing.
        if (!attachmentSheets.isEmpty()) {
            canvas.save();
            canvas.translate(attachmentSheets.getIconPos().x, attachmentSheets.getIconPos().y);
            if (attachmentPicture == null) {
                SVG svg = BitmapUtil.loadSvgFromAssets(getContext().getAssets(), "svg/icon_attachment.svg");
                if (svg != null) {
                    attachmentPicture = svg.renderToPicture();
                }
            }

            if (attachmentPicture != null) {
                canvas.drawPicture(attachmentPicture, new RectF(0, 0, 16, 16));
            }
            canvas.restore();
        }
        if (!hyperlinkSheets.isEmpty()) {
            canvas.save();
            canvas.translate(hyperlinkSheets.getIconPos().x, hyperlinkSheets.getIconPos().y);
            if (hyperlinkPicture == null) {
                SVG svg = BitmapUtil.loadSvgFromAssets(getContext().getAssets(), "svg/icon_hyperlink.svg");
                if (svg != null) {
                    hyperlinkPicture = svg.renderToPicture();
                }
            }

            if (hyperlinkPicture != null) {
                canvas.drawPicture(hyperlinkPicture, new RectF(0, 0, 16, 16));
            }
            canvas.restore();
        }
        if (!commentSheets.isEmpty()) {
            canvas.save();
            canvas.translate(commentSheets.getIconPos().x, commentSheets.getIconPos().y);
            if (commentPicture == null) {
                SVG svg = BitmapUtil.loadSvgFromAssets(getContext().getAssets(), "svg/icon_comment.svg");
                if (svg != null) {
                    commentPicture = svg.renderToPicture();
                }
            }

            if (commentPicture != null) {
                canvas.drawPicture(commentPicture, new RectF(0, 0, 16, 16));
            }
            canvas.restore();
        }

        if (!mNote.isTextEmpty()) {
            canvas.save();
            canvas.translate(mNote.getIconPos().x, mNote.getIconPos().y);
            if (notePicture == null) {
                SVG svg = BitmapUtil.loadSvgFromAssets(getContext().getAssets(), "svg/icon_note.svg");
                if (svg != null) {
                    notePicture = svg.renderToPicture();
                }
            }

            if (notePicture != null) {
                canvas.drawPicture(notePicture, new RectF(0, 0, 16, 16));
            }
            canvas.restore();
        }

        // The audio icon appears only for a positive resource id, and mAudioNoteDrawPos must be
        // set whenever the id is positive.
        if (mAudioNoteResId > 0) {
            canvas.save();
            canvas.translate(mAudioNoteDrawPos.x, mAudioNoteDrawPos.y);
            if (audioPicture == null) {
                SVG svg = BitmapUtil.loadSvgFromAssets(getContext().getAssets(), "svg/icon_audio.svg");
                if (svg != null) {
                    audioPicture = svg.renderToPicture();
                }
            }

            if (audioPicture != null) {
                canvas.drawPicture(audioPicture, new RectF(0, 0, 16, 16));
            }
            canvas.restore();
        }

        if (quoteSheets.getCount() > 0) {
            if (quoteBgPicture == null) {
                SVG svg = BitmapUtil.loadSvgFromAssets(getContext().getAssets(), "svg/icon_quote_bg.svg");
                if (svg != null) {
                    quoteBgPicture = svg.renderToPicture();
                }
            }

            Paint textPaint = new Paint();
            textPaint.setColor(Color.parseColor("#8D8D8D"));
            textPaint.setTextSize(9);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setAntiAlias(true);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);

            // Quote positions and numbers are refreshed before drawing. Entries that are null or
            // have no icon position are skipped rather than drawn at the origin.
            refreshQuoteInfos();
            for (int i = 0; i < quoteSheets.getCount(); i++) {
                EDQuoteInfo info = quoteSheets.getQuote(i);
                if (info == null || info.getIconPos() == null) {
                    continue;
                }

                canvas.save();
                canvas.translate(info.getIconPos().x, info.getIconPos().y);
                if (quoteBgPicture != null) {
                    canvas.drawPicture(quoteBgPicture, new RectF(0, 0, 16, 16));
                }

                // vertically center the number in the 16x16 icon
                int baseLineY = 8;
                // Ascent is negative and descent positive. With an ascent of -8.4 and a descent of
                // 2.2, textY = 8 - (-6.2 / 2) = 11.1, which places the glyphs' midpoint at y 8.
                float textY = baseLineY - (textPaint.descent() + textPaint.ascent()) / 2;

                // x 8 with centre alignment puts the number in the horizontal middle of the icon.
                canvas.drawText(String.valueOf(info.getNumber()), 8, textY, textPaint);

                canvas.restore();
            }
        }
    }

    /**
     * Entries are written as 0 left, 1 top, 2 right, 3 bottom. Modes 1 and 2 ignore the type. In
     * other modes, types not listed leave the array untouched.
     */
    public void fillDefaultMargins(float[] margins, int posMode) {
        if (posMode == 1) {
            margins[0] = 20;
            margins[2] = 20;
            margins[1] = 18;
            margins[3] = 18;
        } else if (posMode == 2) {
            // Mode 2 uses values below 1, unlike the other modes.
            margins[0] = 0.16f;
            margins[2] = 0.16f;
            margins[1] = 0.1f;
            margins[3] = 0.1f;
        } else {
            if (type == ID_Schema4.ID4_SubTopic) {
                margins[0] = 0;
                margins[2] = 1;
                margins[1] = 0;
                margins[3] = 1;
            } else if (type == ID_Schema4.ID4_MainTopic) {
                margins[0] = 14;
                margins[2] = 10;
                margins[1] = 14;
                margins[3] = 10;
            } else if (type == ID_Schema4.ID4_MainIdea) {
                margins[0] = 20;
                margins[2] = 18;
                margins[1] = 20;
                margins[3] = 18;
            } else if (type == ID_Schema4.ID4_Floating) {
                margins[0] = 14;
                margins[2] = 10;
                margins[1] = 14;
                margins[3] = 10;
            } else if (type == ID_Schema4.ID4_SummaryTopic) {
                margins[0] = 4;
                margins[2] = 6;
                margins[1] = 4;
                margins[3] = 6;
            }
        }
    }

    /**
     * The selectable items are gathered before related branches are added to c, and only those
     * items receive flag 4096 at the end.
     */
    public void collectShapes(Vector c) {
        // Without a page, nothing is collected and no flags are set.
        if (page == null)
            return;
        Vector<EDShape> v1 = new Vector<>();
        collectSelectableItems(v1, true, true);

        Vector<EDShape> v2 = new Vector<>();
        page.hasRelationToShape(v2);
        for (int i = 0; i < v2.size(); i++) {
            // Every shape reported by hasRelationToShape must be an EDMMShape, or this cast throws
            // ClassCastException.
            EDMMShape mm = (EDMMShape) v2.get(i);
            mm.collectBranchShapes(c, true, false);
        }
        EDShape mother = page.getShapeAt(getToSuperID());
        // The shape found under getToSuperID() is added only if it exists on the page.
        if (mother != null) {
            c.add(mother);
        }

        for (int i = 0; i < v1.size(); i++) {
            v1.get(i).setFlag(4096);
        }

    }

    public void setMaxRadius(float radius) {
        mMaxRadius = radius;
    }

    /**
     * The sector values stay 0 until a SectorData element sets them.
     */
    float mMinRadius, mMaxRadius, mStartAngle, mSectorAngle, mSectorWeight, mSectorLeft, mSectorRight, mNumberRate;

}
