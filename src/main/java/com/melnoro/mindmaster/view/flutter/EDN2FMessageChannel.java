/*
 * Wraps a named Flutter string message channel so native code can push JSON events to Dart and log
 * what Dart sends back. The factory takes the engine's Dart executor, the private constructor
 * binds a BasicMessageChannel with StringCodec and installs this object as the incoming handler,
 * and dispose removes that handler. Outgoing events go through sendMessage, which wraps the event
 * name and arguments in a map, moves to the Android main thread with RxJava, serializes it with
 * Gson and attaches a reply callback that logs Dart's answer.
 */
package com.melnoro.mindmaster.view.flutter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnoro.edbase.GsonParser;
import com.melnoro.util.LogUtils;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.StringCodec;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class EDN2FMessageChannel implements BasicMessageChannel.MessageHandler {
    private final BasicMessageChannel<String> channel;

    public static EDN2FMessageChannel create(@NonNull FlutterEngine engine, String name) {
        return new EDN2FMessageChannel(engine.getDartExecutor(), name);
    }

    private EDN2FMessageChannel(DartExecutor executor, String name) {
        // StringCodec means both directions carry plain strings, so outgoing maps must be
        // serialized to JSON before sending.
        channel = new BasicMessageChannel<>(executor.getBinaryMessenger(), name, StringCodec.INSTANCE);
        // Registering here means Dart messages on this channel name reach onMessage as soon as the
        // object is built, until dispose clears the handler.
        channel.setMessageHandler(this);
    }

    public void dispose() {
        if (channel != null) {
            channel.setMessageHandler(null);
        }
    }

    public void send(String message) {
        // Sends the event with an empty argument map, so Dart always sees an args key.
        sendMessage(message, new HashMap<>());
    }

    public void sendMessage(String message, Map params) {
        // Wire format is {"name": message, "args": params}; params is stored as given and
        // serialized with the rest.
        Map map = new HashMap();
        map.put("name", message);
        map.put("args", params);
        // The hop to AndroidSchedulers.mainThread() lets callers on any thread send, since Flutter
        // platform channels must be used on the main thread.
        Observable.just(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        BasicMessageChannel.Reply<String> reply =
                                (String replyMessage) -> logReply(replyMessage);
                        // Serialization happens on the main thread just before sending; Dart's
                        // answer arrives through the reply lambda and is passed to logReply.
                        channel.send(GsonParser.toJson(o), reply);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.logInfo("flutter_debug", "sendmessage onError");
                    }

                    @Override
                    public void onComplete() {
                        LogUtils.logInfo("flutter_debug", "sendmessage onComplete");
                    }
                });

    }

    /**
     * Logs the string Dart returns for a message sent by sendMessage.
     */
    public final void logReply(String reply) {
        LogUtils.logInfo("flutter_debug", "flutter发送回复给原生，reply=" + reply);
    }

    @Override
    public void onMessage(@Nullable Object o, @NonNull BasicMessageChannel.Reply reply) {
        // Logs each message Dart sends on this channel.
        LogUtils.logInfo("flutter_debug", "flutter发送消息给原生，message=" + o);
    }
}
