/*
 * Holds typed references to the views of one outline topic row under a ConstraintLayout root, so
 * callers can reach each child directly instead of looking it up again. Every field is final and
 * is set once in the private constructor, which only code inside this class can call. getRoot
 * hands the root back to satisfy the ViewBinding contract. Six of the fields are ViewStub
 * placeholders. Once a ViewStub is inflated, it removes itself from the hierarchy and its layout
 * takes its place, so those fields keep pointing at the stubs and not at the inflated content.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.melnoro.mindmaster.view.custom_view.OutlineNumberView;
import com.melnoro.mindmaster.view.custom_view.SimpleKnifeEditText;
import com.melnoro.mindmaster.view.custom_view.SimpleKnifeTextText;
import com.melnoro.mindmaster.view.custom_view.TreeNodeLineView;

public final class ItemOutlineTopicBinding implements ViewBinding {
    /**
     * Kept private and reachable only through getRoot, so outside code cannot swap the row's root.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SimpleKnifeEditText etShapeContent;

    @NonNull
    public final SimpleKnifeTextText etShapeNote;

    @NonNull
    public final AppCompatImageView ivNodeExpand;

    @NonNull
    public final AppCompatImageView ivOutlineItemBg;

    @NonNull
    public final LinearLayout layoutItemAttachment;

    /**
     * This is held as its own field beside rootView; nothing in this class links the two or
     * requires them to be one object.
     */
    @NonNull
    public final ConstraintLayout layoutItemOutlineTopic;

    @NonNull
    public final TreeNodeLineView lineShapeAttachment;

    @NonNull
    public final LinearLayout llOutlineSpace;

    @NonNull
    public final LinearLayout llShapeContent;

    /**
     * This and the next five stubs stay as placeholders until inflated; after inflation the field
     * still refers to the detached stub, so the inflated views must come from the return value of
     * inflate().
     */
    @NonNull
    public final ViewStub stubShapeAttachment;

    @NonNull
    public final ViewStub stubShapeComment;

    @NonNull
    public final ViewStub stubShapeHyperlink;

    @NonNull
    public final ViewStub stubShapeImage;

    @NonNull
    public final ViewStub stubShapeLabel;

    @NonNull
    public final ViewStub stubShapeMark;

    /**
     * This field is typed as the custom OutlineNumberView, so callers get that class's API without
     * a cast.
     */
    @NonNull
    public final OutlineNumberView tvShapeNumber;

    /**
     * It is held as a plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View viewItemSelect;

    private ItemOutlineTopicBinding(@NonNull ConstraintLayout rootView, @NonNull SimpleKnifeEditText etShapeContent,
                                    @NonNull SimpleKnifeTextText etShapeNote, @NonNull AppCompatImageView ivNodeExpand, @NonNull AppCompatImageView ivOutlineItemBg,
                                    @NonNull LinearLayout layoutItemAttachment, @NonNull ConstraintLayout layoutItemOutlineTopic,
                                    @NonNull TreeNodeLineView lineShapeAttachment, @NonNull LinearLayout llOutlineSpace,
                                    @NonNull LinearLayout llShapeContent, @NonNull ViewStub stubShapeAttachment,
                                    @NonNull ViewStub stubShapeComment, @NonNull ViewStub stubShapeHyperlink,
                                    @NonNull ViewStub stubShapeImage, @NonNull ViewStub stubShapeLabel,
                                    @NonNull ViewStub stubShapeMark, @NonNull OutlineNumberView tvShapeNumber,
                                    @NonNull View viewItemSelect) {
        this.rootView = rootView;
        this.etShapeContent = etShapeContent;
        this.etShapeNote = etShapeNote;
        this.ivNodeExpand = ivNodeExpand;
        this.ivOutlineItemBg = ivOutlineItemBg;
        this.layoutItemAttachment = layoutItemAttachment;
        this.layoutItemOutlineTopic = layoutItemOutlineTopic;
        this.lineShapeAttachment = lineShapeAttachment;
        this.llOutlineSpace = llOutlineSpace;
        this.llShapeContent = llShapeContent;
        this.stubShapeAttachment = stubShapeAttachment;
        this.stubShapeComment = stubShapeComment;
        this.stubShapeHyperlink = stubShapeHyperlink;
        this.stubShapeImage = stubShapeImage;
        this.stubShapeLabel = stubShapeLabel;
        this.stubShapeMark = stubShapeMark;
        this.tvShapeNumber = tvShapeNumber;
        this.viewItemSelect = viewItemSelect;
    }

    /**
     * The return type is narrowed from ViewBinding's View to ConstraintLayout, so callers can use
     * ConstraintLayout APIs on the root without casting.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
