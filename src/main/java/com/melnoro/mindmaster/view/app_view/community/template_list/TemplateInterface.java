/*
 * Contract for the community template list adapters: view-type and load-state constants, plus
 * methods to replace or append data, update one item, and set academy rows, search key, columns
 * and sort order.
 */
package com.melnoro.mindmaster.view.app_view.community.template_list;

import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.data.EDPublish;

import com.melnoro.ednet.retrofit.model.academy.AcademyData;
import java.util.List;

public interface TemplateInterface {
    int TYPE_ITEM = 1;
    int TYPE_FOOTER = 2;
    int TYPE_ACADEMY = 3;
    /**
     * Load states are a separate set from the view types and share their numbers, so 1 and 2 must
     * only be compared within their own set.
     */
    int REFRESH = 1;
    int LOADING = 2;
    int LOADING_COMPLETE = 3;
    int LOADING_END = 4;
    /**
     * View type for the login prompt row, used alongside TYPE_ITEM, TYPE_FOOTER and TYPE_ACADEMY.
     */
    int TO_LOGIN = 5;

    void setDataList(List<EDPublish> datas);

    void addDataList(List<EDPublish> datas);

    RecyclerView.Adapter getAdapter();

    void updateItem(EDPublish item, int position);

    void setAcademyList(List<AcademyData> datas);

    void setLoadState(int loadState);

    void refreshItemWidth();

    void setSearchText(String key);

    boolean isLoadingMore();

    void setColumnCount(int columnCount);

    void setOrderIndex(int orderIndex);
}
