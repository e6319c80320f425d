/*
 * Static helpers that put images into AppCompatImageView widgets through two libraries: Glide for
 * URLs, bitmaps, byte arrays, assets and resources, and Picasso for local files, URLs, resources
 * and content URIs. Most load methods share one shape: return silently on a null context, a null
 * view, a missing source or a destroyed Activity, then start an asynchronous request.
 * updateGlideCache and initPicasso set up the global singletons, and should run before any load
 * that needs the custom disk cache or the custom downloader. RoundedCornersTransformation and
 * ImageDownLoader are the custom Glide transformation and Picasso downloader. DownloadOnlyListener
 * carries a downloaded file path back to callers.
 */
package com.melnoro.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Collections;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;

public class ImageLoader {

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes. Public, so callers elsewhere can read it.
     */
    public static final int MAX_MEMORY_CACHE_SIZE = 10 * 1024 * 1024;//10M的内存缓存
    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes. Passed as the size limit to
     * DiskLruCacheWrapper.create in updateGlideCache.
     */
    private static final int DISK_CACHE_SIZE = 100 * 1024 * 1024;//100M的磁盘缓存

    /**
     * Last cache directory applied by updateGlideCache. It stays null until a call there passes
     * the permission and empty-path checks. It is compared against each new path so that Glide is
     * rebuilt only when the directory changes.
     */
    private static String glideCachePath;
    public static String getGlideCachePath() {
        return glideCachePath;
    }

    /**
     * Clears Glide's in-memory cache. A null context is ignored.
     */
    public static void clearMemoryCache(final Context context) {
        if (context == null) {
            return;
        }
        Glide.get(context).clearMemory();
    }

    /**
     * Clears Glide's disk cache. A null context is ignored, so the caller cannot tell whether
     * anything was cleared.
     */
    public static void clearDiskCache(final Context context) {
        if (context == null) {
            return;
        }
        Glide.get(context).clearDiskCache();
    }

