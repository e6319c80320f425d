/*
 * A process-wide singleton caching the current user's community state: followed users, published,
 * liked, collected and shielded posts, tag classes, and follow and fan counts. Each list getter
 * replaces a null field with an empty CopyOnWriteArrayList before returning it. The update methods
 * keep the follow and collect lists in step with toggles: they match entries by id, change or
 * remove the first match, and append a new entry only when the flag turns on.
 */
package com.melnoro.mindmaster.view.app_view.community;

import com.melnoro.edbean.data.EDFollow;
import com.melnoro.edbean.data.EDPublish;
import com.melnoro.edbean.data.EDTagCls;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UserCommunityInfo {

    /**
     * Public and created eagerly, not lazily. Entries are keyed by user id, and a focus flag above
     * 0 counts as followed.
     */
    public List<EDFollow> mFollows   = new ArrayList<>();

    /**
     * Public, static and created at class load; getInstance returns this same object.
     */
    public static UserCommunityInfo communityInfo = new UserCommunityInfo();

    public static UserCommunityInfo getInstance() {
        return communityInfo;
    }

    private UserCommunityInfo() {
    }

    int followCount;
    int fanCount;

    /**
     * The field starts as an ArrayList, so a CopyOnWriteArrayList appears only after the field has
     * been set to null.
     */
    public List<EDPublish> getPublishList() {
        if (publishList == null) {
            publishList = new CopyOnWriteArrayList();
        }
        return publishList;
    }

    List<EDPublish> publishList = new ArrayList<>();

    List<EDTagCls> tagClsList = new ArrayList<>();

    List<EDPublish> likePublishs;

    List<EDPublish> collectPublishs;

    List<EDPublish> shieldPublishs;

    List<EDFollow> shieldFollows;

    /**
     * This reads collectPublishs directly, so getCollectPublishs or addCollectPublishs must have
     * created it first. A stored entry changes only when the absolute values of its flag and the
     * incoming item's flag differ; stored 1 against incoming -1 counts as equal and leaves it
     * untouched. A zero isMyCollect unmarks and removes the entry. An unknown id is appended only
     * when isMyCollect is nonzero.
     */
    public void updateCollectPublish(EDPublish edPublish, int isMyCollect) {
        boolean found = false;
        for (int i = 0; i < collectPublishs.size(); i++) {
            if (collectPublishs.get(i).getId() == edPublish.getId()) {
                found = true;
                if (Math.abs(collectPublishs.get(i).getIsMyCollect()) != Math.abs(edPublish.getIsMyCollect())) {
                    if (isMyCollect != 0) {
                        collectPublishs.get(i).markCollected();
                    } else {
                        collectPublishs.get(i).unmarkCollected();
                        collectPublishs.remove(i);
                    }
                }
                break;
            }
        }

        if (!found && isMyCollect != 0) {
            collectPublishs.add(edPublish);
        }
    }

    /**
     * Changes only an existing entry. A positive flag is stored, and zero or a negative flag
     * removes the user. An unknown id does nothing.
     */
    public void updateFollowById(int pid, int focusFlag) {
        for (int i = 0; i < mFollows.size(); i++) {
            if (mFollows.get(i).getUserId() == pid) {
                if (focusFlag > 0) {
                    mFollows.get(i).setFocusFlag(focusFlag);
                } else {
                    mFollows.remove(i);
                }
                break;
            }
        }
    }

    /**
     * Works like updateFollowById, but appends the given object when the user is absent and the
     * flag is positive. The appended object keeps its own focus flag.
     */
    public void updateFollow(EDFollow follow, int focusFlag) {
        boolean haveIt = false;
        for (int i = 0; i < mFollows.size(); i++) {
            if (mFollows.get(i).getUserId() == follow.getUserId()) {
                haveIt = true;
                if (focusFlag > 0) {
                    mFollows.get(i).setFocusFlag(focusFlag);
                } else {
                    mFollows.remove(i);
                }
                break;
            }
        }

        if (!haveIt && focusFlag > 0) {
            mFollows.add(follow);
        }
    }

    public List<EDPublish> getCollectPublishs() {
        if (collectPublishs == null) {
            collectPublishs = new CopyOnWriteArrayList<>();
        }
        return collectPublishs;
    }

    public int getFanCount() {
        return fanCount;
    }

    public List<EDPublish> getLikePublishs() {
        if (likePublishs == null) {
            likePublishs = new CopyOnWriteArrayList<>();
        }
        return likePublishs;
    }

    /**
     * Stores the caller's list unchanged. A null makes the next getter create an empty list.
     */
    public void setLikePublishs(List likePublishs) {
        this.likePublishs = likePublishs;
    }

    public List<EDFollow> getShieldFollows() {
        if (shieldFollows == null) {
            shieldFollows = new CopyOnWriteArrayList<>();
        }
        return shieldFollows;
    }

    public List<EDPublish> getShieldPublishs() {
        if (shieldPublishs == null) {
            shieldPublishs = new CopyOnWriteArrayList<>();
        }
        return shieldPublishs;
    }

    public List<EDTagCls> getTagClsList() {
        if (tagClsList == null) {
            tagClsList = new CopyOnWriteArrayList<>();
        }
        return tagClsList;
    }

    public void setTagClsList(List tagClsList) {
        this.tagClsList = tagClsList;
    }

    /**
     * True if any entry with this user id has a positive focus flag.
     */
    public boolean isFollowing(int id) {
        for (int i = 0; i < mFollows.size(); i++) {
            if (mFollows.get(i).getUserId() == id) {
                if (mFollows.get(i).getFocusFlag() > 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Appends clones of the given items, not the caller's objects, without checking for
     * duplicates, so repeated calls repeat entries. Each element is cast to EDPublish.
     */
    public void addCollectPublishs(List collectPublishs) {
        if (this.collectPublishs == null) {
            this.collectPublishs = new CopyOnWriteArrayList();
        }
        for (int i = 0; i < collectPublishs.size(); i++) {
            this.collectPublishs.add(((EDPublish) collectPublishs.get(i)).clone());
        }
    }
}
