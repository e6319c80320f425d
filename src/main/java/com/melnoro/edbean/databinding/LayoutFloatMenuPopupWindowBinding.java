/*
 * Binds a layout with a FrameLayout root holding three nested layouts: bubbleMenuCollopsedView,
 * bubbleMenuExpandedView and bubbleMenuPageView. Each is found by id and passed to its own
 * binding's bind. A missing nested root fails here with its id, while a missing view inside one
 * fails in that binding's bind. inflate creates the view tree and then hands it to bind.
 */
package com.melnoro.edbean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.edbean.R;

public final class LayoutFloatMenuPopupWindowBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LayoutFloatMenuCollopsedBinding bubbleMenuCollopsedView;

  @NonNull
  public final LayoutFloatMenuExpandedBinding bubbleMenuExpandedView;

  @NonNull
  public final LayoutFloatMenuPageBinding bubbleMenuPageView;

  private LayoutFloatMenuPopupWindowBinding(@NonNull FrameLayout rootView,
      @NonNull LayoutFloatMenuCollopsedBinding bubbleMenuCollopsedView,
      @NonNull LayoutFloatMenuExpandedBinding bubbleMenuExpandedView,
      @NonNull LayoutFloatMenuPageBinding bubbleMenuPageView) {
    this.rootView = rootView;
    this.bubbleMenuCollopsedView = bubbleMenuCollopsedView;
    this.bubbleMenuExpandedView = bubbleMenuExpandedView;
    this.bubbleMenuPageView = bubbleMenuPageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFloatMenuPopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFloatMenuPopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the layout's root is returned, then adds it to the parent
    // by hand when asked. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_float_menu_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFloatMenuPopupWindowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bubble_menu_collopsed_view;
      View bubbleMenuCollopsedView = ViewBindings.findChildViewById(rootView, id);
      if (bubbleMenuCollopsedView == null) {
        break missingId;
      }
      // The nested binding is built right away, before the next lookup, so errors appear in layout
      // order: a fault inside the collapsed view is reported before a missing expanded view.
      LayoutFloatMenuCollopsedBinding binding_bubbleMenuCollopsedView = LayoutFloatMenuCollopsedBinding.bind(bubbleMenuCollopsedView);

      id = R.id.bubble_menu_expanded_view;
      View bubbleMenuExpandedView = ViewBindings.findChildViewById(rootView, id);
      if (bubbleMenuExpandedView == null) {
        break missingId;
      }
      LayoutFloatMenuExpandedBinding binding_bubbleMenuExpandedView = LayoutFloatMenuExpandedBinding.bind(bubbleMenuExpandedView);

      id = R.id.bubble_menu_page_view;
      View bubbleMenuPageView = ViewBindings.findChildViewById(rootView, id);
      if (bubbleMenuPageView == null) {
        break missingId;
      }
      LayoutFloatMenuPageBinding binding_bubbleMenuPageView = LayoutFloatMenuPageBinding.bind(bubbleMenuPageView);

      // The root is cast to FrameLayout, so a root of any other type throws ClassCastException.
      return new LayoutFloatMenuPopupWindowBinding((FrameLayout) rootView,
          binding_bubbleMenuCollopsedView, binding_bubbleMenuExpandedView,
          binding_bubbleMenuPageView);
    }
    // Reports the id that was being looked up when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
