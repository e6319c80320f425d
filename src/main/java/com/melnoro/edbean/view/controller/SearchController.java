/*
 * Find-and-replace and search operations over text, returning match counts and indices.
 */
package com.melnoro.edbean.view.controller;

public interface SearchController {
    int searchAndReplace(String findStr, String replaceStr, int option, boolean replaceAll, int findDirection, boolean isSub);

    void reset();

    int getMatchCount();

    int searchForward(String curSearchPattern, int searchMode, int searchFromCursors);

    int searchRange(String searchPattern, int searchFromCursor, int searchToCursor);

    int searchWithCase(String schStr, int startCursor, boolean matchCase, int matchWholeWord);

    int getCurrentIndex();

    void release();
}
