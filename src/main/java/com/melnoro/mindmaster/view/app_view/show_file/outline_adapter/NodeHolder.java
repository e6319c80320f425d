/*
 * Binds one outline row of a RecyclerView to an OutlineNode: the topic text, its number badge, its
 * note, and optional sections for marks, images, labels, hyperlinks, attachments and comments.
 * Each optional section sits behind a ViewStub whose inflate listener fills it from the current
 * node. The update methods either hide a stub, make it visible (which inflates and fills it the
 * first time), or clear and rebuild a layout that is already inflated. Because the inflate
 * listeners read node when they run, node must be assigned before any update method makes a stub
 * visible. Sizing combines the indentation width, a fixed icon column and image sizes clamped to
 * the screen width, while subclasses supply image loading, icon views and the minimum text width.
 */
package com.melnoro.mindmaster.view.app_view.show_file.outline_adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.melnoro.edbean.EditModeConst;
import com.melnoro.edbean.edobject.DocManager;
import com.melnoro.edbean.edobject.EDCover;
import com.melnoro.edbean.edobject.EDDocument;
import com.melnoro.edbean.edobject.EDImage;
import com.melnoro.edbean.edobject.EDItem;
import com.melnoro.edbean.edobject.EDMMShape;
import com.melnoro.edbean.edobject.geometry.UnitUtil;
import com.melnoro.edbean.edobject.mark.EDMarkData;
import com.melnoro.mindmaster.R;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.mindmaster.view.custom_view.OutlineNumberView;
import com.melnoro.mindmaster.view.custom_view.SimpleKnifeEditText;
import com.melnoro.mindmaster.view.custom_view.SimpleKnifeTextText;
import com.melnoro.mindmaster.view.custom_view.TreeNodeLineView;
import com.melnoro.mindmaster.view.edconst.DarkConst;
import com.melnoro.util.BitmapUtil;
import com.melnoro.util.ImageLoader;
import com.google.android.flexbox.FlexboxLayout;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

/**
 * Subclasses must implement the four abstract loading and measuring methods; the on*Bound hooks do
 * nothing by default and can be overridden to add behaviour to each created view.
 */
public abstract class NodeHolder extends RecyclerView.ViewHolder {

    /**
     * Floor, in pixels, for a downscaled image in fitImageSize: an image wider than the limit is
     * never shrunk below this, even when the limit itself is smaller.
     */
    public static final int MAX_IMAGE_WIDTH = 500;

    /**
     * Indentation per child of ll_outline_space: 20 scaled by the density factor, so at a scale of
     * 3 it is 60 pixels and a row with two indent children reserves 120.
     */
    public static final int DEFAULT_GAP = (int) (UnitUtil.getDpiScale() * 20);

    /**
     * DRAG through UPDATE_NUMBER are each a distinct power of two, so any set of them can be OR'd
     * into one int and tested with a bitwise AND; UPDATE_MARK and UPDATE_IMAGE, and UPDATE_NODE
     * and UPDATE_LABEL, take their bits out of declaration order.
     */
    public static final int DRAG = 1;

    public static final int SELECT = 1 << 1;

    public static final int UPDATE_ICON = 1 << 2;

    public static final int UPDATE_FOCUS = 1 << 3;

    public static final int UPDATE_LEVEL = 1 << 4;

    public static final int UPDATE_EDITABLE = 1 << 5;

    public static final int UPDATE_CONTENT = 1 << 6;

    public static final int UPDATE_ATTACH = 1 << 7;

    public static final int UPDATE_IMAGE = 1 << 9;

    public static final int UPDATE_MARK = 1 << 8;

    public static final int UPDATE_LABEL = 1 << 11;

    public static final int UPDATE_NODE = 1 << 10;

    public static final int UPDATE_SEARCH_STATE = 1 << 12;

    public static final int UPDATE_NOTE_CONTENT = 1 << 13;

    public static final int UPDATE_NUMBER = 1 << 14;

    public ConstraintLayout layout_item_outline_topic;

    public OutlineNumberView tv_shape_number;

    public SimpleKnifeEditText et_shape_content;

    /**
     * Found directly in bindStubs rather than through a stub; updateNote only toggles its
     * visibility and text.
     */
    SimpleKnifeTextText tv_shape_note;

    /**
     * Density scale from the creator; every dp size here is computed as (int) (dpi * n).
     */
    float dpi;

    /**
     * Row width in pixels; populateImages, adjustImageLayout and isContentOverflowing subtract the
     * indentation from it.
     */
    int screenWidth;

    float[] cursorXY;

    /**
     * Node shown by this row. The stub listeners and update methods read it at call time, so it
     * must be set before any of them runs.
     */
    public OutlineNode node;

