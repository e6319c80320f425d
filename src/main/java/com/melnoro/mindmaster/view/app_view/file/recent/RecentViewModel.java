/*
 * Backs the recent-files screen: holds presenters for deleting cloud recent records and for
 * loading and deleting web file records, and offers static helpers that combine cloud files and
 * web records into one list sorted newest first.
 */
package com.melnoro.mindmaster.view.app_view.file.recent;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.melnoro.eddata2.entity.CloudMapFileVO;
import com.melnoro.ednet.retrofit.model.webfile.WebFileRecord;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.webfile.GetWebFileRecordPresenter;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecentViewModel extends AndroidViewModel {

    public RecentViewModel(@NonNull Application application) {
        super(application);
    }

    OssDeleteRecentPresenter ossDeleteRecentPresenter = new OssDeleteRecentPresenter();

    GetWebFileRecordPresenter getWebFileRecordPresenter = new GetWebFileRecordPresenter();
    WebDeleteRecentPresenter webDeleteRecentPresenter = new WebDeleteRecentPresenter();


    // 此方法用于合并两个列表
    public static List<CombinedRecentData> mergeRecentLists(List<CloudMapFileVO> list1,
                                                            List<WebFileRecord.RecordItem> list2) {
        // Both lists must be non-null; cloud files are tagged type 0 in cloudMapFileVO and web
        // records type 1 in webFileRecord.
        List<CombinedRecentData> combinedList = new ArrayList<>(list1.size() + list2.size());

        for (int i = 0; i < list1.size(); i++) {
            CombinedRecentData data = new CombinedRecentData();
            data.type =0;
            data.cloudMapFileVO = list1.get(i);
            combinedList.add(data);
        }

        for (int i = 0; i < list2.size(); i++) {
            CombinedRecentData data = new CombinedRecentData();
            data.type = 1;
            data.webFileRecord = list2.get(i);
            combinedList.add(data);
        }
        // Sorting after appending interleaves the two sources by getTimestamp.
        sortByTime(combinedList);
        return combinedList;
    }

    public static void sortByTime(List<CombinedRecentData> fileList) {
        Collections.sort(fileList, new Comparator<CombinedRecentData>() {
            @Override
            public int compare(CombinedRecentData file1, CombinedRecentData file2) {
                // Orders newest first: timestamps 200 and 100 give diff 100 > 0, so -1 puts 200
                // ahead; Collections.sort is stable, so equal times keep cloud entries before web
                // ones.
                long diff = file1.getTimestamp() - file2.getTimestamp();
                if (diff == 0) {
                    return 0;
                } else if (diff > 0) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
    }


    /**
     * Empty id lists return without a request; otherwise the ids are sent with the current user
     * id.
     */
    public void deleteOssRecords(List<Integer> existIds){
        if(existIds.size()==0){
            return;
        }
        ossDeleteRecentPresenter.deleteRecentRecords(LoginConst.getInstance().getUserId(),existIds);
    }
    public void deleteWebRecords(List<String> ids){
        if(ids.size()==0){
            return;
        }
        webDeleteRecentPresenter.deleteRecords(ids);
    }
    public void loadWebRecords(){
        getWebFileRecordPresenter.loadRecord();
    }


}
