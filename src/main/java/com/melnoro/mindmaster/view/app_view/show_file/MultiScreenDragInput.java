/*
 * Receives drag-and-drop events on a document view and turns dropped images or text into new
 * objects on the active page of the active document. onDrag reads the clip description's MIME
 * types and label and sends each event to an image, text or mixed handler. Each handler starts a
 * floating insert on enter, moves it with the pointer and fills it on drop, and on exit removes it
 * when the page cannot find it by id. improveGetDropImagePath supplies the image path after
 * checking source, item count, file and extension. getDropText supplies the text, falling back
 * through local state, coercion and HTML stripping.
 */
package com.melnoro.mindmaster.view.app_view.show_file;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.PointF;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.view.DragAndDropPermissionsCompat;

import com.melnoro.custom_view.ToastUtils;
import com.melnoro.edbean.R;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.EDObject;
import com.melnoro.edbean.edobject.EDPage;
import com.melnoro.edbean.edobject.action.ActionManager;
import com.melnoro.edbean.view.EDWebView;
import com.melnoro.edbean.view.edview2.EDCanvasView;
import com.melnoro.edbean.view.edview2.IEDView;
import com.melnoro.util.FileManage;
import com.melnoro.util.StringUtils;
import com.facebook.stetho.common.LogUtil;

import java.io.File;
import java.util.Arrays;

abstract class MultiScreenDragInput implements View.OnDragListener {

    private static final String TAG = "MultiScreenDragInput";

    EDMMShape targetShape;

    EDMMShape dragTextShape;

    /**
     * Host view wrapper. getDragPoint reads its underlying View to choose a coordinate conversion,
     * and the MIME-type branch of improveGetDropImagePath calls resetDrag on it when several image
     * types are offered.
     */
    public abstract IEDView getEdView();

    /**
     * Queried only for windowscast drops whose index and total are both 1; a false result makes
     * improveGetDropImagePath return null, so nothing is imported.
     */
    public abstract boolean hasStoragePermission();

    EDObject dragImage;

    public MultiScreenDragInput() {}

    /**
     * Each action is tested on its own, so only the matching block runs per call. ENTERED creates
     * a placeholder image through beginImageInsert, LOCATION moves it, DROP fills it from the
     * file, and EXITED discards it if the page has no shape with its id.
     */
    public final void handleImageDrop(Context context, @NonNull DragEvent dragEvent) {
        // Without an active document, doc helper or page there is nowhere to place the image, so
        // every action is ignored.
        EDDocument document = DocManager.getActiveDocument();
        if (document == null || document.getDocAider() == null) {
            return;
        }
        EDPage edPage = document.getDocAider().getActivePage();
        if (edPage == null) {
            return;
        }
        // Computed for every action so that placement, moves and the final touch-up all use page
        // coordinates rather than view pixels.
        PointF pointF = getDragPoint(dragEvent);

        if (dragEvent.getAction() == DragEvent.ACTION_DRAG_ENTERED) {
            edPage.getSelectTool().beginImageInsert(pointF);
        }
        if (dragEvent.getAction() == DragEvent.ACTION_DRAG_LOCATION) {
            // Moving is skipped when the select tool holds no current object, for example when
            // ENTERED arrived while no page was active.
            if (edPage.getSelectTool().getCurrentObj() != null) {
                edPage.getSelectTool().onTouchMove(pointF, 6);
            }
        }
        // Android delivers clip data only with ACTION_DROP, so on ACTION_DRAG_ENDED the null check
        // below ends the call.
        if (dragEvent.getAction() == DragEvent.ACTION_DROP || dragEvent.getAction() == DragEvent.ACTION_DRAG_ENDED) {
            if (dragEvent.getClipData() == null) {
                return;
            }

            // The grant lets content URIs from another app be read. It is held across the path
            // lookup and the import, and the finally block releases it even if the import throws.
            DragAndDropPermissionsCompat dragAndDropPermissions = ActivityCompat.requestDragAndDropPermissions(((Activity) context), dragEvent);

            try {
                String filePath = improveGetDropImagePath(context, dragEvent);
                // The extension is taken after the last dot, without the dot: "/a/b/photo.JPG"
                // gives "JPG". A path with no dot keeps the "png" default.
                String suffix = "png";
                if (!TextUtils.isEmpty(filePath)) {
                    if (filePath.lastIndexOf(".") > -1) {
                        suffix = filePath.substring(filePath.lastIndexOf(".") + 1);
                    }
                    edPage.getSelectTool().getCurrentObj().asImage().importImageDefault(filePath, suffix);

                    // Completes the insert at the drop point, so the placeholder ends up where the
                    // pointer was released.
                    edPage.getSelectTool().onTouchUp(pointF, 8);

                }
            } finally {
                if (dragAndDropPermissions != null) {
                    dragAndDropPermissions.release();
                }
            }
        }

        // The lookup by id separates a placeholder that was never added as a page shape from an
        // existing one. Only the former is removed, and the removal is recorded through
        // ActionManager.
        if (dragEvent.getAction() == DragEvent.ACTION_DRAG_EXITED) {
            if (edPage.getSelectTool().getCurrentObj() != null) {
                if (edPage.getShapeById(edPage.getSelectTool().getCurrentObj().getId()) == null) {
                    edPage.removeChild(edPage.getSelectTool().getCurrentObj());

                    ActionManager.recordPageChange();
                }
            }
        }
    }

