/*
 * Declares an empty class that only inherits from NetRequestOKHttp.
 */
package com.melnoro.ednet.request;

import com.melnoro.ednet.okhttp.NetRequestOKHttp;

public class NetRequestTag extends NetRequestOKHttp {
}
