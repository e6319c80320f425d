/*
 * Turns the album works response into an EDAlbumWorkEvent for the presenter's listener. Only a
 * non-empty body with code 200, parsing to a JSON object whose status is "success", reaches the
 * success event, which carries the list built by the presenter's parsePublishList. Every other
 * outcome ends in the single failure event at the bottom, and only onFailure sets the second flag.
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

class AlbumWorksCallback extends NetCallback
{
	/**
	 * Owning presenter; its listener receives every event and its parser builds the list.
	 */
	final CommunityPresenterImpl presenter;
	
	public AlbumWorksCallback(CommunityPresenterImpl communityPresenterImpl)
	{
		super();
		presenter = communityPresenterImpl;
	}
	
	@Override
	public void onFailure(Call call, IOException e)
	{
		presenter.listener.onAlbumWorks(new EDCommunityEvent.EDAlbumWorkEvent(false, true));
	}
	
	@Override
	public void onResponseBody(Call call, Response response, ResponseBody responseBody)
			throws IOException
	{
		String body;
		JSONArray dataArray;
		// The body is read before the code is checked, so it is consumed for every response code.
		body = responseBody.string();
		if (!TextUtils.isEmpty(body) && HttpURLConnection.HTTP_OK == response.code())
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
				// String.valueOf turns a missing status into "null", so a body without a status
				// takes the failure path instead of throwing.
				if ("success".equals(String.valueOf(jsonObject.get("status"))))
				{
					dataArray = jsonObject.getJSONArray("data");
					List list;

					list = presenter.parsePublishList(dataArray);
					presenter.listener.onAlbumWorks(new EDCommunityEvent.EDAlbumWorkEvent(true,
							false, list));
					return;
				}
			}
		}
		presenter.listener.onAlbumWorks(new EDCommunityEvent.EDAlbumWorkEvent(false, false));
	}

}