    /**
     * Follows the same ENTERED, LOCATION, DROP and EXITED steps as handleImageDrop. Here the
     * placeholder is a floating shape from beginFloatingInsert, tracked as the select tool's
     * active shape instead of its current object.
     */
    public final void handleTextDrop(Context context, @NonNull DragEvent dragEvent) {
        EDDocument document = DocManager.getActiveDocument();
        if (document == null || document.getDocAider() == null) {
            return;
        }
        EDPage edPage = document.getDocAider().getActivePage();
        if (edPage == null) {
            return;
        }
        PointF pointF = getDragPoint(dragEvent);

        if (dragEvent.getAction() == DragEvent.ACTION_DRAG_ENTERED) {
            edPage.getSelectTool().beginFloatingInsert(pointF);
        }
        if (dragEvent.getAction() == DragEvent.ACTION_DRAG_LOCATION) {
            if (edPage.getSelectTool().getActiveShape() != null) {
                edPage.getSelectTool().onTouchMove(pointF, 6);
            }
        }
        if (dragEvent.getAction() == DragEvent.ACTION_DROP || dragEvent.getAction() == DragEvent.ACTION_DRAG_ENDED) {
            // Text is read for DROP and DRAG_ENDED alike. getDropText takes its own permission
            // grant and releases it before returning.
            String text = getDropText(context, dragEvent);
            if (!TextUtils.isEmpty(text)) {
                // If the shape created on ENTERED is missing, the text is discarded with only a
                // warning.
                if (edPage.getSelectTool().getActiveShape() == null) {
                    LogUtil.w(TAG, "No active shape to insert text into");
                    return;
                }
                LogUtil.d(TAG, "Inserting text into active shape: " + text.length() + " chars");
                edPage.getSelectTool().getActiveShape().getText().setText(text);

                // After the text is replaced, the shape's layout is refreshed so it fits the new
                // content before the insert is completed at the drop point.
                edPage.getSelectTool().getActiveShape().refreshContentLayout();


                edPage.getSelectTool().onTouchUp(pointF, 8);
            } else {
                LogUtil.w(TAG, "No text content to insert");
            }
        }
        // Applies the same cleanup as handleImageDrop to the active shape.
        if (dragEvent.getAction() == DragEvent.ACTION_DRAG_EXITED) {
            if (edPage.getSelectTool().getActiveShape() != null) {
                if (edPage.getShapeById(edPage.getSelectTool().getActiveShape().getId()) == null) {
                    edPage.removeChild(edPage.getSelectTool().getActiveShape());

                    ActionManager.recordPageChange();
                }
            }
        }
    }

    /**
     * Used only for log output; an unrecognised code is shown with its number, so 99 becomes
     * "UNKNOWN(99)".
     */
    public final String getActionName(int action) {
        switch (action) {
            case DragEvent.ACTION_DRAG_STARTED:
                return "DRAG_STARTED";
            case DragEvent.ACTION_DRAG_ENTERED:
                return "DRAG_ENTERED";
            case DragEvent.ACTION_DRAG_LOCATION:
                return "DRAG_LOCATION";
            case DragEvent.ACTION_DRAG_EXITED:
                return "DRAG_EXITED";
            case DragEvent.ACTION_DRAG_ENDED:
                return "DRAG_ENDED";
            case DragEvent.ACTION_DROP:
                return "DROP";
            default:
                return "UNKNOWN(" + action + ")";
        }
    }


