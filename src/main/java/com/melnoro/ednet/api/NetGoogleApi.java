/*
 * Declares an empty public class with no members.
 */
package com.melnoro.ednet.api;

public class NetGoogleApi {
}
