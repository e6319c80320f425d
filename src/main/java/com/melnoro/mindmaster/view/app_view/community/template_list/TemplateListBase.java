/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.melnoro.mindmaster.view.app_view.community.template_list;

public abstract class TemplateListBase {
}
