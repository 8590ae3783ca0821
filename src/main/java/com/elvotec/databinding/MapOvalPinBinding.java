/*
 * Inflates or wraps the map_oval_pin layout and keeps typed references to its root FrameLayout,
 * the amu_container layout and the amu_text label. Both inflate overloads end in bind, which
 * resolves the two children in a fixed order and fails on the first one that is absent.
 */
package com.elvotec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvotec.R;

public final class MapOvalPinBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout amuContainer;

  @NonNull
  public final TextView amuText;

  private MapOvalPinBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout amuContainer,
      @NonNull TextView amuText) {
    this.rootView = rootView;
    this.amuContainer = amuContainer;
    this.amuText = amuText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapOvalPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapOvalPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater derive layout params, while attaching stays a separate
    // step so bind gets the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.map_oval_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapOvalPinBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below, with its id.
    int id;
    missingId: {
      // id is reassigned before each lookup so that, after a break, it identifies the view that
      // was not found.
      id = R.id.amu_container;
      RelativeLayout amuContainer = ViewBindings.findChildViewById(rootView, id);
      if (amuContainer == null) {
        break missingId;
      }

      // This id is resolved through the R class of the com.google.maps.android.ktx.utils package,
      // not the app's own R.
      id = com.google.maps.android.ktx.utils.R.id.amu_text;
      TextView amuText = ViewBindings.findChildViewById(rootView, id);
      if (amuText == null) {
        break missingId;
      }

      // Reached only when both children were found; the cast requires the root to be a
      // FrameLayout.
      return new MapOvalPinBinding((FrameLayout) rootView, amuContainer, amuText);
    }
    // The resource name of the failed id is looked up only on this error path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