    /**
     * Its child count times DEFAULT_GAP is the indentation width used in every size calculation in
     * this class.
     */
    public LinearLayout ll_outline_space;

    public AppCompatImageView iv_node_expand;

    /**
     * Receives onDataChanged(-1) after a toggled mark state comes back from the document.
     */
    public NotifyDataChangeListener listener;

    /**
     * Each of these section layouts stays null until its stub is first made visible and inflated;
     * a non-null value is how the update methods know to rebuild instead of leaving the fill to
     * the inflate listener.
     */
    @Nullable
    FlexboxLayout layout_attachment;

    @Nullable
    FlexboxLayout layout_comment;

    @Nullable
    FlexboxLayout layout_hyperlink;

    @Nullable
    FlexboxLayout layout_label;

    @Nullable
    FlexboxLayout layout_mark;

    @Nullable
    public LinearLayout layout_image;


    TreeNodeLineView line_shape_attachment;

    /**
     * Each stub inflates at most once, on its first setVisibility(VISIBLE), and its listener then
     * assigns and fills the matching layout field.
     */
    ViewStub stub_shape_mark;

    ViewStub stub_shape_image;

    ViewStub stub_shape_label;

    ViewStub stub_shape_attachment;

    ViewStub stub_shape_comment;

    ViewStub stub_shape_hyperlink;

    View view_item_select;

    View lastLineView;

    /**
     * bindStubs runs here, so every inflate listener is installed before any binding; node is
     * still null at this point, which is harmless because no stub is made visible yet.
     */
    @SuppressLint("ClickableViewAccessibility")
    public NodeHolder(@NonNull View itemView , float dpi , int width) {
        super(itemView);
        layout_item_outline_topic = itemView.findViewById(R.id.layout_item_outline_topic);
        tv_shape_number = itemView.findViewById(R.id.tv_shape_number);
        et_shape_content = itemView.findViewById(R.id.et_shape_content);
        ll_outline_space = itemView.findViewById(R.id.ll_outline_space);
        iv_node_expand = itemView.findViewById(R.id.iv_node_expand);
        view_item_select = itemView.findViewById(R.id.view_item_select);
        this.dpi = dpi;
        this.screenWidth = width;
        bindStubs(itemView);
        cursorXY = new float[]{0 , 0};
    }


    /**
     * If the strip is not inflated yet, making the stub visible inflates it and the listener
     * builds the icons; otherwise the existing icons are kept unless their count or tags differ
     * from the current marks.
     */
    public void updateMark(){
        if (node.hasMarks()){
            boolean needUpdate = (layout_mark != null);
            // On first inflation this call runs the listener synchronously, which calls
            // populateMarks.
            stub_shape_mark.setVisibility(View.VISIBLE);
            if (needUpdate){
                // A change in count alone forces a rebuild; the tag loop only runs when the counts
                // match.
                needUpdate = (layout_mark.getChildCount() != node.getMarks().size());
                // rebuild only when a child's tag no longer matches its mark
                if (!needUpdate){
                    for (int i = 0; i < layout_mark.getChildCount(); i++) {
                        View v = layout_mark.getChildAt(i);
                        String icon;
                        // Rebuild the expected tag for child i: the mark name for the
                        // daibanGrpFuncUsed group, otherwise the last path segment of the path (or
                        // the file path when the path is empty), e.g. "marks/flag.png" gives
                        // "flag.png". Index i matches the child because populateMarks sorted the
                        // node's list in place.
                        if (Objects.equals(node.getMarks().get(i).getGroupName(),"daibanGrpFuncUsed")) {
                            icon = node.getMarks().get(i).getName();
                        } else {
                            icon = node.getMarks().get(i).getPath();
                            if (TextUtils.isEmpty(icon)){
                                icon = node.getMarks().get(i).getFilePath();
                            }
                            // With no '/', lastIndexOf returns -1 and substring(0) keeps the whole
                            // name.
                            int start = icon.lastIndexOf('/');
                            icon = icon.substring(start + 1);
                        }
                        if (v == null || !icon.equals(v.getTag())){
                            needUpdate = true;
                            break;
                        }
                    }
                }
                if (needUpdate){
                    // Clearing first is required because populateMarks only appends views.
                    layout_mark.removeAllViews();
                    populateMarks(layout_mark);
                }
            }
        } else {
            stub_shape_mark.setVisibility(View.GONE);
        }
    }

