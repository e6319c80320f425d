/*
 * Callbacks for page load completion, user scroll and single tap.
 */
package com.melnoro.mindmaster.view.app_view.community.use_template;

public interface UseTemplateListener {
    void onPageLoaded();
    void onUserScroll();
    void onSingleTap();
}
