/*
 * Declares Retrofit calls to list, add and delete the devices registered to a user account, each
 * addressed by the user id in the path and returned as an Observable of BaseResponse; the request
 * is sent when that Observable is subscribed.
 */
package com.melnoro.ednet.retrofit.service.device;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.device.AddDeviceData;
import com.melnoro.ednet.retrofit.model.device.DeviceData;
import com.melnoro.ednet.retrofit.service.UserApiBaseUrlProvider;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * getDeviceList and addDevice share the deviceListApi path and differ only by GET versus POST.
 * deleteDevice fills {deviceId} from its String argument, which Retrofit URL-encodes and rejects
 * with an exception if it is null; addDevice instead sends the device id as the id query
 * parameter.
 */
@ApiBaseUrlProvider(UserApiBaseUrlProvider.class)
public interface DeviceApiService {

    /**
     * Get the list of equipment under the account
     */
    @GET(DeviceRetrofitNetUrlConstants.deviceListApi)
    Observable<BaseResponse<List<DeviceData>>>
    getDeviceList(@Path("userId") int userId, @Query("token") String token);


    /**
     * Delete equipment
     */
    @DELETE(DeviceRetrofitNetUrlConstants.deviceDeleteApi)
    Observable<BaseResponse> deleteDevice(@Path("userId") int userId, @Path(DeviceRetrofitNetUrlConstants.apiPathParamDeviceId) String deviceId);

    /**
     * Add equipment
     */
    @POST(DeviceRetrofitNetUrlConstants.deviceListApi)
    Observable<BaseResponse<AddDeviceData>> addDevice(@Path("userId") int userId,
                                                      @Query(DeviceRetrofitNetUrlConstants.apiParamDeviceId) String deviceId,
                                                      @Query(DeviceRetrofitNetUrlConstants.apiParamDeviceName) String deviceName,
                                                      @Query("platform") String platform,
                                                      @Query(DeviceRetrofitNetUrlConstants.apiParamDeviceDeviceType) String type);
}
