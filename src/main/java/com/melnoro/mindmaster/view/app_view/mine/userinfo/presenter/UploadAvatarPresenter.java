/*
 * Uploads an avatar image with crop values as one multipart form and reports the result through a
 * one-shot EUser.UploadAvatarEvent. buildRequestBody assembles the form, and uploadAvatar sends it
 * with RxJava's IO scheduler for both subscription and callbacks. The class does not extend
 * BaseUserPresenter, so the response is not converted into a user.
 */
package com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter;

import androidx.annotation.NonNull;

import com.melnoro.edbean.event.EUser;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseData;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.service.userinfo.UserInfoApiService;
import com.example.livedata_bus.SingleLiveData;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadAvatarPresenter {

  @NonNull
  protected UserInfoApiService userInfoApiService;
  public SingleLiveData<EUser.UploadAvatarEvent> uploadAvatarEvent = new SingleLiveData<>();

  public UploadAvatarPresenter() {
    userInfoApiService = ServiceFactory.getService(UserInfoApiService.class);
  }

  public RequestBody buildRequestBody(File imgFile, int width, int height, int x, int y) {
    MultipartBody.Builder multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
    if (imgFile != null) {
      RequestBody reqFile = RequestBody.create(imgFile, MediaType.parse("image/*"));
      multipartBody.addFormDataPart("file", imgFile.getName(), reqFile);
    }

    multipartBody.addFormDataPart("width", String.valueOf(width));
    multipartBody.addFormDataPart("height", String.valueOf(height));
    multipartBody.addFormDataPart("x", String.valueOf(x));
    multipartBody.addFormDataPart("y", String.valueOf(y));

    return multipartBody.build();
  }

  public void uploadAvatar(int userId, String avatarFilePath, int width, int height, int x, int y) {
    // new File never returns null, so the file part is always added here. A null path throws
    // NullPointerException from the File constructor before any request is made.
    userInfoApiService.uploadAvatar(userId, buildRequestBody(new File(avatarFilePath), width, height, x, y))
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .subscribe(new BaseDefaultObserver<BaseResponse>() {
          @Override
          public void onSuccess(BaseResponse response) {

            EUser.UploadAvatarEvent uploadAvatarEvent = new EUser.UploadAvatarEvent(response.isSuccess(), false);
            UploadAvatarPresenter.this.uploadAvatarEvent.postValue(uploadAvatarEvent);
          }

          @Override
          public void onFail(BaseResponse response) {
            super.onFail(response);

            // Stays empty when the response data is not a BaseData, including when it is null.
            String message = "";
            if (response.data instanceof BaseData) {
              message = ((BaseData) response.data).info;
            }

            EUser.UploadAvatarEvent uploadAvatarEvent = new EUser.UploadAvatarEvent(false, false, message);
            UploadAvatarPresenter.this.uploadAvatarEvent.postValue(uploadAvatarEvent);


          }
        });

  }


}
