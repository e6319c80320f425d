/*
 * Holds LaTeX templates and symbol groups read from the latex.json asset, plus a recently used
 * symbol list kept in its own JSON file. loadLatexData parses the asset into the template and
 * symbol lists and then loads the recent list; callers read them through the getters, replace the
 * recent list with setSymbolRecentList and persist it with saveSymbolRecentList. All state lives
 * in one lazily created instance.
 */
package com.melnoro.mathjax;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.util.FileManage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LatexData {

    static LatexData instance;
    /**
     * Lazily creates the shared instance; its lists stay empty until loadLatexData runs.
     */
    public static LatexData getInstance(){
        if(instance==null)
            instance = new LatexData();

        return instance;
    }


    public static class LatexItem{
        String name_zh;
        String name_en;
        String name_ja;
        String name_ko;
        /**
         * Stay 0 when the JSON entry lacks width or height, and are never written to or read from
         * the recent file.
         */
        int width;
        int height;
        String latex;
        String icon;
        int type;// 0 template 1 symbol
        /**
         * For symbols, the title_zh of the group holding the item; restored from group_name for
         * recent entries; left null for templates.
         */
        String groupName;

        public String getGroupName() {
            return groupName;
        }

        public int getHeight() {
            return height;
        }

        public String getIcon() {
            return icon;
        }

        public String getLatex() {
            return latex;
        }

        public String getNameEn() {
            return name_en;
        }

        public String getNameJa() {
            return name_ja;
        }

        public String getNameKo() {
            return name_ko;
        }

        public String getNameZh() {
            return name_zh;
        }

        public int getType() {
            return type;
        }

        public int getWidth() {
            return width;
        }
        public void setLatex(String latex) {
            this.latex = latex;
        }
    }

    /**
     * A titled group of symbol items; as an inner class it is created only through an enclosing
     * LatexData, as parseSymbolJson does.
     */
    public class SymbolItem{
        String title_zh;
        String title_en;
        String title_ja;
        String title_ko;
        List<LatexItem> list;
        public SymbolItem(){
            list = new ArrayList<>();
        }

        public List getList() {
            return list;
        }

        public String getTitleEn() {
            return title_en;
        }

        public String getTitleZh() {
            return title_zh;
        }
    }


    /**
     * Filled in file order by parseSymbolJson and never cleared, so a second loadLatexData appends
     * duplicates.
     */
    private   List<LatexItem> templateMathList = new ArrayList<>();
    private   List<LatexItem> templatePhysicsList = new ArrayList<>();

    private   List<LatexItem> templateChemistryList = new ArrayList<>();

    private   List<SymbolItem> symbolMathList = new ArrayList<>();
    private   List<SymbolItem> symbolGreeceList = new ArrayList<>();
    private   List<SymbolItem> symbolOtherList = new ArrayList<>();
    private   List<LatexItem> symbolRecentList  = new ArrayList<>();

    /**
     * Builds a new list on each call, in the order math, physics, chemistry; changing it leaves
     * the stored lists untouched.
     */
    public List getTemplateList(){
        List list = new ArrayList();
        list.addAll(templateMathList);
        list.addAll(templatePhysicsList);
        list.addAll(templateChemistryList);
        return  list;
    }

    /**
     * This and the getters below return the stored lists themselves, so callers that modify them
     * change shared state.
     */
    public List getSymbolRecentList(){
        return symbolRecentList;
    }
    public List getSymbolGreeceList() {
        return symbolGreeceList;
    }

    public List getSymbolMathList() {
        return symbolMathList;
    }

    public List getSymbolOtherList() {
        return symbolOtherList;
    }
    public List getTemplateChemistryList() {
        return templateChemistryList;
    }

    public List getTemplateMathList() {
        return templateMathList;
    }

    public List getTemplatePhysicsList() {
        return templatePhysicsList;
    }


    /**
     * Any exception, such as a malformed asset or a missing "list" key, is printed and swallowed,
     * leaving whatever was parsed before it in the lists.
     */
    public void loadLatexData(Context context){
        try {
            String json = FileManage.readAssetString(context,"latex.json");
            // An empty asset returns before loadSymbolRecentList, so the recent list keeps its
            // previous contents.
            if (TextUtils.isEmpty(json))
                return ;
            JSONArray list = JSON.parseArray(json);
            parseSymbolJson(list);
            loadSymbolRecentList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Expects an array of sections with "type" and "list"; each list entry has "formula_name" and
     * "formula_list"; each formula_list entry has four titles and an item "list". Symbol sections
     * become SymbolItem groups chosen by formula_name; formula sections become flat template
     * items. Objects built under an unknown type or formula_name are dropped.
     */
    public final void parseSymbolJson(JSONArray list) {
        if(list==null)
            return;

        for (int i = 0; i < list.size(); i++){

            JSONObject jsonObject = list.getJSONObject(i);
            String type = jsonObject.getString("type");

            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int k =0;k<jsonArray.size();k++){
                JSONObject jsonObject1 = jsonArray.getJSONObject(k);

                String formula_name = jsonObject1.getString("formula_name");

                JSONArray jsonArray1 = jsonObject1.getJSONArray("formula_list");
                for (int j = 0;j<jsonArray1.size();j++) {
                    JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                    JSONArray jsonArray2 = jsonObject2.getJSONArray("list");
                    // Built for every entry, but stored only for symbol sections with a known
                    // formula_name.
                    SymbolItem symbolItem = new SymbolItem();
                    symbolItem.title_zh = jsonObject2.getString("title_zh");
                    symbolItem.title_en = jsonObject2.getString("title_en");
                    symbolItem.title_ja = jsonObject2.getString("title_ja");
                    symbolItem.title_ko = jsonObject2.getString("title_ko");
                    if("symbol".equals(type)){
                        if("math".equals(formula_name)){
                            symbolMathList.add(symbolItem);
                        }
                        else if("greece".equals(formula_name)){
                            symbolGreeceList.add(symbolItem);
                        }
                        else if("other".equals(formula_name)){
                            symbolOtherList.add(symbolItem);
                        }
                    }

                    // Example: a "symbol" section named "greece" whose entry holds three items
                    // yields one SymbolItem in symbolGreeceList with three LatexItem of type 1.
                    for (int r = 0; r < jsonArray2.size(); r++) {
                        JSONObject jsonObject3 = jsonArray2.getJSONObject(r);
                        LatexItem item = new LatexItem();
                        item.name_zh = jsonObject3.getString("name_zh");
                        item.name_en = jsonObject3.getString("name_en");
                        item.name_ja = jsonObject3.getString("name_ja");
                        item.name_ko = jsonObject3.getString("name_ko");
                        item.latex = jsonObject3.getString("latex");
                        item.icon = jsonObject3.getString("icon");
                        if(jsonObject3.containsKey("width")){
                            item.width = jsonObject3.getIntValue("width");
                        }
                        if(jsonObject3.containsKey("height")){
                            item.height = jsonObject3.getIntValue("height");
                        }
                        if("symbol".equals(type)){
                            item.type = 1;
                            symbolItem.list.add(item);
                            // Taken from the group's title_zh, which is null if the JSON omits it.
                            item.groupName = symbolItem.getTitleZh();
                        }
                        else if("formula".equals(type)){
                            item.type = 0;
                            if("math".equals(formula_name))
                            {
                                templateMathList.add(item);
                            }
                            else if("physics".equals(formula_name)){
                                templatePhysicsList.add(item);
                            }
                            else if("chemistry".equals(formula_name)){
                                templateChemistryList.add(item);
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Clears first, so a missing or empty file leaves an empty list rather than stale entries.
     * Only IOException is caught here; malformed JSON throws out of this method, and loadLatexData
     * catches it.
     */
    public final void loadSymbolRecentList(){
        symbolRecentList.clear();
        String fileName  = FileManage.getLatexRecentPath();
        File file = new File(fileName);
        if(!file.exists()){
            return;
        }
        try {
            byte [] buffer = FileManage.readBytes(file);
            // Decoded with the platform default charset, the same one saveSymbolRecentList encodes
            // with.
            String text = new String(buffer);
            if(TextUtils.isEmpty(text))
                return;
            JSONArray array =JSON.parseArray(text);
            for(int i=0;i<array.size();i++)
            {
                JSONObject jsonObject =  array.getJSONObject(i);
                LatexItem item = new LatexItem();
                item.name_zh = jsonObject.getString("name_zh");
                item.name_en = jsonObject.getString("name_en");
                item.name_ja = jsonObject.getString("name_ja");
                item.name_ko = jsonObject.getString("name_ko");
                item.latex = jsonObject.getString("latex");
                item.icon = jsonObject.getString("icon");
                item.groupName= jsonObject.getString("group_name");
                // Entries without icon or latex are skipped; width, height and type are not
                // stored, so restored items hold 0 in each.
                if(TextUtils.isEmpty(item.icon)||TextUtils.isEmpty(item.latex))
                    continue;
                symbolRecentList.add(item);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument must be a different list object, because clear runs first: passing
     * getSymbolRecentList's result empties it. Its elements must be LatexItem, since
     * saveSymbolRecentList reads each one as that type.
     */
    public void setSymbolRecentList(List list){
        symbolRecentList.clear();
        symbolRecentList.addAll(list);
    }

    /**
     * Overwrites the recent file with the current list in order, writing only the names, latex,
     * icon and group_name; an IOException is printed and dropped.
     */
    public void saveSymbolRecentList(){
        String fileName  = FileManage.getLatexRecentPath();

        try {
            JSONArray array = new JSONArray();
            for(int i = 0 ;i<symbolRecentList.size();i++) {
                JSONObject jsonObject = new JSONObject();
                LatexItem item = symbolRecentList.get(i);
                jsonObject.put("name_zh", item.getNameZh());
                jsonObject.put("name_en", item.getNameEn());
                jsonObject.put("name_ja", item.getNameJa());
                jsonObject.put("name_ko", item.getNameKo());
                jsonObject.put("latex", item.getLatex());
                jsonObject.put("icon", item.getIcon());
                jsonObject.put("group_name", item.getGroupName());
                array.add(jsonObject);
            }
            FileManage.writeBytes(new File(fileName),array.toJSONString().getBytes());
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

}
