/*
 * Reports a search works response to the presenter's listener as an EDObtainSearchPublishEvent,
 * and it leaves item parsing to the presenter's parsePublishList. Only code 200, a non-empty body,
 * JSON that is an object and status "success" reach the success event. Every other outcome reaches
 * the shared failure event at the end with a null list. onFailure alone passes true as the second
 * flag to mark a transport failure.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.ednet.NetCallback;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class SearchWorksCallback extends NetCallback
{
	final CommunityPresenterImpl presenter;
	
	public SearchWorksCallback(CommunityPresenterImpl communityPresenterImpl)
	{
		super();
		presenter = communityPresenterImpl;
	}
	
	@Override
	public void onFailure(Call call, IOException e)
	{
		presenter.listener.onSearchWorks(new EDCommunityEvent.EDObtainSearchPublishEvent(false, true, null));
	}
	
	@Override
	public void onResponseBody(Call call, Response response, ResponseBody responseBody)
			throws IOException
	{
		String body;
		JSONArray dataArray;
		if (HttpURLConnection.HTTP_OK == response.code())
		{
			// The body is consumed only on a 200 response.
			body = responseBody.string();
			if (!TextUtils.isEmpty(body))
			{
				Object obj;
				try
				{
					obj = JSON.parse(body);
				} catch (Exception exception)
				{
					exception.printStackTrace();
					obj = null;
				}
				if (obj instanceof JSONObject)
				{
					JSONObject jsonObject = (JSONObject) obj;
					// String.valueOf makes a missing status "null", which fails here and goes to
					// the failure event.
					if (String.valueOf(jsonObject.get("status")).equals("success"))
					{
						dataArray = jsonObject.getJSONArray("data");
						List list = presenter.parsePublishList(dataArray);
						
						presenter.listener.onSearchWorks(new EDCommunityEvent.EDObtainSearchPublishEvent(true,
								false, list));
						return;
					}
				}
			}
		}
		presenter.listener.onSearchWorks(new EDCommunityEvent.EDObtainSearchPublishEvent(false, false, null));
	}

}
