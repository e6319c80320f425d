/*
 * Wraps one OkHttp WebSocket in a shared RxJava stream of WebSocketInfo events. Building an
 * instance only prepares the Observable; the socket opens when the first subscriber arrives. Each
 * listener callback becomes an emitted event: an open marker, text or binary payloads, a status
 * string for most failures, or completion after a normal close. While subscribed, callers send
 * text with sendMessage and end the session with close or sendClose, both through the mWebSocket
 * field that the listener also updates.
 */
package com.melnoro.ednet.retrofit.service.websocket;

import com.melnoro.ednet.retrofit.model.aigc.WebSocketInfo;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.EOFException;
import java.net.SocketTimeoutException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class AIGeneratedSocket {

    private String mWebSocketUrl;
    /**
     * Replaced on each upstream subscription and set to null by onFailure, so it is null before
     * the first subscription and after a failure.
     */
    private WebSocket mWebSocket;
    /**
     * Because of share(), the first subscription opens the socket and disposing the last
     * subscriber runs doOnDispose.
     */
    Observable<WebSocketInfo> observable;

    /**
     * Stores the URL and builds the stream; nothing connects until getObserver() is subscribed.
     */
    private AIGeneratedSocket(OkHttpClient httpClient, String webSocketUrl) {
        mWebSocketUrl = webSocketUrl;
        initObserver(httpClient);
    }

    public static AIGeneratedSocket newInstance(OkHttpClient httpClient, String webSocketUrl) {
        return new AIGeneratedSocket(httpClient, webSocketUrl);
    }

    private void initObserver(OkHttpClient httpClient) {
        observable = Observable
                .create(new ObservableOnSubscribe<WebSocketInfo>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<WebSocketInfo> emitter) throws Throwable {
                        // Runs once per upstream subscription, including every resubscription made
                        // by retry().
                        initWebSocket(httpClient, emitter);
                    }
                })
                .retry()
                .doOnDispose(new Action() {
                    @Override
                    public void run() throws Throwable {
                        // Sends the text CLOSE, not a WebSocket close frame, and nothing at all if
                        // the socket is already null.
                        sendCloseSocket(mWebSocket);
                    }
                }).share().subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    /**
     * The lock stops two subscriptions from assigning mWebSocket at once; the listener callbacks
     * run later, outside it.
     */
    private synchronized void initWebSocket(OkHttpClient httpClient, ObservableEmitter<WebSocketInfo> emitter) {
        mWebSocket = httpClient.newWebSocket(createRequest(mWebSocketUrl),
                new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        super.onOpen(webSocket, response);
                        if (response != null) {
                            AiLogger.e("onOpen, response: " + response.message());
                        }
                        // Each callback checks isDisposed so nothing is pushed after all
                        // subscribers are gone; SOCKET_OPEN is a marker, not server data.
                        if (!emitter.isDisposed()) {
                            emitter.onNext(createReceiveStringMsg("SOCKET_OPEN", false));
                        }
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        super.onMessage(webSocket, text);
                        AiLogger.e("onMessage, text: " + text);
                        if (!emitter.isDisposed()) {
                            emitter.onNext(createReceiveStringMsg(text, false));
                        }
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, ByteString bytes) {
                        super.onMessage(webSocket, bytes);
                        AiLogger.e("onMessage, bytes: " + bytes);
                        if (!emitter.isDisposed()) {
                            emitter.onNext(createReceiveByteStringMsg(bytes));
                        }
                    }

                    // The stream completes after a normal close.
                    @Override
                    public void onClosed(WebSocket webSocket, int code, String reason) {
                        super.onClosed(webSocket, code, reason);
                        AiLogger.e("onClosed, reason: " + reason);
                        if (!emitter.isDisposed()) {
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        super.onFailure(webSocket, t, response);
                        AiLogger.e("onFailure, throwable: " + t);
                        if (response != null) {
                            AiLogger.e("onFailure, response: " + response.message());
                        }
                        // Cleared before emitting, so a subscriber reacting to the status sees
                        // sendMessage and close do nothing.
                        mWebSocket = null;
                        if (!emitter.isDisposed()) {
                            // An EOF means the server ended the stream; no error message is emitted for it
                            if (!(t instanceof EOFException)) {
                                // A timeout yields TIMEOUT, an IllegalStateException yields
                                // ILLEGAL, and any other non-EOF failure yields ERROR. The emitter
                                // is neither completed nor errored, so subscribers stay attached.
                                if (t instanceof SocketTimeoutException) {
                                    emitter.onNext(createReceiveStringMsg("TIMEOUT", false));
                                } else if (t instanceof IllegalStateException) {
                                    emitter.onNext(createReceiveStringMsg("ILLEGAL", false));
                                } else {
                                    emitter.onNext(createReceiveStringMsg("ERROR", false));
                                }
                            }
                            // Uses the failed socket passed in, because mWebSocket was already set
                            // to null above.
                            sendCloseSocket(webSocket);
                        }
                    }
                });
    }

    private Request createRequest(String url) {
        return new Request.Builder()
                .get()
                .url(url)
                .build();
    }

    /**
     * Returns false without a socket, otherwise whatever WebSocket.send reports for the CLOSE
     * text.
     */
    private boolean sendCloseSocket(WebSocket webSocket) {
        if (webSocket == null) {
            return false;
        }
        return webSocket.send("CLOSE");
    }

    /**
     * Every shown call passes false for isEnd, and TIMEOUT, ILLEGAL and ERROR statuses are still
     * marked connected.
     */
    private WebSocketInfo createReceiveStringMsg(String message, boolean isEnd) {
        return new WebSocketInfo()
                .setConnect(true)
                .setStringMsg(message)
                .setEnd(isEnd);
    }

    private WebSocketInfo createReceiveByteStringMsg(ByteString message) {
        return new WebSocketInfo()
                .setConnect(true)
                .setByteStringMsg(message);
    }

    public void sendClose() {
        sendCloseSocket(mWebSocket);
    }

    /**
     * Drops the message while mWebSocket is null; any exception from send is printed and not
     * rethrown.
     */
    public void sendMessage(String message) {
        if (mWebSocket == null) {
            return;
        }
        try {
            AiLogger.i("sendMessage message: " + message);
            mWebSocket.send(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void close() {
        // The field is read once so an onFailure that sets it to null cannot cause a
        // NullPointerException between the check and the call.
        WebSocket webSocket = mWebSocket;
        if (webSocket == null) {
            return;
        }
        // 1000 is the normal-closure code; once the close completes, onClosed completes the
        // stream.
        webSocket.close(1000, "CLOSE");
    }

    /**
     * Subscribing opens the connection; later subscribers share it rather than opening another.
     */
    public Observable<WebSocketInfo> getObserver() {
        return observable;
    }
}
