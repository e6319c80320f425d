/*
 * Collects raw XML attributes as a name-to-string map, letting further attribute sets or other
 * beans be layered on top, where later keys overwrite earlier ones.
 */
package com.melnoro.edbean.importer;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class StyleBean {
    private Map<String ,String> value = new HashMap<>();

    /**
     * A null bean or null map is ignored; each incoming key replaces any existing entry of the
     * same name.
     */
    public void putAll(StyleBean styleBean) {
        if(styleBean!=null && styleBean.getValue()!=null) {
            Map<String, String> bean = styleBean.getValue();
            for(String key :bean.keySet()) {
                value.put(key, bean.get(key));
            }
        }
    }

    public StyleBean(){

    }

    /**
     * Builds a fresh map so that puts on the copy do not reach this bean's map; the strings
     * themselves are shared.
     */
    public StyleBean copy() {
        StyleBean bean = new StyleBean();
        Map<String, String> temp = new HashMap<>();
        for(Map.Entry<String , String> entry :this.value.entrySet()) {
            temp.put(entry.getKey(), entry.getValue());
        }
        bean.value = temp;
        return bean;
    }

    /**
     * Returns the live map, so changes made through it alter this bean.
     */
    public Map<String, String> getValue() {
        return value;
    }

    /**
     * Every attribute of the current element is stored, and one name seen twice keeps its last
     * value.
     */
    public void readAttributes(XmlPullParser parser) {
        for(int i=0 ;i<parser.getAttributeCount() ;i++) {
            String n = parser.getAttributeName(i);
            String s = parser.getAttributeValue(i);
            value.put(n, s);
        }
    }

}
