/*
 * Holds follow and fans lists of one item type; FollowItemData is a non-static inner class, so
 * each item belongs to an enclosing FollowInfoData instance.
 */
package com.melnoro.ednet.retrofit.model.community;

import java.io.Serializable;
import java.util.List;

public class FollowInfoData implements Serializable {
    public List<FollowItemData> follow;
    public List<FollowItemData> fans;

    public class FollowItemData implements Serializable {

        public int user_id;
        public int works_num;
        public int fans_num;
        public int master_vip;
        public String nick_name;
        public String avatar_url;
        public String avatar;
        public String t;
    }


}
