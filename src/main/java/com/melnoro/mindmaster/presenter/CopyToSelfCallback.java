/*
 * Interprets the copy-to-self response and reports it as an EDCopyToSelfEvent. On success it
 * passes the copied object's name, lastModified, eTag and size. An exact over-limit message on a
 * 200, or a 403 body holding a space key, yields a localized tip instead. Any other outcome
 * reports failure with no tip, including an empty body or a success without a data object. Only
 * onFailure sets the second flag.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.R;
import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.ednet.NetCallback;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

class CopyToSelfCallback extends NetCallback
{
	final CommunityPresenterImpl presenter;
	
	public CopyToSelfCallback(CommunityPresenterImpl communityPresenterImpl)
	{
		super();
		presenter = communityPresenterImpl;
	}
	
	@Override
	public void onFailure(Call call, IOException e)
	{
		presenter.listener.onCopiedToSelf(new EDCommunityEvent.EDCopyToSelfEvent(false, true, null, null));
	}
	
	@Override
	public void onResponseBody(Call call, Response response, ResponseBody responseBody) throws IOException
	{
		
		String body;
		// The body is read before any check, so an empty body fails for every response code.
		body = responseBody.string();
		if (!TextUtils.isEmpty(body))
		{
			if (HttpURLConnection.HTTP_OK == response.code())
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
					if ("success".equals(String.valueOf(jsonObject.get("status"))))
					{
						JSONObject data = jsonObject.getJSONObject("data");
						if (data != null)
						{
							String objectName = data.getString("object");
							String lastModified = data.getString("lastModified");
							String eTag = data.getString("eTag");
							long l;
							// size is accepted only when StringUtils.isInteger accepts its string
							// form; a missing size stringifies to "null" and so becomes 0.
							if (StringUtils.isInteger(String.valueOf(data.get("size"))))
								l = Long.parseLong(String.valueOf(data.get("size")));
							else
								l = 0L;
							presenter.listener.onCopiedToSelf(new EDCommunityEvent.EDCopyToSelfEvent(true, false, objectName,
									lastModified, eTag, l));
							return;
						}
					} else
					{
						// msg is compared exactly; any other message, or none, falls through to
						// the tip-less failure at the end.
						String msg = (String) jsonObject.get("msg");
						if (!TextUtils.isEmpty(msg) && "file num is over limit".equals(msg))
						{
							String tip = AppConfig.getLocalizedString(R.string.tip_free_file_over_count);
							presenter.listener.onCopiedToSelf(new EDCommunityEvent.EDCopyToSelfEvent(false, false, null, tip));
							return;
						}
					}
				}
			} else if (HttpURLConnection.HTTP_FORBIDDEN == response.code())
			{
				// A 403 body is parsed on its own, and only a JSON object with a space key turns
				// into the upload-failure tip.
				Object parsed;
				try
				{
					parsed = JSON.parse(body);
				} catch (Exception exception)
				{
					exception.printStackTrace();
					parsed = null;
				}
				if (parsed instanceof JSONObject && ((JSONObject) parsed).containsKey("space"))
				{
					String tip = AppConfig.getApplication().getString(R.string.tip_sync_upload_fail);
					presenter.listener.onCopiedToSelf(new EDCommunityEvent.EDCopyToSelfEvent(false,
							false, null, tip));
					return;
				}
			}
		}
		// Shared fallback for every path that did not return: neither object data nor a tip.
		presenter.listener.onCopiedToSelf(new EDCommunityEvent.EDCopyToSelfEvent(false, false, null, null));
	}

}