    /**
     * Returns a path for the first dropped item, or null when the drop must be rejected; toasts
     * explain the refusals the user sees. The clip label separates two sources. Windowscast drops
     * are checked by item index and total, and all others by the image MIME types offered.
     */
    public final String improveGetDropImagePath(Context context, @NonNull DragEvent dragEvent) {
        ClipDescription clipDescription = dragEvent.getClipDescription();
        ClipData clipData = dragEvent.getClipData();
        
        LogUtil.d(TAG, "getDropImagePath: description=" + (clipDescription != null) +
              ", clipData=" + (clipData != null));

        if (clipDescription == null || clipData == null) {
            LogUtil.w(TAG, "ClipDescription or ClipData is null");
            return null;
        }

        String label = (String) clipDescription.getLabel();
        LogUtil.d(TAG, "Label: " + label);
        if (clipData.getItemCount() == 0) {
            LogUtil.w(TAG, "No items in ClipData");
            return null;
        }
        // Only the first item's URI is used; the count rules below decide whether a drop with more
        // items is refused.
        Uri uri = clipData.getItemAt(0).getUri();
        LogUtil.d(TAG, "URI: " + uri);
        if (uri == null) {
            LogUtil.w(TAG, "URI is null, cannot get image path");
            return null;
        }
        // Keeps only the description's image types, so "image/jpeg" stays and "text/plain" is left
        // out; null when nothing matches.
        String[] filterMimeTypes = clipDescription.filterMimeTypes("image/*");
        LogUtil.d(TAG, "Image MIME types: " + (filterMimeTypes != null ? Arrays.toString(filterMimeTypes) : "null"));

        String filePath;
        String suffix;
        
        // Image cast from Windows: the label ends with the item index and the total count
        boolean isSmartSplitScreen = !TextUtils.isEmpty(label) && label.contains("windowscast") && label.contains("end");

        if (isSmartSplitScreen) {
            // Splitting on spaces and slashes makes the last two tokens the index and the total. A
            // label ending "end 1/1" gives 1 and 1 and continues, while one ending "end 2/3" stops
            // at the equality test.
            String[] array = label.split("[ /]");
            int allSize = StringUtils.parseIntSafe(array[array.length - 1]);
            int index = StringUtils.parseIntSafe(array[array.length - 2]);

            // If the index doesn't match the total count, return null
            if (index != allSize) {
                return null;
            }

            // Past the equality test the index equals the total. So 1 means a single-image drop,
            // which still needs storage permission. Larger totals are refused with the
            // multi-topics toast, and zero or negative values return null without a message.
            if (index == 1) {
                if (!hasStoragePermission()) {
                    LogUtil.w(TAG, "No permission to access external files");
                    return null;
                }
            } else if (index > 1) {
                ToastUtils.showToast(context, R.string.tip_cant_insert_multi_topics, false);
                return null;
            } else {
                return null;
            }

            // The third argument is true unless the URI string contains the app's own authority.
            filePath = FileManage.getPathFromUri(context, uri, !uri.toString().contains(FileManage.getAppAuthority()));
            LogUtil.d(TAG, "Converted URI to path: " + filePath);

            if (!StringUtils.isBlank(filePath)) {
                if (filePath.lastIndexOf(".") > -1) {
                    // Unlike the MIME branch, this suffix keeps the dot: "/x/pic.png" gives
                    // ".png". The contains checks further down accept either form.
                    suffix = filePath.substring(filePath.lastIndexOf("."));
                } else {
                    suffix = "";
                }
                LogUtil.d(TAG, "Extracted suffix: " + suffix);
            } else {
                // The blank path still reaches the shared checks below, which return null after
                // this toast.
                LogUtil.w(TAG, "Failed to convert URI to file path");
                ToastUtils.showToast(context, R.string.tip_read_external_file_fail, false);
                suffix = "";
            }
        } else {
            // Drops from other sources must offer exactly one image MIME type; offering none
            // returns null without a toast.
            if (filterMimeTypes == null || filterMimeTypes.length <= 0) {
                LogUtil.w(TAG, "No image MIME types found or types array is empty");
                return null;
            }
            LogUtil.d(TAG, "Processing smart split screen image, types count: " + filterMimeTypes.length);

            // Several image types are refused, and resetDrag on the host view clears the drag in
            // progress before returning.
            if (filterMimeTypes.length != 1) {
                LogUtil.w(TAG, "Multiple image types not supported: " + Arrays.toString(filterMimeTypes));
                ToastUtils.showToast(context, R.string.tip_cant_insert_multi_topics, false);
                getEdView().resetDrag();
                return null;
            }

            filePath = FileManage.getPathFromUri(context, uri, !uri.toString().contains(FileManage.getAppAuthority()));
            LogUtil.d(TAG, "Smart split screen - converted URI to path: " + filePath);
            
            // Determine file extension from MIME type
            if (filterMimeTypes[0].contains("/")) {
                // "image/jpeg" gives "jpeg"; the extension of the converted path is not consulted
                // in this branch.
                suffix = filterMimeTypes[0].split("/")[1];
                LogUtil.d(TAG, "Extracted suffix from MIME type: " + suffix);
            } else {
                LogUtil.w(TAG, "Invalid MIME type format: " + filterMimeTypes[0]);
                suffix = "png";
            }
        }

        // Validate file path
        if (TextUtils.isEmpty(filePath)) {
            LogUtil.w(TAG, "Final file path is empty");
            return null;
        }
        
        // A content URI cannot be checked through File, so only plain paths are tested for
        // existence and read access.
        if (!filePath.startsWith("content://")) {
            File file = new File(filePath);
            if (!file.exists()) {
                LogUtil.w(TAG, "File does not exist: " + filePath);
                return null;
            }
            
            if (!file.canRead()) {
                LogUtil.w(TAG, "File is not readable: " + filePath);
                return null;
            }
            
            LogUtil.d(TAG, "File exists and is readable: " + filePath);
        }
        
        if (TextUtils.isEmpty(suffix)) {
            LogUtil.w(TAG, "Final suffix is empty");
            return null;
        }
        
        // Lower-casing lets "JPG" or ".PNG" pass. Because the checks below use contains, a value
        // such as "pjpeg" is accepted too, while "gif" or "webp" end with a toast.
        String finalSuffix = suffix.toLowerCase();
        LogUtil.d(TAG, "Final suffix (lowercase): " + finalSuffix);
        
        // Verify supported image formats
        if (!finalSuffix.contains("jpg") && !finalSuffix.contains("jpeg") && !finalSuffix.contains("png")) {
            LogUtil.w(TAG, "Unsupported image format: " + finalSuffix);
            ToastUtils.showToast(context, R.string.tip_cant_insert_this_file, false);
            return null;
        }
        
        LogUtil.d(TAG, "Successfully got image path: " + filePath);
        return filePath;
    }


