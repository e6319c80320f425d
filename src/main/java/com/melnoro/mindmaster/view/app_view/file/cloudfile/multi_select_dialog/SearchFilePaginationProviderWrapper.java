/*
 * Connects a SearchFileModel to the search paging interface for one fixed searchType. Items come
 * from filterResults, loading state from the model's shared loading event, and more-data from that
 * type's load-end event. A null value in either event is read as false.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.multi_select_dialog;

import com.melnoro.mindmaster.view.app_view.file.cloudfile.search_file.SearchFileModel;

import java.util.List;

public class SearchFilePaginationProviderWrapper implements MultiSelectPopupViewModel.SearchFilePaginationProvider {
    private final SearchFileModel searchFileModel;
    private final int searchType;

    public SearchFilePaginationProviderWrapper(SearchFileModel searchFileModel, int searchType) {
        this.searchFileModel = searchFileModel;
        this.searchType = searchType;
    }

    @Override
    public List getItems() {
        return searchFileModel.filterResults(searchType);
    }

    @Override
    public boolean isLoading() {
        Boolean loading = searchFileModel.getLoadingEvent().getValue();
        return loading != null && loading;
    }

    @Override
    public void loadNextPage() {
        searchFileModel.loadMoreData(searchType);
    }

    @Override
    public boolean hasMore() {
        // Only an explicit load-end value of false means more pages remain.
        Boolean loadEnd = searchFileModel.getLoadEndEvent(searchType).getValue();
        return loadEnd != null && !loadEnd;
    }
}
