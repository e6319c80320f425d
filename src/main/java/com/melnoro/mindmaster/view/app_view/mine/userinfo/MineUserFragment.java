/*
 * Shows and edits the signed-in user's profile: avatar, nickname, user ID, password entry, phone
 * and third-party account bindings, device management, and the logout and account-cancel actions.
 * Two activity-scoped ViewModels do the network work, and initListeners turns their LiveData
 * events into text and visibility changes on the bound views. Avatar changes run through a
 * permission check, then an activity-result launcher, then saveAvatar, which compresses the file,
 * uploads it and reacts to the upload event. onFragmentCreated must run before initListeners and
 * onResume, because both read the ViewModel fields it assigns.
 */
package com.melnoro.mindmaster.view.app_view.mine.userinfo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.edbean.event.EUser;
import com.melnoro.eddata2.entity.MMUser;
import com.melnoro.ednet.api.NetConst;
import com.melnoro.mindmaster.biz.settings.SettingsHelper;
import com.melnoro.mindmaster.databinding.FragmentMineUserBinding;
import com.melnoro.mindmaster.global.account.CancelCountActivity;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.app_view.main.MainActivityContainer;
import com.melnoro.mindmaster.view.app_view.mine.device.DeviceDialog;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.QQPresenter;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.UserInfoBasicPresenter;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.UserInfoPresenter;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.WechatPresenter;
import com.melnoro.mindmaster.view.app_view.mine.userinfo.presenter.WeiboPresenter;
import com.melnoro.mindmaster.view.app_view.setting.SettingViewModel;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.AppConfigMiddleWare;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.base.EDPermissionChecker;
import com.melnoro.mindmaster.view.photograph.CameraActivity;
import com.melnoro.mindmaster.view.photograph.CameraConst;
import com.melnoro.mindmaster.wxapi.WXRespEvent;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.ClipboardUtils;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.FileManage;
import com.melnoro.util.SharedPreferenceUtil;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;

import java.io.File;
import java.util.List;

public class MineUserFragment extends EDBaseFragment implements View.OnClickListener
{
	
	/**
	 * Read from the arguments in onCreateView; it controls the back icon, the title margin and
	 * whether tapping the title finishes the activity.
	 */
	private boolean showBack;
	
	/**
	 * Both ViewModels stay null until onFragmentCreated assigns them, so any listener or lifecycle
	 * code that uses them depends on that call having run first.
	 */
	private UserInfoViewModel userInfoViewModel;
	private SettingViewModel settingViewModel;
	/**
	 * Inflated in onCreateView; every observer and click handler writes through it, so it must
	 * exist before initListeners runs.
	 */
	FragmentMineUserBinding binding;
	