    /**
     * Reads the dropped text, converting HTML content to plain text
     */
    public final String getDropText(Context context, @NonNull DragEvent dragEvent) {
        ClipData clipData = dragEvent.getClipData();
        ClipDescription clipDescription = dragEvent.getClipDescription();
        LogUtil.d(TAG, "getDropText: clipData=" + (clipData != null) +
              ", clipDescription=" + (clipDescription != null));

        // The grant is requested before anything else, and every return path below releases it, so
        // callers need not manage it.
        DragAndDropPermissionsCompat permissions = requestPermissions(context, dragEvent);
        if (clipData == null) {
            LogUtil.w(TAG, "ClipData is null, trying LocalState");
            // With no clip data, a String passed as local state is returned as it is. Local state
            // exists only for drags started within the same activity.
            Object localState = dragEvent.getLocalState();
            if (localState instanceof String) {
                String localText = (String) localState;
                LogUtil.d(TAG, "Got text from LocalState: " + localText.length() + " chars");
                releasePermissions(permissions);
                return localText;
            }
            LogUtil.w(TAG, "No data available from ClipData or LocalState");
            releasePermissions(permissions);
            return null;
        }
        
        LogUtil.d(TAG, "ClipData item count: " + clipData.getItemCount());
        
        // Iterate through all clip items
        if (clipData.getItemCount() > 1) {
            LogUtil.d(TAG, "Multiple items in ClipData: " + clipData.getItemCount());
            // The first item with non-null text wins, even if that text is empty. Items holding
            // only URIs or intents are skipped, and if no item has text the drop is refused as
            // multi-topic content.
            for (int i = 0; i < clipData.getItemCount(); i++) {
                ClipData.Item item = clipData.getItemAt(i);
                if (item.getText() != null) {
                    LogUtil.d(TAG, "Found text in item " + i + ", using it");
                    String text = item.getText().toString();
                    
                    // Handle HTML content
                    if (clipDescription != null && clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)) {
                        // If the conversion throws, the catch only logs it and the unconverted
                        // text is returned below.
                        try {
                            Spanned spannedHtml = Html.fromHtml(text);
                            String plainText = spannedHtml.toString();
                            releasePermissions(permissions);
                            return plainText;
                        } catch (Exception e) {
                            LogUtil.e(TAG, "Error converting HTML to plain text", e);
                        }
                    }
                    
                    releasePermissions(permissions);
                    return text;
                }
            }
            
            LogUtil.w(TAG, "No text content found in multiple items");
            ToastUtils.showToast(context, R.string.tip_cant_insert_multi_topics, false);
            releasePermissions(permissions);
            return null;
        } else if (clipData.getItemCount() == 1) {
            // For a single item, getText is tried first and then coerceToText, which can turn a
            // URI or an intent into text.
            ClipData.Item item = clipData.getItemAt(0);
            String text = null;
            
            // Prefer getting text directly
            if (item.getText() != null) {
                text = item.getText().toString();
                LogUtil.d(TAG, "Got text from getText(): " + text.length() + " chars");
            } else {
                LogUtil.d(TAG, "getText() returned null, trying coerceToText()");
                // If text is null, try coerceToText method
                try {
                    CharSequence coercedText = item.coerceToText(context);
                    if (coercedText != null) {
                        text = coercedText.toString();
                        LogUtil.d(TAG, "Got text from coerceToText(): " + text.length() + " chars");
                    } else {
                        LogUtil.w(TAG, "coerceToText() also returned null");
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "Error in coerceToText()", e);
                }
            }
            
            // If still no text content, check other types
            if (TextUtils.isEmpty(text)) {
                LogUtil.w(TAG, "No text content available. URI: " + item.getUri() +
                    ", Intent: " + item.getIntent());
                // Check if it's file type
                if (item.getUri() != null) {
                    // A URI item gets the file message and anything else the generic content
                    // message; both paths return null.
                    ToastUtils.showToast(context, R.string.tip_cant_insert_this_file, false);
                } else {
                    ToastUtils.showToast(context, R.string.tip_cant_insert_this_content, false);
                }
                releasePermissions(permissions);
                return null;
            }
            
            // Handle HTML content
            if (clipDescription != null) {
                if (clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)) {
                    LogUtil.d(TAG, "Converting HTML to plain text");
                    try {
                        // Html.fromHtml strips the markup, so "<b>Hi</b>" becomes "Hi". If
                        // conversion fails, the unconverted text is returned instead.
                        Spanned spannedHtml = Html.fromHtml(text);
                        String plainText = spannedHtml.toString();
                        LogUtil.d(TAG, "HTML converted to plain text: " + plainText.length() + " chars");
                        releasePermissions(permissions);
                        return plainText;
                    } catch (Exception e) {
                        LogUtil.e(TAG, "Error converting HTML to plain text", e);
                        releasePermissions(permissions);
                        return text;
                    }
                }
            }
            
