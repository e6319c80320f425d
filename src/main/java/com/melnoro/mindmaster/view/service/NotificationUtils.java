/*
 * Declares an empty abstract class that holds no fields or methods.
 */
package com.melnoro.mindmaster.view.service;

public abstract class NotificationUtils {
}
