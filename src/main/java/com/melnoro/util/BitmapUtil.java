/*
 * Static helpers for decoding, downsampling, re-encoding and saving Android bitmaps, plus byte,
 * asset and SVG loaders. The file-shrinking methods share one pattern. A bounds-only decode reads
 * the dimensions, computePowerOfTwoSampleSize (built on computeInitialSampleSize) picks an
 * inSampleSize, a second decode of the same descriptor produces the smaller bitmap, and
 * saveBitmapToFile writes it back over the source path as PNG. Most methods catch and log their
 * own exceptions, so callers see null, an empty array or an unchanged file instead of an error.
 * The only shared state is the DEFAULT_PIXEL_SIZE constant.
 */
package com.melnoro.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.Size;

import androidx.core.content.ContextCompat;

import com.caverock.androidsvg.SVG;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @name BitmapUtil
 * @description 位图工具类
 */
public class BitmapUtil {
    /**
     * 1,048,576 pixels, the area of a 1024x1024 image; compressImageFileDefault samples against it
     * directly and compressImageFile against twice its value.
     */
    private static final int DEFAULT_PIXEL_SIZE = 1024 * 1024;

    /**
     * 根据 最大像素 压缩图片
     *
     * @param path      文件
     * @param maxPixels 最大像素
     * @param quality   压缩质量
     */
    public static void shrinkFileByPixels(final String path, final int maxPixels, final int quality) {
        // Files at or under maxPixels are left alone; larger ones are downsampled by a
        // power-of-two factor and rewritten in place as PNG. Any failure, including a path that
        // cannot be opened, is only logged.
        try (FileInputStream stream = new FileInputStream(path)) {
            //1.分析文件
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
            // size check costs no bitmap memory.
            opts.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(stream.getFD(), null, opts);
            // Example with maxPixels 1,048,576: a 4000x3000 image (12,000,000 pixels) fails this
            // check, gets inSampleSize 4 and is rewritten at 1000x750.
            if (opts.outWidth * opts.outHeight <= maxPixels) {
                //未超过最大像素则不压缩
                return;
            }
            //2.设置压缩图像的比例
            opts.inSampleSize = BitmapUtil.computePowerOfTwoSampleSize(opts, -1, maxPixels);
            //3.压缩图片
            opts.inJustDecodeBounds = false;
            // The second decode uses the same descriptor with inJustDecodeBounds now false,
            // producing the downsampled pixels that replace the file's contents.
            bitmap = BitmapFactory.decodeFileDescriptor(stream.getFD(), null, opts);
            //4.写入文件
            BitmapUtil.saveBitmapToFile(bitmap, path, quality);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据 最大像素 压缩图片
     *
     * @param path      文件
     * @param maxPixels 最大像素
     * @param quality   压缩质量
     */
    public static void shrinkFileByPixelsCopy(final String path, final int maxPixels, final int quality) {
        // Performs the same steps as shrinkFileByPixels: files within maxPixels are skipped, and
        // larger ones are power-of-two downsampled and rewritten in place.
        try (FileInputStream stream = new FileInputStream(path);
        ) {
            //1.分析文件
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(stream.getFD(), null, opts);
            if (opts.outWidth * opts.outHeight <= maxPixels) {
                //未超过最大像素则不压缩
                return;
            }
            //2.设置压缩图像的比例
            opts.inSampleSize = BitmapUtil.computePowerOfTwoSampleSize(opts, -1, maxPixels);
            //3.压缩图片
            opts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFileDescriptor(stream.getFD(), null, opts);
            //4.写入文件
            BitmapUtil.saveBitmapToFile(bitmap, path, quality);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按 默认像素 压缩图片
     *
     * @param path 图像地址
     */
    public static void compressImageFile(final String path) {
        // Unlike shrinkFileByPixels, every decodable file is rewritten at quality 100. Images up
        // to DEFAULT_PIXEL_SIZE keep their full size, and larger ones are sampled against twice
        // that limit.
        try (FileInputStream stream = new FileInputStream(path)) {
            //1.分析文件
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(stream.getFD(), null, opts);
            //2.设置压缩图像的比例
            if (opts.outWidth * opts.outHeight <= DEFAULT_PIXEL_SIZE) {
                //未超过默认像素则不缩小
                opts.inSampleSize = 1;
            } else {
                //最大两倍
                opts.inSampleSize = BitmapUtil.computePowerOfTwoSampleSize(opts, -1, DEFAULT_PIXEL_SIZE * 2);
            }
            //3.压缩图片
            opts.inJustDecodeBounds = false;
            // Example: 4000x3000 against 2,097,152 gives ceil(sqrt(5.72)) = 3, rounded up to 4, so
            // 1000x750 is written. 1500x1000 exceeds DEFAULT_PIXEL_SIZE but gives factor 1, so it
            // is written at full size.
            bitmap = BitmapFactory.decodeFileDescriptor(stream.getFD(), null, opts);
            //4.写入文件
            BitmapUtil.saveBitmapToFile(bitmap, path, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * byte转Bitmap
     */
    public static Bitmap decodeBitmapFromBytes(final byte[] data) {
        // data must be non-null. An empty array returns null without calling the decoder, which
        // matches readFileBytes returning an empty array on failure. Undecodable bytes also give
        // null.
        if (data.length != 0) {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        return null;
    }

    /**
     * 拷贝文件
     *
     * @param context    上下文
     * @param nowAddress 原地址
     * @param newAddress 新地址
     */
    public static void copyAssetToFile(Context context, String nowAddress, String newAddress) {
        // Copies either a single asset file or a whole asset directory tree. Each recursive call
        // catches its own errors, so a failing entry is logged and its siblings are still copied.
        try {
            String[] assetsPic = context.getAssets().list(nowAddress);//获取assets目录下的所有文件及目录名
            // A non-empty listing means nowAddress is an asset directory. The target directory is
            // created, and each entry is copied recursively under the same relative name,
            // mirroring the tree.
            if (assetsPic != null && assetsPic.length > 0) {
                new File(newAddress).mkdirs();
                for (String s : assetsPic) {
                    copyAssetToFile(context, nowAddress + "/" + s, newAddress + "/" + s);
                }
                return;
            }
            //查看并生成目录
            File file = new File(newAddress.substring(0, newAddress.lastIndexOf(File.separator)));
            // The parent directory comes from the text before the last File.separator in
            // newAddress. A target containing no separator makes substring throw, and the outer
            // catch logs that.
            if (!file.exists()) {
                file.mkdirs();
            }
            try (InputStream inputStream = context.getAssets().open(nowAddress);
                 FileOutputStream fileOutputStream = new FileOutputStream(newAddress)) {
                byte[] buffer = new byte[1024];
                int count;
                // Copies in 1 KB chunks. read returns -1 only at end of stream, and only count
                // bytes are written each pass because the last chunk is usually partial.
                while ((count = inputStream.read(buffer)) != -1)
                    fileOutputStream.write(buffer, 0, count);
                fileOutputStream.flush();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取资源字节数组
     */
    public static byte[] readFileBytes(String path) {
        // Reads the whole file into memory. Any failure, including a missing file, yields an empty
        // array rather than null.
        try (FileInputStream inputStream = new FileInputStream(path);
             ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[1024];
            int count;
            while ((count = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, count);
            }
            return bos.toByteArray();
        } catch (Exception e) {
            return new byte[0];
        }
    }


    /**
     * 加载Assert下位图
     *
     * @param context      上下文
     * @param assertImgNam 位图名称
     */
    public static Bitmap loadAssetBitmap(Context context, String assertImgNam) {
        // Returns null when the asset cannot be opened (the exception is logged) or when its bytes
        // are not a decodable image.
        AssetManager assetManager = context.getResources()
                .getAssets();
        //加载assets中的图片
        Bitmap image = null;
        try (InputStream is = assetManager.open(assertImgNam)) {
            image = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * 保存位图文件至本地
     *
     * @param bitmap     位图
     * @param remotePath 保存路径
     */
    public static void saveBitmapToFile(Bitmap bitmap, String remotePath, int quality) {
        // Null or recycled bitmaps are skipped silently. The parent directory must already exist;
        // saveBitmapToDirectory creates it before calling here.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        File file = new File(remotePath);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(file);) {
                // PNG is lossless, so quality does not change the output. The shrinking methods
                // therefore always write PNG bytes to the path, whatever format the source had.
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, fileOutputStream);
                fileOutputStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存位图文件至本地
     */
    public static void saveBitmapToDirectory(Bitmap bitmap, String dirPath, String fileName, int quality) {
        // The target is dirPath + fileName with no separator inserted, so dirPath must end with
        // one. Any existing file at that path is deleted before writing.
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dirPath + fileName);
        if (file.exists()) {
            file.delete();
        }
        BitmapUtil.saveBitmapToFile(bitmap, dirPath + fileName, quality);
    }

    /**
     * Bitmap转换为PNG
     *
     * @param bitmap 位图
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        // Encodes at quality 100 into memory. A null bitmap or an encoding failure makes the
        // method return null.
        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 缩放图片
     *
     * @param localPath  原文件
     * @param remotePath 目标文件
     * @param scale      缩放倍数
     */
    public static void scaleBitmapFile(String localPath, String remotePath, float scale) {
        // Both paths must be non-empty and localPath must decode, or nothing is written. Example:
        // scale 0.5 on 800x600 writes 400x300, and fractional sizes are truncated by the int
        // casts.
        if (StringUtils.isEmpty(localPath) || StringUtils.isEmpty(remotePath))
            return;
        //Step 1
        Bitmap bitmapOrg = BitmapFactory.decodeFile(localPath);
        if (bitmapOrg == null)
            return;
        //Step 2
        int width = bitmapOrg.getWidth();
        int height = bitmapOrg.getHeight();
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmapOrg, (int) (width * scale), (int) (height * scale), true);
        //Step 3
        if (resizedBitmap != bitmapOrg) {
            // Recycled only when a new bitmap was made. createScaledBitmap can return the source
            // itself for an unchanged size, and recycling it then would destroy the bitmap about
            // to be saved.
            bitmapOrg.recycle();
        }
        BitmapUtil.saveBitmapToFile(resizedBitmap, remotePath, 100);
        // Releases the remaining pixel memory once the file is written, so no bitmap is held after
        // return.
        resizedBitmap.recycle();
    }

    /**
     * lowerBound is the smallest factor that brings w*h under maxNumOfPixels. upperBound is the
     * largest factor that keeps both sides at least minSideLength, or 128 if there is none. -1
     * disables either limit. Example: 4000x3000 with max 1,048,576 gives ceil(sqrt(11.44)) = 4;
     * with minSideLength 500 and no pixel limit it gives min(8, 6) = 6.
     */
    public static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = (double) options.outWidth;
        double h = (double) options.outHeight;
        // 图片能放下的最大像素值
        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        // 图片能显示的最大像素值
        int upperBound = (minSideLength == -1) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength),
                        Math.floor(h / minSideLength));
        // When the pixel limit needs more reduction than the side limit allows, the pixel limit
        // wins.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }
        // Both limits off means no reduction. With only the pixel limit, the minimal factor is
        // used. Once minSideLength is set, the larger side-based factor is returned.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Every caller in this file passes -1 for minSideLength. Up to 8, the factor is rounded up to
     * a power of two (3 becomes 4, 5 becomes 8). Above 8 it is rounded up to a multiple of 8 (11
     * becomes 16, 17 becomes 24).
     */
    public static int computePowerOfTwoSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            // The loop has no body: doubling alone stops at the first power of two not below
            // initialSize.
            for (roundedSize = 1; roundedSize < initialSize; roundedSize <<= 1) {
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * 写入文件
     */
    public static void writeBytesToFile(byte[] bytes, String localPath) {
        // Replaces any existing file with exactly the given bytes. Failures are logged and not
        // reported to the caller.
        File file = new File(localPath);
        FileOutputStream out = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            out = new FileOutputStream(file);
            bufferedOutputStream = new BufferedOutputStream(out);
            bufferedOutputStream.write(bytes);
            // Flushing here pushes the buffered bytes into out before the finally block closes out
            // directly.
            bufferedOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取资源文件
     *
     * @param context 上下文
     * @param resId   资源文件
     * @return 位图
     */
    public static Bitmap decodeResourceBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * 获取asset文件的位图宽度、高度
     *
     * @param context   上下文
     * @param assetPath 资源位置
     * @param sizes     大小数组 0-width 1-height
     */
    public static void readAssetImageSize(Context context, String assetPath, int[] sizes) {
        // sizes needs at least two entries. It keeps its prior values if the asset cannot be
        // opened.
        AssetManager assetManager = context.getResources().getAssets();
        try (InputStream inputStream = assetManager.open(assetPath);) {
            if (inputStream != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options);
                // For a stream that is not a decodable image, the decoder leaves -1 in outWidth
                // and outHeight, and those values are stored.
                sizes[0] = options.outWidth;
                sizes[1] = options.outHeight;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载图片
     * 像素 ARGB_4444
     */
    public static Bitmap loadBitmap(String path) {
        // With no target size, decodeSampledBitmap uses inSampleSize 1, so this decodes the full
        // image in ARGB_4444 at two bytes per pixel.
        return decodeSampledBitmap(path, null, Bitmap.Config.ARGB_4444);
    }

    /**
     * 加载图片
     */
    public static Bitmap loadBitmapForSize(String path, Size size) {
        // A null size becomes a square of half the shorter screen side.
        if (size == null) {
            // Example: a width of 1080 from DeviceInfoUtils.getScreenWidth and heightPixels of
            // 2340 give a 540x540 target.
            int maxSize = Math.min(DeviceInfoUtils.getScreenWidth(ApplicationHolder.getApplication()),
                    ApplicationHolder.getApplication().getResources().getDisplayMetrics().heightPixels) / 2;
            size = new Size(maxSize, maxSize);
        }
        return decodeSampledBitmap(path, size, Bitmap.Config.ARGB_4444);
    }

    /**
     * 加载图片
     * 位图工厂  减少像素占用
     */
    public static Bitmap decodeSampledBitmap(String path, Size size, Bitmap.Config inPreferredConfig) {
        // Returns null for a missing file or one the decoder cannot read. Only a size with both
        // sides positive triggers the bounds pass; otherwise the image is decoded at full size.
        File file = new File(path);
        if (!file.exists()) {
            // 文件不存在
            return null;
        }
        // 通过位图工厂得到位图
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置只是获取图片尺寸，并不解析
        if (size != null && size.getWidth() > 0 && size.getHeight() > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;
            float widthZoom = imageWidth * 1f / size.getWidth();
            float heightZoom = imageHeight * 1f / size.getHeight();
            float maxZoom = Math.max(widthZoom, heightZoom);
            // The larger of the two ratios is rounded up. Example: 3000x2000 into 540x540 gives
            // ratios 5.56 and 3.70, so inSampleSize is 6.
            options.inSampleSize = (int) Math.ceil(maxZoom);
        } else {
            options.inSampleSize = 1;
        }
        // 解析图片
        options.inJustDecodeBounds = false;
        // 设置像素，默认是8888
        options.inPreferredConfig = inPreferredConfig;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * drawable资源转Bitmap
     */
    public static Bitmap drawableResToBitmap(Context context, int drawableRes) {
        // Returns null for an unknown resource. The drawable is rendered at its intrinsic size
        // into an ARGB_4444 bitmap, so it needs a positive intrinsic width and height.
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (null == drawable) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before draw, or the drawable renders into whatever bounds it had
        // before.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 根据文件加载位图
     */
    public static Bitmap decodeFileFullSize(String path) {
        Bitmap bitmap = null;
        // Returns the full-resolution image, or null if the file cannot be opened or decoded. The
        // bounds pass only fills options before the real decode.
        try (FileInputStream stream = new FileInputStream(path)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(stream.getFD(), null, options);
            options.inSampleSize = 1;
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFileDescriptor(stream.getFD(), null, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 根据文件加载位图
     */
    public static Bitmap decodeFileScaled(String pathName, int targetWidth, int maxHeight) {
        // Sampling follows the shorter side: landscape images compare height with maxHeight, and
        // others compare width with targetWidth, rounded to the nearest integer. Example with 1080
        // and 1920: 4000x3000 gives round(3000/1920) = 2, and 3000x4000 gives round(3000/1080) =
        // 3.
        Bitmap bitmap = null;
        try (FileInputStream stream = new FileInputStream(pathName)) {
            //1.分析文件
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(stream.getFD(), null, op);
            //2.获取图片的真实分辨率
            float wth = (float) op.outWidth, hth = (float) op.outHeight;
            int i = 1;

            // Images within both limits keep i = 1. A rounded result of 0, such as 2000x500 with
            // maxHeight 1920, is treated by the decoder as 1.
            if (hth > maxHeight || wth > targetWidth) {
                if (wth > hth) {
                    //横向屏幕
                    i = Math.round(hth / maxHeight);

                } else {
                    //纵向屏幕
                    i = Math.round(wth / targetWidth);
                }
            }

            //3.选择合适的缩放尺寸
            op.inJustDecodeBounds = false;
            op.inSampleSize = i;

            //4.开始解析
            bitmap = BitmapFactory.decodeFileDescriptor(stream.getFD(), null, op);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 读取图片宽度、高度
     *
     * @param pathName 图片位置
     * @param sizes    大小数组 0-width 1-height
     */
    public static void readImageSize(String pathName, int[] sizes) {
        // sizes needs at least two entries. It is left unchanged for a missing file or a failed
        // open, and receives -1 values when the file is not a decodable image.
        File file = new File(pathName);
        if (!file.exists()) {
            return;
        }
        try (FileInputStream stream = new FileInputStream(pathName);) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(stream.getFD(), null, options);
            sizes[0] = options.outWidth;
            sizes[1] = options.outHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取SVG
     *
     * @param assetManager 资源
     * @param asset        asset地址
     */
    public static SVG loadSvgFromAssets(AssetManager assetManager, String asset) {
        // Returns null, after logging, when the asset is missing or cannot be parsed.
        try {
            return SVG.getFromAsset(assetManager, asset);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加载SVG资源
     */
    public static SVG loadSvgFile(String path) {
        // Any failure to open or parse the file returns null without logging.
        try (FileInputStream inputStream = new FileInputStream(path);) {
            return SVG.getFromInputStream(inputStream);
        } catch (Exception e) {

            return null;
        }
    }

    /**
     * 清除bitmap 回收内存
     */
    public static void recycleBitmap(final Bitmap bitmap) {
        // Null or already recycled bitmaps are skipped. System.gc only requests a collection, and
        // it is requested even when nothing was recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        System.gc();
    }

    /**
     * 缩放位图
     *
     * @param bitmap   位图
     * @param newSize  新宽度
     * @param newSize1 新高度
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float newSize, float newSize1) {
        // newSize and newSize1 are the target width and height in pixels, turned into per-axis
        // scale factors. Example: 200x100 to 100 and 50 gives 0.5 on both axes. Null or recycled
        // input returns null.
        if (bitmap != null && !bitmap.isRecycled()) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float scaleWidth = newSize / width;
            float scaleHeight = newSize1 / height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
        return null;
    }

    /**
     * 按默认最大像素压缩图片
     *
     * @param path 图像地址
     */
    public static void compressImageFileDefault(String path) {
        // Same as compressImageFile, but it samples against DEFAULT_PIXEL_SIZE itself. Example:
        // 4000x3000 gives ceil(sqrt(11.44)) = 4, writing 1000x750 (750,000 pixels).
        try (FileInputStream stream = new FileInputStream(path)) {
            //1.分析文件
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(stream.getFD(), null, opts);
            //2.设置压缩图像的比例
            if (opts.outWidth * opts.outHeight <= DEFAULT_PIXEL_SIZE) {
                //未超过默认像素则不缩小
                opts.inSampleSize = 1;
            } else {
                opts.inSampleSize = BitmapUtil.computePowerOfTwoSampleSize(opts, -1, DEFAULT_PIXEL_SIZE);
            }
            //3.压缩图片
            opts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFileDescriptor(stream.getFD(), null, opts);
            //4.写入文件
            BitmapUtil.saveBitmapToFile(bitmap, path, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 压缩图片至最大像素
     *
     * @param path      文件地址
     * @param maxPixels 最大像素
     */
    public static void shrinkFileToMaxPixels(String path, final int maxPixels) {
        // Matches shrinkFileByPixels with quality fixed at 100: files within maxPixels are
        // untouched, and larger ones are power-of-two downsampled and overwritten as PNG.
        try (FileInputStream stream = new FileInputStream(path);) {
            //1.分析文件
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(stream.getFD(), null, opts);
            if (opts.outWidth * opts.outHeight <= maxPixels) {
                //未超过最大像素则不压缩
                return;
            }
            //2.设置压缩图像的比例
            opts.inSampleSize = BitmapUtil.computePowerOfTwoSampleSize(opts, -1, maxPixels);
            //3.压缩图片
            opts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFileDescriptor(stream.getFD(), null, opts);
            //4.写入文件
            BitmapUtil.saveBitmapToFile(bitmap, path, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
