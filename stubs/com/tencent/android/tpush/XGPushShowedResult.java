// Stand-in for Tencent Push Notification Service (com.tencent.tpns:tpns), which no Maven registry reachable here serves.
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
