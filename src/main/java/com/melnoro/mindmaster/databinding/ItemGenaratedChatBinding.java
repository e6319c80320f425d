/*
 * Gives typed access to a list item whose LinearLayout root holds four ConstraintLayout sections,
 * a DotLoadingView, five icons, two AppCompatTextViews, three TextViews and one plain View.
 * inflate builds the tree and passes it to bind, which resolves sixteen children by id in
 * declaration order and reuses the root itself as constraintRoot. The constructor runs only when
 * every lookup succeeds. The first id with no matching view stops the search and is reported by
 * resource name in a NullPointerException, so removing or renaming any of those views in the
 * layout fails as soon as a row is bound.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.custom_view.DotLoadingView;

public final class ItemGenaratedChatBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout constraintGeneratedResult;

    @NonNull
    public final ConstraintLayout constraintLoading;

    @NonNull
    public final ConstraintLayout constraintOpe;

    /**
     * Not looked up by id: bind stores the root here, so constraintRoot and rootView refer to one
     * LinearLayout, and getRoot returns the same object.
     */
    @NonNull
    public final LinearLayout constraintRoot;

    @NonNull
    public final ConstraintLayout constraintState;

    /**
     * Found like the framework views, but the generic lookup result is cast to DotLoadingView on
     * assignment, so a view of another class under that id throws ClassCastException rather than
     * the missing-id error.
     */
    @NonNull
    public final DotLoadingView dotLoading;

    @NonNull
    public final AppCompatImageView ivAiHead;

    @NonNull
    public final AppCompatImageView ivCopyChat;

    @NonNull
    public final AppCompatImageView ivInsertChatTopic;

    @NonNull
    public final AppCompatImageView ivReportChat;

    @NonNull
    public final AppCompatImageView ivRetry;

    @NonNull
    public final AppCompatTextView tvChatContent;

    /**
     * Shares the AppCompatTextView type with tvChatContent but is bound from its own id, so the
     * two are separate views that can hold different text.
     */
    @NonNull
    public final AppCompatTextView tvChatContentServer;

    @NonNull
    public final TextView tvChatError;

    @NonNull
    public final TextView tvGeneratedFinish;

    @NonNull
    public final TextView tvGeneratedState;

    @NonNull
    public final View viewLoading;

    /**
     * Arguments are positional and several share a type (four ConstraintLayouts, five image
     * views), so a swapped order in bind's final call would still compile but wire views to the
     * wrong fields.
     */
    private ItemGenaratedChatBinding(@NonNull LinearLayout rootView,
            @NonNull ConstraintLayout constraintGeneratedResult,
            @NonNull ConstraintLayout constraintLoading, @NonNull ConstraintLayout constraintOpe,
            @NonNull LinearLayout constraintRoot, @NonNull ConstraintLayout constraintState,
            @NonNull DotLoadingView dotLoading, @NonNull AppCompatImageView ivAiHead,
            @NonNull AppCompatImageView ivCopyChat, @NonNull AppCompatImageView ivInsertChatTopic,
            @NonNull AppCompatImageView ivReportChat, @NonNull AppCompatImageView ivRetry,
            @NonNull AppCompatTextView tvChatContent,
            @NonNull AppCompatTextView tvChatContentServer, @NonNull TextView tvChatError,
            @NonNull TextView tvGeneratedFinish, @NonNull TextView tvGeneratedState,
            @NonNull View viewLoading) {
        this.rootView = rootView;
        this.constraintGeneratedResult = constraintGeneratedResult;
        this.constraintLoading = constraintLoading;
        this.constraintOpe = constraintOpe;
        this.constraintRoot = constraintRoot;
        this.constraintState = constraintState;
        this.dotLoading = dotLoading;
        this.ivAiHead = ivAiHead;
        this.ivCopyChat = ivCopyChat;
        this.ivInsertChatTopic = ivInsertChatTopic;
        this.ivReportChat = ivReportChat;
        this.ivRetry = ivRetry;
        this.tvChatContent = tvChatContent;
        this.tvChatContentServer = tvChatContentServer;
        this.tvChatError = tvChatError;
        this.tvGeneratedFinish = tvGeneratedFinish;
        this.tvGeneratedState = tvGeneratedState;
        this.viewLoading = viewLoading;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGenaratedChatBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent, boolean attachToParent) {
        // Passing false here and adding the view afterwards keeps root as the inflated item rather
        // than parent, which is what inflate would return if attaching; bind needs the item to
        // find its children.
        View root = inflater.inflate(R.layout.item_genarated_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemGenaratedChatBinding bind(@NonNull View rootView) {
        int id;
        // id is written before each lookup, so a null result that breaks out of this block leaves
        // the failing id behind; for example, if iv_copy_chat is absent, the block exits with id
        // set to it, and ivInsertChatTopic and every later view are never looked up.
        missingId: {
            id = R.id.constraint_generated_result;
            ConstraintLayout constraintGeneratedResult = ViewBindings.findChildViewById(rootView, id);
            if (constraintGeneratedResult == null) {
                break missingId;
            }

            id = R.id.constraint_loading;
            ConstraintLayout constraintLoading = ViewBindings.findChildViewById(rootView, id);
            if (constraintLoading == null) {
                break missingId;
            }

            id = R.id.constraint_ope;
            ConstraintLayout constraintOpe = ViewBindings.findChildViewById(rootView, id);
            if (constraintOpe == null) {
                break missingId;
            }

            // No lookup or null check happens here; id keeps constraint_ope's value, but nothing
            // can break out before the next assignment. The cast requires a LinearLayout root and
            // otherwise throws ClassCastException.
            LinearLayout constraintRoot = (LinearLayout) rootView;

            id = R.id.constraint_state;
            ConstraintLayout constraintState = ViewBindings.findChildViewById(rootView, id);
            if (constraintState == null) {
                break missingId;
            }

            id = R.id.dot_loading;
            DotLoadingView dotLoading = ViewBindings.findChildViewById(rootView, id);
            if (dotLoading == null) {
                break missingId;
            }

            id = R.id.iv_ai_head;
            AppCompatImageView ivAiHead = ViewBindings.findChildViewById(rootView, id);
            if (ivAiHead == null) {
                break missingId;
            }

            id = R.id.iv_copy_chat;
            AppCompatImageView ivCopyChat = ViewBindings.findChildViewById(rootView, id);
            if (ivCopyChat == null) {
                break missingId;
            }

            id = R.id.iv_insert_chat_topic;
            AppCompatImageView ivInsertChatTopic = ViewBindings.findChildViewById(rootView, id);
            if (ivInsertChatTopic == null) {
                break missingId;
            }

            id = R.id.iv_report_chat;
            AppCompatImageView ivReportChat = ViewBindings.findChildViewById(rootView, id);
            if (ivReportChat == null) {
                break missingId;
            }

            id = R.id.iv_retry;
            AppCompatImageView ivRetry = ViewBindings.findChildViewById(rootView, id);
            if (ivRetry == null) {
                break missingId;
            }

            id = R.id.tv_chat_content;
            AppCompatTextView tvChatContent = ViewBindings.findChildViewById(rootView, id);
            if (tvChatContent == null) {
                break missingId;
            }

            id = R.id.tv_chat_content_server;
            AppCompatTextView tvChatContentServer = ViewBindings.findChildViewById(rootView, id);
            if (tvChatContentServer == null) {
                break missingId;
            }

            id = R.id.tv_chat_error;
            TextView tvChatError = ViewBindings.findChildViewById(rootView, id);
            if (tvChatError == null) {
                break missingId;
            }

            id = R.id.tv_generated_finish;
            TextView tvGeneratedFinish = ViewBindings.findChildViewById(rootView, id);
            if (tvGeneratedFinish == null) {
                break missingId;
            }

            id = R.id.tv_generated_state;
            TextView tvGeneratedState = ViewBindings.findChildViewById(rootView, id);
            if (tvGeneratedState == null) {
                break missingId;
            }

            id = R.id.view_loading;
            View viewLoading = ViewBindings.findChildViewById(rootView, id);
            if (viewLoading == null) {
                break missingId;
            }

            // Reached only when all sixteen lookups returned views; the root is cast again for the
            // rootView slot, so it is the same object as constraintRoot.
            return new ItemGenaratedChatBinding((LinearLayout) rootView,
                    constraintGeneratedResult, constraintLoading, constraintOpe, constraintRoot,
                    constraintState, dotLoading, ivAiHead, ivCopyChat, ivInsertChatTopic,
                    ivReportChat, ivRetry, tvChatContent, tvChatContentServer, tvChatError,
                    tvGeneratedFinish, tvGeneratedState, viewLoading);
        }
        // Turns the numeric id left by the failed step into its full resource name for the
        // message; getResourceName throws Resources.NotFoundException if the root's Resources
        // cannot resolve that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
