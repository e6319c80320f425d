/*
 * Holds LiveData for side-sheet visibility. showSheet and hideSheet post SHOW_SHEET or HIDE_SHEET
 * into showSearch, which observers reach through getShowSearch. ShowMenuEvent carries a page
 * index, a shape color flag, a width and a height, with getters and a toString for logging.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.example.livedata_bus.LazyLiveData;

public class SheetStateController {

    public static final int SHOW_SHEET = 1;
    public static final int HIDE_SHEET = 2;

    public static final int HIDE_SHEET_IMMEDIATE = 3;

    //弹出侧边页面搜索
    private final MutableLiveData<Integer> showSearch = new MutableLiveData<>();
    private final LazyLiveData<Integer> showPageOpeMenu = new LazyLiveData<>();


    public MutableLiveData<Integer> getShowSearch() {
        return showSearch;
    }

    public void hideSheet() {
        // postValue hands the value to the main thread, so these calls work from any thread.
        // Several posts made before delivery collapse to the last one.
        showSearch.postValue(HIDE_SHEET);
    }

    public void showSheet() {
        showSearch.postValue(SHOW_SHEET);
    }

    public static class ShowMenuEvent {
        int pageIndex;
        int shapeColorFlag;
        int width;
        int height;

        /**
         * The fields are package-private and have no setters, so code outside the package can only
         * read them.
         */
        public ShowMenuEvent(int pageIndex, int shapeColorFlag, int width, int height) {
            this.pageIndex = pageIndex;
            this.shapeColorFlag = shapeColorFlag;
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public int getShapeColorFlag() {
            return shapeColorFlag;
        }

        public int getWidth() {
            return width;
        }

        @NonNull
        @Override
        public String toString() {
            return "ShowMenuEvent{" +
                    "pageIndex=" + pageIndex +
                    ", shapeColorFlag=" + shapeColorFlag +
                    ", width=" + width +
                    ", height=" + height +
                    '}';
        }
    }
}
