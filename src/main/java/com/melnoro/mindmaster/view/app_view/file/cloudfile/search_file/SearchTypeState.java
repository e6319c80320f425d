/*
 * Holds the state of one search as LiveData: query text, page number, page size, collected results
 * and an end-of-data flag, starting at "", 1, 10, an empty list and false. Callers reset the page
 * and clear results for a new query, then advance the page and append each page of results as it
 * arrives. Every setter uses setValue, so they must run on the main thread.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.search_file;

import androidx.lifecycle.MutableLiveData;

import com.melnoro.ednet.retrofit.model.webfile.SearchGlobalData;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录搜索的文本、分页和搜索结果数据
 */
public class SearchTypeState {
    private final MutableLiveData<String> searchText = new MutableLiveData<>("");
    private final MutableLiveData<Integer> currentPage = new MutableLiveData<>(1);
    private final MutableLiveData<Integer> pageSize = new MutableLiveData<>(10);
    /**
     * The list held here is edited in place by appendSearchData.
     */
    private final MutableLiveData<List<SearchGlobalData.SearchData>> allSearchDataList = new MutableLiveData<>(new ArrayList<>());
    private final MutableLiveData<Boolean> isLoadEnd = new MutableLiveData<>(false);

    public MutableLiveData<String> getSearchText() {
        return searchText;
    }

    public MutableLiveData<Integer> getCurrentPage() {
        return currentPage;
    }

    public MutableLiveData<Integer> getPageSize() {
        return pageSize;
    }

    public MutableLiveData<List<SearchGlobalData.SearchData>> getAllSearchDataList() {
        return allSearchDataList;
    }

    public MutableLiveData<Boolean> getIsLoadEnd() {
        return isLoadEnd;
    }

    public void setSearchText(String text){
        searchText.setValue(text);
    }

    public void setLoadEnd(boolean loadEnd){
        isLoadEnd.setValue(loadEnd);
    }

    public void resetPage(){
        currentPage.setValue(1);
    }

    /**
     * Advances by one, for example 3 to 4; does nothing if the value was set to null through the
     * exposed getter.
     */
    public void nextPage(){
        Integer page = currentPage.getValue();
        if (page == null) {
            return;
        }
        currentPage.setValue(page + 1);
    }

    /**
     * Adds to the existing list and sets it again so observers are notified; they receive the same
     * growing list object each time. data must not be null.
     */
    public void appendSearchData(List<SearchGlobalData.SearchData> data){
        List<SearchGlobalData.SearchData> list = allSearchDataList.getValue();
        if (list == null) {
            list = new ArrayList<>();
        }
        list.addAll(data);
        allSearchDataList.setValue(list);
    }

    /**
     * Sets a new empty list rather than clearing the old one, so anyone still holding the old list
     * keeps its contents.
     */
    public void clearSearchData(){
        allSearchDataList.setValue(new ArrayList<>());
    }
}
