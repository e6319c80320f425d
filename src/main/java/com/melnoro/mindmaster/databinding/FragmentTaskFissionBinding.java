/*
 * Builds the fission screen, a LinearLayout holding three included invite slots. inflate creates
 * the layout and hands the result to bind. bind finds each include by ID and immediately passes it
 * to that slot's own bind. The resulting object therefore reaches every slot's views through
 * layoutInvite1, layoutInvite2 and layoutInvite3, each holding one nested slot binding.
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

public final class FragmentTaskFissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentTaskInvite1Binding layoutInvite1;

  @NonNull
  public final FragmentTaskInvite2Binding layoutInvite2;

  @NonNull
  public final FragmentTaskInvite3Binding layoutInvite3;

  private FragmentTaskFissionBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentTaskInvite1Binding layoutInvite1,
      @NonNull FragmentTaskInvite2Binding layoutInvite2,
      @NonNull FragmentTaskInvite3Binding layoutInvite3) {
    this.rootView = rootView;
    this.layoutInvite1 = layoutInvite1;
    this.layoutInvite2 = layoutInvite2;
    this.layoutInvite3 = layoutInvite3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and never attaches, leaving the caller to add the returned root
   * anywhere it chooses.
   */
  @NonNull
  public static FragmentTaskFissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates without attaching, so the parent only provides layout parameters, then adds
   * the root itself when asked. parent must be non-null whenever attachToParent is true, because
   * addView is called on it.
   */
  @NonNull
  public static FragmentTaskFissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_task_fission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Slots are found and bound in order 1, 2, 3. A view missing inside slot 1 therefore throws from
   * FragmentTaskInvite1Binding.bind, naming that inner ID, before slots 2 and 3 are searched.
   */
  @NonNull
  public static FragmentTaskFissionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_invite1;
      View layoutInvite1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutInvite1 == null) {
        break missingId;
      }
      FragmentTaskInvite1Binding binding_layoutInvite1 = FragmentTaskInvite1Binding.bind(layoutInvite1);

      id = R.id.layout_invite2;
      View layoutInvite2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutInvite2 == null) {
        break missingId;
      }
      FragmentTaskInvite2Binding binding_layoutInvite2 = FragmentTaskInvite2Binding.bind(layoutInvite2);

      id = R.id.layout_invite3;
      View layoutInvite3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutInvite3 == null) {
        break missingId;
      }
      FragmentTaskInvite3Binding binding_layoutInvite3 = FragmentTaskInvite3Binding.bind(layoutInvite3);

      // The cast requires the inflated or supplied root to be a LinearLayout.
      return new FragmentTaskFissionBinding((LinearLayout) rootView, binding_layoutInvite1,
          binding_layoutInvite2, binding_layoutInvite3);
    }
    // Reached only when an include itself is missing; failures inside a slot are thrown from that
    // slot's bind instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
