/*
 * Describes one points-ledger entry: user, point value, time, description and remark. Only setters
 * exist here, and invitee has none.
 */
package com.melnoro.edbean.data;

public class PointDetail {

    String createAt;
    String description; // 解释
    int id;
    int invitee; // 这个邀请码是谁注册了
    String remark; // 积分获取备注
    int userId;
    int value; // 点数

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
