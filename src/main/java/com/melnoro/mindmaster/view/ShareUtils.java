/*
 * Static helpers that hand a link, text or image to outside share targets and report some
 * successes to statistics. Integer type codes pick the target: shareToChannel sends 0 and 1 to a
 * WeChat friend or the timeline (a mini program card when an applet code is given), 2 to QQ, and
 * anything else to clipboard plus system chooser. shareToGlobalApp maps its codes to Twitter,
 * Facebook, WhatsApp and the same fallback, and shareImage uses 0/1 for WeChat, 2 for QQ and 3 for
 * the chooser. WeChat requests go through the SDK API held by AppConfig, QQ through its Tencent
 * API, and local files leave the app as FileProvider content URIs.
 */
package com.melnoro.mindmaster.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbase.GsonParser;
import com.melnoro.edbean.AppConst;
import com.melnoro.edbean.R;
import com.melnoro.ednet.retrofit.model.common.ActionData;
import com.melnoro.mindmaster.biz.route.RouterManager;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.base.StatisticsAppEvent;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.FileManage;
import com.melnoro.util.ImageLoader;
import com.melnoro.util.LogUtils;
import com.melnoro.util.StringUtils;
import com.example.livedata_bus.LiveDataBus;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.net.URLEncoder;

public class ShareUtils {

    /**
     * Filled from string resources when the class is first initialized, so AppConfig must be able
     * to resolve strings before any ShareUtils member is touched.
     */
    public static final String[] pkgGlobal = new String[]{
            AppConfig.getLocalizedString(R.string.twitter_pkg),
            AppConfig.getLocalizedString(R.string.facebook_pkg),
            AppConfig.getLocalizedString(R.string.whatsapp_pkg)};

    /**
     * Indexed by the shareImage type code: index 0 is the WeChat package and index 1 the second
     * entry, used for timeline shares when granting URI read access.
     */
    public static final String[] pkg = new String[]{
            AppConfig.getLocalizedString(R.string.wechat_pkg),
            AppConfig.getLocalizedString(R.string.wechat_circle_pkg),
            AppConfig.getLocalizedString(R.string.qq_pkg_mobile),
            AppConfig.getLocalizedString(R.string.weibo_pkg)
    };


    public static void shareByRouter(Activity context, String mUrl, String title) {

        try {
            // Wraps the url and title in an ActionData, serializes it to JSON and URL-encodes it
            // in UTF-8 so it survives as the data query parameter of the share action URL, which
            // the router then handles.
            String actionUrl = String.format("myapp://share.example/action?name=share&data=%1$s",URLEncoder.encode(GsonParser.toJson(ActionData.newBuilder().withUrl(mUrl).withTitle(title).build()), "UTF-8"));
            RouterManager.routeAction(context, ActionData.newBuilder().withUrl(actionUrl).build());
        } catch (Exception e) {
        }
    }

