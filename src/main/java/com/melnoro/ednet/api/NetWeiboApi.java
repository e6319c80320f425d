/*
 * Declares an empty class that has no members at all.
 */
package com.melnoro.ednet.api;

public class NetWeiboApi {
}