    public void updateNote() {
        // TextUtils.isEmpty treats a null note the same as an empty one, so both hide the view.
        if (TextUtils.isEmpty(node.getNote())){
            tv_shape_note.setVisibility(View.GONE);
        } else {
            tv_shape_note.setNoteText(node.getNote());
            tv_shape_note.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The number badge takes its size and colour from the node and its bold and italic state from
     * the node's default character; the circle stroke reuses the text colour.
     */
    public void updateNumber() {
        if (this.node.hasNumberText()){
            tv_shape_number.setNumberText(node.getNumberText());
            tv_shape_number.setTextSize(node.getNumberTextSize());
            tv_shape_number.setTextColor(node.getNumberTextColor());
            tv_shape_number.setCircleStrokeColor(node.getNumberTextColor());
            tv_shape_number.setTextBold(node.getDefaultCharacter().isBold());
            tv_shape_number.setTextItalic(node.getDefaultCharacter().isItalic());
            tv_shape_number.setVisibility(View.VISIBLE);
        } else {
            tv_shape_number.setVisibility(View.GONE);
        }
    }

    /**
     * Estimates the row's pixel width: indentation, plus up to three 30dp mark icons and a fixed
     * 45dp, plus the largest of the subclass's minimum text width, the content baseline, a 40dp
     * allowance for attachments, hyperlinks or comments, and note images. Example with DEFAULT_GAP
     * 40, two indent children, dpi 2, two marks and a text minimum of 300: 80 + (120 + 90) + 300 =
     * 590.
     */
    public int measureContentWidth(){
        int width = DEFAULT_GAP * ll_outline_space.getChildCount();
        int icon = (int) (30 * (node != null ? Math.min(node.getMarks().size() , 3) : 0) * dpi) +
                (int) (45 * dpi);
        int mMinWidth = getMinTextWidth();

        // Taking the max with 0 keeps a -1 "no baseline" result from the view out of the minimum.
        mMinWidth = Math.max(Math.max(0 , et_shape_content.getBaseline()) , mMinWidth);

        if (node.hasAttachments() || node.hasHyperlinks() || node.hasComments()){
            // The 40dp allowance is added to the baseline, not to the text width.
            mMinWidth = Math.max(et_shape_content.getBaseline() + (int) (dpi * 40) , mMinWidth);
        }
        // images inside the note can widen the content
        if (!TextUtils.isEmpty(node.getNote())){
            // Each ImageSpan's intrinsic width competes with the current minimum; the widest wins,
            // the widths are not summed.
            ImageSpan[] iconSpan = node.getNote().getSpans(0 , node.getNote().length() , ImageSpan.class);
            for (ImageSpan i : iconSpan){
                Drawable drawable = i.getDrawable();
                if (drawable != null){
                    mMinWidth = Math.max(mMinWidth , drawable.getIntrinsicWidth());
                }
            }
        }

        return width + icon + mMinWidth;
    }

    /**
     * Installs one inflate listener per section; each listener reads node when its stub inflates,
     * so it always sees the node bound at that moment. The method is final, so a subclass cannot
     * override this call made from the constructor.
     */
    public final void bindStubs(View itemView) {
        line_shape_attachment = itemView.findViewById(R.id.line_shape_attachment);

        stub_shape_mark = itemView.findViewById(R.id.stub_shape_mark);
        stub_shape_mark.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                // A missing layout id leaves the field null, so later updates skip the rebuild.
                layout_mark = inflated.findViewById(R.id.layout_shape_mark);
                if (layout_mark == null){
                    return;
                }
                populateMarks(layout_mark);
            }
        });

