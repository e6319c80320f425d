/*
 * Reports the bought works response to the presenter's listener as an EDObtainBoughtEvent, with a
 * list only on success. A transport failure sets the second flag. A non-200 code, an empty body,
 * JSON that fails to parse or is not an object, or a status other than "success" each report
 * false, false with a null list. On success each non-null entry of data becomes one EDPublish,
 * with numeric fields converted by StringUtils.parseIntSafe. The whole list is delivered in one
 * event after the loop.
 */
package com.melnoro.mindmaster.presenter;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.ednet.NetCallback;
import com.melnoro.ednet.api.NetConst;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.StringUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Callback for bought works. It builds each EDPublish here instead of using parsePublishList,
 * and it also writes inline avatars to the cache.
 */
class BoughtWorksCallback extends NetCallback
{
	/**
	 * Owning presenter; only its listener is used here, since items are mapped in this class.
	 */
	final CommunityPresenterImpl presenter;
	
	public BoughtWorksCallback(CommunityPresenterImpl communityPresenterImpl)
	{
		super();
		presenter = communityPresenterImpl;
	}
	
	@Override
	public void onFailure(Call call, IOException e)
	{
		presenter.listener.onBoughtWorks(new EDCommunityEvent.EDObtainBoughtEvent(false, true, null));
	}
	
	@Override
	public void onResponseBody(Call call, Response response, ResponseBody responseBody)
			throws IOException
	{
		String body;
		JSONArray dataArray;
		// Unlike the album and work callbacks, the body is read only when the code is 200.
		if (HttpURLConnection.HTTP_OK == response.code())
		{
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
					if ("success".equals(String.valueOf(jsonObject.get("status"))))
					{
						Object data = jsonObject.get("data");
						// A missing or non-array data still counts as success: the loop runs zero
						// times and an empty list is delivered.
						dataArray = data instanceof JSONArray ? (JSONArray) data : new JSONArray();
						List list = new ArrayList<>();
						int i = 0;
						while (i < dataArray.size())
						{
							JSONObject item = dataArray.getJSONObject(i);
							// Null entries are skipped without stopping the loop, so the list can
							// be shorter than data.
							if (item != null)
							{
								EDPublish publish = new EDPublish();
								publish.setTitle(item.getString("title"));
								publish.setAuthor(item.getString("author"));
								publish.setUrl(item.getString("url"));
								publish.setPrice(item.getString("price"));
								publish.setObj(item.getString("obj"));
								publish.setDescription(item.getString("description"));
								publish.setFuser(StringUtils.parseIntSafe(item.getString("fuser")));
								publish.setMemberFree(StringUtils.parseIntSafe(item.getString("member_free")));
								// work_id becomes the id, and it must be set before the avatar
								// block, which feeds publish.getId() into the hashed file name.
								publish.setId(StringUtils.parseIntSafe(item.getString("work_id")));
								publish.setAllowCopy(StringUtils.parseIntSafe(item.getString("allow_copy")));
								publish.setPv(StringUtils.parseIntSafe(item.getString("pv")));
								publish.setThumbCount(StringUtils.parseIntSafe(item.getString("page_num")));
								publish.setLike(StringUtils.parseIntSafe(item.getString("like")));
								publish.setUserId(StringUtils.parseIntSafe(item.getString("user_id")));
								publish.setVip(StringUtils.parseIntSafe(item.getString("master_vip")));
								publish.setDislike(StringUtils.parseIntSafe(item.getString("dislike")));
								publish.setCreateAt(item.getString("created_at"));
								publish.setNiceName(item.getString("nick_name"));
								String avatar = item.getString("avatar");
								String avatarUrl = item.getString("avatar_url");
								if (!TextUtils.isEmpty(avatar))
								{
									// the inline avatar is stored as a local file named after the device and work id
									String hash = StringUtils.sha256Hex((new StringBuilder())
											.append(DeviceInfoUtils.getDeviceId()).append(publish.getId())
											.append(".png").toString());
									// The hex hash gets a ".0" suffix, so the stored name differs
									// from the ".png" string that went into the hash.
									String fileName = (new StringBuilder()).append(hash).append(".0").toString();
									byte avatarBytes[] = Base64.decode(avatar, Base64.DEFAULT);
									// The cache path is used as a direct prefix with no separator
									// added, and the file is written inside this callback for each
									// item that has an inline avatar.
									String avatarPath = (new StringBuilder()).append(FileManage.getCachePath()).append(fileName).toString();
									BitmapUtil.writeBytesToFile(avatarBytes, avatarPath);
									publish.setLocalAvatarPath(avatarPath);
								}
								// The remote avatar URL is stored whether or not an inline avatar
								// was written, so an item can carry both.
								publish.setAvatarUrl(avatarUrl);
								StringBuilder thumbBuilder = new StringBuilder();
								String baseUrl = NetConst.getPublicCloudBaseUrl();
								// The thumbnail URL is plain concatenation: a url of "works/7/"
								// gives the public cloud base URL followed by "works/7/thumb.png".
								String thumbPath = thumbBuilder.append(baseUrl)
										.append(publish.getUrl()).append("thumb.png").toString();
								publish.setThumbPath(thumbPath);
								list.add(publish);
							}
							i++;
						}
						presenter.listener.onBoughtWorks(new EDCommunityEvent.EDObtainBoughtEvent(true, false, list));
					}else
					{
						presenter.listener.onBoughtWorks(new EDCommunityEvent.EDObtainBoughtEvent(false, false,null));
					}
				}else
				{
					presenter.listener.onBoughtWorks(new EDCommunityEvent.EDObtainBoughtEvent(false, false,null));
				}
				return;
				
			}else
			{
				// An empty body on a 200 reports a plain failure, not a transport failure.
				presenter.listener.onBoughtWorks(new EDCommunityEvent.EDObtainBoughtEvent(false, false,null));
			}
		}else
		{
			presenter.listener.onBoughtWorks(new EDCommunityEvent.EDObtainBoughtEvent(false, false,null));
		}
	}

}
