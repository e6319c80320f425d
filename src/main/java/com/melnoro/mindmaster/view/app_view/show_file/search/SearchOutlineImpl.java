/*
 * SearchTool bound to a single SearchController given at construction, so results never depend on
 * which document is active. resetSearch and clearSearch both reset the controller. Every other
 * method forwards to the matching helper in SearchProcessor.
 */
package com.melnoro.mindmaster.view.app_view.show_file.search;

import com.melnoro.edbean.view.controller.SearchController;

public class SearchOutlineImpl extends SearchProcessor implements SearchTool {

    /**
     * Fixed for this adapter's lifetime, and every call works on it.
     */
    private final SearchController controller;

    public SearchOutlineImpl(SearchController controller) {
        this.controller = controller;
    }

    @Override
    public void resetSearch() {
        controller.reset();
    }

    @Override
    public void clearSearch() {
        controller.reset();
    }

    @Override
    public String searchForward(String key, int direct) {
        return findForward(controller, key, direct);
    }

    @Override
    public String getPositionText() {
        return formatPosition(controller);
    }

    @Override
    public String searchDown(String key, int direct) {
        return findDown(controller, key, direct);
    }

    @Override
    public String replaceUp(String key, String replaceKey, int replace, boolean useHtmlStyle) {
        return replaceUpWith(controller, key, replaceKey, replace, useHtmlStyle);
    }

    @Override
    public String searchAll(String key, int direct) {
        return findAll(controller, key, direct);
    }

    @Override
    public String searchUp(String key, int direct) {
        return findUp(controller, key, direct);
    }

    @Override
    public String replaceDown(String key, String replaceKey, int replace, boolean useHtmlStyle) {
        return replaceDownWith(controller, key, replaceKey, replace, useHtmlStyle);
    }
}