        stub_shape_image = itemView.findViewById(R.id.stub_shape_image);
        stub_shape_image.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                layout_image = inflated.findViewById(R.id.layout_shape_image);
                if (layout_image == null){return;}
                // Vertical orientation makes clip arts and images stack, which is what the
                // widest-width and summed-height sizing in populateImages assumes.
                layout_image.setOrientation(LinearLayout.VERTICAL);
                populateImages(layout_image);
            }
        });

        stub_shape_label = itemView.findViewById(R.id.stub_shape_label);
        stub_shape_label.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                layout_label = inflated.findViewById(R.id.layout_shape_label);
                if (layout_label == null){return;}
                // Label chips get the same colours, padding and margins as applyIconTextStyle but
                // no icon; addView comes first so getLayoutParams returns the FlexboxLayout's
                // margin params for the cast below.
                for (int i = 0; i < node.getLabels().size(); i++) {
                    TextView child = new TextView(itemView.getContext());
                    layout_label.addView(child);
                    child.setText(node.getLabels().get(i).getDisplayName());
                    child.setTextColor(
                            AppConfig.getColor(DarkConst.IS_OUTLINE_DARK ? com.melnoro.edbean.R.color.fill_color_eef0f2 : com.melnoro.edbean.R.color.fill_color_333333));
                    child.setBackground(
                            ContextCompat.getDrawable(itemView.getContext(), DarkConst.IS_OUTLINE_DARK ? R.drawable.bg_text_label_dark : R.drawable.bg_text_label));
                    child.setPadding((int) (dpi * 10) , (int) (dpi * 5) , (int) (dpi * 10) ,
                            (int) (dpi * 5));
                    ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                    mp.leftMargin = mp.rightMargin = mp.topMargin = mp.bottomMargin = (int) (dpi * 5);
                    child.setLayoutParams(mp);
                }
            }
        });

        stub_shape_hyperlink = itemView.findViewById(R.id.stub_shape_hyperlink);
        stub_shape_hyperlink.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                layout_hyperlink = inflated.findViewById(R.id.layout_shape_hyperlink);
                if (layout_hyperlink == null){return;}
                // Same order for each hyperlink: add to the layout, set the text, style it, then
                // pass it to the subclass hook.
                for (int i = 0; i < node.getHyperlinks().size(); i++) {
                    TextView textView = new TextView(itemView.getContext());
                    layout_hyperlink.addView(textView);
                    textView.setText(node.getHyperlinks().get(i));
                    applyIconTextStyle(textView, DarkConst.IS_OUTLINE_DARK ? R.drawable.icon_hyperlink_svg_dark : R.drawable.icon_hyperlink_svg);
                    onHyperlinkBound(textView);
                }
            }
        });

        stub_shape_attachment = itemView.findViewById(R.id.stub_shape_attachment);
        stub_shape_attachment.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                layout_attachment = inflated.findViewById(R.id.layout_shape_attachment);
                if (layout_attachment == null){return;}
                // Same order for attachments as for hyperlinks, with the attachment icon.
                for (int i = 0; i < node.getAttachments().size(); i++) {
                    TextView textView = new TextView(itemView.getContext());
                    layout_attachment.addView(textView);
                    textView.setText(node.getAttachments().get(i));
                    applyIconTextStyle(textView, DarkConst.IS_OUTLINE_DARK ? R.drawable.icon_attachment_svg_dark : R.drawable.icon_attachment_svg);
                    onAttachmentBound(textView);
                }
            }
        });

        stub_shape_comment = itemView.findViewById(R.id.stub_shape_comment);
        stub_shape_comment.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                layout_comment = inflated.findViewById(R.id.layout_shape_comment);
                if (layout_comment == null){return;}
                // Same order for comments, with the comment icon.
                for (int i = 0; i < node.getComments().size(); i++) {
                    TextView textView = new TextView(itemView.getContext());
                    layout_comment.addView(textView);
                    textView.setText(node.getComments().get(i));
                    applyIconTextStyle(textView, DarkConst.IS_OUTLINE_DARK ? R.drawable.icon_comment_svg_dark : R.drawable.icon_comment_svg);
                    onCommentBound(textView);
                }
            }
        });

        // The note view is bound eagerly, and onNoteBound runs inside the NodeHolder constructor,
        // before any subclass constructor body, so an override cannot rely on subclass fields
        // being initialised.
        tv_shape_note = itemView.findViewById(R.id.et_shape_note);
        onNoteBound(
                tv_shape_note
        );
    }

    /**
     * True when the width left after indentation is no larger than the icon column from
     * measureContentWidth, leaving no room for text. Example at dpi 2 with two marks (column 210):
     * screen 1080 with 10 indent children of 40 leaves 680, so false; with 22 children 1080 - 880
     * = 200, so true.
     */
    public boolean isContentOverflowing(){
        return screenWidth - DEFAULT_GAP * ll_outline_space.getChildCount() <=
                (int) (30 * (node != null ? Math.min(node.getMarks().size() , 3) : 0) * dpi) +
                        45 * dpi;
    }

    //返回适配后的图片尺寸
    public int[] fitImageSize(AppCompatImageView image , OutlineImageNode i , int widthLimit){

        // Size comes from the node when both dimensions are positive, otherwise BitmapUtil reads
        // the file at the resource path into this array.
        int[] result = new int[2]; // [ width , height ]

        if (i.getWidth() > 0 && i.getHeight() > 0){
            result[0] = i.getWidth();
            result[1] = i.getHeight();
        } else {
            BitmapUtil.readImageSize(i.getResPath(), result);
        }

        int originWidth = result[0];

        ViewGroup.LayoutParams params = image.getLayoutParams();

        // Too wide: scale to max(limit, MAX_IMAGE_WIDTH) keeping the aspect ratio with integer
        // division. Example: 1200x800 with limit 600 gives 600x400; with limit 300 the floor
        // applies and it gives 500x333.
        if (originWidth > widthLimit){
            int width = Math.max(widthLimit , MAX_IMAGE_WIDTH);
            // When the params already hold that size, setLayoutParams is skipped so no new layout
            // pass is requested.
            if (params.width == width && params.height == width * result[1] / result[0]){
                result[0] = params.width;
                result[1] = params.height;
                return result;
            }

            params.width = width;
            params.height = width * result[1] / result[0];
            image.setLayoutParams(params);
            return new int[]{params.width , params.height};
        } else {
            // Fits within the limit: the natural size is used unchanged, with no upscaling.
            params.width = result[0];
            params.height = result[1];
            image.setLayoutParams(params);
            return result;
        }
    }
    
    /**
     * Only stores the width; existing image layouts keep their size until adjustImageLayout or
     * updateImage runs again.
     */
    public void setScreenWidth(int width){
        this.screenWidth = width;
    }

    /**
     * Hooks called after each section view is created and styled, including on rebuilds; the
     * defaults do nothing.
     */
    public void onHyperlinkBound(TextView hyperlinkShow) {}

    public void onAttachmentBound(TextView hyperlinkShow) {}

    public void onNoteBound(TextView tv_shape_note) {}

    public void onCommentBound(TextView hyperlinkShow) {}

    /**
     * Vertically centres the expand icon on the content's first line: half of baseline minus icon
     * height, plus top padding. Example: baseline 60, icon 40, padding 8 gives top 18. It moves
     * the view with layout() directly, so a later layout pass by the parent can replace this
     * position, and it is skipped when the top already matches.
     */
    public void alignExpandIcon() {
        int parentHigh = et_shape_content.getBaseline() - iv_node_expand.getHeight();
        int parentTop = parentHigh / 2 + et_shape_content.getPaddingTop();

        if (iv_node_expand.getTop() != parentTop){
            iv_node_expand.layout(iv_node_expand.getLeft() , parentTop,
                    iv_node_expand.getRight() , parentTop + iv_node_expand.getHeight());
        }

        // Mark padding centres a 30dp icon against the expand icon: with top 18, icon height 40
        // and dpi 2 it is 18 + (40 - 60) / 2 = 8.
        if (node != null && node.hasMarks() && layout_mark != null){
            layout_mark.setPadding(0 , (int) (parentTop + (iv_node_expand.getHeight() - dpi * 30) / 2) , 0 , 0);
        }
    }

    /**
     * Used for attached images and for marks that have a non-empty path.
     */
    public abstract void loadImageFromPath(AppCompatImageView image , Context context , String path);

    /**
     * Creates every icon and image view that populateImages and populateMarks add.
     */
    public abstract AppCompatImageView createIconView(Context context);

    /**
     * Minimum text width in pixels, the starting value in measureContentWidth.
     */
    public abstract int getMinTextWidth();

    /**
     * Used for marks that have only a file path, after any leading '/' is stripped.
     */
    public abstract void loadLocalImage(AppCompatImageView image, Context context, String path);

    /**
     * Called for each attached image after it is loaded and its cover is set, before it is tagged
     * and sized.
     */
    public void onImageBound(View imageView , OutlineImageNode attachment) {}


    /**
     * Appends one view per clip art, then one per attached image, and sizes the layout to the
     * widest child by the sum of heights. This method only adds, so callers clear the layout
     * first, and the order matters because adjustImageLayout finds image views as the trailing
     * children.
     */
    public void populateImages(LinearLayout layout){
        if (this.node == null){return;}

        int maxHeight = DEFAULT_GAP * ll_outline_space.getChildCount();

        // Width limit: the layout's current or measured width, replaced by screen width minus
        // indentation when it is unknown (0 or less) or wider than that.
        int limit = layout.getWidth() > 0 ? layout.getWidth() : layout.getMeasuredWidth();

        if (limit > this.screenWidth - maxHeight ||  limit <= 0){
            limit = this.screenWidth - maxHeight;
        }
        int[] size = new int[2];
        for (int i = 0; i < this.node.getClipArts().size(); i++) {
            AppCompatImageView image = createIconView(itemView.getContext());
            layout.addView(image);
            image.setPadding((int) (dpi * 5), (int) (dpi * 5) , (int) (dpi * 5), (int) (dpi * 5));
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) image.getLayoutParams();
            RequestOptions options = new RequestOptions()
                    .signature(new ObjectKey(this.node.getClipArts().get(i).hashCode()));
            Bitmap bitmap = this.node.renderGroupBitmap(this.node.getClipArts().get(i));
            ImageLoader.loadBitmap(itemView.getContext(),
                    bitmap,
                    image,
                    options);
            image.setTag(String.valueOf(this.node.getClipArts().get(i).getId()));
            // Clip arts use the rendered bitmap's pixel size directly and are not clamped to the
            // limit.
            p.width = bitmap.getWidth();
            p.height = bitmap.getHeight();
            p.gravity = Gravity.START;
            image.setLayoutParams(p);
            size[0] = Math.max(bitmap.getWidth(), size[0]);
            size[1] += bitmap.getHeight();
        }
        for (int i = 0; i < this.node.getImages().size(); i++) {
            OutlineImageNode attachment = this.node.getImages().get(i);
            AppCompatImageView image = createIconView(itemView.getContext());
            layout.addView(image);
            image.setPadding((int) (dpi * 5), (int) (dpi * 5) , (int) (dpi * 5), (int) (dpi * 5));
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) image.getLayoutParams();
            p.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            p.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            p.gravity = Gravity.START;
            image.setLayoutParams(p);
            String icon = attachment.getResPath();
            loadImageFromPath(image , itemView.getContext() , icon);
            // The cover is cleared first so a recycled view never keeps another row's cover; in
            // edit mode it is then linked to the first cover of the matching page item, which
            // records this row's position.
            if (image instanceof CoverImageView){
                ((CoverImageView) image).setEdCover(null);
                if (EditModeConst.isEditMode()){
                    EDDocument document = DocManager.getActiveDocument();
                    if (document != null && document.getDocAider().getActivePage() != null){
                        EDItem item = document.getDocAider().getActivePage().getItem(attachment.getId());
                        if (item instanceof EDImage && !item.getCovers().isEmpty()){
                            EDCover cover = (EDCover) item.getCovers().get(0);
                            cover.setOutlinePosition(getLayoutPosition());
                            ((CoverImageView) image).setEdCover(cover);
                        }
                    }
                }
            }
            onImageBound(image , this.node.getImages().get(i));
            // Tagged with the last path segment, e.g. "pics/a.png" becomes "a.png".
            image.setTag(icon.substring(icon.lastIndexOf('/') + 1));

            int[] phySize = fitImageSize(image, attachment, limit);
            size[0] = Math.max(phySize[0] , size[0]);
            size[1] += phySize[1];
        }
        // With no clip arts and no images the layout ends up 0 by 0.
        ViewGroup.LayoutParams p = layout.getLayoutParams();
        p.width = size[0];
        p.height = size[1];
        layout.setLayoutParams(p);
    }

    /**
     * Sorts the node's own mark list in place so marks of the daibanGrpFuncUsed group come first,
     * then appends a 30dp icon per mark. The in-place sort is what lets updateMark compare
     * children to marks by index.
     */
    public void populateMarks(ViewGroup mark){
        Collections.sort(node.getMarks(), new Comparator<EDMarkData>() {
            @Override
            public int compare(EDMarkData o1, EDMarkData o2) {
                if (Objects.equals(o1.getGroupName() , "daibanGrpFuncUsed")){
                    return -1;
                } else if(Objects.equals(o2.getGroupName() , "daibanGrpFuncUsed")){
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        int width = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Three or more marks fix the strip at three icons wide, matching the three-mark cap in
        // measureContentWidth and isContentOverflowing.
        if (node.getMarks().size() >= 3){
            width = 3 * (int) (dpi * 30);
        }

        ViewGroup.LayoutParams params = mark.getLayoutParams();
        // Params are only reset when the width changes, avoiding an extra layout request.
        if (params.width != width){
            params.width = width;
            mark.setLayoutParams(params);
        }

        for (int i = 0 ; i < node.getMarks().size() ; i++){
            EDMarkData eData = node.getMarks().get(i);
            AppCompatImageView image = createIconView(itemView.getContext());
            mark.addView(image);
            image.setPadding((int) (dpi * 5), (int) (dpi * 5) ,
                    (int) (dpi * 5), (int) (dpi * 5));
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ViewGroup.LayoutParams p = image.getLayoutParams();
            p.width = (int) (dpi * 30);
            p.height = (int) (dpi * 30);
            image.setLayoutParams(p);

            // Marks named daibanFuncUsed and daibanSelectedFuncUsed use built-in drawables, are
            // tagged with that name and call toggleMarkState when tapped; every other mark loads
            // an image and is tagged with its file name.
            if (Objects.equals(eData.getName() , "daibanFuncUsed")) {
                image.setImageResource(com.melnoro.edbean.R.drawable.vector_mark_todo);
                image.setTag("daibanFuncUsed");
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleMarkState();
                    }
                });
            } else if (Objects.equals(eData.getName() , "daibanSelectedFuncUsed")) {
                image.setImageResource(com.melnoro.edbean.R.drawable.vector_mark_todo_finish);
                image.setTag("daibanSelectedFuncUsed");
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleMarkState();
                    }
                });
            } else {
                String icon = eData.getPath();
                if (TextUtils.isEmpty(icon)){
                    icon = eData.getFilePath();
                    // A leading '/' is dropped before the local load, e.g. "/marks/x.png" becomes
                    // "marks/x.png"; the tag is the same file name either way.
                    if (icon.indexOf('/') == 0){icon = icon.substring(1);}
                    loadLocalImage(image , itemView.getContext() , icon);
                } else {
                    loadImageFromPath(image , itemView.getContext() , icon);
                }
                icon = icon.substring(icon.lastIndexOf('/') + 1);
                image.setTag(icon);
            }
        }
    }

    /**
     * Styles a chip with theme-dependent text colour and background, a 15dp icon on the left and
     * 5dp margins. The view must already be in a parent whose params are MarginLayoutParams
     * because of the cast below; each caller here adds it to a FlexboxLayout first.
     */
    public void applyIconTextStyle(TextView view, int res) {
        view.setTextColor(AppConfig.getColor(DarkConst.IS_OUTLINE_DARK ? com.melnoro.edbean.R.color.fill_color_eef0f2 : com.melnoro.edbean.R.color.fill_color_333333));
        view.setBackground(
                ContextCompat.getDrawable(itemView.getContext(), DarkConst.IS_OUTLINE_DARK ? R.drawable.bg_text_label_dark : R.drawable.bg_text_label));
        view.setPadding((int) (dpi * 10), (int) (dpi * 5), (int) (dpi * 10), (int) (dpi * 5));
        Drawable drawable = ContextCompat.getDrawable(itemView.getContext(), res);
        // A null drawable leaves the chip without an icon instead of failing.
        if (drawable != null) {
            drawable.setBounds(0, 0, (int) (dpi * 15), (int) (dpi * 15));
        }
        view.setCompoundDrawables(drawable, null, null, null);
        view.setCompoundDrawablePadding((int) (dpi * 5));
        ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        mp.leftMargin = mp.rightMargin = mp.topMargin = mp.bottomMargin = (int) (dpi * 5);
        view.setLayoutParams(mp);
    }

    /**
     * Asks the document to toggle the mark state of this node's shape asynchronously; does nothing
     * without an active document or a bound node.
     */
    public void toggleMarkState(){
        EDDocument document = DocManager.getActiveDocument();
        if (document == null || node == null){
            return;
        }
        final EDMMShape shape = document.getDocAider().getActivePage().getShapeById(node.getShapeID());
        // Captured because this holder may be rebound to another node before the reply arrives;
        // the reply always updates the node that was tapped.
        final OutlineNode target = node;
        // onNext swaps in the returned shape, rebuilds the marks if this row still shows that
        // node, and notifies the listener with -1. A null shape is ignored, errors are dropped,
        // and the Disposable is not kept.
        document.getDocAider().setTodoAutoFinishAsync(shape).subscribe(new Observer<EDMMShape>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(EDMMShape mmShape) {
                if (mmShape == null) return;
                target.updateMarksFromItem(mmShape);
                if (node == target){
                    updateMark();
                }
                if (listener != null){
                    listener.onDataChanged(-1);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Hide when there are no attachments; on the first show the inflate listener fills the layout,
     * and on later shows every chip is cleared and rebuilt without comparing to the old ones.
     */
    public void updateAttachment() {
        if (node.hasAttachments()){
            boolean needUpdate = (layout_attachment != null);
            stub_shape_attachment.setVisibility(View.VISIBLE);
            if (needUpdate){
                layout_attachment.removeAllViews();
                for (int i = 0; i < node.getAttachments().size(); i++) {
                    TextView textView = new TextView(itemView.getContext());
                    layout_attachment.addView(textView);
                    textView.setText(node.getAttachments().get(i));
                    applyIconTextStyle(textView, DarkConst.IS_OUTLINE_DARK ? R.drawable.icon_attachment_svg_dark : R.drawable.icon_attachment_svg);
                    onAttachmentBound(textView);
                }
            }
        } else {
            stub_shape_attachment.setVisibility(View.GONE);
        }
    }

    /**
     * Same three-way logic as updateAttachment, for comments.
     */
    public void updateComment() {
        if (node.hasComments()){
            boolean needUpdate = (layout_comment != null);
            stub_shape_comment.setVisibility(View.VISIBLE);
            if (needUpdate){
                layout_comment.removeAllViews();
                for (int i = 0; i < node.getComments().size(); i++) {
                    TextView textView = new TextView(itemView.getContext());
                    layout_comment.addView(textView);
                    textView.setText(node.getComments().get(i));
                    applyIconTextStyle(textView, DarkConst.IS_OUTLINE_DARK ? R.drawable.icon_comment_svg_dark : R.drawable.icon_comment_svg);
                    onCommentBound(textView);
                }
            }
        } else {
            stub_shape_comment.setVisibility(View.GONE);
        }
    }

    /**
     * Same three-way logic as updateAttachment, for hyperlinks.
     */
    public void updateHyperlink() {
        if (node.hasHyperlinks()){
            boolean needUpdate = (layout_hyperlink != null);
            stub_shape_hyperlink.setVisibility(View.VISIBLE);
            if (needUpdate){
                layout_hyperlink.removeAllViews();
                for (int i = 0; i < node.getHyperlinks().size(); i++) {
                    TextView textView = new TextView(itemView.getContext());
                    layout_hyperlink.addView(textView);
                    textView.setText(node.getHyperlinks().get(i));
                    applyIconTextStyle(textView, DarkConst.IS_OUTLINE_DARK ? R.drawable.icon_hyperlink_svg_dark : R.drawable.icon_hyperlink_svg);
                    onHyperlinkBound(textView);
                }
            }
        } else {
            stub_shape_hyperlink.setVisibility(View.GONE);
        }
    }

    /**
     * Re-measures an inflated image layout without rebuilding its views: clip arts are re-rendered
     * only to read their size, and attached images are re-fitted through fitImageSize against the
     * current limit.
     */
    public void adjustImageLayout(){
        if (!this.node.hasImages() || layout_image == null){
            return;
        }
        int maxHeight = DEFAULT_GAP * ll_outline_space.getChildCount();

        int limit = layout_image.getWidth() > 0 ? layout_image.getWidth() :
                layout_image.getMeasuredWidth();

        if (limit > this.screenWidth - maxHeight ||  limit <= 0){
            limit = this.screenWidth - maxHeight;
        }

        // Image views are the trailing children, so bias is the number of leading clip-art
        // children. Example: 2 clip arts and 3 images give 5 children, bias 2, and image i at
        // child 2 + i.
        int bias = layout_image.getChildCount() - this.node.getImages().size();
        int[] size = new int[]{0 , 0};
        //measure embedded group images
        for (int i = 0; i < this.node.getClipArts().size(); i++) {
            // Children that are not image views are skipped and add nothing to the size.
            if (!(layout_image.getChildAt(i) instanceof AppCompatImageView)){
                continue;
            }
            Bitmap bitmap = this.node.renderGroupBitmap(this.node.getClipArts().get(i));
            size[0] = Math.max(bitmap.getWidth(), size[0]);
            size[1] += bitmap.getHeight();
            // The temporary bitmap is recycled right after its size is read.
            BitmapUtil.recycleBitmap(bitmap);
        }
        //measure attached image nodes
        for (int i = 0; i < this.node.getImages().size(); i++) {
            View child = layout_image.getChildAt(bias + i);

            if (!(child instanceof AppCompatImageView)){
                continue;
            }
            int[] phySize = fitImageSize((AppCompatImageView) child, this.node.getImages().get(i), limit);
            size[0] = Math.max(phySize[0] , size[0]);
            size[1] += phySize[1];
        }
        //measure finished
        ViewGroup.LayoutParams p = layout_image.getLayoutParams();
        p.width = size[0];
        p.height = size[1];
        layout_image.setLayoutParams(p);
    }

    /**
     * When already inflated this is a full rebuild; removeAllViews is required because
     * populateImages only appends.
     */
    public void updateImage() {
        if (node.hasImages()){
            boolean needUpdate = (layout_image != null);
            stub_shape_image.setVisibility(View.VISIBLE);
            if (needUpdate){
                layout_image.removeAllViews();
                populateImages(layout_image);
            }
        } else {
            stub_shape_image.setVisibility(View.GONE);
        }
    }


    /**
     * Once inflated, label views are always rebuilt here. On first inflation the stub's listener
     * fills them instead.
     */
    public void updateLabel(){
        if (node.getLabels().size() == 0){
            stub_shape_label.setVisibility(View.GONE);
        } else {
            boolean needUpdate = (layout_label != null);
            stub_shape_label.setVisibility(View.VISIBLE);
            if (needUpdate){
                layout_label.removeAllViews();
                for (int i = 0; i < node.getLabels().size(); i++) {
                    TextView child = new TextView(itemView.getContext());
                    layout_label.addView(child);
                    child.setText(node.getLabels().get(i).getDisplayName());
                    child.setTextColor(AppConfig.getColor(DarkConst.IS_OUTLINE_DARK ? com.melnoro.edbean.R.color.fill_color_eef0f2 : com.melnoro.edbean.R.color.fill_color_333333));
                    child.setBackground(
                            ContextCompat.getDrawable(itemView.getContext(), DarkConst.IS_OUTLINE_DARK ? R.drawable.bg_text_label_dark : R.drawable.bg_text_label));
                    child.setPadding((int) (dpi * 10) , (int) (dpi * 5) , (int) (dpi * 10) ,
                            (int) (dpi * 5));
                    // The margin-params cast relies on the chip having been added to layout_label
                    // just above.
                    ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                    mp.leftMargin = mp.rightMargin = mp.topMargin = mp.bottomMargin = (int) (dpi * 5);
                    child.setLayoutParams(mp);
                }
            }
        }
    }
}
