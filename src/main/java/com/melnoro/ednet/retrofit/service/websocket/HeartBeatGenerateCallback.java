/*
 * Callback that builds the heartbeat message text for a given heartbeat time.
 */
package com.melnoro.ednet.retrofit.service.websocket;

public interface HeartBeatGenerateCallback {
    String onGenerateHeartBeatMsg(long heartBeatTime);
}