    public static boolean shareImageToWeChat(Context context, String imagePath, String title, String description) {
        try {
            File imageFile = new File(imagePath);
            // A missing file returns false before any intent is built, which lets shareImage fall
            // back to the SDK path.
            if (!imageFile.exists()) {
                return false;
            }

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            Uri imageUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", imageFile)
                    : Uri.fromFile(imageFile);

            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, description);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            // Limits the chooser to WeChat's package, and the read-permission flag lets the
            // receiving app open the content URI.
            shareIntent.setPackage("com.tencent.mm");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // True means only that the chooser was started, not that anything was sent; any
            // exception from the URI lookup or startActivity yields false instead.
            context.startActivity(Intent.createChooser(shareIntent, "分享到微信"));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void shareToQQ(final Activity context, String shareUrl, String shareTitle,
                                 String shareDesc, String shareIcon) {

            // The QQ share request is built from literal key strings in this bundle.
            Bundle bundle = new Bundle();
            bundle.putInt("req_type", 1);
            bundle.putString("title", shareTitle);
            bundle.putString("summary", shareDesc);
            bundle.putString("targetUrl", shareUrl);

            if (StringUtils.isBlank(shareIcon)) {
                // Without an icon, the bundled app icon is written as a PNG at quality 100 into
                // the cache directory and that local path is sent instead; each call overwrites
                // the same file.
                String iconPath = FileManage.getCacheDirPath() + "mindmaster.png";

                BitmapUtil.saveBitmapToFile(BitmapUtil.decodeResourceBitmap(context, com.melnoro.mindmaster.R.drawable.icon_master), iconPath, 100);
                bundle.putString("imageUrl", iconPath);
            } else {
                bundle.putString("imageUrl", shareIcon);
            }
            bundle.putString("appName", context.getResources().getString(R.string.ed_app_name_cn));
        // Only completion is acted on, by logging and reporting a share success; error, cancel and
        // warning callbacks do nothing.
        AppConfig.getTencentApi().shareToQQ(context, bundle, new IUiListener() {

            @Override
            public void onComplete(Object o) {
                LogUtils.logInfo("ShareUtils","QQ分享成功");
                StatisticsAppEvent.reportSaveSuccessBySource("分享");
            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onWarning(int code) {

            }
        });
    }


    public static void shareToChannel(final Activity context, final int type, final String finalUrl, String summary, String imgUrl, String imageData, String imagePath, String appletCode) {
        // A null activity ends the call before any branch runs.
        if (context == null) {
            return;
        }
        // Exceptions thrown synchronously by the chosen branch are posted on the bus under
        // bus_key_exception; code inside runOnUiThread or download callbacks runs later, outside
        // this try.
        try {
            if (type == 0) {
                // A friend share becomes a mini program card when an applet code is present, and
                // that code is passed as the mini program page path; otherwise it is a web page
                // card.
                if (!TextUtils.isEmpty(appletCode)) {
                    shareMiniProgramToWeChat(context, finalUrl, summary, imgUrl, imageData, imagePath, appletCode);
                } else {
                    shareWebpageToWeChat(context, finalUrl, summary, imgUrl, imageData, imagePath, 0);
                }

            } else if (type == 1) {
                shareWebpageToWeChat(context, finalUrl, summary, imgUrl, imageData, imagePath, 1);
            } else if (type == 2) {
                shareToQQ(context, finalUrl, summary, imgUrl, imagePath);
            } else {
                // Fallback for every other type: on the UI thread, copies the link to the
                // clipboard and opens the system chooser with it as plain text.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("Label", finalUrl));
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, finalUrl);
                        shareIntent.setType("text/plain");
                        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.tip_share_to)));
                    }
                });

            }
        } catch (Exception e) {
            LiveDataBus.get().with("bus_key_exception", Exception.class).post(e);
        }
    }

    public static void shareToGlobalApp(final Activity context, int type, final String finalUrl, String text, String imagePath) {
        // A null activity or a blank URL ends the call, so every branch below has a usable link.
        if (context == null || StringUtils.isEmptyOrSpace(finalUrl)) {
            return;
        }
        if (type == 0) {
            // The tweet text is the URL alone; an image is attached only when the path names an
            // existing file.
            TweetComposer.Builder builder = new TweetComposer.Builder(context).text(finalUrl);
            if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
                builder.image(Uri.parse(imagePath));
            }
            builder.show();
        } else if (type == 1) {
            // When the dialog cannot show link content, nothing happens and the caller is not
            // told.
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                new ShareDialog(context)
                        .show(new ShareLinkContent.Builder().setContentUrl(Uri.parse(finalUrl)).build());
            }
        } else if (type == 2) {
            try {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, finalUrl);
                // With an existing image the intent carries it as a stream, using the image MIME
                // type from resources; otherwise it carries only the URL as text/plain.
                if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
                    Uri uri = FileManage.getUriForFile(context, new File(imagePath));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setType(AppConfig.getLocalizedString(R.string.image_type));
                } else {
                    shareIntent.setType("text/plain");
                }
                // Aimed directly at WhatsApp with no chooser, so when that app is absent
                // startActivity throws and the catch ends the share.
                shareIntent.setPackage("com.whatsapp");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(shareIntent);
            } catch (Exception e) {

            }
    } else {
        // Same clipboard-plus-chooser fallback as in shareToChannel, used for any type other than
        // 0, 1 or 2.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", finalUrl));
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, finalUrl);
                shareIntent.setType("text/plain");
                context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.tip_share_to)));
            }
        });

    }
    }

    /**
     * scene:
     * 微信好友 0
     * 微信朋友圈 1
     */
    public static void shareWebpageToWeChat(final Context context, final String webpageUrl, final String title, String description, String imageUrl, String localPath, final int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;

        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        // Thumbnail source, in order: an existing local file scaled to 100x100, else the remote
        // imageUrl downloaded first, else the app icon at 80x80.
        if (!StringUtils.isBlank(localPath) && (new File(localPath).exists())) {
            msg.thumbData = FileManage.bitmapToByteArray(BitmapUtil.scaleBitmap(BitmapUtil.decodeFileFullSize(localPath), 100, 100), true);
        } else if (!StringUtils.isBlank(imageUrl)) {
            // The download finishes asynchronously, so the request is built and sent inside the
            // callback, and the method returns right away to avoid a second send without the
            // thumbnail.
            ImageLoader.downloadOnly(context, imageUrl, new ImageLoader.DownloadOnlyListener() {
                @Override
                public void onDownloaded(String path) {
                    Bitmap bmp = BitmapUtil.scaleBitmap(BitmapUtil.decodeFileFullSize(path), 100, 100);
                    // When scaling yields null, the message still goes out, only without
                    // thumbData.
                    if (bmp != null) msg.thumbData = FileManage.bitmapToByteArray(bmp, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds serves as the transaction id of the
                    // request.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                    AppConfig.getWechatApi().sendReq(req);
                }
            });
            return;
        } else {
            Bitmap bmp = BitmapUtil.scaleBitmap(BitmapUtil.decodeResourceBitmap(context, com.melnoro.mindmaster.R.drawable.icon_master), 80, 80);
            msg.thumbData = FileManage.bitmapToByteArray(bmp, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Any scene other than 0 counts as the timeline, so 1 and 5 both post to WXSceneTimeline.
        if (scene == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        AppConfig.getWechatApi().sendReq(req);
    }


    public static void shareMiniProgramToWeChat(Context context, final String miniProgramUrl, String title, String description, String imageUrl, String localPath, String name) {
        WXMiniProgramObject wxMiniProgramObject = new WXMiniProgramObject();
        if (AppConst.IS_DEBUGABLE) {
            wxMiniProgramObject.miniprogramType = 2;//正式版:0，测试版:1，体验版:2
        } else {
            wxMiniProgramObject.miniprogramType = 0;
        }

        wxMiniProgramObject.webpageUrl = miniProgramUrl; // 兼容低版本的网页链接
        wxMiniProgramObject.userName = "YOUR_MINI_PROGRAM_ID";// 小程序原始id
        wxMiniProgramObject.path = name;//小程序页面路径
        final WXMediaMessage msg = new WXMediaMessage(wxMiniProgramObject);
        msg.title = title;                    // 小程序消息title
        msg.description = description;               // 小程序消息desc
        // Same thumbnail order as the web page share, but a found local or downloaded image is
        // scaled to 90x90, while the app icon fallback stays at 80x80.
        if (!StringUtils.isBlank(localPath) && (new File(localPath).exists())) {
            msg.thumbData = FileManage.bitmapToByteArray(BitmapUtil.scaleBitmap(BitmapUtil.decodeFileFullSize(localPath), 90, 90), true);
        } else if (!StringUtils.isBlank(imageUrl)) {
            // As in the web page share, sending moves into the download callback and the return
            // below stops a second request.
            ImageLoader.downloadOnly(context, imageUrl, new ImageLoader.DownloadOnlyListener() {
                @Override
                public void onDownloaded(String path) {
                    Bitmap bmp = BitmapUtil.scaleBitmap(BitmapUtil.decodeFileFullSize(path), 90, 90);
                    if (bmp != null) msg.thumbData = FileManage.bitmapToByteArray(bmp, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.message = msg;
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    // Mini program cards always go to a chat session; this method takes no scene
                    // parameter.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    AppConfig.getWechatApi().sendReq(req);
                }
            });
            return;
        } else {
            Bitmap bmp = BitmapUtil.scaleBitmap(BitmapUtil.decodeResourceBitmap(context, com.melnoro.mindmaster.R.drawable.icon_master), 80, 80);
            msg.thumbData = FileManage.bitmapToByteArray(bmp, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.scene = SendMessageToWX.Req.WXSceneSession;
        AppConfig.getWechatApi().sendReq(req);
    }

    /**
     * Returns the content URI as a string after granting the named package read access through the
     * passed context, or null when the file is null or missing.
     */
    public static String getSharedFileUri(Context context, String pkg, File file) {
        if (file != null && file.exists()) {
            Uri uriForFile = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            context.grantUriPermission(pkg, uriForFile, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uriForFile.toString();
        }
        return null;
    }

    /**
     * 分享图片
     *
     * @param context
     * @param filePath
     * @param url
     */
    public static void shareImage(final Activity context, String filePath, String description, String url, String targetUrl, int shareType) {
        // A blank file path ends the call for every share type.
        if (StringUtils.isBlank(filePath)) {
            return;
        }

        switch (shareType) {
            case 2:
                // QQ gets a link share with a fixed title, the description as summary and url as
                // target; the image file is not put in the bundle.
                Bundle params = null;
                params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", "海报长图分享");
                params.putString("summary", description);
                params.putString("targetUrl", url);
                AppConfig.getTencentApi().shareToQQ(context, params, new IUiListener() {

                    @Override
                    public void onComplete(Object o) {
                        LogUtils.logInfo("flutter_share", "shareToQQ onComplete");
                        StatisticsAppEvent.reportSaveSuccessBySource("分享");
                    }

                    @Override
                    public void onError(UiError uiError) {
                        LogUtils.logInfo("flutter_share", "shareToQQ onError");
                        ToastUtils.showShortToast(uiError.errorMessage);
                    }

                    @Override
                    public void onCancel() {
                        LogUtils.logInfo("flutter_share", "shareToQQ onError");
                    }

                    @Override
                    public void onWarning(int code) {
                        LogUtils.logInfo("flutter_share", "shareToQQ onWarning");
                    }
                });
                break;
            // Copies url to the clipboard, opens the chooser, and reports a share success as soon
            // as the chooser has been started.
            case 3:
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("Label", url));
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
                        shareIntent.setType("text/plain");
                        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.tip_share_to)));
                        StatisticsAppEvent.reportSaveSuccessBySource("分享");
                    }
                });
                break;
            case 0:
            case 1:
                // For friends (0) the intent-based shareImageToWeChat runs first, and the SDK
                // image message below runs only if it returns false; the timeline (1) always takes
                // the SDK path.
                if (shareType == 0 && shareImageToWeChat(context, filePath, "", "")) {
                    break;
                }
                // pkg[shareType] picks which package gets read access to the file URI: index 0 for
                // friends, 1 for the timeline.
                String pkgName = pkg[shareType];
                File mShareFile = new File(filePath);
                String shareFileUri = getSharedFileUri(AppConfig.getApplication(), pkgName, mShareFile);
                WXMediaMessage msg = new WXMediaMessage();
                WXImageObject image = new WXImageObject();
                // The SDK image is referenced by the granted content URI string rather than by a
                // file path.
                image.imagePath = shareFileUri;
                msg.mediaObject = image;
                msg.thumbData = null;
                msg.title = "";
                msg.description = "";
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                // The scene follows the type: 0 sends to a chat session, 1 to the timeline.
                if (shareType == 0) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }

                AppConfig.getWechatApi().sendReq(req);
                break;
        }
    }

}
