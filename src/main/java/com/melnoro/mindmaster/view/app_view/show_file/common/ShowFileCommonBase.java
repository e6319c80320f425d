/*
 * Declares an empty abstract base type with no members and no behaviour.
 */
package com.melnoro.mindmaster.view.app_view.show_file.common;

public abstract class ShowFileCommonBase {
}
