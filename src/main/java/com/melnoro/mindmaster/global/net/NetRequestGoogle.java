/*
 * Subclasses NetRequestOKHttp without adding or overriding any members.
 */
package com.melnoro.mindmaster.global.net;

import com.melnoro.ednet.okhttp.NetRequestOKHttp;

public class NetRequestGoogle extends NetRequestOKHttp {
}
