/*
 * Adapts SearchTool to whichever document DocManager reports as active, passing that document's
 * aider as the SearchController to the helpers in SearchProcessor. The document is looked up on
 * every call, so a change of active document affects the next search without rebuilding this
 * object. With no active document, reset and clear do nothing, each search or replace returns an
 * empty string, and getPositionText returns "0/0".
 */
package com.melnoro.mindmaster.view.app_view.show_file.search;

import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;

class SearchMapImpl extends SearchProcessor implements SearchTool {

    public SearchMapImpl() {
    }

    @Override
    public void resetSearch() {
        EDDocument edDocument = DocManager.getActiveDocument();
        if (edDocument == null) return;
        // Reset and clear end in the same controller reset.
        resetController(edDocument.getDocAider());
    }

    @Override
    public void clearSearch() {
        EDDocument edDocument = DocManager.getActiveDocument();
        if (edDocument == null) return;
        clearSearchResults(edDocument.getDocAider());
    }

    @Override
    public String searchForward(String key, int direct) {
        EDDocument edDocument = DocManager.getActiveDocument();
        if (edDocument == null) return "";
        return findForward(edDocument.getDocAider(), key, direct);
    }

    @Override
    public String getPositionText() {
        EDDocument edDocument = DocManager.getActiveDocument();
        // Matches what formatPosition returns for zero matches, since File.separator is "/" on
        // Android.
        if (edDocument == null) return "0/0";
        return formatPosition(edDocument.getDocAider());
    }

    @Override
    public String searchDown(String key, int direct) {
        EDDocument edDocument = DocManager.getActiveDocument();
        if (edDocument == null) return "";
        return findDown(edDocument.getDocAider(), key, direct);
    }

    @Override
    public String replaceUp(String key, String replaceKey, int replace, boolean useHtmlStyle) {
        EDDocument edDocument = DocManager.getActiveDocument();
        if (edDocument == null) return "";
        // Replace arguments pass through unchanged. The settings-change fallback is inside
        // replaceUpWith.
        return replaceUpWith(edDocument.getDocAider(), key, replaceKey, replace, useHtmlStyle);
    }

    @Override
    public String searchAll(String key, int direct) {
        EDDocument edDocument = DocManager.getActiveDocument();
        if (edDocument == null) return "";
        return findAll(edDocument.getDocAider(), key, direct);
    }

    @Override
    public String searchUp(String key, int direct) {
        EDDocument edDocument = DocManager.getActiveDocument();
        if (edDocument == null) return "";
        return findUp(edDocument.getDocAider(), key, direct);
    }

    @Override
    public String replaceDown(String key, String replaceKey, int replace, boolean useHtmlStyle) {
        EDDocument edDocument = DocManager.getActiveDocument();
        if (edDocument == null) return "";
        return replaceDownWith(edDocument.getDocAider(), key, replaceKey, replace, useHtmlStyle);
    }
}
