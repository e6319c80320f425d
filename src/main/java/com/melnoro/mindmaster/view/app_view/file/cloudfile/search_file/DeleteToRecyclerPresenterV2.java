/*
 * Moves cloud files, folders and stored objects to the recycle bin with one JSON request and
 * reports the result through a single event stream. deleteToRecycle builds the body with
 * buildDeleteBody and sends it on the IO scheduler. It then posts a DeleteEvent carrying the
 * success flag, the server message and the caller's cloud type. Views read that stream through
 * getDeleteState or stateOf, which return the same instance.
 */
package com.melnoro.mindmaster.view.app_view.file.cloudfile.search_file;

import com.alibaba.fastjson.JSON;
import com.melnoro.ednet.okhttp.NetRequestOKHttp;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.file.WebFileApiService;
import com.melnoro.mindmaster.presenter.PresenterBaseEvent;
import com.example.livedata_bus.SingleLiveData;
import com.google.gson.annotations.SerializedName;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class DeleteToRecyclerPresenterV2 {

    WebFileApiService webFileApiService = ServiceFactory.getService(WebFileApiService.class);

    /**
     * Private, but exposed both by the static stateOf and by getDeleteState. The observer
     * callbacks post to it.
     */
    private SingleLiveData<DeleteEvent> deleteState = new SingleLiveData<>();

    /**
     * The cloud type is copied from the deleteToRecycle argument, so the view knows which storage
     * the result belongs to.
     */
    public class DeleteEvent extends PresenterBaseEvent {
        int cloudType;

        public DeleteEvent(boolean success, String msg, int cloudType) {
            super(success, msg);
            this.cloudType = cloudType;
        }
    }

    /**
     * One stored object to delete. The SerializedName tags apply to Gson. buildDeleteBody,
     * however, serializes with fastjson, so toObjMaps copies the same three keys by hand.
     */
    public static class DeleteData {
        @SerializedName("size")
        long size;
        @SerializedName("obj")
        public String obj;
        /**
         * Defaults to "web" unless a caller assigns another value.
         */
        @SerializedName("platform")
        String platform = "web";
    }

    /**
     * Every key is always present. folder_id is fixed at 0, and an empty list becomes a fresh
     * empty array. Example: files [5], no folders and no objects give folder_id 0, delete_file
     * [5], delete_folder [] and objs []. All three lists must be non-null, because size() is
     * called on each.
     */
    public RequestBody buildDeleteBody(List<Long> deleteFiles, List<Long> deleteFolders, List<DeleteData> deleteObjs) {
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("folder_id", 0);

        // Check if 'deleteFiles' has any elements
        if (deleteFiles.size() > 0) {
            hashMap.put("delete_file", deleteFiles);
        } else {
            hashMap.put("delete_file", new ArrayList<>());
        }

        // Check if 'deleteFolders' has any elements
        if (deleteFolders.size() > 0) {
            hashMap.put("delete_folder", deleteFolders);
        } else {
            hashMap.put("delete_folder", new ArrayList<>());
        }

        // Check if 'deleteObjs' has any elements
        if (deleteObjs.size() > 0) {
            hashMap.put("objs", toObjMaps(deleteObjs));
        } else {
            hashMap.put("objs", new ArrayList<>());
        }

        // fastjson writes the map. The body is tagged with the JSON media type defined in
        // NetRequestOKHttp.
        String jsonParams = JSON.toJSONString(hashMap);
        return RequestBody.create(NetRequestOKHttp.JSON_TYPE, jsonParams);
    }

    /**
     * Turns each DeleteData into a map keyed "size", "obj" and "platform", keeping list order. The
     * output has one entry per input item.
     */
    private static List<Map<String, Object>> toObjMaps(List<DeleteData> deleteObjs) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (DeleteData d : deleteObjs) {
            Map<String, Object> m = new HashMap<>();
            m.put("size", d.size);
            m.put("obj", d.obj);
            m.put("platform", d.platform);
            list.add(m);
        }
        return list;
    }

    /**
     * Static access to the event stream. It returns the same instance as getDeleteState.
     */
    public static SingleLiveData<DeleteEvent> stateOf(DeleteToRecyclerPresenterV2 viewModel) {
        return viewModel.deleteState;
    }

    public void deleteToRecycle(List<Long> deleteFiles, List<Long> deleteFolders, List<DeleteData> deleteObjs, int cloudType) {
        webFileApiService.deleteToRecycle2(buildDeleteBody(deleteFiles, deleteFolders, deleteObjs))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<BaseResponse>() {
                    @Override
                    public void onFail(BaseResponse baseResponse) {
                        super.onFail(baseResponse);
                        // Request failures post false with the server message and the caller's
                        // cloud type.
                        stateOf(DeleteToRecyclerPresenterV2.this).postValue(new DeleteEvent(false, baseResponse.getMsg(), cloudType));
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The posted flag comes from response.isSuccess(), so a response delivered
                        // to onSuccess can still report failure.
                        stateOf(DeleteToRecyclerPresenterV2.this).postValue(new DeleteEvent(response.isSuccess(), response.getMsg(), cloudType));
                    }
                });
    }

    public SingleLiveData<DeleteEvent> getDeleteState() {
        return deleteState;
    }

}
