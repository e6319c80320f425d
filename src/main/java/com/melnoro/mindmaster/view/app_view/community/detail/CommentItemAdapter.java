/*
 * Flattens a two-level comment tree into the rows of a RecyclerView: commentList holds root
 * comments, each carrying its replies as children, and showList holds the rows actually displayed,
 * each root followed by whichever of its replies are currently shown. addComments shows only the
 * first reply of each root, addReplies merges a loaded page of replies under its root, and
 * removeComment drops a row and hands the expand button on to a neighbour. The per-reply flags
 * showFold, showIndex and last, kept up to date by those methods, decide the row background and
 * whether the expand button appears when binding. Every mutation must change both lists and then
 * send the matching notify call, because row positions are indexes into showList. Taps are
 * resolved to the comment under the row at click time and forwarded to an ItemClickListener, whose
 * host is expected to call back into this adapter.
 */
package com.melnoro.mindmaster.view.app_view.community.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.edbean.data.EDComment;
import com.melnoro.edbean.data.EDFollow;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.community.OpeCommentDialog;
import com.melnoro.mindmaster.view.app_view.community.home_page.GlobalHomePageActivity;
import com.melnoro.mindmaster.view.app_view.community.home_page.HomePageActivity;
import com.melnoro.mindmaster.view.app_view.login.LoginConst;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.custom_view.EDCircleImageView;
import com.melnoro.util.DensityUtil;
import com.melnoro.util.Device;
import com.melnoro.util.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CommentItemAdapter extends RecyclerView.Adapter<CommentItemAdapter.ViewHolder> {
    /**
     * Root comments only; insertCommentAtTop and addComments add to it, and removeComment removes
     * only entries whose parent id is 0. Roots are looked up here by id when replies are added,
     * removed or expanded.
     */
    List<EDComment> commentList = new ArrayList<>();
    /**
     * Displayed rows in order. Adapter positions are indexes into this list, and getItemCount
     * returns its size.
     */
    List<EDComment> showList = new ArrayList<>();
    ItemClickListener itemClickListener;
    /**
     * Written only through setLoadState; addComments resets it to false. The adapter itself never
     * reads it, and callers query it with isLoadState.
     */
    boolean loadState;
    /**
     * Left indent in pixels for rows whose level is above 1.
     */
    int paddingLeft;
    /**
     * comment count
     */
    public static int CommentCount = 16;


    public CommentItemAdapter() {
        // Converts 40 dp with the application context, so at a density of 3.0 it becomes 120 px.
        paddingLeft = DensityUtil.dpToPx(AppConfig.getApplication(), 40.0F);
    }

    /**
     * Appends the roots to both lists, then announces each root and inserts its first reply
     * directly below it.
     */
    public void addComments(List<EDComment> list) {
        commentList.addAll(list);
        showList.addAll(list);

        for (int i = 0; i < list.size(); i++) {
            EDComment comment = list.get(i);
            // The position is looked up on each pass because inserted first replies shift the
            // roots after them. Example on an empty adapter with [A, B], where A has replies:
            // showList starts as [A, B], A1 goes in at 1 to give [A, A1, B], and B is then found
            // at 2.
            int insert = showList.indexOf(comment);
            notifyItemInserted(insert);
            // show the comment's first reply right after it and update show indexes
            if (comment.getChildren() != null && comment.getChildren().size() > 0) {
                ((EDComment) comment.getChildren().get(0)).setShowFold(comment.getChildren().size() > 1);
                // The first reply carries the expand button only when the root has more than one
                // reply, since it is the only reply made visible here.
                showList.add(++insert, (EDComment) comment.getChildren().get(0));
                notifyItemInserted(insert);

                // Every child, shown or not, gets its position and last flag, because binding
                // picks the row background from these values.
                for (int j = 0; j < comment.getChildren().size(); j++) {
                    EDComment reply = (EDComment) comment.getChildren().get(j);
                    reply.setShowIndex(j);
                    reply.setLast(j ==comment.getChildren().size()-1);
                }
            }
        }
        // Clears the loading flag once the page has been added.
        setLoadState(false);
    }

    /**
     * add loaded replies to a root comment and insert them into the shown list
     *
     * @param commentId root comment's id
     * @param data      loaded replies
     * @param hasMore   when set, fewer than CommentCount replies unfold the root comment
     */
    public void addReplies(int commentId, List<EDComment> data, boolean hasMore) {
        // Linear search by id. An unknown id returns before anything changes, including the
        // caller's list.
        EDComment root = null;
        for (int i = 0; i < commentList.size(); i++) {
            if (commentList.get(i).getId() == commentId) {
                root = commentList.get(i);
                break;
            }
        }
        if (root == null) {
            return;
        }
        // With fold cleared, the check below no longer puts the expand button on the last child.
        if (data.size() < CommentCount && hasMore) {
            root.setFold(false);
        }
        List<EDComment> children = root.getChildren();
        // Clears the expand button on every existing child. Shown ones are rebound further down,
        // so the button disappears from their rows.
        for (int i = 0; i < children.size(); i++) {
            children.get(i).setShowFold(false);

            // While the root holds fewer than CommentCount children, each existing child's id is
            // removed from data at its first match. This drops replies the root already has, such
            // as the first reply added by addComments. It mutates the caller's list.
            if (children.size() < CommentCount) {
                for (int j = 0; j < data.size(); j++) {
                    if (data.get(j).getId() == children.get(i).getId()) {
                        data.remove(j);
                        break;
                    }
                }
            }
        }
        // New replies continue the numbering after the existing ones: with 1 existing child and 3
        // new, they get 1, 2 and 3.
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setShowIndex(children.size() + i);
        }

        // Taken before addAll, so that i < oldSize below identifies the children that existed
        // before this batch.
        int oldSize = children.size();

        // Starts at the root's row and is moved to the row of each already shown child, so new
        // rows land after the last reply already on screen.
        int index = showList.indexOf(root);
        children.addAll(data);
        // While the root is still folded, the new last child carries the expand button.
        if (root.isFold() && children.size() > 0) {
            children.get(children.size() - 1).setShowFold(true);
        }

        List<EDComment> insertList = new ArrayList<>();
        for (int i = 0; i < children.size(); i++) {
            // Last flags are recomputed for all children because the previous last one may no
            // longer be last.
            children.get(i).setLast(i==children.size()-1);
            if (i < oldSize) {
                // Shown existing children are rebound to pick up their new flags. Existing
                // children not yet shown are queued with the new ones. Example: root at row 5, its
                // first child shown at 6, 3 old children and 2 new ones: index becomes 6, and [c2,
                // c3, n1, n2] are inserted at row 7.
                int position = showList.indexOf(children.get(i));
                if (position > -1) {
                    index = position;
                    notifyItemChanged(position);
                } else {
                    insertList.add(children.get(i));
                }
            } else {
                insertList.add(children.get(i));
            }
        }
        // If the root is not on screen, its children list still grows but no rows are inserted.
        if (index > -1) {
            showList.addAll(index + 1, insertList);
            notifyItemRangeInserted(index + 1, insertList.size());
        }
    }

    /**
     * Places a new root at the top of both lists. Any children it carries are not added as rows.
     */
    public void insertCommentAtTop(EDComment comment) {
        commentList.add(0, comment);
        showList.add(0, comment);
        notifyItemInserted(0);
    }

    /**
     * reply is the comment being answered and replySelf is the new reply. The parent id is taken
     * from the answered comment's parent, or from the comment itself when it is a root, so the
     * tree stays two levels deep: answering reply 42 under root 7 gives 7, and answering root 7
     * gives 7.
     */
    public void addReply(EDComment reply, EDComment replySelf) {
        // Only the answered comment is checked for null, not replySelf.
        if (reply == null) {
            return;
        }
        replySelf.setTargetComment(reply);
        replySelf.setParentCommentId(reply.getParentCommentId() == 0 ?
                reply.getId() : reply.getParentCommentId());
        List<EDComment> list = new LinkedList<>();
        list.add(replySelf);
        // A one-element batch with hasMore false leaves the root's fold state unchanged and goes
        // through the same duplicate filter and insertion as a loaded page.
        addReplies((reply.getParentCommentId() == 0 ? reply.getId() :
                        reply.getParentCommentId()),
                list, false);
    }


    /**
     * Removes one comment's row, or a root's row together with its shown replies, and keeps the
     * reply flags and expand button consistent.
     */
    public void removeComment(EDComment comment) {
        if (comment == null) {
            return;
        }
        // Roots leave commentList at once. A reply is removed from its parent's children inside
        // the loop.
        if (comment.getParentCommentId() == 0) {
            commentList.remove(comment);
        }
        // pos: row to refresh afterwards, removedPos: first removed row
        int pos = -1;
        int removedPos = -1;
        int size = 0;
        // The row is matched by id, but removal from showList uses the object's equals.
        for (int i = 0; i < showList.size(); i++) {
            if (showList.get(i).getId() == comment.getId()) {
                pos = i;
                removedPos = i;
                showList.remove(comment);
                // A reply occupies exactly one row.
                if (comment.getParentCommentId() != 0) {
                    size = 1;
                    EDComment parent = null;
                    // The parent is found among the roots by the reply's parent id.
                    for (int j = 0; j < commentList.size(); j++) {
                        if (commentList.get(j).getId() == comment.getParentCommentId()) {
                            parent = commentList.get(j);
                            break;
                        }
                    }
                    if (parent != null) {
                        List<EDComment> children = parent.getChildren();
                        if (children != null) {
                            int index = children.indexOf(comment);
                            children.remove(comment);
                            if (children.size() > 0) {
                                // Remaining children are renumbered, so background shapes and
                                // positions stay consistent.
                                for (int j = 0; j < children.size(); j++) {
                                    children.get(j).setLast(j ==children.size()-1);
                                    children.get(j).setShowIndex(j);
                                }

                                // The removed reply carried the expand button, so the button moves
                                // to a neighbour.
                                if (comment.isShowFold()) {
                                    if (index > -1 && children.size() > 0) {
                                        // When the first reply is removed, the new first child
                                        // takes its row at the same position, so pos equals
                                        // removedPos and only notifyItemChanged is sent: one row
                                        // out, one row in.
                                        if (index == 0) {
                                            children.get(0).setShowFold(true);
                                            showList.add(pos, children.get(0));
                                        } else if (children.size() == index) {
                                            pos = pos - 1;
                                            children.get(children.size() - 1).setShowFold(true);
                                        } else if (children.size() > index) {
                                            children.get(index).setShowFold(true);
                                            if (!showList.contains(children.get(index))) {
                                                showList.add(pos, children.get(index));
                                            }
                                        } else {
                                            pos = -1;
                                        }
                                    } else {
                                        pos = -1;
                                    }
                                } else if (children.size() > 0) {
                                    if (index == 0) {
                                        pos = pos+1;
                                    } else if (index == children.size()) {
                                        pos = pos-1;
                                    } else {
                                        pos = -1;
                                    }
                                } else {
                                    pos = -1;
                                }
                            } else {
                                pos = -1;
                            }
                        } else {
                            pos = -1;
                        }
                    } else {
                        pos = -1;
                    }
                } else {
                    // A root takes its shown replies off screen with it.
                    List<EDComment> children = comment.getChildren();
                    if (children != null && children.size() > 0) {
                        // The range counts the root plus those of its children that were shown.
                        int shownBefore = showList.size();
                        // The size difference counts only replies that were actually rows. A root
                        // with 3 children of which 2 were shown loses 2 rows, so size is 3.
                        showList.removeAll(children);
                        size = shownBefore - showList.size() + 1;
                    }else {
                        size =1;
                    }
                    // Only a range removal is sent for a root.
                    pos = -1;
                }
                break;
            }
        }
        // When pos still equals removedPos, the row was replaced rather than removed, so only a
        // change is sent. Otherwise the neighbour is refreshed and the removed range is announced.
        if (pos > -1) {
            notifyItemChanged(pos);
            if (pos != removedPos) {
                notifyItemRangeRemoved(removedPos, size);
            }
        }else {
            if (removedPos > -1) {
                notifyItemRangeRemoved(removedPos, size);
            }
        }

    }

    /**
     * Sends a partial update whose payload is [liked, count], which the payload overload of
     * onBindViewHolder applies without a full rebind.
     */
    public void updateLikeState(EDComment comment) {
        if (comment == null) {
            return;
        }
        int pos = showList.indexOf(comment);
        int like = comment.getLike();
        ArrayList<Object> args = new ArrayList<>();
        args.add(comment.isLiked());
        args.add(like);
        notifyItemChanged(pos, args);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment,
                parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder,
                                 int position, @NonNull List<Object> payloads) {
        // With no payload, the base class delegates to the full bind below.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            // Only the first payload is read. It must be a list holding the liked Boolean first
            // and the Integer count second, as built by updateLikeState.
            ArrayList<Object> args = (ArrayList<Object>) payloads.get(0);
            if (args != null) {
                boolean like = (boolean) args.get(0);
                int number = (int) args.get(1);
                holder.tv_comment_like.setText(String.valueOf(number));
                holder.tv_comment_like.setTextColor(holder.itemView.getContext().getResources()
                        .getColor(like ? com.melnoro.edbean.R.color.fill_color_9e9e9e
                                : com.melnoro.edbean.R.color.fill_color_333333));
                holder.iv_comment_like.setImageResource(like ? R.drawable.vector_like_num_select :
                        R.drawable.vector_like_num_normal);
            }
        }
    }

    /**
     * Full bind: chooses the background, indent, avatar, reply target, like state, expand button
     * and medals for the row's comment.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        EDComment currComment = showList.get(position);

        // Roots get one fixed background. For replies, the shape follows showIndex and last: a
        // lone reply (index 0 and last) gets "all", the first of several gets "top", the last gets
        // "bottom", and any other gets "middle". Rows carrying the expand button use "all" at
        // index 0 and "bottom" when last.
        if (currComment.getParentCommentId() == 0) {
            holder.constraint_comment_bg.setBackgroundResource(R.drawable.bg_comment_cancel);
        } else if (currComment.isShowFold()) {
            if (currComment.getShowIndex() == 0) {
                holder.constraint_comment_bg.setBackgroundResource(R.drawable.bg_comment_all);
            } else {
                if (currComment.isLast()) {
                    holder.constraint_comment_bg.setBackgroundResource(R.drawable.bg_comment_bottom);
                }
            }
        } else {
            if (currComment.isLast()&& currComment.getShowIndex()==0) {
                holder.constraint_comment_bg.setBackgroundResource(R.drawable.bg_comment_all);
            }else if( currComment.getShowIndex()==0){
                holder.constraint_comment_bg.setBackgroundResource(R.drawable.bg_comment_top);
            } else {
                if (currComment.isLast()) {
                    holder.constraint_comment_bg.setBackgroundResource(R.drawable.bg_comment_bottom);
                }
                else {
                    holder.constraint_comment_bg.setBackgroundResource(R.drawable.bg_comment_middle);
                }
            }
        }

        // Padding is reset to 0 in the other branch because holders are recycled between levels.
        if (currComment.getLevel() >1) {
            holder.constraint_comment_root.setPadding(paddingLeft, 0, 0, 0);
        } else {
            holder.constraint_comment_root.setPadding(0, 0, 0, 0);
        }

        // The avatar image is loaded only when the URL is non-empty and differs from the fixed URL
        // in this check. Otherwise the view shows the first letter of the nickname, or the default
        // head icon when there is no nickname.
        if (!"https://avatars.example/profile/avatar.jpg".equals(currComment.getAvatarUrl()) &&
                !TextUtils.isEmpty(currComment.getAvatarUrl())) {
            holder.iv_comment_head.setVisibility(View.VISIBLE);
            holder.tv_comment_head.setVisibility(View.INVISIBLE);
            ImageLoader.loadCircleImage(holder.itemView.getContext(), currComment.getAvatarUrl(), holder.iv_comment_head);
        } else {
            String name = currComment.getNickName();
            if (TextUtils.isEmpty(name) || name.length() <= 0) {
                holder.iv_comment_head.setVisibility(View.VISIBLE);
                holder.tv_comment_head.setVisibility(View.INVISIBLE);
                holder.iv_comment_head.setImageResource(R.drawable.icon_head);
            } else {
                holder.iv_comment_head.setVisibility(View.INVISIBLE);
                holder.tv_comment_head.setVisibility(View.VISIBLE);
                // Shows only the first character, upper-cased, so "ana" is shown as "A".
                String pos = name.substring(0, 1);
                holder.tv_comment_head.setText(pos.toUpperCase());
            }
        }
        holder.tv_comment_name_current.setText(currComment.getNickName());
        EDComment targetComment = currComment.getTargetComment();
        // The "reply to" label and the target's name appear only when the comment has a target
        // comment.
        if (targetComment != null) {
            holder.tv_comment_reply.setVisibility(View.VISIBLE);
            holder.tv_comment_name_replied.setVisibility(View.VISIBLE);
            holder.tv_comment_name_replied.setText(targetComment.getNickName());
        } else {
            holder.tv_comment_reply.setVisibility(View.GONE);
            holder.tv_comment_name_replied.setVisibility(View.GONE);
        }
        holder.tv_comment_content.setText(currComment.getContent());
        holder.tv_comment_date.setText(currComment.getCreatedTime());
        holder.tv_comment_like.setText(String.valueOf(currComment.getLike()));
        holder.tv_comment_like.setTextColor(holder.itemView.getContext().getResources()
                .getColor(currComment.isLiked() ? com.melnoro.edbean.R.color.fill_color_9e9e9e
                        : com.melnoro.edbean.R.color.fill_color_333333));
        holder.iv_comment_like.setImageResource(currComment.isLiked() ? R.drawable.vector_like_num_select :
                R.drawable.vector_like_num_normal);
        // The expand button is visible only on the row flagged with showFold.
        holder.tv_expand.setVisibility(currComment.isShowFold() ? View.VISIBLE : View.GONE);

        // The medal file is downloaded asynchronously, and the drawable is applied through post so
        // that the view is touched on the UI thread.
        if (currComment.hasMedal()) {
            ImageLoader.downloadOnly(holder.tv_comment_name_current.getContext(), currComment.getMedalImage(),
                    new ImageLoader.DownloadOnlyListener() {
                        @Override
                        public void onDownloaded(final String path) {
                            holder.tv_comment_name_current.post(new Runnable() {
                                @Override
                                public void run() {
                                    // By the time the download finishes, the holder may show
                                    // another comment. The drawable is applied only if its current
                                    // position still maps to this same comment object.
                                    int current = holder.getAdapterPosition();
                                    if (current < 0 || current >= showList.size() || showList.get(current) != currComment) {
                                        return;
                                    }
                                    // Falls back to the bundled medal vector when the downloaded
                                    // file cannot be decoded.
                                    Drawable drawable = Drawable.createFromPath(path);
                                    if (drawable == null) {
                                        drawable = ContextCompat.getDrawable(
                                                holder.tv_comment_name_current.getContext(), R.drawable.vector_medal);
                                    }
                                    // Bounds are left 0, top 2 px unscaled, right 9 and bottom 10
                                    // scaled by density. At density 3.0 that gives (0, 2, 27, 30),
                                    // and the padding is a fixed 12 px.
                                    int[] temp = new int[]{0, 2, 9, 10};
                                    float scale = DensityUtil.getDensity(holder.tv_comment_name_current.getContext());
                                    drawable.setBounds((int) (temp[0] * scale), temp[1], (int) (temp[2] * scale), (int) (temp[3] * scale));
                                    holder.tv_comment_name_current.setCompoundDrawables(null, null, drawable, null);
                                    holder.tv_comment_name_current.setCompoundDrawablePadding(12);
                                }
                            });
                        }
                    });
        } else {
            // Clears the medal a recycled holder may still show.
            holder.tv_comment_name_current.setCompoundDrawables(null, null, null, null);
        }

        // Same medal scheme for the name of the comment being replied to.
        if (targetComment != null && targetComment.hasMedal()) {
            ImageLoader.downloadOnly(holder.tv_comment_name_replied.getContext(), targetComment.getMedalImage(),
                    new ImageLoader.DownloadOnlyListener() {
                        @Override
                        public void onDownloaded(final String path) {
                            holder.tv_comment_name_replied.post(new Runnable() {
                                @Override
                                public void run() {
                                    Drawable drawable = Drawable.createFromPath(path);
                                    if (drawable == null) {
                                        drawable = ContextCompat.getDrawable(holder.tv_comment_name_replied.getContext()
                                                , R.drawable.vector_medal);
                                    }
                                    int[] temp = new int[]{0, 2, 9, 10};
                                    float scale = DensityUtil.getDensity(holder.tv_comment_name_replied.getContext());
                                    drawable.setBounds((int) (temp[0] * scale), temp[1], (int) (temp[2] * scale), (int) (temp[3] * scale));
                                    holder.tv_comment_name_replied.setCompoundDrawables(null, null, drawable, null);
                                    holder.tv_comment_name_replied.setCompoundDrawablePadding(12);
                                }
                            });
                        }
                    });
        } else {
            // Clears a leftover medal on the replied-to name.
            holder.tv_comment_name_replied.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public int getItemCount() {
        return showList.size();
    }

    /**
     * Looks up the row's views once. Each listener reads the comment at getLayoutPosition when
     * clicked, so it acts on whatever the row shows at that moment.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        EDCircleImageView iv_comment_head;
        TextView tv_comment_head, tv_comment_name_current, tv_comment_reply, tv_comment_name_replied,
                tv_comment_content, tv_comment_date, tv_comment_like, tv_expand;
        AppCompatImageView iv_comment_like;
        View view_like;
        ConstraintLayout constraint_comment_root, constraint_comment_bg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_comment_head = itemView.findViewById(R.id.iv_comment_head);
            tv_comment_head = itemView.findViewById(R.id.tv_comment_head);
            tv_comment_name_current = itemView.findViewById(R.id.tv_comment_name_current);
            tv_comment_reply = itemView.findViewById(R.id.tv_comment_reply);
            tv_comment_name_replied = itemView.findViewById(R.id.tv_comment_name_replied);
            tv_comment_content = itemView.findViewById(R.id.tv_comment_content);
            tv_comment_date = itemView.findViewById(R.id.tv_comment_date);
            tv_comment_like = itemView.findViewById(R.id.tv_comment_like);
            iv_comment_like = itemView.findViewById(R.id.iv_comment_like);
            tv_expand = itemView.findViewById(R.id.tv_expand);
            view_like = itemView.findViewById(R.id.view_like);
            constraint_comment_root = itemView.findViewById(R.id.constraint_comment_root);
            constraint_comment_bg = itemView.findViewById(R.id.constraint_comment_bg);

            // The like tap only forwards to the listener. The host is expected to call
            // updateLikeState with the new state.
            view_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EDComment comment = outerAdapter().showList.get(getLayoutPosition());
                    itemClickListener.onLikeClick(comment);
                }
            });
            tv_expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The expand tap looks up the root by the tapped reply's parent id. It passes
                    // the value childCountFor returns for the page size as the offset, and
                    // CommentCount as the limit. A missing root or a negative value sends no
                    // request.
                    EDComment comment = outerAdapter().showList.get(getLayoutPosition());
                    if (itemClickListener == null) {
                        return;
                    }
                    int parentId = comment.getParentCommentId();
                    EDComment root = null;
                    for (int i = 0; i < commentList.size(); i++) {
                        if (commentList.get(i).getId() == parentId) {
                            root = commentList.get(i);
                            break;
                        }
                    }
                    if (root == null) {
                        return;
                    }
                    int size = root.childCountFor(CommentCount);
                    if (size < 0) {
                        return;
                    }
                    itemClickListener.onExpandClick(root.getId(), size, CommentCount);
                }
            });
            // Tapping the avatar image or the initial letter opens the publisher's home page.
            iv_comment_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EDComment commentData = outerAdapter().showList.get(getLayoutPosition());
                    startHomePage(itemView.getContext(), commentData);
                }
            });
            tv_comment_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EDComment commentData = outerAdapter().showList.get(getLayoutPosition());
                    startHomePage(itemView.getContext(), commentData);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping your own comment does nothing. Tapping another user's comment asks
                    // the listener to start a reply to it.
                    EDComment currComment = outerAdapter().showList.get(getLayoutPosition());
                    if (currComment == null) {
                        return;
                    }
                    if (LoginConst.getInstance().getUserId() == currComment.getPublishUserId()) {
                        return;
                    }
                    itemClickListener.onReplyClick(currComment);
                }
            });
            // A long press opens the operations dialog, tells it whether the comment is the user's
            // own, and forwards each chosen action with the comment captured at press time.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    EDComment currComment = outerAdapter().showList.get(getLayoutPosition());
                    OpeCommentDialog commentDialog = new OpeCommentDialog(itemView.getContext());
                    commentDialog.setIsMyself(LoginConst.getInstance().getUserId() == currComment.getPublishUserId());
                    commentDialog.show();
                    commentDialog.setOpeCommentListener(new OpeCommentDialog.OpeCommentListener() {
                        @Override
                        public void onCopy() {
                            itemClickListener.onCopyClick(currComment);
                        }

                        @Override
                        public void onReport() {
                            itemClickListener.onReportClick(currComment);
                        }

                        @Override
                        public void onReply() {
                            itemClickListener.onReplyClick(currComment);
                        }

                        @Override
                        public void onDelete() {
                            itemClickListener.onDeleteClick(currComment);
                        }
                    });
                    // Returning true reports the long press as consumed.
                    return true;
                }
            });
        }
        /**
         * Gives the listeners access to the enclosing adapter's showList.
         */
        final CommentItemAdapter outerAdapter(){
            return CommentItemAdapter.this;
        }
    }

    /**
     * Events forwarded to the host. The adapter changes no data on these events itself, and the
     * host answers through updateLikeState, removeComment, addReplies or addReply.
     */
    public interface ItemClickListener {
        void onLikeClick(EDComment comment);

        void onReplyClick(EDComment comment);

        void onDeleteClick(EDComment comment);

        /**
         * on click expand button to show more replies,
         *
         * @param rootId       root comment's id
         * @param offset       offset
         * @param limit        load number
         */
        void onExpandClick(int rootId, int offset, int limit);

        void onReportClick(EDComment comment);

        void onCopyClick(EDComment comment);
    }

    /**
     * Only the expand listener checks this for null before using it.
     */
    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setLoadState(boolean load) {
        this.loadState = load;
    }

    public boolean isLoadState() {
        return loadState;
    }

    /**
     * Packs the publisher's id, avatar and nickname into an EDFollow passed under the "edFollow"
     * extra. The target screen is GlobalHomePageActivity when Device reports the global package,
     * and HomePageActivity otherwise.
     */
    public final void startHomePage(Context context, EDComment data) {
        EDFollow edFollow = new EDFollow();
        edFollow.setUserId(data.getPublishUserId());
        edFollow.setAvatarUrl(data.getAvatarUrl());
        edFollow.setNickName(data.getNickName());
        Class<?> cls = HomePageActivity.class;
        if (Device.getInstance().isGlobalPackage()) {
            cls = GlobalHomePageActivity.class;
        }
        Intent intent = new Intent(context, cls);
        intent.putExtra("edFollow", edFollow);
        context.startActivity(intent);
    }

}
