package com.melnoro.edbean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melnoro.edbean.R;

public final class BubbleIntroTodoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAddCalendar;

  private BubbleIntroTodoBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAddCalendar) {
    this.rootView = rootView;
    this.tvAddCalendar = tvAddCalendar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BubbleIntroTodoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent separately, so the returned binding wraps the inflated root and
    // not the parent.
    View root = inflater.inflate(R.layout.bubble_intro_todo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BubbleIntroTodoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_add_calendar;
      // findChildViewById searches the root's child views, so the text view must sit below the
      // root rather than be the root itself.
      TextView tvAddCalendar = ViewBindings.findChildViewById(rootView, id);
      if (tvAddCalendar == null) {
        break missingId;
      }

      return new BubbleIntroTodoBinding((LinearLayout) rootView, tvAddCalendar);
    }
    // getResourceName turns the numeric ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
