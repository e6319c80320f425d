/*
 * Declares a class with no fields, methods or superclass.
 */
package com.melnoro.mindmaster.global.net;

public class NetGoogleApi {
}
