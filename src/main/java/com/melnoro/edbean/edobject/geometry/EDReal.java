/*
 * Pairs a float value with a behavior code and a parameter r that say how the value follows a
 * container's width and height: resolveValue recomputes v from r and the size, and updateRatio
 * derives r from v for the two plain ratio behaviors. The same three fields move through flat
 * vectors (one integer and two floats), XML attributes V, B and P, and a KWReal. The XML and KW
 * writers leave out behavior and r when the behavior is eBv_C. Behavior codes read from vectors or
 * XML pass through sanitizeBehavior.
 */
package com.melnoro.edbean.edobject.geometry;

import androidx.annotation.IntDef;

import com.melnoro.edbean.edobject.XmlNode;
import com.melnoro.edbean.kiwi.KWReal;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;

public class EDReal implements Cloneable {

    @IntDef({eBv_C, eBv_WR, eBv_HR, eBv_WC, eBv_HC,eBv_MinR, eBv_WC_MinR,eBv_HC_MinR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Behavior{

    }


    /**
     * Meaning is fixed by resolveValue: eBv_C keeps v as set; eBv_WR and eBv_HR multiply width or
     * height by r; eBv_WC and eBv_HC subtract r from it; eBv_MinR multiplies the smaller dimension
     * by r; and the other two subtract that product from width or height.
     */
    public final static int eBv_C = 0;
    public final static int eBv_WR = 1;
    public final static int eBv_HR = 2;
    public final static int eBv_WC = 3;
    public final static int eBv_HC = 4;
    public final static int eBv_MinR = 5;
    public final static int eBv_WC_MinR =6 ;
    public final static int eBv_HC_MinR =7 ;

    @Behavior int bv;
    /**
     * r is the ratio or offset that resolveValue uses; v is the current value.
     */
    float r;
    float v;

    public EDReal() {
        this.bv = eBv_C;
        this.r = 0.0f;
        this.v = 0.0f;
    }

    public EDReal(float value) {
        this.bv = eBv_C;
        this.r = 0.0f;
        this.v = value;
    }

    public EDReal(float value, @EDReal.Behavior int behavior) {
        this.bv = behavior;
        this.r = 0.0f;
        this.v = value;
    }

    /**
     * Any code outside 0..7 falls back to eBv_C, so both 9 and -1 give 0.
     */
    public static int sanitizeBehavior(int type) {
        if (type < eBv_C || type > eBv_HC_MinR) {
            return eBv_C;
        }
        return type;
    }

    public void setValue(float value) {
        this.v = value;
    }

    public EDReal copy() {
        EDReal result = new EDReal();
        result.bv = bv;
        result.r = r;
        result.v = v;
        return result;
    }

    public void set(EDReal real) {
        bv = real.bv;
        r = real.r;
        v = real.v;
    }

    @Override
    public EDReal clone() {
        EDReal result = new EDReal();
        result.bv = bv;
        result.r = r;
        result.v = v;
        return result;
    }


    /**
     * Reads behavior, value and ratio in the order writeToVectors writes them, advancing the
     * shared cursor ip[0] by one and rp[0] by two.
     */
    public void readFromVectors(Vector integers, Vector reals, int[] ip, int[] rp) {
        bv = sanitizeBehavior(((Integer) integers.get(ip[0]++)));
        v = (float) ((Float) reals.get(rp[0]++));
        r = (float) ((Float) reals.get(rp[0]++));
    }

    public KWReal toKWReal(){
        KWReal rReal = new KWReal();
        rReal.setV(v);
        if(bv != eBv_C){
            rReal.setBv(bv);
            rReal.setR(r);
        }
        return rReal;
    }

    public float getValue(){
        return v;
    }

    public void subtract(float value) {
        v -= value;
    }

    public void offset(float value){
        v += value;
    }

    public void writeToVectors(Vector integers, Vector reals) {
        integers.add(bv);
        reals.add(v);
        reals.add(r);
    }

    /**
     * Only the width- and height-ratio behaviors get r = v / size, and only when the size is
     * positive; e.g. v 30 with w 120 gives r 0.25. Other behaviors and a zero size leave r
     * unchanged.
     */
    public void updateRatio(float w, float h) {
        if (bv == eBv_WR) {
            if (w > 0.0f) {
                r = v / w;
            }
        }
        if (bv == eBv_HR) {
            if (h > 0) {
                r = v / h;
            }
        }
    }

    /**
     * Overwrites v from r and the given size; eBv_C leaves v alone. Examples: eBv_WC with w 200
     * and r 30 gives 170, and eBv_WC_MinR with w 200, h 100 and r 0.1 gives 200 - 10 = 190.
     */
    public void resolveValue(float w, float h) {
        switch (bv) {
            case EDReal.eBv_WR:
                v = w * r;
                break;
            case EDReal.eBv_HR:
                v = h * r;
                break;
            case EDReal.eBv_WC:
                v = w - r;
                break;
            case EDReal.eBv_HC:
                v = h - r;
                break;
            case EDReal.eBv_MinR:
                v = Math.min(w, h) * r;
                break;
            case EDReal.eBv_WC_MinR:
                v = w - Math.min(w, h) *r;
            break;
            case EDReal.eBv_HC_MinR:
                v = h - Math.min(w, h) *r;
                break;
            default: break;
        }
    }

    /**
     * Reads V, B and P from the current start tag; attributes that are absent or null keep the
     * current values. getAttributeCount returns -1 when the parser is not on a start tag, so the
     * early return makes a call on an end tag do nothing.
     */
    public void parseXml(XmlPullParser xmlParser) {
        try {
            int attrCount = xmlParser.getAttributeCount();
            if(attrCount <= 0) {
                return;
            }
            
            for (int i = 0; i < attrCount; i++) {
                String attrName = xmlParser.getAttributeName(i);
                String attrValue = xmlParser.getAttributeValue(i);
                
                if (attrName == null || attrValue == null) {
                    continue;
                }
                
                try {
                    if ("V".equals(attrName)) {
                        v = StringUtils.parseFloatSafe(attrValue);
                    } else if ("B".equals(attrName)) {
                        // A non-numeric B throws NumberFormatException, which is logged and skips
                        // only this attribute.
                        bv = sanitizeBehavior(Integer.parseInt(attrValue));
                    } else if ("P".equals(attrName)) {
                        r = StringUtils.parseFloatSafe(attrValue);
                    }
                } catch (NumberFormatException e) {
                    LogUtils.logDebug("EDReal", "解析属性失败: " + attrName + "=" + attrValue + ", " + e.getMessage());
                }
                // 继续处理其他属性，不因单个属性解析失败而停止
            }
        } catch (Exception e) {
            LogUtils.logDebug("EDReal", "XML解析异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void writeXml(XmlNode xmlSerializer, String tagName) {
        XmlNode node = XmlNode.createNode(tagName);
        node.attrMap.put("V", String.valueOf(v));
        if (bv != eBv_C) {
            node.attrMap.put("B", String.valueOf(bv));
            node.attrMap.put("P", String.valueOf(r));
        }
        xmlSerializer.addChild(node);
    }

    /**
     * Only fields present in the KWReal overwrite this one; bv is taken as given here, without
     * sanitizeBehavior.
     */
    public void readFromKWReal(KWReal rReal) {
        if (rReal._getV() != null) {
            v = rReal.getV();
        }
        if (rReal._getBv() != null) {
            bv = rReal.getBv();
        }
        if (rReal._getR() != null) {
            r = rReal.getR();
        }
    }
}
