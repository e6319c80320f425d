package com.melnoro.mindmaster.view.app_view.mine.notify;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.melnoro.edbean.R;
import com.melnoro.edbean.data.EDNotify;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.mindmaster.databinding.FragmentNotifyBinding;
import com.melnoro.mindmaster.view.app_view.community.detail.MapInfoActivity;
import com.melnoro.mindmaster.view.app_view.community.template_list.TemplateListNetViewModel;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.util.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知
 */
public class NotifyFragment extends EDBaseFragment implements View.OnClickListener {

  FragmentNotifyBinding binding;
  boolean showBack;
  boolean isFirst = true;
  boolean isFirstClose = true;
  List<Integer> unReadId;
  int itemUnRead;
  NotifyViewModel notifyViewModel;
  NotifyAdapter2 adapter;
  TranslateAnimation rightOutAnimation;
  TranslateAnimation rightInAnimation;
  NotifyAdapter2.OnListNotifyListener listNotifyListener;
  TemplateListNetViewModel templateListNetViewModel;
  private void hideUnreadBanner() {
    binding.cardviewUnread.startAnimation(rightOutAnimation);
    isFirstClose = false;
  }


  /**
   * 构造
   */
  public static NotifyFragment newInstance(boolean showBack) {
    Bundle args = new Bundle();
    args.putBoolean("showBack", showBack);
    NotifyFragment fragment = new NotifyFragment();
    fragment.setArguments(args);
    return fragment;
  }

  private void initAnimations() {
    rightOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.15f, Animation.RELATIVE_TO_SELF,
        1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
    rightOutAnimation.setDuration(300);
    rightOutAnimation.setFillAfter(true);
    rightOutAnimation.setInterpolator(new LinearInterpolator());
    rightOutAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
    rightInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
        0.15f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
    rightInAnimation.setDuration(300);
    rightInAnimation.setFillAfter(true);
    rightInAnimation.setInterpolator(new LinearInterpolator());
    rightInAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        binding.cardviewUnread.setVisibility(View.VISIBLE);
      }

      @Override
      public void onAnimationEnd(Animation animation) {

      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
  }


  @Override
  public void initListeners() {
    notifyViewModel.getNotifyPresenter.getNotifyEvent.observe(this.getViewLifecycleOwner(), new Observer<GetNotifyPresenter.NotifyEvent>() {
      @Override
      public void onChanged(GetNotifyPresenter.NotifyEvent notifyEvent) {
        adapter.setLoadState(notifyEvent.isEnd ? 4 : 3);
        adapter.appendData(notifyEvent.notifies);
        if (adapter.getItemCount() > 1) {
          binding.recycleviewNotify.setVisibility(View.VISIBLE);
          binding.ivNotifyNo.setVisibility(View.GONE);
        } else {
          binding.recycleviewNotify.setVisibility(View.GONE);
          binding.ivNotifyNo.setVisibility(View.VISIBLE);
        }
        int unreadCount = 0;
        unReadId.clear();
        for (int i = 0; i < notifyEvent.notifies.size(); i++) {
          if (notifyEvent.notifies.get(i).getIsRead() == 0) {
            unreadCount++;
            itemUnRead = i;
            unReadId.add(notifyEvent.notifies.get(i).getId());
          }
        }
        if (isFirst) {
          if (unreadCount != 0) {
            binding.tvUnread.setText(unreadCount + getString(R.string.tip_unread));
            binding.cardviewUnread.setVisibility(View.VISIBLE);
            binding.cardviewUnread.startAnimation(rightInAnimation);
          }
          isFirst = false;
        }
        if (unReadId.size() > 0) {
          notifyViewModel.markAsRead(unReadId);
        }
      }
    });

    templateListNetViewModel.getWorkInfoPresenter.workInfoEvent.observe(getViewLifecycleOwner(), (Observer<EDPublish>) publish -> {
      if (publish == null) {
        return;
      }
      Intent intent = new Intent(requireContext(), MapInfoActivity.class);
      intent.putExtra("edPublish", publish);
      startActivity(intent);
    });
  }

  @Override
  public void onFragmentCreated() {
    notifyViewModel = new ViewModelProvider(this.requireActivity()).get(NotifyViewModel.class);
    templateListNetViewModel = new ViewModelProvider(this.requireActivity()).get(TemplateListNetViewModel.class);
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == binding.ivTaskBack.getId()) {
      requireActivity().onBackPressed();
    } else if (view.getId() == binding.cardviewUnread.getId()) {
      binding.recycleviewNotify.smoothScrollToPosition(itemUnRead);
      hideUnreadBanner();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    showBack = getArguments() != null && getArguments().getBoolean("showBack");

    binding = FragmentNotifyBinding.inflate(inflater, container, false);

    binding.ivTaskBack.setOnClickListener(this);
    binding.ivTaskBack.setVisibility(showBack ? View.VISIBLE : View.GONE);

    binding.cardviewUnread.setOnClickListener(this);
    binding.cardviewUnread.setVisibility(View.GONE);


    unReadId = new ArrayList<>();

    listNotifyListener = new NotifyAdapter2.OnListNotifyListener() {
      @Override
      public void onItemClick(EDNotify notify) {
        if (notify.getWorkId() > 0) {
          templateListNetViewModel.loadWorkInfo(notify.getWorkId());
        }
      }
    };
    RecyclerViewUtils.setSafeItemAnimator(binding.recycleviewNotify);
    binding.recycleviewNotify.setLayoutManager(new LinearLayoutManager(requireContext()));
    adapter = new NotifyAdapter2(binding.recycleviewNotify, listNotifyListener);
    binding.recycleviewNotify.setAdapter(adapter);
    binding.recycleviewNotify.addOnScrollListener(new NotifyAdapter.EndlessRecyclerOnScrollListener() {
      @Override
      public void onLastVisibleItem(int lastItem) {
        if (isFirstClose && lastItem >= itemUnRead) {
          hideUnreadBanner();
        }
      }

      @Override
      public void onLoadMore() {
        // 底部显示加载更多的条目
        adapter.setLoadState(2);
        notifyViewModel.loadNotifies(adapter.getItemCount() - 1);
      }
    });

    initAnimations();
    notifyViewModel.loadNotifies(0);
    return binding.getRoot();
  }

  @Override
  public void onResume() {
    super.onResume();
    adapter.clearData();
    notifyViewModel.loadNotifies(0);
  }
}
