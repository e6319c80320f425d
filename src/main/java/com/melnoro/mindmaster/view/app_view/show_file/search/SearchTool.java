package com.melnoro.mindmaster.view.app_view.show_file.search;

/**
 * Operations the search dialogs call. Each search and replace returns the "current/total" position
 * label, and getPositionText returns that label without searching.
 */
public interface SearchTool {
    void resetSearch();

    void clearSearch();

    String searchForward(String text, int direct);

    String getPositionText();

    String searchDown(String text, int direct);

    String replaceUp(String text, String replace, int direct, boolean foundType);

    String searchAll(String text, int direct);

    String searchUp(String text, int direct);

    String replaceDown(String text, String replace, int direct, boolean foundType);
}
