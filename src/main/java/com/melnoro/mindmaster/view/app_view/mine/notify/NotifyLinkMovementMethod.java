/*
 * Sends taps on links in notification text to the app router instead of the default link handling.
 * A touch is turned into a character offset in the text layout, and the URL span found there is
 * wrapped in ActionData and handed to RouterManager. Touches that miss a link fall back to the
 * standard LinkMovementMethod behaviour.
 */
package com.melnoro.mindmaster.view.app_view.mine.notify;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.melnoro.ednet.retrofit.model.common.ActionData;
import com.melnoro.mindmaster.biz.route.RouterManager;

public class NotifyLinkMovementMethod extends LinkMovementMethod {

    /**
     * Created lazily by getSharedInstance with no locking, so it expects calls from one thread,
     * normally the UI thread.
     */
    private static NotifyLinkMovementMethod instance;

    public static NotifyLinkMovementMethod getSharedInstance() {
        if (instance == null) instance = new NotifyLinkMovementMethod();
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent event) {
        int action = event.getAction();

        // Only DOWN and UP are hit-tested; MOVE, CANCEL and other actions go straight to the
        // superclass.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Convert view coordinates to layout coordinates: remove the padding, then add the
            // scroll offset so scrolled text maps to the right line.
            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();

            x += textView.getScrollX();
            y += textView.getScrollY();

            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // A zero-width range returns every URLSpan that covers the touched offset; only the
            // first is used if spans overlap.
            URLSpan[] link = spannable.getSpans(off, off, URLSpan.class);
            if (link.length != 0) {
              // DOWN on a link is consumed without routing so that the later UP arrives here;
              // navigation happens only on UP.
              if (action == MotionEvent.ACTION_UP) {
                    String url = link[0].getURL();
                  RouterManager.routeAction(textView.getContext(), ActionData.newBuilder().withUrl(url).withTitle("").build());
                      }
                      return true;
                  }
              }

              // Reached for non-link touches and for actions other than DOWN or UP.
              return super.onTouchEvent(textView, spannable, event);
    }

}