	/**
	 * Set only when launching the photo picker throws ActivityNotFoundException; it stays set
	 * afterwards, so later empty photo results show it again.
	 */
	private String errorMsg;
	
	
	/**
	 * Stores the flag in the arguments Bundle instead of a field, so onCreateView can read it back
	 * after the system recreates the fragment.
	 */
	public static MineUserFragment newInstance(boolean showBack)
	{
		Bundle args = new Bundle();
		args.putBoolean("showBack", showBack);
		MineUserFragment fragment = new MineUserFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * Only a granted "permission_camera" request continues to takePhoto; denials and other
	 * permission names are ignored here.
	 */
	@Override
	public void onPermissionResult(String name, boolean isGranted, List<String> grants, List<String> denials)
	{
		if (isGranted)
		{
			if ("permission_camera".equals(name))
			{
				takePhoto();
			}
		}
	}
	
	//账号注销
	public final void cancelAccount()
	{
		// Global packages open the in-app cancel screen. Other packages open NetConst.ACCOUNT_URL
		// with an intent whose action comes from a localized string resource.
		if (Device.getInstance().isGlobalPackage())
		{
			startActivity(new Intent(requireActivity(), CancelCountActivity.class));
		} else
		{
			Intent intent = new Intent();
			intent.setAction(AppConfig.getLocalizedString(R.string.action_view));
			intent.setData(Uri.parse(NetConst.ACCOUNT_URL));
			startActivity(intent);
		}
	}
	
	/**
	 * The bus subscription is tied to this fragment's lifecycle, so the WeChat code and openId are
	 * forwarded to bindWechatAccount only while the fragment is active.
	 */
	@Override
	public void initData()
	{
		super.initData();
		LiveDataBus.getInstance().with("bus_key_wechat_resp", WXRespEvent.class).subscribe(this, wxRespEvent ->
		{   //微信授权登录后返回的code及openid
			settingViewModel.bindWechatAccount(wxRespEvent.code, wxRespEvent.openId);
		});
	}
	
	/**
	 * isLogin and userAvatar are observed with the view lifecycle owner, while the rest use the
	 * fragment itself, so those other observers outlive a destroyed view and write to binding only
	 * once it is inflated again.
	 */
	@Override
	public void initListeners()
	{
		// The Boolean is ignored; the current user is read fresh from LoginConst and can be null,
		// which updateUserInfo handles.
		getAppViewModel().isLogin.observe(getViewLifecycleOwner(), new Observer<Boolean>()
		{
			@Override
			public void onChanged(Boolean isLogin)
			{
				MMUser user = LoginConst.getInstance().getCurrUser();
				updateUserInfo(user);
			}
		});
		//监听返回
		userInfoViewModel.userInfoBasicPresenter.userInfoBasicEvent.observe(this, new Observer<UserInfoBasicPresenter.UserInfoBasicEvent>()
		{
			@Override
			public void onChanged(UserInfoBasicPresenter.UserInfoBasicEvent userInfoBasicEvent)
			{
				// When the basic-info event reports notExit, both login stores are cleared before
				// the login screen opens, so the next screen does not see a stale session.
				if (userInfoBasicEvent.notExit)
				{
					LoginConst.getInstance().logout(requireContext());
					AppConfig.getInstance().logoutUser();
					launchLogin();
				}
			}
		});
		//监听上传头像
		userInfoViewModel.uploadAvatarPresenter.uploadAvatarEvent.observe(this, this::onUploadAvatarEvent);
		
		//监听错误信息
		settingViewModel.getToastEvent().observe(this, new Observer<String>()
		{
			@Override
			public void onChanged(String msg)
			{
				// Empty or null messages are dropped, so posting "" can reset the toast LiveData
				// without showing anything.
				if (TextUtils.isEmpty(msg))
				{
					return;
				}
				showError(msg);
			}
		});
		//绑定手机号码
		settingViewModel.getBindingPhoneState().observe(this, new Observer<MMUser>()
		{
			@Override
			public void onChanged(MMUser user)
			{
				updateUserInfo(user);
			}
		});
		//绑定微信
		settingViewModel.getBindingWechatState().observe(this, new Observer<Boolean>()
		{
			@Override
			public void onChanged(Boolean isBundling)
			{
				binding.tvBindWechat.setText(AppConfig.getLocalizedString(isBundling ? R.string.has_binding : R.string.un_binding));
			}
		});
		//绑定QQ
		settingViewModel.getBindingQqState().observe(this, new Observer<Boolean>()
		{
			@Override
			public void onChanged(Boolean isBundling)
			{
				binding.tvBindQq.setText(AppConfig.getLocalizedString(isBundling ? R.string.has_binding : R.string.un_binding));
			}
		});
		//绑定微博
		settingViewModel.getBindingWeiboState().observe(this, new Observer<Boolean>()
		{
			@Override
			public void onChanged(Boolean isBundling)
			{
				binding.tvBindWeibo.setText(AppConfig.getLocalizedString(isBundling ? R.string.has_binding : R.string.un_binding));
			}
		});
		//微信授权
		settingViewModel.wechatPresenter.bindWechatEvent.observe(this, new Observer<WechatPresenter.BindWechatEvent>()
		{
			@Override
			public void onChanged(WechatPresenter.BindWechatEvent result)
			{
				// The user info is refreshed only on success, so the row labels are rebuilt from
				// the server's data.
				if (result.isSuccess())
				{
					settingViewModel.refreshUserInfo();
				}
				// The tip falls back in order: the success string, then the server message if it
				// is non-empty, then the generic failure string.
				String tip = result.isSuccess() ? AppConfig.getLocalizedString(R.string.tip_binding_success) :
						(TextUtils.isEmpty(result.getMsg()) ? AppConfig.getLocalizedString(R.string.tip_binding_fail) : result.getMsg());
				showError(tip);
				// postValue lets the binding-state observer above update the WeChat row text on
				// the main thread.
				settingViewModel.getBindingWechatState().postValue(result.isSuccess());
			}
		});
		//微信解绑
		settingViewModel.wechatPresenter.unbindWechatEvent.observe(this, new Observer<Boolean>()
		{
			@Override
			public void onChanged(Boolean isUnWechat)
			{
				if (isUnWechat)
				{
					settingViewModel.refreshUserInfo();
				}
				// The state is the inverse of the unbind result: a successful unbind posts false
				// ("un_binding"), and a failed one keeps the row at true.
				settingViewModel.getBindingWechatState().postValue(!isUnWechat);
			}
		});
		//微博授权
		settingViewModel.weiboPresenter.bindWeiboEvent.observe(this, new Observer<WeiboPresenter.BindWeiboEvent>()
		{
			@Override
			public void onChanged(WeiboPresenter.BindWeiboEvent result)
			{
				if (result.isSuccess())
				{
					settingViewModel.refreshUserInfo();
				}
				String tip = result.isSuccess() ? AppConfig.getLocalizedString(R.string.tip_binding_success) :
						(TextUtils.isEmpty(result.getMsg()) ? AppConfig.getLocalizedString(R.string.tip_binding_fail) : result.getMsg());
				showError(tip);
				settingViewModel.getBindingWeiboState().postValue(result.isSuccess());
			}
		});
		//微博解绑
		settingViewModel.weiboPresenter.unbindWeiboEvent.observe(this, new Observer<Boolean>()
		{
			@Override
			public void onChanged(Boolean isUnWeibo)
			{
				if (isUnWeibo)
				{
					settingViewModel.refreshUserInfo();
				}
				settingViewModel.getBindingWeiboState().postValue(!isUnWeibo);
			}
		});
		//Qq授权
		settingViewModel.qqPresenter.bindQQEvent.observe(this, new Observer<QQPresenter.BindQQEvent>()
		{
			@Override
			public void onChanged(QQPresenter.BindQQEvent result)
			{
				if (result.isSuccess())
				{
					settingViewModel.refreshUserInfo();
				}
				String tip = result.isSuccess() ? AppConfig.getLocalizedString(R.string.tip_binding_success) :
						(TextUtils.isEmpty(result.getMsg()) ? AppConfig.getLocalizedString(R.string.tip_binding_fail) : result.getMsg());
				showError(tip);
				settingViewModel.getBindingQqState().postValue(result.isSuccess());
			}
		});
		//qq解绑
		settingViewModel.qqPresenter.unbindQQEvent.observe(this, new Observer<Boolean>()
		{
			@Override
			public void onChanged(Boolean isUnQQ)
			{
				if (isUnQQ)
				{
					settingViewModel.refreshUserInfo();
				}
				settingViewModel.getBindingQqState().postValue(!isUnQQ);
			}
		});
		//更新用户信息
		settingViewModel.userInfoPresenter.userInfoEvent.observe(this, new Observer<UserInfoPresenter.UserInfoEvent>()
		{
			@Override
			public void onChanged(UserInfoPresenter.UserInfoEvent userInfoEvent)
			{
				// The event payload is not used; the user is reread from LoginConst, which the
				// presenter is expected to have updated.
				MMUser user = LoginConst.getInstance().getCurrUser();
				updateUserInfo(user);
			}
		});
		// The posted string is ignored; any post, including the "" sent after a successful upload,
		// reloads the avatar from AppConfig's stored path.
		getAppViewModel().userAvatar.observe(getViewLifecycleOwner(), new Observer<String>()
		{
			@Override
			public void onChanged(String s)
			{
				AppConfig.getInstance().loadAvatarOrDefault(binding.ivMineAvatar, binding.tvMineAvatar);
			}
		});
	}
	
	/**
	 * A failed upload deletes the local cached avatar and downloads the server copy again, so the
	 * image shown matches the server. A success only triggers a reload through userAvatar. Any
	 * exception, such as requireContext failing after detach, is swallowed.
	 */
	private void onUploadAvatarEvent(EUser.UploadAvatarEvent uploadAvatarEvent)
	{
		try
		{
			if (!uploadAvatarEvent.isSuccess())
			{
				// The cache file is the same path saveAvatar copies into for named users.
				File cacheFile = new File(AppConfig.getInstance().getAvatarPath());
				if (cacheFile.exists())
				{
					cacheFile.delete();
				}
				AppConfig.getInstance().downloadAvatar();
				// A blank or whitespace-only server message falls back to the localized "update
				// head failed" text.
				String msg = StringUtils.isEmptyOrSpace(uploadAvatarEvent.getErrorMessage()) ?
						AppConfig.getLocalizedString(R.string.tip_update_head_fail) : uploadAvatarEvent.getErrorMessage();
				ToastUtils.showToast(requireContext(), msg, false);
			} else
			{
				getAppViewModel().userAvatar.postValue("");
			}
		} catch (Exception e)
		{
		
		}
	}
	
	/**
	 * ViewModels are scoped to the host activity, so other fragments in the same activity share
	 * the same UserInfoViewModel and SettingViewModel instances and their events.
	 */
	@Override
	public void onFragmentCreated()
	{
		userInfoViewModel = new ViewModelProvider(requireActivity()).get(UserInfoViewModel.class);
		settingViewModel = new ViewModelProvider(requireActivity()).get(SettingViewModel.class);
	}
	
	//修改昵称
	private void setNickname(String newName)
	{
		binding.tvNickname.setText(newName);
	}
	
	/**
	 * The avatar reloads before the null check, so it refreshes even when there is no user. The
	 * remaining fields are filled only for a non-null user, on one of two paths chosen by
	 * needsBinding.
	 */
	public final void updateUserInfo(MMUser user)
	{
		//刷新头像
		AppConfig.getInstance().loadAvatarOrDefault(binding.ivMineAvatar, binding.tvMineAvatar);
		
		if (user == null)
		{
			return;
		}
		// When needsBinding returns false, the login state is reset to 0,0 and every account row
		// is blanked under the not-logged-in nickname.
		if (!user.needsBinding())
		{
			LoginConst.getInstance().applyLoginState(getContext(), 0, 0);
			binding.tvNickname.setText(AppConfig.getLocalizedString(R.string.tip_not_login));
			binding.tvUserid.setText("");
			binding.tvBindMobile.setText("");
			binding.tvBindWechat.setText("");
			binding.tvBindQq.setText("");
			binding.tvBindWeibo.setText("");
			return;
		}
		//设置了密码
		binding.tvPassword.setText(AppConfig.getLocalizedString(user.hasPassword() ? R.string.update_pwd : R.string.tip_set_password));
		//昵称
		binding.tvNickname.setText(LoginConst.getInstance().getNickname());
		//用户ID
		binding.tvUserid.setText(String.valueOf(LoginConst.getInstance().getUserId()));
		
		//绑定手机和移动设备同步的提示
		boolean hasFixedMobile = StringUtils.isValidPhone(user.getMobile());
		// Phone status priority: isMobileOnly gives tip_modify_bind, otherwise any valid phone
		// gives tip_to_update, otherwise un_binding. For example, an invalid mobile with a valid
		// second mobile and not mobile-only gives tip_to_update.
		boolean hasSecondMobile = StringUtils.isValidPhone(user.getSecondMobile());
		String mobileStatus = AppConfig.getLocalizedString(user.isMobileOnly() ? R.string.tip_modify_bind : ((hasFixedMobile || hasSecondMobile) ? R.string.tip_to_update : R.string.un_binding));
		binding.tvBindMobile.setText(mobileStatus);
		// The fixed mobile wins. The second mobile is shown, with the extra description line, only
		// when no valid fixed mobile exists. With neither, the whole phone-state block is hidden.
		if (hasFixedMobile)
		{
			//绑定了固定手机号
			binding.constraintBindPhoneState.setVisibility(View.VISIBLE);
			binding.tvCurrBindMobileDesc.setVisibility(View.GONE);
			binding.tvCurrBindMobileCode.setText(StringUtils.maskPhone(user.getMobile()));
		} else
		{
			//未绑定固定手机号,使用移动端手机号
			if (hasSecondMobile)
			{
				//使用移动端手机号
				binding.constraintBindPhoneState.setVisibility(View.VISIBLE);
				//提示
				binding.tvCurrBindMobileDesc.setVisibility(View.VISIBLE);
				binding.tvCurrBindMobileDesc.setText(AppConfig.getLocalizedString(R.string.tip_curr_bind_mobile_desc));
				binding.tvCurrBindMobileCode.setText(StringUtils.maskPhone(user.getSecondMobile()));
			} else
			{
				/**
				 * 都没有
				 * 1.没有绑定固定手机号
				 * 2.没有移动端绑定手机号
				 */
				binding.constraintBindPhoneState.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Wires every clickable row to onClick and sets which rows are visible for the package type,
	 * before any data arrives.
	 */
	@Override
	public View onCreateView(
		LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState
	)
	{
		Bundle bundle = getArguments();
		// Missing arguments default showBack to false.
		showBack = bundle != null && getArguments().getBoolean("showBack");
		binding = FragmentMineUserBinding.inflate(inflater, container, false);
		View view = binding.getRoot();
		binding.linearAvatar.setOnClickListener(this);
		binding.linearNickname.setOnClickListener(this);
		binding.linearPassword.setOnClickListener(this);
		binding.linearBindMobile.setOnClickListener(this);
		binding.linearBindWechat.setOnClickListener(this);
		binding.linearBindQq.setOnClickListener(this);
		binding.linearBindWeibo.setOnClickListener(this);
		binding.linearBindGoogle.setOnClickListener(this);
		binding.linearManagerDevice.setOnClickListener(this);
		
		binding.tvExchangeAccount.setOnClickListener(this);
		binding.tvExitAccount.setOnClickListener(this);
		binding.tvCancelAccount.setOnClickListener(this);
		binding.ivCopyId.setOnClickListener(this);
		
		// Global packages hide the phone, WeChat, QQ and Weibo rows and show only Google; other
		// packages do the opposite. onClick can therefore only receive binding taps for the
		// visible set.
		boolean isGlobal = Device.getInstance().isGlobalPackage();
		
		binding.linearBindMobile.setVisibility(isGlobal ? View.GONE : View.VISIBLE);
		binding.linearBindWechat.setVisibility(isGlobal ? View.GONE : View.VISIBLE);
		binding.linearBindQq.setVisibility(isGlobal ? View.GONE : View.VISIBLE);
		binding.linearBindWeibo.setVisibility(isGlobal ? View.GONE : View.VISIBLE);
		binding.linearBindGoogle.setVisibility(isGlobal ? View.VISIBLE : View.GONE);
		
		//添加页面返回按钮
		binding.ivBack.setVisibility(showBack ? View.VISIBLE : View.GONE);
		
		// The title shifts left to 12dp when the back icon is visible and uses 24dp otherwise. The
		// null check skips this when the title has no layout params yet.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.linearTitle.getLayoutParams();
		if (params != null)
		{
			params.leftMargin = DensityUtil.dp2px(requireContext(), showBack ? 12f : 24f);
			binding.linearTitle.setLayoutParams(params);
		}
		binding.linearTitle.setOnClickListener(this);
		
		return view;
	}
	
	/**
	 * Dispatches on view ID against the binding's own IDs. Several rows only forward to a binding
	 * or dialog method defined further down.
	 */
	@Override
	public void onClick(View v)
	{
		if (v.getId() == binding.linearAvatar.getId())
		{
			// With camera permissions already granted, the photo flow starts at once. Otherwise
			// the rationale is shown, and onPermissionResult resumes the flow once
			// "permission_camera" is granted.
			if (EDPermissionChecker.arePermissionsGrantedForApi(requireActivity(),
					permissionChecker.getCameraRequestPermissions()))
			{
				takePhoto();
			} else
			{
				permissionChecker.showPermissionRationale(requireActivity(), "permission_camera");
			}
		} else if (v.getId() == binding.linearNickname.getId())
		{
			// The dialog reports the new nickname back, and only the label is updated here; the
			// value is not reread from the server until the next refresh.
			UpdateInfoDialog.newInstance(0).setNewNickNameListener(new UpdateInfoDialog.NewNickNameListener()
			{
				@Override
				public void onNicknameChanged(String nickName)
				{
					setNickname(nickName);
				}
			}).show(getChildFragmentManager(), "updateUserInfoFragment");
		} else if (v.getId() == binding.linearPassword.getId())
		{
			changePassword();
		} else if (v.getId() == binding.linearBindMobile.getId())
		{
			bindMobile();
		} else if (v.getId() == binding.linearBindWechat.getId())
		{
			//绑定微信
			bindWechat();
		} else if (v.getId() == binding.linearBindQq.getId())
		{
			//绑定Qq
			bindQq();
		} else if (v.getId() == binding.linearBindWeibo.getId())
		{
			//绑定微博
			bindWeibo();
		} else if (v.getId() == binding.linearBindGoogle.getId())
		{
			//绑定Google
			bindGoogle();
		} else if (v.getId() == binding.linearManagerDevice.getId())
		{
			//设备管理
			DeviceDialog deviceDialog = new DeviceDialog();
			// The dialog uses the child fragment manager, so it is tied to this fragment's
			// lifecycle.
			deviceDialog.show(getChildFragmentManager(), "deviceDialog");
		} else if (v.getId() == binding.tvExchangeAccount.getId())
		{
			//切换账号
			logout(true);
		} else if (v.getId() == binding.tvExitAccount.getId())
		{
			//退出账号
			logout(true);
		} else if (v.getId() == binding.tvCancelAccount.getId())
		{
			//注销账号
			cancelAccount();
		} else if (v.getId() == binding.linearTitle.getId())
		{
			// The title acts as a back button only when showBack is set; otherwise the tap does
			// nothing.
			if (showBack)
			{
				requireActivity().finish();
			}
		} else if (v.getId() == binding.ivCopyId.getId())
		{
			// Copies the numeric user ID as text, then confirms with a message.
			ClipboardUtils.copyTextToClipboard(requireContext(), String.valueOf(LoginConst.getInstance().getUserId()));
			showMessage2(AppConfig.getLocalizedString(R.string.tip_has_copy_link));
		}
	}
	
	/**
	 * Registered in a field initializer, so it exists before the fragment is created, which
	 * AndroidX requires of registerForActivityResult.
	 */
	ActivityResultLauncher<String> takePhotoLauncher = registerForActivityResult(new TakePhotoContract(), new ActivityResultCallback<String>()
	{
		@Override
		public void onActivityResult(String photoPath)
		{
			if (!TextUtils.isEmpty(photoPath))
			{
				Uri uri;
				// The custom camera path is used as is. Otherwise the picked file is copied into
				// the avatar directory under a millisecond timestamp name, so earlier copies are
				// not overwritten.
				if (DeviceInfoUtils.useCustomCamera(requireActivity()))
				{
					uri = Uri.fromFile(new File(photoPath));
				} else
				{
					File avatarResultPic = new File(FileManage.getAvatarDir(),
							System.currentTimeMillis() + AppConfig.getLocalizedString(R.string.png));
					FileManage.copyFile(photoPath, avatarResultPic.getAbsolutePath());
					uri = Uri.fromFile(avatarResultPic);
				}
				saveAvatar(uri);
			} else if (!TextUtils.isEmpty(errorMsg))
			{
				showError(errorMsg);
			}
		}
	});
	
	/**
	 * The empty input string is not read by createIntent. A missing handler activity records
	 * errorMsg and shows it.
	 */
	public final void takePhoto()
	{
		try
		{
			takePhotoLauncher.launch("");
		} catch (android.content.ActivityNotFoundException e)
		{
			errorMsg = AppConfig.getLocalizedString(R.string.tip_photo_not_use);
			showError(errorMsg);
		}
	}
	
	/**
	 * An inner class, not static, because createIntent calls requireContext and showError on the
	 * enclosing fragment.
	 */
	public class TakePhotoContract extends ActivityResultContract<String, String>
	{
		@Override
		public Intent createIntent(Context context, String input)
		{
			Intent intent = new Intent();
			// The custom camera receives CameraConst.InsertAvatars as "type"; the system picker
			// instead gets a GET_CONTENT request filtered to openable images.
			if (DeviceInfoUtils.useCustomCamera(requireContext()))
			{
				intent = new Intent(requireContext(), CameraActivity.class);
				intent.putExtra("type", CameraConst.InsertAvatars);
			} else
			{
				// When isNotInlineChannel is false, an error is shown and the plain new Intent()
				// is returned.
				if (!AppConfig.isNotInlineChannel())
				{
					showError(AppConfig.getLocalizedString(R.string.tip_photo_not_use));
					return intent;
				}
				try
				{
					intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					intent.addCategory(Intent.CATEGORY_OPENABLE);
				} catch (android.content.ActivityNotFoundException e)
				{
					showError(AppConfig.getLocalizedString(R.string.tip_photo_not_use));
				}
			}
			return intent;
		}
		
		/**
		 * Reads the "path" extra only; the result code is not checked, so a cancelled activity
		 * that still returns an intent is handled the same way.
		 */
		@Override
		public String parseResult(int resultCode, Intent intent)
		{
			if (intent == null)
			{
				return null;
			}
			return intent.getStringExtra("path");
		}
	}
	
	public final void saveAvatar(Uri uri)
	{
		// Resolves the URI to a filesystem path; an empty result stops the save with a failure
		// message.
		String photoPath = FileManage.getRealPathFromUri(AppConfig.getApplication(), uri, false);
		if (TextUtils.isEmpty(photoPath))
		{
			showError(AppConfig.getLocalizedString(R.string.tip_save_avatar_fail));
			return;
		}
		//压缩头像
		long size = FileManage.getFileSize(new File(photoPath));
		// Files over 2,048,000 bytes are shrunk in place. For example, a 4,096,000-byte file gives
		// scale 0.5 and quality 50, which is passed with 64 * 1024 to shrinkFileByPixelsCopy.
		if (size > 2000 * 1024)
		{
			float scale = (float) (2000 * 1024) / size;
			int qulity = scale > 0 ? (int) (scale * 100) : 50;
			BitmapUtil.shrinkFileByPixelsCopy(photoPath, 64 * 1024, qulity);
		}
		// The bitmap is decoded only for its width and height; a failed decode ends the save
		// silently.
		Bitmap preImg = BitmapUtil.loadBitmap(photoPath);
		if (preImg == null)
		{
			return;
		}
		// The path is stored under "avatar_url" before the avatar reload, so loadAvatarOrDefault
		// can pick up the new image straight away.
		SharedPreferenceUtil.putDefaultPreference(requireContext(), "avatar_url", photoPath);
		
		AppConfig.getInstance().loadAvatarOrDefault(binding.ivMineAvatar, binding.tvMineAvatar);
		// Starts the upload with the decoded size and two zero arguments; its result arrives later
		// through onUploadAvatarEvent.
		userInfoViewModel.uploadAvatar(photoPath, preImg.getWidth(), preImg.getHeight(), 0, 0);
		// Only users with a non-empty username get the file copied to the cached avatar path,
		// which is the same file a failed upload deletes.
		if (!TextUtils.isEmpty(AppConfig.getInstance().getUsername()))
		{
			FileManage.copyFile(photoPath, AppConfig.getInstance().getAvatarPath());
		}
		preImg.recycle();
	}
	
	public void changePassword()
	{
		// Without a network connection nothing is launched; checkNetwork is expected to show any
		// notice itself.
		if (!checkNetwork())
		{
			return;
		}
		AppConfigMiddleWare.launchLoginPage(requireActivity());
	}
	
	/*
	 *绑定手机号
	 * */
	public void bindMobile()
	{
		//未绑定第三方账号、且已有有效邮箱时，先提示再继续
		MMUser user = LoginConst.getInstance().getCurrUser();
		// The tip shows only when all of these hold: not mobile-only, no QQ token, no WeChat, no
		// Weibo, a phone present and a valid email. Any other case goes straight to login.
		boolean needShowTip = !(user.isMobileOnly()
				|| user.hasQqToken()
				|| user.hasWechat()
				|| user.hasWeibo()
				|| !user.hasPhone()
				|| !StringUtils.isEmail(user.getEmail()));
		if (needShowTip)
		{
			TipDetermineFragment fragment = TipDetermineFragment.newInstance(2);
			fragment.setTitleText(AppConfig.getLocalizedString(R.string.tip_unbind_before_msg));
			fragment.setDetermineText(AppConfig.getLocalizedString(R.string.tip_unbind_continue));
			fragment.setCancelText(AppConfig.getLocalizedString(R.string.cancel));
			// Agreeing leads to the same launchLogin call as the no-tip path; cancelling just
			// closes the dialog.
			fragment.setAgreeListener(() ->
			{
				openAccountSettings();
			});
			fragment.show(requireActivity().getSupportFragmentManager(), "tipDetermineFragment");
		} else
		{
			// Assumes getCurrUser returned a user above; a null user would fail at the first
			// method call before reaching here.
			AppConfigMiddleWare.launchLogin(requireActivity());
		}
	}
	
	private void openAccountSettings()
	{
		AppConfigMiddleWare.launchLogin(requireActivity());
	}
	
	/**
	 * 绑定 Google
	 */
	public void bindGoogle()
	{
		// Google binding is the only one that does not toggle, and it passes the activity, which
		// may be null if the fragment is detached.
		settingViewModel.startGoogleBind(getActivity());
		
	}
	
	/*
	 *微信绑定
	 * */
	public void bindWechat()
	{
		// The WeChat flow receives the child fragment manager, while QQ and Weibo receive the
		// activity, so each toggle shows its own UI.
		settingViewModel.toggleWechatBinding(getChildFragmentManager());
	}
	
	/*
	 *QQ绑定
	 * */
	public void bindQq()
	{
		settingViewModel.toggleQqBinding(getActivity());
	}
	
	/*
	 *微博绑定
	 * */
	public void bindWeibo()
	{
		settingViewModel.toggleWeiboBinding(getActivity());
	}
	
	/**
	 * Both refreshes run on every resume, so changes made in screens opened from here, such as
	 * password or login, appear on return through the observers.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		//刷新基本用户信息
		userInfoViewModel.fetchBasicUserInfo();
		settingViewModel.refreshUserInfo();
	}
	
	/**
	 * Clears stored credentials and the login state, broadcasts the invalidation, and then
	 * optionally opens login.
	 */
	public final void logout(boolean jump)
	{
		// The stored value is cast to int and defaults to 0, which counts as not remembering the
		// password.
		int rememberPw = (int) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(),
				"remember_pw", 0);
		// The password is cleared when jumping to login or when remember_pw is not positive. It is
		// kept only for a non-jump logout with remember_pw greater than 0.
		if (jump || rememberPw <= 0)
		{
			SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "password", "");
		}
		// The token is always cleared, and remember_pw is reset to 0, so the password is cleared
		// on the next logout as well.
		SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "token", "");
		SharedPreferenceUtil.putDefaultPreference(AppConfig.getApplication(), "remember_pw", 0);
		SettingsHelper.clearUserInfo();
		
		LoginConst.getInstance().applyLoginState(AppConfig.getApplication(), 0, 0);
		// Listeners on "bus_key_invalidate_login" are notified before isLogin changes.
		LiveDataBus.getInstance().get("bus_key_invalidate_login").post(true);
		
		// The isLogin observer rereads the current user and refreshes this screen.
		getAppViewModel().isLogin.postValue(false);
		
		if (jump)
		{
			launchLogin();
		}
		// When hosted outside MainActivityContainer, the host activity is finished, even after
		// launchLogin has started the next screen.
		if (!(requireActivity() instanceof MainActivityContainer))
		{
			requireActivity().finish();
		}
	}
	
}
