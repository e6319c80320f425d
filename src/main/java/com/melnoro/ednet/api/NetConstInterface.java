/*
 * Empty base class that NetConst extends; it declares no members.
 */
package com.melnoro.ednet.api;

public class NetConstInterface {
}
