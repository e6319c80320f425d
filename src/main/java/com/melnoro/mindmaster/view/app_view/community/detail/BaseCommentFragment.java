/*
 * Shows a published work's details and its two-level comment list, and turns comment, reply, like,
 * delete and work-info results from the activity-scoped CommunityDetailViewModel into adapter
 * updates. User actions in the list, such as liking, replying, deleting, expanding, reporting and
 * copying, go back to the hosting activity through CommentOpeListener. Copying is handled here
 * instead. onAttach sets up the listener and screen sizes, and initCommentViews wires the views
 * and the adapter. The bind, add and remove methods dereference those views, so initCommentViews
 * has to run before them. The event handlers for replies, deletes and likes act on whichever
 * comment currComment holds when each event arrives.
 */
package com.melnoro.mindmaster.view.app_view.community.detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.data.EDComment;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.edbean.event.EDCommentEvent;
import com.melnoro.edbean.event.EDCommunityEvent;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.EDBaseFragment;
import com.melnoro.mindmaster.view.custom_view.AutoNewLineLinearLayout;
import com.melnoro.mindmaster.view.custom_view.EDCircleImageView;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.DeviceInfoUtils;
import com.melnoro.util.ImageLoader;
import com.melnoro.util.LogUtils;
import com.melnoro.util.SharedPreferenceUtil;

import java.util.List;

public abstract class BaseCommentFragment extends EDBaseFragment implements View.OnClickListener {
    protected CommunityDetailViewModel viewModel;
    /**
     * Mirrors viewModel.currentComment through the observer set up in initListeners, and is the
     * target for reply, delete and like results.
     */
    protected EDComment currComment;
    /**
     * Read by renderTemplateTags for the tag string. bindPublish takes its own argument and does
     * not assign this field.
     */
    protected EDPublish edPublish;
    NestedScrollView scroll_mind;
    int screenWidth;
    int screenHeight;
    ConstraintLayout constraint_comment_something;
    TextView tv_say_something_lucky;
    TextView tv_comment_count;
    EDCircleImageView iv_comment_head;
    TextView tv_template_title;
    TextView tv_mind_description;
    TextView tv_mind_date;
    TextView tv_comment_head;
    TextView tvAiWaterMark;
    AutoNewLineLinearLayout ll_template_tags;
    FrameLayout frame_comment;
    /**
     * 58dp converted to pixels for the attached context in onAttach.
     */
    int subBottom;
    CommentOpeListener commentListener;
    RecyclerView recycler_comment;
    CommentItemAdapter commentAdapter;

