/*
 * Binds the activity_ocr_camera layout, whose LinearLayout root holds three included sub-layouts,
 * each wrapped in its own binding class. bind finds each container by ID and passes it straight to
 * that sub-binding's bind, so the nested views are resolved in the same pass. A container that
 * cannot be found stops the process with a message naming its ID.
 */
package com.melnoro.mindmaster.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.mindmaster.R;

public final class ActivityOcrCameraBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A nested binding rather than a View; the views inside it are reached through its own fields.
     */
    @NonNull
    public final LayoutOcrConfirmResultBinding confirmResultContainer;

    @NonNull
    public final LayoutOcrCropBinding cropContainer;

    /**
     * Same object as rootView; bind fills it by casting the root.
     */
    @NonNull
    public final LinearLayout linearRoot;

    @NonNull
    public final LayoutOcrTakePictureBinding takePictureContainer;

    private ActivityOcrCameraBinding(@NonNull LinearLayout rootView,
            @NonNull LayoutOcrConfirmResultBinding confirmResultContainer,
            @NonNull LayoutOcrCropBinding cropContainer, @NonNull LinearLayout linearRoot,
            @NonNull LayoutOcrTakePictureBinding takePictureContainer) {
        this.rootView = rootView;
        this.confirmResultContainer = confirmResultContainer;
        this.cropContainer = cropContainer;
        this.linearRoot = linearRoot;
        this.takePictureContainer = takePictureContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOcrCameraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOcrCameraBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is deferred so the returned view is the layout root that bind needs.
        View root = inflater.inflate(R.layout.activity_ocr_camera, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOcrCameraBinding bind(@NonNull View rootView) {
        // Any missing view breaks out of the block to the error below.
        int id;
        // A failed container lookup breaks out with id still holding that container's ID.
        missingId: {
            id = R.id.confirm_result_container;
            // Fetched as a plain View because only the sub-binding needs its concrete type.
            View confirmResultContainer = ViewBindings.findChildViewById(rootView, id);
            if (confirmResultContainer == null) {
                break missingId;
            }
            // Runs right after the container is found, so these nested views are bound before the
            // next container is looked up; any exception from this call propagates out of bind
            // directly rather than through the break.
            LayoutOcrConfirmResultBinding binding_confirmResultContainer = LayoutOcrConfirmResultBinding.bind(confirmResultContainer);

            id = R.id.crop_container;
            View cropContainer = ViewBindings.findChildViewById(rootView, id);
            if (cropContainer == null) {
                break missingId;
            }
            LayoutOcrCropBinding binding_cropContainer = LayoutOcrCropBinding.bind(cropContainer);

            // A cast, not a lookup; it throws ClassCastException if the root is not a
            // LinearLayout.
            LinearLayout linearRoot = (LinearLayout) rootView;

            id = R.id.take_picture_container;
            View takePictureContainer = ViewBindings.findChildViewById(rootView, id);
            if (takePictureContainer == null) {
                break missingId;
            }
            LayoutOcrTakePictureBinding binding_takePictureContainer = LayoutOcrTakePictureBinding.bind(takePictureContainer);

            // All three nested bindings exist at this point; rootView is passed both as the
            // private root and as linearRoot.
            return new ActivityOcrCameraBinding((LinearLayout) rootView, binding_confirmResultContainer, binding_cropContainer, linearRoot, binding_takePictureContainer);
        }
        // For example, if take_picture_container is absent, id holds that ID and the message ends
        // with its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
