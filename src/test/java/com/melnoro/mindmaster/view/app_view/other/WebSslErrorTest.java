/*
 * Drives four screens that show web pages through a certificate error and checks that the confirm
 * button of the resulting dialog makes the page cancel the load. The screens are the container
 * page's common fragment, a content fragment added to that page, the web activity and the web-file
 * page. agree() fires the error straight into each WebView's installed client, lets the main
 * looper show the dialog fragment, finds it by tag and clicks confirm, then reports which handler
 * method ran. page() builds the launching intent, with the address under the key given by
 * R.string.url.
 */
package com.melnoro.mindmaster.view.app_view.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import androidx.fragment.app.FragmentManager;

import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.app_view.dialog.TipDetermineFragment;
import com.melnoro.mindmaster.view.app_view.file.cloudfile.webfile.WebFileShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A page whose server shows an invalid certificate: the dialog tells of it, and its agree cancels the load. */
@RunWith(RobolectricTestRunner.class)
public class WebSslErrorTest {

    /** The web view's client gets an untrusted certificate and the person taps agree; returns what the handler was told. */
    private static String agree(WebView web, FragmentManager dialogs) {
        // A one-element array lets the anonymous handler write its answer back; if neither proceed
        // nor cancel is called, "nothing" is returned and the assertion fails with that text.
        String[] answer = {"nothing"};
        // The shadow hands back the client the screen installed on its WebView, so calling its
        // callback directly has the same effect as a load that failed certificate checks.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void proceed() {
                answer[0] = "proceed";
            }

            @Override
            public void cancel() {
                answer[0] = "cancel";
            }
        }, new SslError(SslError.SSL_UNTRUSTED, new SslCertificate("bad.example", "bad.example", "", ""), "https://bad.example/"));
        // The dialog is shown through a fragment transaction queued on the main looper; without
        // idling first, the tag lookup below finds no fragment.
        shadowOf(Looper.getMainLooper()).idle();
        ((TipDetermineFragment) dialogs.findFragmentByTag("ReceivedSslErrorFragment")).getDialog().findViewById(R.id.tv_confirm).performClick();
        return answer[0];
    }

    /**
     * Both activities read the address from the extra whose key is the text of R.string.url, so
     * the key must come from the same resource.
     */
    private static Intent page(Class<?> activity) {
        return new Intent(RuntimeEnvironment.getApplication(), activity)
                .putExtra(RuntimeEnvironment.getApplication().getString(R.string.url), "https://bad.example/");
    }

    @Test
    public void commonPageCancelsOnAgree() {
        // setup() runs create, start and resume, so the common fragment is already attached to
        // fragment_container when it is looked up.
        WebContainerActivity page = Robolectric.buildActivity(WebContainerActivity.class, page(WebContainerActivity.class)).setup().get();
        WebCommonFragment web = (WebCommonFragment) page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Here the dialog is found in the activity's own fragment manager, while for the content
        // fragment below it is found in that fragment's child manager; each screen shows it from a
        // different host.
        assertEquals("cancel", agree(web.webView, page.getSupportFragmentManager()));
        WebContentFragment content = new WebContentFragment();
        // commitNow attaches the fragment synchronously, so its binding and web view exist on the
        // next line.
        page.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, content).commitNow();
        assertEquals("cancel", agree(content.binding.webviewAbout, content.getChildFragmentManager()));
    }

    @Test
    public void webPageCancelsOnAgree() {
        WebActivity page = Robolectric.buildActivity(WebActivity.class, page(WebActivity.class)).setup().get();
        assertEquals("cancel", agree(page.webView, page.getSupportFragmentManager()));
        WebFileShowActivity file = Robolectric.buildActivity(WebFileShowActivity.class, page(WebFileShowActivity.class)).setup().get();
        // The web-file page's WebView is reached by its view id instead of through a field.
        assertEquals("cancel", agree(file.findViewById(R.id.webview_about), file.getSupportFragmentManager()));
    }
}