    /**
     * Calls onLoadMore when a downward scroll leaves the end of a LinearLayoutManager list near
     * view, but only while isLoad is false.
     */
    public abstract static class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
        boolean isLoad = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            //大于0表示，正在向下滚动
            if (dy > 0 && !isLoad) {
                // Fires when the items left after the last visible one are at most CommentCount +
                // 1 and the list holds at least CommentCount items. For example, if CommentCount
                // were 10, then 30 items with item 20 last visible gives 10 <= 11, so it fires.
                if (layoutManager != null) {
                    //最后一个可见的item位置
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    //呼出加载更多回调
                    if (layoutManager.getItemCount() - lastVisibleItem <= CommentItemAdapter.CommentCount + 1
                            && layoutManager.getItemCount() >= CommentItemAdapter.CommentCount) {// 上划加载更多
                        onLoadMore();
                    }
                }
            }
        }

        //加载更多
        public abstract void onLoadMore();
    }

    @Override
    public void onFragmentCreated() {
        // Scoped to the activity, so this fragment and the activity share one ViewModel and its
        // event streams.
        viewModel = new ViewModelProvider(requireActivity()).get(CommunityDetailViewModel.class);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting activity has to implement CommentOpeListener, or this cast throws
        // ClassCastException on attach.
        commentListener = (CommentOpeListener) context;
        screenWidth = DeviceInfoUtils.getScreenWidth(context);
        // Width is read from the context, height from the activity. Only screenWidth is used
        // below, to cap tag width.
        screenHeight = DeviceInfoUtils.getScreenHeight(requireActivity());
        subBottom = DensityUtil.dip2px(context, 58);
    }

    @Override
    public void onClick(View v) {
        // Only the say-something row is handled here; clicks on any other view do nothing.
        if (v.getId() == tv_say_something_lucky.getId()) {
            if (commentListener != null) {
                commentListener.onClose();
            }
        }
    }


    /**
     * 将原始的评论列表，添加到评论页面
     */
    public void addComments(List list) {
        // Adapter is created in initCommentViews, so calls made before that are dropped silently
        // instead of queued.
        if (commentAdapter == null) return;
        commentAdapter.addComments(list);
    }

    public void bindPublish(EDPublish edPublish) {
        // Dereferences the text views directly, so it needs initCommentViews to have run first.
        tv_mind_description.setText(edPublish.getDescription());
        tv_template_title.setText(edPublish.getTitle());
        tv_mind_date.setText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_edit_at, edPublish.getCreateAt()));
        tvAiWaterMark.setVisibility(edPublish.isChooseWatermark() ? View.VISIBLE : View.GONE);
        // Tags come from the edPublish field, not from the argument passed in here.
        renderTemplateTags();
    }

    public void refreshLikedComment(EDComment edComment) {
        if (commentAdapter == null) return;
        commentAdapter.updateLikeState(edComment);
    }


    public void initCommentViews() {
        scroll_mind = rootView.findViewById(R.id.scroll_mind);
        tv_mind_date = rootView.findViewById(R.id.tv_mind_date);
        tvAiWaterMark = rootView.findViewById(R.id.tvAiWaterMark);
        tv_mind_description = rootView.findViewById(R.id.tv_mind_destrition);
        ll_template_tags = rootView.findViewById(R.id.ll_template_tags);
        ll_template_tags.setChildPadding(DensityUtil.dip2px(getContext(), 8));
        iv_comment_head = rootView.findViewById(R.id.iv_comment_head);
        tv_template_title = rootView.findViewById(R.id.tv_template_title);

        tv_comment_head = rootView.findViewById(R.id.tv_comment_head);

        tv_comment_count = rootView.findViewById(R.id.tv_comment_count);
        tv_say_something_lucky = rootView.findViewById(R.id.tv_say_something_lucky);
        tv_say_something_lucky.setOnClickListener(this);

        recycler_comment = rootView.findViewById(R.id.recycler_comment);
        // Vertical scrolling is disabled so the enclosing NestedScrollView does all the scrolling.
        // Layout exceptions are caught and logged, so a bad layout pass is skipped instead of
        // crashing.
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.logWithMethodName("catch exception");
                }
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recycler_comment.setLayoutManager(recyclerViewLayoutManager);
        // When views are rebuilt but the adapter survives, the existing adapter is kept. It is
        // only told to redraw, and its click listener is not set up again.
        if (commentAdapter == null) {
            commentAdapter = new CommentItemAdapter();
            recycler_comment.setAdapter(commentAdapter);
            // With no item animator, like-count and insert updates redraw rows at once without
            // change animations.
            recycler_comment.setItemAnimator(null);
            commentAdapter.setItemClickListener(new CommentItemAdapter.ItemClickListener() {
                @Override
                public void onLikeClick(EDComment edComment) {
                    if (commentListener != null)
                        commentListener.onLikeClick(edComment);
                }

                @Override
                public void onReplyClick(EDComment edComment) {
                    if (commentListener != null)
                        commentListener.onReplyClick(edComment);
                }

                @Override
                public void onDeleteClick(EDComment edComment) {
                    if (commentListener != null)
                        commentListener.onDeleteClick(edComment);
                }

                @Override
                public void onExpandClick(int group, int child, int position) {
                    if (commentListener != null)
                        commentListener.onExpandClick(group, child, position);
                }

                @Override
                public void onReportClick(EDComment edComment) {
                    if (commentListener != null)
                        commentListener.onReportClick(edComment);
                }

                @Override
                public void onCopyClick(EDComment edComment) {
                    Context context = getContext();
                    if (null == context) return;
                    // Returns quietly if the fragment is detached or the clipboard service is
                    // unavailable.
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (null == cmb) return;
                    ClipData mClipData = ClipData.newPlainText("text", edComment.getContent());
                    cmb.setPrimaryClip(mClipData);
                    ToastUtils.showToast(context, AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_has_copy_link), false);

                }
            });
        } else {
            commentAdapter.notifyDataSetChanged();
        }
        scroll_mind.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // bottom is the largest scrollY the scroll view can reach. With a child 3000px
                // tall in a 1000px view, bottom is 2000, and a downward scroll to 1600 leaves 400,
                // which is under half the height (500), so the check runs.
                int bottom = v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight();
                if (scrollY > oldScrollY && bottom - scrollY < scroll_mind.getHeight() / 2) {//上滑加载更多评论
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recycler_comment.getLayoutManager();
                    if (null != layoutManager) {
                        //最后一个可见的item位置
                        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                        //呼出加载更多回调
                        if (layoutManager.getItemCount() - lastVisibleItem <= CommentItemAdapter.CommentCount + 1
                                && layoutManager.getItemCount() >= CommentItemAdapter.CommentCount) {// 上划加载更多
                            // The load-state flag keeps this from firing again on every scroll
                            // step until the adapter's load state is cleared again. The callback
                            // invoked is onLoginRequired.
                            if (commentAdapter != null && !commentAdapter.isLoadState()) {
                                commentAdapter.setLoadState(true);
                                if (commentListener != null) {
                                    commentListener.onLoginRequired();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    public void replaceReply(EDComment parentCommet, EDComment edComment) {
        if (commentAdapter == null) return;
        commentAdapter.addReply(parentCommet, edComment);
    }

    public void addComment(EDComment edComment) {
        if (commentAdapter == null) return;
        commentAdapter.insertCommentAtTop(edComment);
    }

    public void addReplies(int parentCommentId, List comments, boolean clearReset) {
        if (commentAdapter == null) return;
        // Posted to the RecyclerView's queue so the adapter changes after any pending layout pass.
        // The adapter is read when the runnable runs.
        recycler_comment.post(new Runnable() {
            @Override
            public void run() {
                commentAdapter.addReplies(parentCommentId, comments, clearReset);
            }
        });

    }

    public void removeComment(EDComment edComment) {
        if (commentAdapter == null) return;
        commentAdapter.removeComment(edComment);
    }

    public final void renderTemplateTags() {
        // Skips the tags if the views are not set up yet or there is no publish data.
        if (ll_template_tags == null || edPublish == null) return;
        ll_template_tags.post(new Runnable() {
            @Override
            public void run() {
                ll_template_tags.removeAllViews();
                // edPublish is checked again inside the runnable because it may have changed
                // between posting and running.
                if (edPublish == null) return;
                String tags = edPublish.getTags();
                if (TextUtils.isEmpty(tags)) return;
                // Tags are comma-separated, so "a,b" adds two tag views. Each run clears the
                // container first, so repeated calls do not stack duplicates.
                String[] split = tags.split(",");
                for (String tag : split) {
                    addTemplateTag(ll_template_tags, tag);
                }
            }
        });

    }

    public final View addTemplateTag(AutoNewLineLinearLayout linearLayout, String text) {
        // Caps each tag's text at the screen width minus 40dp, so one long tag still fits on a
        // line of the wrapping layout.
        int maxTitleWidth = screenWidth - DensityUtil.dip2px(AppConfig.getApplication(), 40);
        LayoutInflater inflater = LayoutInflater.from(linearLayout.getContext());
        View itemView = inflater.inflate(R.layout.layout_publish_tag_community2, linearLayout, false);
        AppCompatImageView iv_tag_bg = itemView.findViewById(R.id.iv_tag_bg);
        AppCompatImageView iv_tag_range = itemView.findViewById(R.id.iv_tag_range);
        iv_tag_bg.setBackgroundResource(R.drawable.vector_tag_label_left);
        iv_tag_range.setBackgroundResource(R.drawable.vector_tag_label_right);
        TextView tv_title = itemView.findViewById(R.id.tv_tag_text);
        tv_title.setText(text);
        tv_title.setMaxWidth(maxTitleWidth);
        linearLayout.addView(itemView);
        // Sets the container's top margin to 8dp again on every tag added. The result is the same
        // each time.
        ViewGroup.MarginLayoutParams llLayoutParams = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
        llLayoutParams.topMargin = DensityUtil.dip2px(AppConfig.getApplication(), 8);
        linearLayout.setLayoutParams(llLayoutParams);
        return itemView;
    }


    public void updateUserHead() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Logged-out users get the default head image and no initial letter.
        if (!LoginConst.getInstance().isLoggedIn()) {
            ImageLoader.loadResourceCropped(context, R.drawable.icon_head, iv_comment_head);
            tv_comment_head.setVisibility(View.GONE);
            return;
        }

        // loadAvatarImage reports whether an avatar was loaded. If it was, the image shows and the
        // initial view is hidden.
        if (AppConfig.getInstance().loadAvatarImage(iv_comment_head)) {
            iv_comment_head.setVisibility(View.VISIBLE);
            tv_comment_head.setVisibility(View.INVISIBLE);
        } else {
            String nickName = (String) SharedPreferenceUtil.getDefaultPreference(AppConfig.getApplication(), "nick_name", "");
            // The empty check guards substring. A nickname such as "mia" shows "M" in place of the
            // avatar.
            if (!TextUtils.isEmpty(nickName) && nickName.length() > 0) {
                iv_comment_head.setVisibility(View.INVISIBLE);
                tv_comment_head.setVisibility(View.VISIBLE);
                tv_comment_head.setText((nickName).substring(0, 1).toUpperCase());
            } else {
                iv_comment_head.setImageResource(R.drawable.icon_head);
                iv_comment_head.setVisibility(View.VISIBLE);
                tv_comment_head.setVisibility(View.INVISIBLE);
            }
        }

    }

    public void scrollToComments() {
        if (scroll_mind != null && tv_comment_count != null) {
            // If the comment header is still below the current scroll position, the view scrolls
            // to it. If the content cannot scroll further down, the screen is closed instead.
            if (scroll_mind.getScrollY() < tv_comment_count.getY()) {
                if (!scroll_mind.canScrollVertically(1)) {
                    commentListener.onClose();
                } else {
                    scroll_mind.scrollTo(0, (int) tv_comment_count.getY());
                }

            } else {
                if (commentListener != null) {
                    commentListener.onClose();
                }
            }
            return;
        }
        if (commentListener != null) {
            commentListener.onClose();
        }
    }

    @Override
    public void initListeners() {
        // First-level results append to the list and are tied to the view lifecycle. Failed events
        // are ignored by every observer here.
        viewModel.netPresenter.firstLevelCommentEvent.observe(this.getViewLifecycleOwner(), new Observer<EDCommentEvent.EDFirstLevelCommentEvent>() {
            @Override
            public void onChanged(EDCommentEvent.EDFirstLevelCommentEvent event) {
                if (!event.isSuccess()) return;
                List comments = event.getComments();
                addComments(comments);
            }
        });
        // clearReset is always true here, so each reply page for a parent is passed with the reset
        // flag set.
        viewModel.netPresenter.secondLevelCommentEvent.observe(this, new Observer<EDCommentEvent.EDSecondLevelCommentEvent>() {
            @Override
            public void onChanged(EDCommentEvent.EDSecondLevelCommentEvent event) {
                if (!event.isSuccess()) return;
                addReplies(event.getParentCommentId(), event.getComments(), true);
            }
        });
        viewModel.netPresenter.addFirstLevelCommentEvent.observe(this, new Observer<EDCommentEvent.EDAddFirstLevelCommentEvent>() {
            @Override
            public void onChanged(EDCommentEvent.EDAddFirstLevelCommentEvent event) {
                if (event.isSuccess()) {
                    addComment(event.getComment());
                }
            }
        });
        // The reply is attached under currComment, so currentComment must point to the replied-to
        // comment before the reply result arrives.
        viewModel.netPresenter.replySecondLevelCommentEvent.observe(this, new Observer<EDCommentEvent.EDReplySecondLevelCommentEvent>() {
            @Override
            public void onChanged(EDCommentEvent.EDReplySecondLevelCommentEvent event) {
                if (event.isSuccess()) {
                    //更新评论页面，刷新评论回复
                    replaceReply(currComment, event.getComment());
                }
            }
        });
        // Deletion removes currComment, not an id carried by the event.
        viewModel.netPresenter.deleteCommentEvent.observe(this, new Observer<EDCommentEvent.EDDeleteCommentEvent>() {
            @Override
            public void onChanged(EDCommentEvent.EDDeleteCommentEvent event) {
                if (event.isSuccess()) {
                    //更新评论页面，移除被删除的评论或回复
                    removeComment(currComment);
                }
            }
        });
        viewModel.netPresenter.likeCommentEvent.observe(this, new Observer<EDCommentEvent.EDLikeCommentEvent>() {
            @Override
            public void onChanged(EDCommentEvent.EDLikeCommentEvent event) {
                if (!event.isSuccess()) return;
                //更新评论页面，刷新评论或回复点赞数
                // The activity's observer of this event toggles the like, and the event reaches
                // the two in no set order: the row is refreshed once both have run.
                EDComment liked = currComment;
                // Captures currComment now, so a later change of currentComment does not retarget
                // the deferred refresh.
                rootView.post(() -> refreshLikedComment(liked));
            }
        });
        viewModel.netPresenter.workInfoEvent.observe(this, new Observer<EDCommunityEvent.EDWorkInfoEvent>() {
            @Override
            public void onChanged(EDCommunityEvent.EDWorkInfoEvent event) {
                if (!event.isSuccess()) return;

                // bindPublish calls renderTemplateTags again. Both posted runs clear the container
                // first, so the tags end up shown once.
                renderTemplateTags();
                bindPublish(event.getEdPublish());
            }
        });

        // Tied to the view lifecycle, so currComment only follows the ViewModel while the view
        // exists.
        viewModel.currentComment.observe(getViewLifecycleOwner(), new Observer<EDComment>() {
            @Override
            public void onChanged(EDComment edComment) {
                BaseCommentFragment.this.currComment = edComment;
            }
        });

        viewModel.msgCount.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Writes the comment total into the header from the shared msgCount value.
                tv_comment_count.setText(AppConfig.getLocalizedString(com.melnoro.edbean.R.string.tip_total_comment_count, "" + integer));
            }
        });
    }
}
