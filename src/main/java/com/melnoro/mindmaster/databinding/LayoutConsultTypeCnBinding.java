/*
 * Wraps an inflated consultation layout whose root is a ConstraintLayout and exposes its cards,
 * sections, icons, rows and text views as final fields. bindConsultTypeCn looks up a fixed list of
 * ids under the given root in order. It throws at the first id that finds nothing, and otherwise
 * passes every view to the private constructor. An instance is built only after each lookup has
 * succeeded, so every public field is non-null for the life of the binding. The root itself is
 * stored twice: as the private rootView that getRoot returns and as the public
 * constraintConsultCn.
 */
package com.melnoro.mindmaster.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class LayoutConsultTypeCnBinding implements ViewBinding {
    /**
     * Backing field for getRoot; it holds the same root object that also fills
     * constraintConsultCn.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The view fields are public and final, so callers reach the views directly but cannot replace
     * them; each refers to the view found when the binding was created.
     */
    @NonNull
    public final CardView cardCustomer;

    @NonNull
    public final CardView cardEmail;

    @NonNull
    public final CardView cardHotline;

    @NonNull
    public final CardView cardSetPoster;

    /**
     * Not looked up by id: bindConsultTypeCn fills this with the root view itself, so it is the
     * very object getRoot returns.
     */
    @NonNull
    public final ConstraintLayout constraintConsultCn;

    @NonNull
    public final ConstraintLayout constraintConsultCustomer;

    @NonNull
    public final ConstraintLayout constraintConsultEmail;

    @NonNull
    public final ConstraintLayout constraintConsultHotline;

    @NonNull
    public final ConstraintLayout constraintConsultWechat;

    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final AppCompatImageView ivCustomer;

    @NonNull
    public final AppCompatImageView ivEmail;

    @NonNull
    public final AppCompatImageView ivHotline;

    @NonNull
    public final AppCompatImageView ivSetIcon;

    @NonNull
    public final LinearLayout linearCustomer;

    @NonNull
    public final LinearLayout linearEmail;

    @NonNull
    public final LinearLayout linearHotline;

    @NonNull
    public final LinearLayout linearWechat;

    @NonNull
    public final TextView tvConsultCustomer;

    @NonNull
    public final TextView tvConsultCustomerDesc;

    @NonNull
    public final TextView tvConsultEmail;

    @NonNull
    public final TextView tvConsultEmailDesc;

    @NonNull
    public final TextView tvConsultHotline;

    @NonNull
    public final TextView tvConsultHotlineNumber;

    @NonNull
    public final TextView tvConsultTitle;

    @NonNull
    public final TextView tvConsultWeDesc;

    @NonNull
    public final TextView tvConsultWechat;

    /**
     * Private, so it can only be reached from inside this class. bindConsultTypeCn hands it views
     * that have already passed their null checks, and the constructor assigns them to the fields
     * in the same order with no checks of its own.
     */
    private LayoutConsultTypeCnBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardCustomer,
            @NonNull CardView cardEmail, @NonNull CardView cardHotline, @NonNull CardView cardSetPoster,
            @NonNull ConstraintLayout constraintConsultCn, @NonNull ConstraintLayout constraintConsultCustomer,
            @NonNull ConstraintLayout constraintConsultEmail, @NonNull ConstraintLayout constraintConsultHotline,
            @NonNull ConstraintLayout constraintConsultWechat, @NonNull AppCompatImageView ivClose,
            @NonNull AppCompatImageView ivCustomer, @NonNull AppCompatImageView ivEmail,
            @NonNull AppCompatImageView ivHotline, @NonNull AppCompatImageView ivSetIcon,
            @NonNull LinearLayout linearCustomer, @NonNull LinearLayout linearEmail,
            @NonNull LinearLayout linearHotline, @NonNull LinearLayout linearWechat,
            @NonNull TextView tvConsultCustomer, @NonNull TextView tvConsultCustomerDesc,
            @NonNull TextView tvConsultEmail, @NonNull TextView tvConsultEmailDesc,
            @NonNull TextView tvConsultHotline, @NonNull TextView tvConsultHotlineNumber,
            @NonNull TextView tvConsultTitle, @NonNull TextView tvConsultWeDesc,
            @NonNull TextView tvConsultWechat) {
        this.rootView = rootView;
        this.cardCustomer = cardCustomer;
        this.cardEmail = cardEmail;
        this.cardHotline = cardHotline;
        this.cardSetPoster = cardSetPoster;
        this.constraintConsultCn = constraintConsultCn;
        this.constraintConsultCustomer = constraintConsultCustomer;
        this.constraintConsultEmail = constraintConsultEmail;
        this.constraintConsultHotline = constraintConsultHotline;
        this.constraintConsultWechat = constraintConsultWechat;
        this.ivClose = ivClose;
        this.ivCustomer = ivCustomer;
        this.ivEmail = ivEmail;
        this.ivHotline = ivHotline;
        this.ivSetIcon = ivSetIcon;
        this.linearCustomer = linearCustomer;
        this.linearEmail = linearEmail;
        this.linearHotline = linearHotline;
        this.linearWechat = linearWechat;
        this.tvConsultCustomer = tvConsultCustomer;
        this.tvConsultCustomerDesc = tvConsultCustomerDesc;
        this.tvConsultEmail = tvConsultEmail;
        this.tvConsultEmailDesc = tvConsultEmailDesc;
        this.tvConsultHotline = tvConsultHotline;
        this.tvConsultHotlineNumber = tvConsultHotlineNumber;
        this.tvConsultTitle = tvConsultTitle;
        this.tvConsultWeDesc = tvConsultWeDesc;
        this.tvConsultWechat = tvConsultWechat;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root stored at construction, which the binding never changes.
        return rootView;
    }

    /**
     * Each lookup first records its id in id, so when a lookup returns null the break carries that
     * id out of the labelled block. ViewBindings.findChildViewById is generic, so a view that has
     * the right id but the wrong class fails with ClassCastException at the assignment instead of
     * being reported as missing. Example: with card_customer and card_email present but
     * card_hotline absent, the third lookup returns null, id holds R.id.card_hotline, and the code
     * after the block throws naming that id.
     */
    @NonNull
    public static LayoutConsultTypeCnBinding bindConsultTypeCn(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // The label and the String missingId declared after the block share a name without
        // clashing, because Java keeps statement labels and variables in separate namespaces. The
        // block never ends normally: it either returns or breaks, and every break follows an
        // assignment to id, so id is definitely assigned where it is read below.
        missingId: {
            id = R.id.card_customer;
            CardView cardCustomer = ViewBindings.findChildViewById(rootView, id);
            if (cardCustomer == null) {
                break missingId;
            }

            id = R.id.card_email;
            CardView cardEmail = ViewBindings.findChildViewById(rootView, id);
            if (cardEmail == null) {
                break missingId;
            }

            id = R.id.card_hotline;
            CardView cardHotline = ViewBindings.findChildViewById(rootView, id);
            if (cardHotline == null) {
                break missingId;
            }

            id = R.id.card_set_poster;
            CardView cardSetPoster = ViewBindings.findChildViewById(rootView, id);
            if (cardSetPoster == null) {
                break missingId;
            }

            // The root is cast only after the four card lookups. A missing card is therefore
            // reported as a missing id before a root of the wrong type fails with
            // ClassCastException. No id is recorded here because the root is never looked up.
            ConstraintLayout constraintConsultCn = (ConstraintLayout) rootView;

            // The sections, icons, rows and text views that follow all use the same step: record
            // the id, look the view up, break on null.
            id = R.id.constraint_consult_customer;
            ConstraintLayout constraintConsultCustomer = ViewBindings.findChildViewById(rootView, id);
            if (constraintConsultCustomer == null) {
                break missingId;
            }

            id = R.id.constraint_consult_email;
            ConstraintLayout constraintConsultEmail = ViewBindings.findChildViewById(rootView, id);
            if (constraintConsultEmail == null) {
                break missingId;
            }

            id = R.id.constraint_consult_hotline;
            ConstraintLayout constraintConsultHotline = ViewBindings.findChildViewById(rootView, id);
            if (constraintConsultHotline == null) {
                break missingId;
            }

            id = R.id.constraint_consult_wechat;
            ConstraintLayout constraintConsultWechat = ViewBindings.findChildViewById(rootView, id);
            if (constraintConsultWechat == null) {
                break missingId;
            }

            id = R.id.iv_close;
            AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_customer;
            AppCompatImageView ivCustomer = ViewBindings.findChildViewById(rootView, id);
            if (ivCustomer == null) {
                break missingId;
            }

            id = R.id.iv_email;
            AppCompatImageView ivEmail = ViewBindings.findChildViewById(rootView, id);
            if (ivEmail == null) {
                break missingId;
            }

            id = R.id.iv_hotline;
            AppCompatImageView ivHotline = ViewBindings.findChildViewById(rootView, id);
            if (ivHotline == null) {
                break missingId;
            }

            id = R.id.iv_set_icon;
            AppCompatImageView ivSetIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivSetIcon == null) {
                break missingId;
            }

            id = R.id.linear_customer;
            LinearLayout linearCustomer = ViewBindings.findChildViewById(rootView, id);
            if (linearCustomer == null) {
                break missingId;
            }

            id = R.id.linear_email;
            LinearLayout linearEmail = ViewBindings.findChildViewById(rootView, id);
            if (linearEmail == null) {
                break missingId;
            }

            id = R.id.linear_hotline;
            LinearLayout linearHotline = ViewBindings.findChildViewById(rootView, id);
            if (linearHotline == null) {
                break missingId;
            }

            id = R.id.linear_wechat;
            LinearLayout linearWechat = ViewBindings.findChildViewById(rootView, id);
            if (linearWechat == null) {
                break missingId;
            }

            id = R.id.tv_consult_customer;
            TextView tvConsultCustomer = ViewBindings.findChildViewById(rootView, id);
            if (tvConsultCustomer == null) {
                break missingId;
            }

            id = R.id.tv_consult_customer_desc;
            TextView tvConsultCustomerDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvConsultCustomerDesc == null) {
                break missingId;
            }

            id = R.id.tv_consult_email;
            TextView tvConsultEmail = ViewBindings.findChildViewById(rootView, id);
            if (tvConsultEmail == null) {
                break missingId;
            }

            id = R.id.tv_consult_email_desc;
            TextView tvConsultEmailDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvConsultEmailDesc == null) {
                break missingId;
            }

            id = R.id.tv_consult_hotline;
            TextView tvConsultHotline = ViewBindings.findChildViewById(rootView, id);
            if (tvConsultHotline == null) {
                break missingId;
            }

            id = R.id.tv_consult_hotline_number;
            TextView tvConsultHotlineNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvConsultHotlineNumber == null) {
                break missingId;
            }

            id = R.id.tv_consult_title;
            TextView tvConsultTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvConsultTitle == null) {
                break missingId;
            }

            id = R.id.tv_consult_we_desc;
            TextView tvConsultWeDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvConsultWeDesc == null) {
                break missingId;
            }

            // Last lookup; once it succeeds, every local is non-null and the constructor call
            // below is reached.
            id = R.id.tv_consult_wechat;
            TextView tvConsultWechat = ViewBindings.findChildViewById(rootView, id);
            if (tvConsultWechat == null) {
                break missingId;
            }

            // The root is cast again here and passed as rootView, while constraintConsultCn holds
            // the earlier cast of the same object, so both fields refer to one instance.
            return new LayoutConsultTypeCnBinding((ConstraintLayout) rootView, cardCustomer, cardEmail,
                    cardHotline, cardSetPoster, constraintConsultCn, constraintConsultCustomer,
                    constraintConsultEmail, constraintConsultHotline, constraintConsultWechat, ivClose,
                    ivCustomer, ivEmail, ivHotline, ivSetIcon, linearCustomer, linearEmail, linearHotline,
                    linearWechat, tvConsultCustomer, tvConsultCustomerDesc, tvConsultEmail,
                    tvConsultEmailDesc, tvConsultHotline, tvConsultHotlineNumber, tvConsultTitle,
                    tvConsultWeDesc, tvConsultWechat);
        }
        // The id is turned into its resource name only on this failure path, so the message names
        // the view in readable form instead of as a raw integer; the name comes from the root's
        // own Resources.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partly filled binding;
        // in the card_hotline example the message is the fixed prefix followed by the resource
        // name of card_hotline.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
