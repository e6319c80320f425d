/*
 * Reads a template item's old name through reflection, so callers need no compile-time reference
 * to the template module's item class. A null item, a missing or failing getOldName, a non-String
 * or null result all yield an empty string.
 */
package com.melnoro.mindmaster.biz.template;

import java.lang.reflect.Method;

/**
 * 模板模块辅助类
 * 封装对模板模块中类的反射调用
 * 
 */
public class TemplateModuleHelper {

    // 模板模块中的类名
    private static final String TEMPLATE_PARSER_CLASS = "com.melnoro.mindmaster.template.TemplateMappingParser";
    private static final String TEMPLATE_FILE_HELPER_CLASS = "com.melnoro.mindmaster.template.TemplateFileHelper";
    private static final String TEMPLATE_ITEM_CLASS = "com.melnoro.mindmaster.template.TemplateItem";
    private static final String OFFLINE_TEMPLATE_ACTIVITY_CLASS = "com.melnoro.mindmaster.template.OfflineTemplateActivity";

    /**
     * 安全地从 TemplateItem 对象中获取 oldName 字段
     * 
     * @param templateItem TemplateItem 对象（可能是 TemplateItem 类型）
     * @return oldName 字段值，如果无法获取则返回空字符串
     */
    public static String extractOldName(Object templateItem) {
        if (templateItem == null) {
            return "";
        }
        
        try {
            // 通过反射调用方法
            Class<?> templateItemClass = templateItem.getClass();
            // getMethod finds only public methods, inherited ones included; anything else throws
            // and ends in the empty-string branch.
            Method getOldNameMethod = templateItemClass.getMethod("getOldName");
            Object result = getOldNameMethod.invoke(templateItem);
            return result != null ? (String) result : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
