package com.melnoro.mindmaster.presenter;

import java.util.List;

public abstract class NotifyPresenter implements RequestPresenter {

    /*
     * 请求消息分页列表
     * @param receiverId 接收者id
     * @param type 消息类型
     */
    public abstract void getNotifyList(int receiverId, String type, int page, int size);

    /*
     * 标记消息已读
     * @param receiverId 接收者id
     */

    public abstract void markNotifies(int receiverId, List notifies);

}
