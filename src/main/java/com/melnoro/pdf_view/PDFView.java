/*
 * Shows a PDF as a RecyclerView with one page view per page, each rendered to a bitmap on a single
 * background thread and handed back to the main thread. fromFile returns a Configurator whose
 * setters write straight into this view's fields, and its load calls open, which first releases
 * the previous renderer. The renderer, descriptor, executor and pageCount are shared state that is
 * replaced together, and each bind captures the renderer and executor current at that moment.
 * Scrolling and each open report the first visible page, detaching releases the file, and
 * attaching again reopens the same file.
 */
package com.melnoro.pdf_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnoro.pdf_view.listener.OnDrawListener;
import com.melnoro.pdf_view.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a PDF file as a vertical list of pages, each rendered (PdfRenderer) at the view's width
 * off the main thread. fromFile(file)...load() opens it; the page listener hears the page on
 * screen, the draw listener may draw over each page; getBitmap() snapshots what is shown.
 */
public class PDFView extends RelativeLayout {

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    /**
     * Posts finished bitmaps back to the main thread, since views are touched only there.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Pages render one at a time, in queue order, on this single thread.
     */
    private ExecutorService renderExecutor;
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;
    private int pageCount;
    private boolean antialiasing = true;
    private OnDrawListener onDrawListener;
    private OnPageChangeListener onPageChangeListener;
    /**
     * -1 means nothing has been reported yet, so the first visible page is reported after each
     * open.
     */
    private int currentPage = -1;
    /**
     * Kept so onAttachedToWindow can reopen the file after a detach.
     */
    private File loadedFile;

    /** Settings for one file, ended by load(). */
    public class Configurator {
        private final File file;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator enableAntialiasing(boolean enable) {
            // Writes to the view's field at once and stays in effect for later files too.
            antialiasing = enable;
            return this;
        }

        public Configurator onDraw(OnDrawListener listener) {
            onDrawListener = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        public void load() {
            open(file);
        }
    }

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                reportPage();
            }
        });
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** What the view shows now, as a bitmap of its size. */
    public Bitmap getBitmap() {
        // At least 1x1 because createBitmap needs positive sizes, as before the first layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White underneath so areas without a page are not transparent.
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        return bitmap;
    }

    private void open(File file) {
        // Set before opening, so a file that fails to open is still the one tried again on attach.
        loadedFile = file;
        // Releases the previous file first.
        recycle();
        try {
            descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(descriptor);
            pageCount = renderer.getPageCount();
        } catch (IOException | RuntimeException e) {
            // The failure is logged and the fields are left empty.
            android.util.Log.w("PDFView", "Failed to open " + file, e);
            recycle();
            return;
        }
        // A new executor for each file; the previous one was shut down in recycle.
        renderExecutor = Executors.newSingleThreadExecutor();
        // Reset so the first visible page is reported again for the new file.
        currentPage = -1;
        recyclerView.setAdapter(new PageAdapter());
        // Posted so the first visible item is known once the list has laid out.
        post(this::reportPage);
    }

    private void reportPage() {
        // Reports the top visible page, counted from 1 for the listener, only when it changes;
        // NO_POSITION comes back while the list has no visible item.
        int first = layoutManager.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION || first == currentPage) return;
        currentPage = first;
        if (onPageChangeListener != null) onPageChangeListener.onPageChanged(first + 1, pageCount);
    }

    private void recycle() {
        if (renderExecutor != null) {
            // Copied into locals so the queued task closes these objects, not whatever the fields
            // hold later.
            final PdfRenderer oldRenderer = renderer;
            final ParcelFileDescriptor oldDescriptor = descriptor;
            // Closed on the render thread, after any page it is still drawing.
            renderExecutor.execute(() -> close(oldRenderer, oldDescriptor));
            // shutdown lets tasks already queued, the renders and then the close, run before the
            // thread ends.
            renderExecutor.shutdown();
            renderExecutor = null;
        } else {
            // With no executor no render thread can be using them, so they close here at once.
            close(renderer, descriptor);
        }
        renderer = null;
        descriptor = null;
        pageCount = 0;
    }

    private static void close(PdfRenderer renderer, ParcelFileDescriptor descriptor) {
        try {
            // The renderer is closed before its file descriptor.
            if (renderer != null) renderer.close();
            if (descriptor != null) descriptor.close();
        } catch (IOException | RuntimeException ignored) {
            // Nothing left to release.
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the file when the view leaves the window; loadedFile is kept for reopening.
        recycle();
        recyclerView.setAdapter(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reopens only a file that was loaded and then released, as by a detach.
        if (loadedFile != null && renderer == null) {
            // open resets currentPage, so it is saved first.
            int page = currentPage;
            open(loadedFile);
            // Scrolls back to the saved page, e.g. index 4 of 10; index 0 is already at the top.
            if (page > 0 && page < pageCount) layoutManager.scrollToPosition(page);
        }
    }

    /** One page: its rendered bitmap plus what the draw listener adds. */
    private class PageView extends ImageView {
        /**
         * Page index this view was last bound to; late bitmaps for an earlier binding are dropped
         * by comparing against it.
         */
        int page = -1;

        PageView(Context context) {
            super(context);
            setAdjustViewBounds(true);
            // FIT_XY with adjustViewBounds lets the view take the bitmap's aspect at full width.
            setScaleType(ScaleType.FIT_XY);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // No overlay is drawn before the first bind.
            if (onDrawListener != null && page >= 0) {
                onDrawListener.onLayerDrawn(canvas, getWidth(), getHeight(), page);
            }
        }
    }

    private class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            PageView view = new PageView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final PageView view = (PageView) holder.itemView;
            view.page = position;
            // Cleared so a reused view does not show its previous page while this one renders.
            view.setImageBitmap(null);
            // Placeholder height of one list height until the bitmap arrives.
            view.setMinimumHeight(Math.max(1, recyclerView.getHeight()));
            final int width = Math.max(1, recyclerView.getWidth());
            // Read once on the main thread; both are null after recycle, and then nothing is
            // queued.
            final PdfRenderer pdf = renderer;
            final ExecutorService executor = renderExecutor;
            if (pdf == null || executor == null) return;
            executor.execute(() -> {
                Bitmap bitmap;
                try (PdfRenderer.Page page = pdf.openPage(position)) {
                    // Keeps the page's aspect at the list width; e.g. width 1080 and a 612 x 792
                    // page give 1080 * 792 / 612 = 1397 px. The max(1) guards against zero sizes.
                    int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    // White first, since render draws only the page content onto the bitmap.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                } catch (RuntimeException e) {
                    // A page that cannot be opened or rendered stays blank.
                    return;
                }
                final Bitmap rendered = bitmap;
                mainHandler.post(() -> {
                    // Skips the bitmap if the view was rebound to another page in the meantime.
                    if (view.page == position) {
                        view.setMinimumHeight(0);
                        view.setImageBitmap(rendered);
                        // The antialiasing setting is applied as bitmap filtering and antialiasing
                        // on the drawable.
                        if (view.getDrawable() instanceof android.graphics.drawable.BitmapDrawable) {
                            ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).setFilterBitmap(antialiasing);
                            ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).setAntiAlias(antialiasing);
                        }
                    }
                });
            });
        }

        @Override
        public int getItemCount() {
            // Becomes 0 after recycle.
            return pageCount;
        }
    }
}
