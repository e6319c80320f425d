/*
 * Holds the relative paths and query-parameter names that TaskApiService uses in its Retrofit
 * annotations.
 */
package com.melnoro.ednet.retrofit.service.task;

/**
 * Interface fields are implicitly public static final compile-time constants, which is what lets
 * annotation arguments refer to them.
 */
public interface TaskRetrofitNetUrlConstants {

    // 格式化参数
    String apiPathParamOffset = "offset";
    String apiPathParamCount = "count";
    String apiPathParamTaskType = "task_type";

    /**
     * Sent as ?goods_id= by exchangeCommodity.
     */
    String apiParamGoodsId = "goods_id";
    /**
     * Sent as ?encrypt= by finishTask.
     */
    String apiParamEncrypt = "encrypt";
    String apiParamType = "type";

    // 获取所有任务
    String taskListDetailApi = "api/user/{userId}/jobcenter/list";
    // 奖励积分接口
    String exchangePointApi = "api/user/{userId}/jobcenter/point";
    // 获取奖励积分接口
    String hasTakenPointApi = "api/user/{userId}/jobcenter/point/hastaken";
    // 完成指定任务
    String finishTaskApi = "api/user/{userId}/jobcenter/finish";
    // 积分兑换接口
    String exchangeCommodityApi = "api/user/{userId}/pointcenter/exchange";
    // 签到接口
    String checkInApi = "api/user/{userId}/clockin";
    // 查询签到列表
    String weekCheckInApi = "api/user/{userId}/clockin/list";
    // 获取积分
    String allPointApi = "api/user/{userId}/point";
    // 积分明细
    String pointDetailApi = "api/user/{userId}/point/detail";
    // 积分明细（V2）
    String pointDetailV2Api = "api/user/{userId}/point/newDetail";
    // 商品列表
    String pointCenterApi = "api/user/{userId}/pointcenter";
    // 查询邀请好友个数
    String inviteUserCount = "api/user/{userId}/point/invitecnt";


}
