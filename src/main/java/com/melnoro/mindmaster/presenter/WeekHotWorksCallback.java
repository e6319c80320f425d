/*
 * Reports a weekly hot works response to the presenter's listener as an
 * EDObtainWeekHotWorkPublishEvent, with items parsed by the presenter's parsePublishList. It
 * differs from the sibling callbacks only in narrowing the parsed value to a JSONObject inside the
 * try block. As a result, a parse error and valid non-object JSON such as an array both leave obj
 * null. Only code 200, a non-empty body, an object and status "success" reach the success event.
 * onFailure alone sets the second flag.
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

class WeekHotWorksCallback extends NetCallback
{
	final CommunityPresenterImpl presenter;
	
	public WeekHotWorksCallback(CommunityPresenterImpl communityPresenterImpl)
	{
		super();
		presenter = communityPresenterImpl;
	}
	
	@Override
	public void onFailure(Call call, IOException e)
	{
		presenter.listener.onWeekHotWorks(new EDCommunityEvent.EDObtainWeekHotWorkPublishEvent(false,
				true, null));
	}
	
	@Override
	public void onResponseBody(Call call, Response response, ResponseBody responseBody)
			throws IOException
	{
		String body;
		JSONArray dataArray;
		if (HttpURLConnection.HTTP_OK == response.code())
		{
			// The body is read only once the code is 200.
			body = responseBody.string();
			if (!TextUtils.isEmpty(body))
			{
				JSONObject obj;
				try
				{
					Object parsed = JSON.parse(body);
					if (parsed instanceof JSONObject)
						obj = (JSONObject) parsed;
					else
						obj = null;
				}
				catch (Exception exception)
				{
					exception.printStackTrace();
					obj = null;
				}
				// A null here covers both a parse exception and JSON that is not an object.
				if (obj!=null)
				{
					// A missing status becomes the text "null" and fails the comparison below.
					String status = String.valueOf(obj.get("status"));
					if (status.equals("success"))
					{
						dataArray = obj.getJSONArray("data");
						List list = presenter.parsePublishList(dataArray);
						presenter.listener.onWeekHotWorks(new EDCommunityEvent.EDObtainWeekHotWorkPublishEvent(true, false, list));
						return;
					}
				}
			}
		}
		presenter.listener.onWeekHotWorks(new EDCommunityEvent.EDObtainWeekHotWorkPublishEvent(false, false, null));
	}

}
