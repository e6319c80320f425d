/*
 * Runs real service calls built by ServiceFactory against a JDK HttpServer on a free loopback
 * port. The server records each request's headers and URI and answers with whatever status and
 * body the test last set. Setup starts the server, points the API base property at it, then sets
 * up the network environment, application holder, common request params and user token, in that
 * order. Teardown clears the property and ServiceFactory's services before stopping the server.
 * The tests check sent headers, envelope parsing, and how HTTP and envelope errors reach
 * BaseDefaultObserver.onFail.
 */
package com.melnoro.ednet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.melnoro.ednet.api.NetConst;
import com.melnoro.ednet.okhttp.OkHttpUtils;
import com.melnoro.ednet.retrofit.RequestManager;
import com.melnoro.ednet.retrofit.base.BaseDefaultObserver;
import com.melnoro.ednet.retrofit.base.ServiceFactory;
import com.melnoro.ednet.retrofit.model.BaseListResponse;
import com.melnoro.ednet.retrofit.model.BaseResponse;
import com.melnoro.ednet.retrofit.model.userinfo.ProfessionData;
import com.melnoro.ednet.retrofit.service.device.DeviceApiService;
import com.melnoro.ednet.retrofit.service.sell.SellService;
import com.melnoro.ednet.retrofit.service.userinfo.ProfessionService;
import com.melnoro.util.ApplicationHolder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceFactoryTest {
    private HttpServer server;
    /**
     * The handler runs on the server's own threads, so what it records goes through
     * AtomicReferences, and the response settings it reads are volatile.
     */
    private final AtomicReference<Headers> requestHeaders = new AtomicReference<>();
    private final AtomicReference<String> requestUri = new AtomicReference<>();
    private volatile int status = 200;
    private volatile String body = "";

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; the second 0 takes the default backlog.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requestHeaders.set(exchange.getRequestHeaders());
            requestUri.set(exchange.getRequestURI().toString());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // In this API a length of 0 means chunked encoding. The default empty body is
            // therefore sent chunked, while a non-empty one gets a fixed Content-Length.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // The property is set before applyNetworkEnv runs, so the setup that follows can read this
        // server's address.
        System.setProperty(NetConst.API_BASE_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        NetConst.applyNetworkEnv(RuntimeEnvironment.getApplication(), false);
        ApplicationHolder.setApplication(RuntimeEnvironment.getApplication());
        RequestManager.initCommonParams();
        // User 7 and "token-7" are the values the header assertions below expect.
        OkHttpUtils.setUserAndToken(7, "token-7");
    }

    @After
    public void stopServer() {
        System.clearProperty(NetConst.API_BASE_PROPERTY);
        // Each test starts its own server on a new port, and the services are cleared after every
        // test.
        ServiceFactory.clearServices();
        server.stop(0);
    }

    @Test
    public void serviceSendsAppHeadersAndParsesEnvelope() {
        body = "{\"status\":\"success\",\"msg\":\"ok\",\"data\":[{\"id\":3,\"name\":\"Teacher\"}]}";

        // blockingFirst waits on the calling thread for the first emission, so the handler has
        // already recorded the request when the assertions run.
        BaseResponse<List<ProfessionData>> response = ServiceFactory.getService(ProfessionService.class)
                .getProfessionList(1, 2, "en").blockingFirst();

        // The three arguments 1, 2 and "en" arrive as the type, source and lang query parameters.
        assertEquals("/api/major/user_layer_tag/list_tag?type=1&source=2&lang=en", requestUri.get());
        Headers headers = requestHeaders.get();
        assertEquals("mind", headers.getFirst("product"));
        assertEquals("android", headers.getFirst("platform"));
        assertEquals("Bearer token-7", headers.getFirst("Authorization"));
        assertTrue(response.isSuccess());
        assertEquals(3, response.data.get(0).getId());
        assertEquals("Teacher", response.data.get(0).getName());
    }

    @Test
    public void sellUserInfoSendsUserAndAuthorizationAsHeaders() {
        body = "{\"status\":\"success\",\"msg\":\"ok\",\"data\":{\"user_id\":7,\"level\":1}}";

        ServiceFactory.getService(SellService.class).getSellUserInfo(7, "Bearer token-7").blockingFirst();

        assertEquals("7", requestHeaders.get().getFirst("X-User-Id"));
        assertEquals("Bearer token-7", requestHeaders.get().getFirst("Authorization"));
        // Neither header value may also appear in the query string.
        assertFalse(requestUri.get(), requestUri.get().contains("Authorization") || requestUri.get().contains("X-User-Id"));
    }

    @Test
    public void httpErrorReachesOnFailWithServerMessage() throws Exception {
        // A 500 response whose body has a message field but no status or msg.
        status = 500;
        body = "{\"message\":\"device list unavailable\"}";
        // The callbacks may run on another thread, so a latch waits for either one. Its 10-second
        // bound makes a missing callback fail the test instead of hanging it.
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<BaseResponse> failure = new AtomicReference<>();

        ServiceFactory.getService(DeviceApiService.class).getDeviceList(7, "token-7")
                .subscribe(new BaseDefaultObserver<BaseResponse<List<com.melnoro.ednet.retrofit.model.device.DeviceData>>>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        done.countDown();
                    }

                    @Override
                    public void onFail(BaseResponse e) {
                        failure.set(e);
                        done.countDown();
                    }
                });

        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The failure carries the HTTP code, the status "error" and the body's message field as
        // its error text.
        assertEquals(500, failure.get().getHttpCode());
        assertEquals("error", failure.get().getStatus());
        assertEquals("device list unavailable", failure.get().getErrorMsg());
    }

    @Test
    public void errorEnvelopeWithHttpOkReachesOnFail() throws Exception {
        // The status stays at the default 200, yet an envelope whose status is "error" must still
        // reach onFail, carrying its msg.
        body = "{\"status\":\"error\",\"msg\":\"quota exceeded\"}";
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> outcome = new AtomicReference<>();

        ServiceFactory.getService(DeviceApiService.class).getDeviceList(7, "token-7")
                .subscribe(new BaseDefaultObserver<BaseResponse<List<com.melnoro.ednet.retrofit.model.device.DeviceData>>>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        outcome.set("success");
                        done.countDown();
                    }

                    @Override
                    public void onFail(BaseResponse e) {
                        outcome.set("fail: " + e.getMsg());
                        done.countDown();
                    }
                });

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("fail: quota exceeded", outcome.get());
    }

    @Test
    public void httpErrorReachesOnFailTypedForListResponses() {
        AtomicReference<BaseListResponse<String>> failure = new AtomicReference<>();
        // A 503 Retrofit error response with body "{}" and a null media type, fed straight into an
        // Observable with no network call.
        retrofit2.Response<Object> error = retrofit2.Response.error(503, okhttp3.ResponseBody.create("{}", null));

        // Observable.error with no scheduler signals during subscribe, so failure is already set
        // when the assertions run, without a latch.
        io.reactivex.rxjava3.core.Observable.<BaseListResponse<String>>error(new retrofit2.HttpException(error))
                .subscribe(new BaseDefaultObserver<BaseListResponse<String>>() {
                    @Override
                    public void onSuccess(BaseListResponse<String> response) {
                    }

                    @Override
                    public void onFail(BaseListResponse<String> response) {
                        failure.set(response);
                    }
                });

        // The typed BaseListResponse given to onFail carries the code and the "error" status even
        // though the body holds no fields.
        assertEquals(503, failure.get().getHttpCode());
        assertEquals("error", failure.get().getStatus());
    }
}
