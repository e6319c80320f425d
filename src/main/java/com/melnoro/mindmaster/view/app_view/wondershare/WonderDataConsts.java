/*
 * Maps the current distribution channel name to the numeric channel id sent with analytics data
 * and the NPS survey link.
 */
package com.melnoro.mindmaster.view.app_view.wondershare;

import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.util.Device;
import com.melnoro.util.StringUtils;

import java.util.Objects;

class WonderDataConsts {

    public static int getChannelId() {
        String tag = StatisticsAppEvent.getChannelName();
        // Global packages get 20379 for ODLF and 8108 for every other tag; the table below applies
        // only to the domestic package.
        if (Device.getInstance().isGlobalPackage()) { //国际版

            if (Objects.equals(tag, "ODLF")){
                return 20379;
            } else { // 其它国际版渠道
                return 8108;
            }
        } else { // 中版渠道
            // A blank tag gets the default id before the switch is reached.
            if (StringUtils.isBlank(tag)) { // 默认
                return 5888;
            }
            switch (tag) {
                case "bdxxl": // 百度推广
                    return 7003;
                case "bdpzwap": // 百度配置
                    return 7351;
                case "bdwap": // 百度自然流量
                    return 7004;
                case "360wap": // 360渠道
                    return 7229;
                case "sgwap": // 搜狗渠道
                    return 7232;
                case "shenma": // 神马
                    return 9015;
                case "toutiao": // 头条渠道
                    return 9040;
                case "zhihu": // 知乎渠道
                    return 9114;
                case "yybcpc": // 应用宝cpc渠道
                    return 9117;
                case "douyin": // 抖音
                    return 14634;
                case "ODLF":
                    return 20378;
                default: // auto_ 开头的渠道与抖音相同
                    // An unlisted tag starting with auto_ shares the douyin id, e.g. auto_x gives
                    // 14634; any other unknown tag gives 5888.
                    if (tag.startsWith("auto_")) {
                        return 14634;
                    }
                    return 5888; // 默认 视为 其它
            }
        }
    }

}