            LogUtil.d(TAG, "Returning text as-is: " + text.length() + " chars");
            releasePermissions(permissions);
            return text;
        }
        
        // Reached only when the clip data holds zero items.
        LogUtil.w(TAG, "No items in ClipData");
        releasePermissions(permissions);
        return null;
    }

    /**
     * Converts the event position according to the type of view that getEdView wraps. A view that
     * is neither EDWebView nor EDCanvasView yields (0,0), because the initial PointF is returned
     * unchanged.
     */
    public final PointF getDragPoint(DragEvent dragEvent) {
        PointF pointF = new PointF();

        if (getEdView().getView() instanceof EDWebView) {
            pointF = ((EDWebView) getEdView().getView()).screenToPage(dragEvent.getX(), dragEvent.getY());
        } else if (getEdView().getView() instanceof EDCanvasView) {
            pointF = ((EDCanvasView) getEdView().getView()).toDocCoords(dragEvent.getX(), dragEvent.getY());
        }

        return pointF;
    }

    /**
     * Handle mixed content (image + text) drop
     */
    public final void handleMixedDrop(Context context, @NonNull DragEvent dragEvent) {

        LogUtil.d(TAG, "handleMixedContent: action=" + getActionName(dragEvent.getAction()));

        EDDocument document = DocManager.getActiveDocument();
        if (document == null || document.getDocAider() == null) {
            return;
        }
        EDPage edPage = document.getDocAider().getActivePage();
        if (edPage == null) {
            return;
        }
        PointF pointF = getDragPoint(dragEvent);

        // The enter, move and exit steps match handleImageDrop, so an image placeholder is created
        // even if text is inserted in the end.
        if (dragEvent.getAction() == DragEvent.ACTION_DRAG_ENTERED) {
            edPage.getSelectTool().beginImageInsert(pointF);
        }
        if (dragEvent.getAction() == DragEvent.ACTION_DRAG_LOCATION) {
            if (edPage.getSelectTool().getCurrentObj() != null) {
                edPage.getSelectTool().onTouchMove(pointF, 6);
            }
        }
        if (dragEvent.getAction() == DragEvent.ACTION_DROP || dragEvent.getAction() == DragEvent.ACTION_DRAG_ENDED) {

            // Process image content
            DragAndDropPermissionsCompat imagePermissions = requestPermissions(context, dragEvent);
            // Set only after both the import and the touch-up succeed. An exception from either is
            // logged and leads to the text fallback.
            boolean imageProcessed = false;
            try {
                String filePath = improveGetDropImagePath(context, dragEvent);

                if (!TextUtils.isEmpty(filePath)) {
                    try {
                        String suffix = "png";
                        if (filePath.lastIndexOf(".") > -1) {
                            suffix = filePath.substring(filePath.lastIndexOf(".") + 1);
                        }
                        edPage.getSelectTool().getCurrentObj().asImage().importImageDefault(filePath, suffix);
                        edPage.getSelectTool().onTouchUp(pointF, 8);
                        imageProcessed = true;
                        LogUtil.d(TAG, "Mixed content: image processed successfully");
                    } catch (Exception e) {
                        LogUtil.e(TAG, "Failed to process image in mixed content", e);
                    }
                }
            } finally {
                // Released before the fallback, because getDropText requests and releases a grant
                // of its own.
                releasePermissions(imagePermissions);
            }
            
            // If image processing fails, process text content
            if (!imageProcessed) {
                LogUtil.d(TAG, "Mixed content: falling back to text processing");
                String text = getDropText(context, dragEvent);
                if (!TextUtils.isEmpty(text)) {
                    // A separate floating shape is started at the drop point for the text; the
                    // image placeholder from ENTERED is not removed here.
                    edPage.getSelectTool().beginFloatingInsert(pointF);

                    if (edPage.getSelectTool().getActiveShape() != null) {
                        edPage.getSelectTool().getActiveShape().getText().setText(text);
                        edPage.getSelectTool().getActiveShape().refreshContentLayout();
                        edPage.getSelectTool().onTouchUp(pointF, 8);
                        LogUtil.d(TAG, "Mixed content: text processed successfully");

                    }
                } else {
                    LogUtil.w(TAG, "Mixed content: both image and text processing failed");
                    ToastUtils.showToast(context, R.string.tip_cant_insert_this_content, false);

                }
            }
        }

        // Applies the same cleanup as handleImageDrop to the select tool's current object.
        if (dragEvent.getAction() == DragEvent.ACTION_DRAG_EXITED) {
            if (edPage.getSelectTool().getCurrentObj() != null) {
                if (edPage.getShapeById(edPage.getSelectTool().getCurrentObj().getId()) == null) {
                    edPage.removeChild(edPage.getSelectTool().getCurrentObj());
                    ActionManager.recordPageChange();
                }
            }
        }
    }
    
    /**
     * Safe permission release with error handling
     */
    public final void releasePermissions(@Nullable DragAndDropPermissionsCompat permissions) {
        // Null is accepted because requestPermissions returns null when no grant was issued or the
        // request failed. An exception from release is logged, not rethrown.
        if (permissions != null) {
            try {
                permissions.release();
                LogUtil.d(TAG, "Released drag and drop permissions");
            } catch (Exception e) {
                LogUtil.w(TAG, "Error releasing drag and drop permissions", e);
            }
        }
    }
    
    /**
     * Safe permission request with error handling
     */
    public final DragAndDropPermissionsCompat requestPermissions(Context context, @NonNull DragEvent dragEvent) {
        // The context must be an Activity. The cast sits inside the try, so a non-Activity context
        // is logged and treated as no grant, returning null.
        try {
            DragAndDropPermissionsCompat permissions = ActivityCompat.requestDragAndDropPermissions(((Activity) context), dragEvent);
            if (permissions != null) {
                LogUtil.d(TAG, "Successfully requested drag and drop permissions");
            } else {
                LogUtil.d(TAG, "Drag and drop permissions not needed or not available");
            }
            return permissions;
        } catch (Exception e) {
            LogUtil.w(TAG, "Failed to request drag and drop permissions: " + e.getMessage());
            return null;
        }
    }
    
    @Override
    public boolean onDrag(View v, DragEvent event) {
        // Returning true keeps this view receiving the rest of the drag, since Android sends later
        // events only to views that accept ACTION_DRAG_STARTED. Unrouted content and any caught
        // exception both yield false, which ends such drags early.
        try {
            ClipDescription clipDescription = event.getClipDescription();
            ClipData clipData = event.getClipData();

            LogUtil.d(TAG, "onDrag action: " + getActionName(event.getAction()) +
                  ", clipDescription: " + (clipDescription != null) +
                  ", clipData: " + (clipData != null));
            if (clipDescription != null) {
                LogUtil.d(TAG, "MIME types: " + Arrays.toString(clipDescription.filterMimeTypes("*/*")));
            }
            
            // Without a description there are no MIME types to route by, so only a drop or end
            // with readable text is handled, as text. getDropText then runs twice: once here and
            // once inside handleTextDrop.
            if (clipDescription == null) {
                LogUtil.w(TAG, "ClipDescription is null, trying to handle anyway");
                // Attempt to handle when ClipDescription is null
                if (event.getAction() == DragEvent.ACTION_DROP || event.getAction() == DragEvent.ACTION_DRAG_ENDED) {
                    String text = getDropText(v.getContext(), event);
                    if (!TextUtils.isEmpty(text)) {
                        handleTextDrop(v.getContext(), event);
                        return true;
                    }
                }
                return false;
            }
            
            // Determine content types
            String label = (String)clipDescription.getLabel();

            // Images, or a URI list cast from Windows
            boolean hasImage = clipDescription.hasMimeType("image/*") ||
                    (clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_URILIST) &&
                            !TextUtils.isEmpty(label) && label.contains("windowscast"));
            
            // A clip offering both "image/png" and "text/html" counts as both, so handleMixedDrop
            // tries the image first and falls back to the text.
            boolean hasText = clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) || 
                             clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML);
            
            // Route to the appropriate handler
            if (hasImage && hasText) {
                // Mixed content: image + text
                LogUtil.d(TAG, "Mixed content detected: image + text");
                handleMixedDrop(v.getContext(), event);
                return true;
            } else if (hasImage) {
                // Image only
                handleImageDrop(v.getContext(), event);
                return true;
            } else if (hasText) {
                // Text only
                handleTextDrop(v.getContext(), event);
                return true;
            } else {
                // Unknown type content, try as text
                if (event.getAction() == DragEvent.ACTION_DROP || event.getAction() == DragEvent.ACTION_DRAG_ENDED) {
                    // Unknown types are tried as text only on drop or end; earlier actions fall
                    // through and return false.
                    String text = getDropText(v.getContext(), event);
                    if (!TextUtils.isEmpty(text)) {
                        LogUtil.d(TAG, "Unknown MIME type but got text content, treating as text");
                        handleTextDrop(v.getContext(), event);
                        return true;
                    } else {
                        ToastUtils.showToast(v.getContext(), R.string.tip_cant_insert_this_file, false);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "Error in onDrag", e);
            e.printStackTrace();
        }
        return false;
    }

}