    /**
     * Fetches url into Glide's disk cache without decoding it into a view, and reports the cached
     * file's path through listener. An empty path string means the load failed. A null context, an
     * empty url or a destroyed Activity returns without ever calling the listener.
     */
    public static void downloadOnly(final Context context, final String url, final DownloadOnlyListener listener) {

        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Glide.with throws for an Activity that is already destroyed, so this check keeps a late
        // call from crashing.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }


        // SIZE_ORIGINAL asks for the source at full size rather than one scaled to a view.
        RequestOptions options = new RequestOptions()
                .override(Target.SIZE_ORIGINAL);
        options.disallowHardwareConfig();

        Glide.with(context)
                .downloadOnly()
                .load(url)
                .apply(options)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        // Failure is reported as an empty string rather than null, so the listener
                        // must test for emptiness.
                        listener.onDownloaded("");
                        // Returning false lets Glide go on to notify the target as usual. The
                        // listener is only an observer here.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        if (resource == null) {
                            listener.onDownloaded("");
                        } else {
                            listener.onDownloaded(resource.getPath());
                        }
                        return false;
                    }
                })
                .submit();

    }

    /**
     * Rebuilds the Glide singleton with a disk cache in the directory from
     * FileManage.getGlideCacheDir. Below Android Q it needs WRITE_EXTERNAL_STORAGE first. Repeat
     * calls with the same directory do nothing. glideCachePath is stored before Glide.init, so an
     * exception inside init still leaves the new path recorded and blocks a retry with the same
     * path.
     */
    public static void updateGlideCache(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // An empty path or one equal to the stored path both return early. Only a new, non-empty
        // directory reaches the builder.
        String path = FileManage.getGlideCacheDir();
        if (!TextUtils.isEmpty(path)) {
            if (path.equals(glideCachePath)) {
                return;
            }
            glideCachePath = path;
        } else {
            return;
        }

        GlideBuilder builder = new GlideBuilder();
        builder.setDiskCache(new DiskCache.Factory() {
            @Override
            public DiskCache build() {
                // Reads getGlideCachePath() when Glide builds the cache, not when the factory is
                // made. The directory is the stored path at that time, capped at DISK_CACHE_SIZE
                // bytes.
                return DiskLruCacheWrapper.create(new File(getGlideCachePath()), DISK_CACHE_SIZE);
            }
        });

        Glide.init(context, builder);
    }

    /**
     * Installs a Picasso singleton that fetches through ImageDownLoader. Picasso allows
     * setSingletonInstance only once and throws if a singleton already exists, so this must run
     * before any Picasso.with call.
     */
    public static void initPicasso(Context context) {
        Picasso.setSingletonInstance(new Picasso.Builder(context).downloader(new ImageDownLoader()).build());
    }

    /**
     * 设置Bitmap
     *
     * @param image     图片对象，如果为null或已回收则不加载
     * @param imageView 图片控件
     * @param options   配置
     */
    public static void loadBitmap(Context context, Bitmap image, final AppCompatImageView imageView, RequestOptions options) {
        if (context == null) {
            return;
        }
        if (image == null || image.isRecycled()) {
            return;
        }
        if (imageView == null) {
            return;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }

        DrawableTransitionOptions transitionOptions = DrawableTransitionOptions.withCrossFade(200);

        RequestBuilder<Drawable> builder = Glide
                .with(context)
                .load(image)
                .transition(transitionOptions);
        builder = builder.apply(options);
        // A CustomTarget is not bound to the view, so a second load into the same view does not
        // cancel this one. Whichever finishes last wins.
        builder.into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                imageView.setImageDrawable(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // Putting the placeholder back when Glide clears the request keeps the view from
                // holding a drawable whose bitmap may be reused.
                imageView.setImageDrawable(placeholder);
            }
        });
    }

    /**
     * 设置网络的Url图片
     */
    public static void loadImage(Context context, String url, final AppCompatImageView imageView) {
        if (context == null) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }

        DrawableTransitionOptions options = DrawableTransitionOptions.withCrossFade(200);
        Glide
                .with(context)
                .load(url)
                .transition(options)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition transition) {
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        imageView.setImageDrawable(placeholder);
                    }
                });
    }

    /**
     * Same flow as loadImage but decodes a byte array. bytes is not checked, so null or empty data
     * goes straight to Glide.
     */
    public static void loadImageBytes(Context context, byte[] bytes, final AppCompatImageView imageView) {
        if (context == null) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }

        DrawableTransitionOptions options = DrawableTransitionOptions.withCrossFade(200);
        Glide
                .with(context)
                .load(bytes)
                .transition(options)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition transition) {
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        imageView.setImageDrawable(placeholder);
                    }
                });
    }

    /**
     * 设置Asset目录下的图片
     */
    public static void loadAsset(Context context, String name, final AppCompatImageView imageView) {
        // Asset load with the usual 200 ms fade.
        loadAssetImage(context, name, imageView, 200);
    }

    /**
     * 设置Asset目录下的图片
     */
    public static void loadAssetImage(Context context, String name, final AppCompatImageView imageView, int duration) {
        if (context == null) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }

        DrawableTransitionOptions options = DrawableTransitionOptions.withCrossFade(duration);
        Glide
                .with(context)
                .load("file:///android_asset/" + name)
                .transition(options)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition transition) {
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        imageView.setImageDrawable(placeholder);
                    }
                });
    }

    /**
     * 设置网络的Url图片
     */
    public static void loadImageWithSignature(Context context, String url, final AppCompatImageView imageView, @DrawableRes int placeholderRes, int duration, boolean noSign) {
        if (context == null) {
            return;
        }
        if (imageView == null) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }


        RequestOptions options = new RequestOptions();
        // Using the view's current drawable as the placeholder keeps the old picture on screen
        // while the new one loads. The resource placeholder below is used only when the view is
        // empty.
        options.placeholder(imageView.getDrawable());
        options.timeout(duration);
        options.skipMemoryCache(false);
        // RESOURCE caches the decoded and transformed result on disk rather than the original
        // bytes.
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        options.dontAnimate();
        options.disallowHardwareConfig();
        options.centerCrop();

        if (imageView.getDrawable() == null) {
            options.placeholder(placeholderRes);
        }
        if (!noSign) {
            // The time in milliseconds is the key part of the signature. Two calls a millisecond
            // apart already get different cache keys, so disk cache entries pile up under distinct
            // keys.
            options.signature(new MediaStoreSignature("image/*", System.currentTimeMillis(), 0));
        }

        DrawableTransitionOptions transitionOptions = DrawableTransitionOptions.withCrossFade(200);

        //使用Glide加载图片
        Glide
                .with(context)
                .load(url)
                .transition(transitionOptions)
                .apply(options)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition transition) {
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        imageView.setImageDrawable(placeholder);
                    }
                });
    }

    /**
     * The only Glide URL load that uses into(imageView). Glide binds the request to the view, so a
     * newer load into the same view replaces this one. url is not checked for emptiness.
     */
    public static void loadImageFade(Context context, String url, final AppCompatImageView imageView) {
        if (context == null) {
            return;
        }
        if (imageView == null) {
            return;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }

        DrawableTransitionOptions transitionOptions = DrawableTransitionOptions.withCrossFade(200);

        Glide
                .with(context)
                .load(url)
                .transition(transitionOptions)
                .into(imageView);
    }

    /**
     * If path names an existing file, Picasso loads it as a File. Otherwise the string goes to
     * Picasso as a URL or URI. For example, "/sdcard/a.jpg" loads from disk only when that file
     * exists.
     */
    public static void loadPicassoImage(Context context, String path, final AppCompatImageView imageView) {
        if (context == null) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (path == null || TextUtils.isEmpty(path)) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }
        File file = new File(path);
        if (file.exists()) {
            Picasso.with(context)
                    .load(file)
                    .into(imageView);

        } else {
            Picasso.with(context)
                    .load(path)
                    .into(imageView);
        }
    }

    /**
     * Applies CutTransform(radius, width, height) through Picasso. The local-file branch skips
     * reading the memory cache, while the remote branch uses it as usual.
     */
    public static void loadCutImage(Context context, String path, final AppCompatImageView imageView, float radius, int width, int height) {
        if (context == null) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (path == null || TextUtils.isEmpty(path)) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }
        File file = new File(path);
        if (file.exists()) {
            Picasso.with(context)
                    .load(file)
                    .transform(new CutTransform(radius, width, height))
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(imageView);

        } else {
            Picasso.with(context)
                    .load(path)
                    .transform(new CutTransform(radius, width, height))
                    .into(imageView);

        }
    }

    /**
     * Same file-or-URL choice as loadPicassoImage, with the caller's Callback told of success or
     * error. The Callback is never called when a guard returns early.
     */
    public static void loadImageWithCallback(Context context, String path, final AppCompatImageView imageView, Callback callback) {
        if (context == null) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (path == null || TextUtils.isEmpty(path)) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }
        File file = new File(path);
        if (file.exists()) {
            Picasso.with(context)
                    .load(file)
                    .into(imageView, callback);
        } else {
            Picasso.with(context)
                    .load(path)
                    .into(imageView, callback);
        }
    }

    /**
     * Picasso load that skips reading the memory cache. Only null is checked here, so an empty
     * path goes on to Picasso.
     */
    public static void loadUrlNoCache(Context context, String path, final AppCompatImageView imageView) {
        if (context == null) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (path == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }
        Picasso.with(context)
                .load(path)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(imageView);
    }

    /**
     * Applies CircleTransform through Picasso. Only the remote branch passes a callback, and that
     * callback does nothing.
     */
    public static void loadCircleImage(Context context, String path, final AppCompatImageView imageView) {
        if (context == null) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }
        File file = new File(path);
        if (file.exists()) {
            Picasso.with(context)
                    .load(file)
                    .transform(new CircleTransform())
                    .into(imageView);
        } else {
            Picasso.with(context)
                    .load(path)
                    .transform(new CircleTransform())
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }
                    });
        }
    }

    /**
     * NO_CACHE together with NO_STORE means the result is neither read from nor written to
     * Picasso's memory cache. This suits images whose file may change at the same path.
     */
    public static void loadCircleImageWithCallback(Context context, String path, final AppCompatImageView imageView, Callback callback) {
        if (context == null) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }
        File file = new File(path);
        if (file.exists()) {
            Picasso.with(context)
                    .load(file)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .transform(new CircleTransform())
                    .into(imageView, callback);
        } else {
            Picasso.with(context)
                    .load(path)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .transform(new CircleTransform())
                    .into(imageView, callback);
        }
    }

    /**
     * Same file-or-URL choice, but it skips reading Picasso's memory cache so a changed image is
     * decoded again.
     */
    public static void loadImageNoCache(Context context, String path, final AppCompatImageView imageView) {
        if (context == null) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (path == null || TextUtils.isEmpty(path)) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }
        File file = new File(path);
        if (file.exists()) {
            Picasso.with(context)
                    .load(file)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(imageView);
        } else {
            Picasso.with(context)
                    .load(path)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .into(imageView);
        }
    }

    /**
     * Loads a drawable resource id through Picasso with default caching. resId is not validated.
     */
    public static void loadResourceImage(Context context, int resId, final AppCompatImageView imageView) {
        if (context == null) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }
        Picasso.with(context)
                .load(resId)
                .into(imageView);
    }

    /**
     * Requires a URI with a non-empty path. The image is resized to DensityUtil.dip2px(context,
     * 60f) on both sides and center-cropped. Picasso needs a resize for centerCrop. NO_STORE keeps
     * these thumbnails out of the memory cache.
     */
    public static void loadThumbnail(Context context, Uri uri, final AppCompatImageView imageView) {
        if (context == null) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (uri == null || TextUtils.isEmpty(uri.getPath())) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }


        Picasso.with(context)
                .load(uri)
                .resize(
                        DensityUtil.dip2px(context, 60f),
                        DensityUtil.dip2px(context, 60f))
                .memoryPolicy(MemoryPolicy.NO_STORE)
                .centerCrop()
                .into(imageView);
    }

    /**
     * Glide load of a resource id with DiskCacheStrategy.NONE, so nothing is written to or read
     * from the disk cache for it.
     */
    public static void loadResourceNoDiskCache(Context context, int resId, final AppCompatImageView imageView) {
        if (context == null) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }
        DrawableTransitionOptions options = DrawableTransitionOptions.withCrossFade(200);
        Glide
                .with(context)
                .load(resId)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transition(options)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition transition) {
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        imageView.setImageDrawable(placeholder);
                    }
                });
    }

    /**
     * Center-cropped resource load bound to the view through into(imageView), with hardware
     * bitmaps disallowed.
     */
    public static void loadResourceCropped(Context context, int resId, final AppCompatImageView imageView) {
        if (context == null) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }

        RequestOptions options = new RequestOptions();
        options.dontAnimate();
        options.centerCrop();
        options.disallowHardwareConfig();

        DrawableTransitionOptions transitionOptions = DrawableTransitionOptions.withCrossFade(200);
        RequestBuilder<Drawable> builder = Glide
                .with(context)
                .load(resId)
                .transition(transitionOptions);
        builder = builder.apply(options);
        builder.into(imageView);
    }

    /**
     * Loads imgUrl through RoundedCornersTransformation with four separate corner radii and
     * width/height crop limits, without disk caching. The result goes to the view through a
     * CustomTarget with a 200 ms fade.
     */
    public static void loadRoundedImage(Context context, String imgUrl, final AppCompatImageView imageView, float leftTop, float rightTop, float rightBottom, float leftBottom, int width, int height) {
        if (context == null) {
            return;
        }
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }

        RequestOptions options = new RequestOptions();
        options.skipMemoryCache(false);
        options.disallowHardwareConfig();

        RequestOptions options1;
        // Only options1 is applied to the request below.
        options1 = RequestOptions.bitmapTransform(new RoundedCornersTransformation(leftTop, rightTop, rightBottom, leftBottom, width, height))
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        DrawableTransitionOptions transitionOptions = DrawableTransitionOptions.withCrossFade(200);
        RequestBuilder<Drawable> builder = Glide
                .with(context)
                .load(imgUrl)
                .apply(options1)
                .transition(transitionOptions);
        builder.into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition transition) {
                imageView.setImageDrawable(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                imageView.setImageDrawable(placeholder);
            }
        });
    }

    /**
     * Glide bitmap transformation that center-crops the bitmap to at most width by height and
     * clips it to a rounded rectangle. Each corner has its own radius in output pixels.
     */
    public static class RoundedCornersTransformation extends BitmapTransformation {
        /**
         * Corner radii in pixels, read when the path is built. Zero gives a square corner.
         */
        float leftTop;
        float rightTop;
        float rightBottom;
        float leftBottom;
        /**
         * Crop limits in pixels for the output bitmap.
         */
        int width;
        int height;

        public RoundedCornersTransformation(float leftTop, float rightTop, float rightBottom, float leftBottom, int width, int height) {
            super();
            this.leftTop = leftTop;
            this.rightTop = rightTop;
            this.rightBottom = rightBottom;
            this.leftBottom = leftBottom;
            this.width = width;
            this.height = height;
        }




        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest digest) {

        }

        @Override
        public Bitmap transform(@NonNull BitmapPool pool, Bitmap inputBitmap, int outWidth, int outHeight) {
            try {
                Bitmap temp = inputBitmap;
                // scale large targets down to a width of 1000
                if (outWidth > 1000 && outHeight > 1000) {
                    temp = BitmapUtil.scaleBitmap(inputBitmap, 1000.0f, outHeight * 1.0f / outWidth * 1000);
                    outWidth = temp.getWidth();
                    outHeight = temp.getHeight();
                }

                int w = outWidth;
                int h = outHeight;

                int dx = 0;
                int dy = 0;
                // When both sides are under the limits, the result is a centered square of the
                // shorter side. For example, w=300, h=400 with limits 500x500 gives dy=50 and a
                // 300x300 square.
                if (w < width && h < height) {
                    if (w <= h) {
                        dy = (int) ((h - w) * 0.5);
                        w = h = w;
                    } else {
                        dx = (int) ((w - h) * 0.5);
                        w = h = h;
                    }
                } else {
                    // Otherwise each side over its limit is center-cropped on its own. For
                    // example, 800x600 with limits 500x400 gives dx=150, dy=100 and 500x400. A
                    // side within its limit stays as it is.
                    if (w > width) {
                        dx = (int) ((w - width) * 0.5);
                        w = width;
                    }
                    if (h > height) {
                        dy = (int) ((h - height) * 0.5);
                        h = height;
                    }
                }
                Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(output);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // Cuts the chosen region out of the possibly scaled bitmap. A CLAMP shader then
                // paints it so that the path below acts as a clip mask.
                Bitmap bitmap = Bitmap.createBitmap(temp, dx, dy, w, h);
                BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                paint.setShader(bitmapShader);
                paint.setAntiAlias(true);

                float left = 0;
                float top = 0;
                float right = w;
                float bottom = h;
                Path path = new Path();

                // Traces the outline clockwise from the top-left. In each corner cubic both
                // control points sit on the rectangle's corner, which gives a rounded corner whose
                // size is set by that corner's radius.
                path.moveTo(left, top + leftTop);
                path.cubicTo(left, top, left, top, left + leftTop, top);
                path.lineTo(right - rightTop, top);
                path.cubicTo(right, top, right, top, right, top + rightTop);
                path.lineTo(right, bottom - rightBottom);
                path.cubicTo(right, bottom, right, bottom, right - rightBottom, bottom);
                path.lineTo(left + leftBottom, bottom);
                path.cubicTo(left, bottom, left, bottom, left, bottom - leftBottom);
                path.lineTo(left, top + leftTop);
                path.close();

                canvas.drawPath(path, paint);
                // Also writes the rounded result as a PNG at quality 100 into FileManage's temp
                // directory. The name is fixed, so each transform overwrites the previous file.
                String path1 = FileManage.getTempDir() + "圆角.png";
                BitmapUtil.saveBitmapToFile(output, path1, 100);

                // Recycles only the intermediate crop. output is returned to Glide and must stay
                // valid.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                return output;
            } catch (Exception e) {
                e.printStackTrace();
                return inputBitmap;
            }

        }
    }

    /**
     * Receives the local cached file path from downloadOnly, or an empty string on failure.
     */
    public static interface DownloadOnlyListener {
        public void onDownloaded(String path);
    }

    /**
     * Picasso Downloader backed by OkHttp. It turns Picasso's network-policy flags into HTTP
     * Cache-Control headers.
     */
    public static class ImageDownLoader implements Downloader {

        OkHttpClient client = null;

        public ImageDownLoader() {
            // Restricting the client to HTTP/1.1 means OkHttp never negotiates HTTP/2 for these
            // image requests.
            client = new OkHttpClient.Builder()
                    .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                    .build();

        }

        @Override
        public Response load(Uri uri, int networkPolicy) throws IOException {
            CacheControl cacheControl = null;
            if (networkPolicy != 0) {
                if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
                    cacheControl = CacheControl.FORCE_CACHE;
                } else {
                    CacheControl.Builder builder = new CacheControl.Builder();
                    if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                        builder.noCache();
                    }

                    if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                        builder.noStore();
                    }

                    cacheControl = builder.build();
                }
            }

            Request.Builder builder = new Request.Builder().url(uri.toString());
            if (cacheControl != null) {
                builder.cacheControl(cacheControl);
            }

            okhttp3.Response response = client.newCall(builder.build()).execute();
            int responseCode = response.code();
            // Any status of 300 or above closes the body and throws ResponseException carrying the
            // code, so Picasso reports an error. Redirects that OkHttp follows itself do not reach
            // this point.
            if (responseCode >= 300) {
                response.body().close();
                throw new ResponseException(responseCode + " " + response.message(), networkPolicy, responseCode);
            } else {
                // fromCache is true when OkHttp answered from its cache. The stream and content
                // length are handed to Picasso, which reads and closes them.
                boolean fromCache = response.cacheResponse() != null;
                ResponseBody responseBody = response.body();
                return new Response(responseBody.byteStream(), fromCache, responseBody.contentLength());
            }
        }

        @Override
        public void shutdown() {
            client.dispatcher().executorService().shutdown();
            client.connectionPool().evictAll();
        }
    }

}
