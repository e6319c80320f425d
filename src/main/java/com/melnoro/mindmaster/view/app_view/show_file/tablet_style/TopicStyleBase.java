/*
 * Declares an empty abstract class with no members in this package.
 */
package com.melnoro.mindmaster.view.app_view.show_file.tablet_style;

public abstract class TopicStyleBase {
}
