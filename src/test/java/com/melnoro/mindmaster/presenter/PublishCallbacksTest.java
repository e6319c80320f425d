/*
 * Checks that three publish response callbacks, each given an HTTP 500 reply, still hand the
 * presenter's PublishCallback an event, and that the event reports failure. Each test catches the
 * event in an AtomicReference through an anonymous callback that overrides one method. It then
 * calls onResponse directly with a null call and a built response, so no request goes over the
 * network.
 */
package com.melnoro.mindmaster.presenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.melnoro.edbean.event.EDPublishEvent;
import com.melnoro.mindmaster.presenter.callback.PublishCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The publish callbacks' answers to the server's replies. */
@RunWith(RobolectricTestRunner.class)
public class PublishCallbacksTest {

    /** A server error, as the server sends it: status 500 with the error envelope. */
    private static Response serverError() {
        // OkHttp's Response.Builder needs a request, protocol, code and message before build()
        // succeeds. The null media type leaves the body without a content type.
        return new Response.Builder().request(new Request.Builder().url("http://localhost/").build())
                .protocol(Protocol.HTTP_1_1).code(500).message("Server Error")
                .body(ResponseBody.create(null, "{\"status\":\"error\",\"code\":500}")).build();
    }

    @Test
    public void publishInfoReportsAServerError() throws Exception {
        // The anonymous callback cannot reassign a local variable, so it writes the event into
        // this holder for the test to read.
        AtomicReference<EDPublishEvent.EDPublishInfoEvent> got = new AtomicReference<>();
        PublishPresenterImpl presenter = new PublishPresenterImpl(new PublishCallback() {
            @Override
            public void onPublishInfo(EDPublishEvent.EDPublishInfoEvent event) {
                got.set(event);
            }
        });
        // The assertions read got straight afterwards, so the callback must deliver its event
        // within this synchronous onResponse call.
        new PublishInfoCallback(presenter).onResponse(null, serverError());
        assertNotNull("the caller learns the request failed", got.get());
        // A success event would also pass the non-null check, so the event must also say it
        // failed.
        assertFalse(got.get().isSuccess());
    }

    @Test
    public void likedPublishListReportsAServerError() throws Exception {
        // The same 500 reply goes to each callback, so the three tests differ only in the callback
        // built and the PublishCallback method watched.
        AtomicReference<EDPublishEvent.EDObtainLikePublishEvent> got = new AtomicReference<>();
        PublishPresenterImpl presenter = new PublishPresenterImpl(new PublishCallback() {
            @Override
            public void onObtainLikePublish(EDPublishEvent.EDObtainLikePublishEvent event) {
                got.set(event);
            }
        });
        new LikedPublishListCallback(presenter, "like").onResponse(null, serverError());
        assertNotNull("the caller learns the request failed", got.get());
        assertFalse(got.get().isSuccess());
    }

    @Test
    public void likePublishReportsAServerError() throws Exception {
        AtomicReference<EDPublishEvent.EDLikePublishEvent> got = new AtomicReference<>();
        PublishPresenterImpl presenter = new PublishPresenterImpl(new PublishCallback() {
            @Override
            public void onLikePublish(EDPublishEvent.EDLikePublishEvent event) {
                got.set(event);
            }
        });
        new LikePublishCallback(presenter, 7, "like", 1).onResponse(null, serverError());
        assertNotNull("the caller learns the request failed", got.get());
        assertFalse(got.get().isSuccess());
    }
}
