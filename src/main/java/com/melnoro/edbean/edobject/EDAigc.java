/*
 * Holds AIGC marking data: a usage label and three identifying strings, carried to and from XML.
 * The constructor fills fresh values: a fixed prefix joined to the process id, a propagate ID made
 * of the current millisecond time, an underscore and a random UUID, and an MD5 of those two joined
 * by an underscore. parseXml overwrites any of them from an Aigc element, and writeToXml emits the
 * same four child elements with each value in a V attribute, so one reads what the other writes.
 */
package com.melnoro.edbean.edobject;

import com.melnoro.util.MD5;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EDAigc {

    /**
     * 值类型：int
     * 对象是否使用了AIGC,若标签值为1则代表使用，0代表没使用
     */
    private int mLabel = 0;  //0:表示不使用， 1:表示使用

    /**
     * 值类型：String
     * 制作工具/应用名称
     */
    private String mContentPropagator = "910000000000000000-" + android.os.Process.myPid();

    /**
     * 值类型：String
     * 工具信息链
     */
    private String mPropagateID;

    /**
     * 值类型：String
     * AIGC使用信息，签名使用的是散列技术,取值为：
     * md5(ContentPropagator+”_”+PropagateID)
     */
    private String mReservedCode2 ;

    /**
     * mContentPropagator is already set by its initializer when this runs, so the hash covers it;
     * e.g. propagator P and ID T_U give the md5 of "P_T_U".
     */
    public EDAigc() {
        String time = System.currentTimeMillis() + "";
        mPropagateID = time + "_" + UUID.randomUUID().toString();
        mReservedCode2 = MD5.getStringMd5(mContentPropagator + "_" + mPropagateID);
    }


    /**
     * Expects the parser at or inside an Aigc element and advances it until the Aigc END_TAG,
     * leaving it there for the caller. Only the V attribute of each known child is read, and the
     * last V wins if it repeats; other tags are stepped over. Values are stored as read, so
     * mReservedCode2 is not recomputed from the parsed fields.
     */
    public void parseXml(XmlPullParser parser) {
        try {
            while (!(parser.getEventType() == XmlPullParser.END_TAG && "Aigc".equals(parser.getName()))) {
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName() != null) {
                    switch (parser.getName()) {
                        case "Label":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    mLabel = StringUtils.parseIntSafe(parser.getAttributeValue(i));
                                }
                            }
                            break;

                        case "ContentPropagator":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    mContentPropagator = parser.getAttributeValue(i);
                                }
                            }
                            break;

                        case "PropagateID":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    mPropagateID = parser.getAttributeValue(i);
                                }
                            }
                            break;

                        case "ReservedCode2":
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if ("V".equals(parser.getAttributeName(i))) {
                                    mReservedCode2 = parser.getAttributeValue(i);
                                }
                            }
                            break;
                    }
                }
                // Advances on every event, including the handled start tags, so their END_TAGs are
                // simply passed over.
                parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // On a parse or read error the fields keep whatever was set before the failure and the
            // exception goes no further.
            e.printStackTrace();
        }

    }

    /**
     * Appends a new Aigc child to infoTagNode on each call, so calling twice yields two Aigc
     * elements; String.valueOf turns a null field into the text "null".
     */
    public void writeToXml(XmlNode infoTagNode) {
        XmlNode aigcTagNode = XmlNode.createNode("Aigc");
        infoTagNode.addChild(aigcTagNode);

        //<Label V="1" />
        XmlNode labelTagNode = XmlNode.createNode("Label");
        aigcTagNode.addChild(labelTagNode);
        labelTagNode.setStringAttribute("V", String.valueOf(mLabel));


        //<ContentPropagator V="910000000000000000-9504" />
        XmlNode contentPropagatorTagNode = XmlNode.createNode("ContentPropagator");
        aigcTagNode.addChild(contentPropagatorTagNode);
        contentPropagatorTagNode.setStringAttribute("V", String.valueOf(mContentPropagator));

        //<PropagateID V="1595404552_ab5e7e4648ca4cd8aa3484b70dd68300" />
        XmlNode propagateIDTagNode = XmlNode.createNode("PropagateID");
        aigcTagNode.addChild(propagateIDTagNode);
        propagateIDTagNode.setStringAttribute("V", String.valueOf(mPropagateID));

        //<ReservedCode2 V="6bc8c1057cd6592ad230e9ba5b2b64d7" />
        XmlNode reservedCode2TagNode = XmlNode.createNode("ReservedCode2");
        aigcTagNode.addChild(reservedCode2TagNode);
        reservedCode2TagNode.setStringAttribute("V", String.valueOf(mReservedCode2));
    }

    public void setLabel(boolean aigc) {
        // Only 1 or 0 come from here, while parseXml can store whatever integer
        // StringUtils.parseIntSafe returns for the V attribute.
        mLabel = aigc ? 1 : 0;
    }
}
