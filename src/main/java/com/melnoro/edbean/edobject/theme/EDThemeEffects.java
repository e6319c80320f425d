/*
 * Keeps an ordered list of theme effects and loads it from a ThemeEffects XML section, either
 * every ThemeEffect or only those whose ID a filter marks. addEffect rejects a theme equivalent to
 * one already listed by returning that theme's ID. Otherwise it assigns the new theme an ID from a
 * static counter that is shared by every instance and sets custom themes above 10000.
 */
package com.melnoro.edbean.edobject.theme;

import android.content.Context;
import android.util.SparseIntArray;

import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

// 所有主题格式的总表（内置、自定义）
public class EDThemeEffects {

    public static final int CustomThemeID_Max = 10000; // 自定义主题的ID从该值往上分配

    Context context;
    public Vector<EDThemeEffect> mThemeEffects;
    /**
     * Static, so IDs keep growing across every list in the process. Nothing here resets it.
     */
    static int sEffThemeMaxID = 0;  //主题格式的最大ID

    public EDThemeEffects(Context context){
        this.context = context;
        mThemeEffects = new Vector<>();
    }

    // 在主题列表增加一项，主题ID会被赋值
    // 返回0表示成功，-1表示失败，其他值为已存在的等效主题的ID
    public int addEffect(EDThemeEffect te, boolean isCustomizeTheme){
        // Equivalence is checked before an ID is assigned, so a duplicate uses up no ID.
        if(te == null) return -1;

        // 防止添加相同的主题格式
        for(int i=0; i<mThemeEffects.size(); i++){
            // 已有主题与新主题等效时，直接返回已包含主题的主题ID
            if (mThemeEffects.get(i).isEquivalent(te))
                return mThemeEffects.get(i).getId();
        }

        te.setId(this.nextEffectId(isCustomizeTheme));
        this.mThemeEffects.add(te);

        return 0;
    }

    public EDThemeEffect getEffectById(int id){
        for (int i = 0; i< mThemeEffects.size(); i++){
            if (mThemeEffects.get(i).mId == id)
                return mThemeEffects.get(i);
        }

        return null;
    }

    // 从XML流读取主题数据到当前章节的主题列表中
    public void parseEffects(XmlPullParser xmlParser) {
        try {
            while (!("ThemeEffects".equals(xmlParser.getName()) && XmlPullParser.END_TAG == xmlParser.getEventType())) {
                if (XmlPullParser.START_TAG == xmlParser.getEventType()) {
                    if ("ThemeEffect".equals(xmlParser.getName())) {
                        EDThemeEffect newThemeEffect = new EDThemeEffect(this.context);
                        newThemeEffect.parse(xmlParser);
                        this.mThemeEffects.add(newThemeEffect);
                    }
                }

                xmlParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    // 从XML流读取主题数据到当前章节的主题列表中
    // 过滤filterIDs
    public void parseEffectsFiltered(XmlPullParser xmlParser, SparseIntArray filterIDs) {
        try {
            while (!("ThemeEffects".equals(xmlParser.getName()) && XmlPullParser.END_TAG == xmlParser.getEventType())) {
                if (XmlPullParser.START_TAG == xmlParser.getEventType()) {
                    if ("ThemeEffect".equals(xmlParser.getName())) {
                        // The ID is read while still on the ThemeEffect start tag. A theme is
                        // parsed only when filterIDs maps its ID to a non-zero value, and unlisted
                        // IDs read as 0 and are skipped.
                        String sID = xmlParser.getAttributeValue("", "ID");
                        int id = StringUtils.parseIntSafe(sID);
                        if(filterIDs.get(id) != 0)
                        {
                            EDThemeEffect newThemeEffect = new EDThemeEffect(this.context);
                            newThemeEffect.parse(xmlParser);
                            this.mThemeEffects.add(newThemeEffect);
                        }
                    }
                }

                xmlParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    // 获得下一个主题格式ID
    public int nextEffectId(boolean isCustomizeTheme) {
        // Only below the threshold does a custom theme lift the counter. With the counter at 5, a
        // custom request gives 10005 and then 10006 after the increment. At or above 10000,
        // built-in and custom IDs both continue from the counter.
        if (sEffThemeMaxID < CustomThemeID_Max){
            sEffThemeMaxID += (isCustomizeTheme ? CustomThemeID_Max:0);
        }

        sEffThemeMaxID++;

        int id = sEffThemeMaxID;
        // Only this list is searched for clashes. Because of the post-increment, with the counter
        // at 7 and IDs 7 and 8 taken, the loop tries 7 again, then 8, then 9, and returns 9 with
        // the counter left at 10.
        while(null != getEffectById(id))
            id = sEffThemeMaxID++;
        return id;
    }
}
