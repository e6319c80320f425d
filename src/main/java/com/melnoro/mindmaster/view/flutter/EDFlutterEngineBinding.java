/*
 * Pairs each running Flutter engine with the name it is cached under, its Dart entry point, its
 * current route and the two native channels built on it. createOrReuseEngine is the single path
 * that fills both registries: FlutterEngineCache maps name to engine, and cachedEngineBindings
 * maps engine to binding. unregisterBinding removes an entry from both, which keeps the two in
 * step. initEngineGroup has to run before the first new engine is made, because engineGroup is
 * only assigned there. Containers look up their binding by engine, and release drops the binding
 * unless its name is one of the kept defaults.
 */
package com.melnoro.mindmaster.view.flutter;

import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.LogUtils;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.FlutterEngineGroup;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.systemchannels.NavigationChannel;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class EDFlutterEngineBinding {
    public static final String DEFALUT_ENGINE_NAME_POPUP_WINDOW = "defalut_engine_popup_window";

    /**
     * 默认engine
     */
    public static final String DEFALUT_ENGINE_NAME = "defalut_engine";
    /**
     * 存储engine与binding的关联
     * 每个flutter页面都有一个engineName
     */
    static final Map<FlutterEngine, EDFlutterEngineBinding> cachedEngineBindings = new HashMap<>();

    private FlutterEngine engine;
    private String engineName;
    private String dartEntryPoint;
    /**
     * #/home?timer等flutter路由地址
     * {@link com.melnoro.mindmaster.view.flutter.EDFlutterFragment#getInitialRoute()}
     */
    private String routerPath;
    private EDF2NMethodChannel methodChannel;
    private EDN2FMessageChannel messageChannel;

    /**
     * Null until initEngineGroup runs, and createOrReuseEngine uses it directly to start new
     * engines, so initEngineGroup must come first.
     */
    private static FlutterEngineGroup engineGroup;

    /**
     * Returns null for an engine that never went through createOrReuseEngine or whose binding has
     * been unregistered.
     */
    public static EDFlutterEngineBinding getBindingForEngine(FlutterEngine engine) {
        return cachedEngineBindings.get(engine);
    }

    /**
     * Same as createOrReuseEngine with the default Dart entry point, so a reused engine keeps
     * whatever entry point it was started with.
     */
    public static FlutterEngine openEngine(String engineName, String routerPath) {
        return createOrReuseEngine(engineName, routerPath, EDFlutterHelper.ENTRY_POINT_DEFAULT);
    }

    /**
     * 创建或复用engine
     *
     * @param engineName     标识
     * @param routerPath     传入#/timer, #/home等地址
     * @param dartEntryPoint dart入口方法
     */
    public static FlutterEngine createOrReuseEngine(String engineName, String routerPath, String dartEntryPoint) {
        // A name hit reuses that engine whatever dartEntryPoint is passed, since the entry point
        // only matters when an engine is started.
        FlutterEngine engine = FlutterEngineCache.getInstance().get(engineName);
        if (engine == null) {
            LogUtils.logInfo("flutter"
                    , "EDFlutterHelper 新建engineName=" + engineName + "；" +
                            " dartEntryPoint=" + dartEntryPoint + "；" +
                            "engineRoutePath=" + routerPath);
            // 初始化引擎
            DartExecutor.DartEntrypoint dartEntrypoint =
                    new DartExecutor.DartEntrypoint(FlutterInjector.instance().flutterLoader().findAppBundlePath(), dartEntryPoint);
            // The new engine runs the named Dart function from the app bundle and starts at
            // routerPath as its initial route.
            engine = engineGroup
                    .createAndRunEngine(AppConfig.getApplication(), dartEntrypoint, routerPath);
        } else {
            LogUtils.logInfo("flutter"
                    , "EDFlutterHelper 复用engineName=" + engineName + "；" +
                            " dartEntryPoint=" + dartEntryPoint + "；" +
                            "engineRoutePath=" + routerPath);
            // An existing engine is steered by pushing routerPath onto its navigator rather than
            // restarting it; e.g. reusing the default engine with #/timer pushes that route over
            // whatever page it already shows.
            engine.getNavigationChannel().pushRoute(routerPath);
        }

        // A reused engine normally already has its binding, so only its routerPath is refreshed
        // and the channels built when it was first created stay in use.
        EDFlutterEngineBinding binding = cachedEngineBindings.get(engine);
        if (binding == null) {
            // The constructor opens both channels on the engine, so this branch runs once per
            // engine for as long as its binding stays registered.
            binding = builder()
                    .withEngine(engine)
                    .withEngineName(engineName)
                    .withRouterPath(routerPath)
                    .withDartEntryPoint(dartEntryPoint)
                    .build();
        } else {
            binding.routerPath = routerPath;
        }

        // Both registries are written on every call, re-putting the same pair on reuse, so after
        // this returns the name resolves to the engine and the engine resolves to its binding.
        cachedEngineBindings.put(engine, binding);
        FlutterEngineCache.getInstance().put(engineName, engine);
        return engine;
    }

    public static void initEngineGroup() {
        LogUtils.logInfo("EDFlutterHelper"
                , "EDFlutterHelper initFlutter 初始化EngineGroup");

        // Built on the application context, so the group is not tied to any activity.
        engineGroup = new FlutterEngineGroup(AppConfig.getApplication());
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Removes the pair from both registries, so the next createOrReuseEngine with the same name
     * starts a fresh engine; the engine object itself is not touched here.
     */
    public static void unregisterBinding(EDFlutterEngineBinding engineBinding) {
        /*
         * 移除绑定
         */
        cachedEngineBindings.remove(engineBinding.getEngine());

        /*
         * 移除引擎
         */
        FlutterEngineCache.getInstance().remove(engineBinding.getEngineName());
    }



    public String getDartEntryPoint() {
        return dartEntryPoint;
    }

    public FlutterEngine getEngine() {
        return engine;
    }

    public String getEngineName() {
        return engineName;
    }

    public EDN2FMessageChannel getMessageChannel() {
        return messageChannel;
    }

    public EDF2NMethodChannel getMethodChannel() {
        return methodChannel;
    }

    /**
     * Null once release has cleared the engine reference.
     */
    public NavigationChannel getNavigationChannel() {
        return engine != null ? engine.getNavigationChannel() : null;
    }

    public String getRouterPath() {
        return routerPath;
    }

    /**
     * Three of the compared names are Dart entry-point constants, matching engines that were
     * created under those names.
     */
    public boolean isDefaultEngine() {
        return Objects.equals(DEFALUT_ENGINE_NAME, engineName)
                || Objects.equals(DEFALUT_ENGINE_NAME_POPUP_WINDOW, engineName)
                || Objects.equals(EDFlutterHelper.ENTRY_POINT_AIDRAW, engineName)
                || Objects.equals(EDFlutterHelper.ENTRY_POINT_AIEXPLAIN, engineName)
                || Objects.equals(EDFlutterHelper.ENTRY_POINT_CHAT, engineName);
    }

    /**
     * Default-named engines return early and keep their binding and both channels. Other bindings
     * are unregistered first, so broadcasts from EDFlutterHelper no longer reach them, and then
     * the method channel is released, the message channel disposed and the engine reference
     * dropped.
     */
    public void release() {
        if (isDefaultEngine()) {
            // 默认engine不释放
            return;
        }

        // 去除绑定
        unregisterBinding(this);
        if (methodChannel != null) {
            methodChannel.release();
        }

        if (messageChannel != null) {
            messageChannel.dispose();
        }

        engine = null;
    }

    @Override
    public String toString() {
        return "EDFlutterEngineBinding{" +
                "engine=" + engine +
                ", engineName='" + engineName + '\'' +
                ", dartEntryPoint='" + dartEntryPoint + '\'' +
                ", routerPath='" + routerPath + '\'' +
                ", methodChannel=" + methodChannel +
                ", messageChannel=" + messageChannel +
                '}';
    }

    /**
     * Reached only through Builder; both channels are created here on the engine passed in, so
     * each binding owns exactly one method channel and one message channel.
     */
    private EDFlutterEngineBinding(Builder builder) {
        engine = builder.engine;
        engineName = builder.engineName;
        dartEntryPoint = builder.dartEntryPoint;
        routerPath = builder.routerPath;
        methodChannel = EDF2NMethodChannel.create(engine, "mindmap_flutter");
        messageChannel = EDN2FMessageChannel.create(engine, "native_to_mindmap_flutter");
    }

    /**
     * Collects the four values that the private constructor copies; build does not check any of
     * them.
     */
    public static final class Builder {
        private FlutterEngine engine;
        private String engineName;
        private String dartEntryPoint;
        private String routerPath;

        private Builder() {
        }

        public EDFlutterEngineBinding build() {
            return new EDFlutterEngineBinding(this);
        }

        public Builder withDartEntryPoint(String val) {
            dartEntryPoint = val;
            return this;
        }

        public Builder withEngine(FlutterEngine val) {
            engine = val;
            return this;
        }

        public Builder withEngineName(String val) {
            engineName = val;
            return this;
        }

        public Builder withRouterPath(String val) {
            routerPath = val;
            return this;
        }
    }
}
