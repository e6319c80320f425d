/*
 * Declares one DELETE call on a user's recycle-bin path. The user id fills the path and a count is
 * passed as cnt.
 */
package com.melnoro.ednet.retrofit.service.recyclerbin;

import com.melnoro.ednet.retrofit.base.annotation.ApiBaseUrlProvider;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.cloudfile.OpeFileData;
import com.melnoro.ednet.retrofit.service.FileApiBaseUrlProvider;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.DELETE;
import retrofit2.http.Path;
import retrofit2.http.Query;

@ApiBaseUrlProvider(FileApiBaseUrlProvider.class)
public interface ClearRecycleBinApiService {
    /**
     * Retrofit writes the int cnt as its decimal text, so zero and negative counts are sent
     * unchanged. The response data is read as OpeFileData.
     */
    @DELETE(ClearRecycleBinRetrofitNetUrlConstants.getClearRecycledBin)
    Observable<BaseResponse<OpeFileData>> clearRecycleBin(
            @Path("userId") int userId,
            @Query(ClearRecycleBinRetrofitNetUrlConstants.apiParamCnt) int cnt
    );
}
