/*
 * Empty interface that one-click login page configurations such as BaseUIConfig implement.
 */
package com.melnoro.mindmaster.view.app_view.login.oneclicklogin;

public interface AuthPageConfig {
}
