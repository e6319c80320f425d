package com.melnoro.edbean.view.controller;

/**
 * Search contract whose methods take cursor positions; getMatchCount and getCurrentIndex describe
 * the latest search.
 */
public interface SearchController {
    int searchAndReplace(String s, String s1, int i, boolean b, int i1, boolean b1);

    void reset();

    int getMatchCount();

    int searchForward(String curSearchPattern, int i, int searchFromCursors);

    int searchRange(String searchPattern, int searchFromCursor, int searchToCursor);

    int searchWithCase(String schStr, int startCursor, boolean matchCase, int matchWholeWord);

    int getCurrentIndex();

    void release();
}
