/*
 * Carries requests to show a page from the host activity to WebContentFragment. Each ContentEvent
 * bundles a title, a URL and two visibility flags. Because the view model is obtained from the
 * activity's provider, every fragment in that activity shares this one event stream.
 */
package com.melnoro.mindmaster.view.app_view.other;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.example.livedata_bus.SingleLiveData;

public class WebContentViewModel extends AndroidViewModel {
    public SingleLiveData<ContentEvent> showContentEvent = new SingleLiveData<>();

    public WebContentViewModel(@NonNull Application application) {
        super(application);
    }

    public static class ContentEvent {
        String title;
        String url;
        boolean hideBack;
        boolean hideTitleBar;

        /**
         * Parameter order is title, url, hideTitleBar, hideBack, which differs from the field
         * order, so callers must pass the title bar flag before the back flag.
         */
        public ContentEvent(String title, String url, boolean hideTitleBar, boolean hideBack) {
            this.title = title;
            this.url = url;
            this.hideTitleBar = hideTitleBar;
            this.hideBack = hideBack;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public boolean isHideBack() {
            return hideBack;
        }

        public boolean isHideTitleBar() {
            return hideTitleBar;
        }
    }
}
