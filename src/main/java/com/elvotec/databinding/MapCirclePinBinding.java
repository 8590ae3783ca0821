/*
 * Inflates or wraps the map_circle_pin layout and keeps typed references to its root FrameLayout
 * and its amu_container child. Both inflate overloads end in bind, which looks the child up once,
 * so callers get fields that are already resolved.
 */
package com.elvotec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvotec.R;

public final class MapCirclePinBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout amuContainer;

  private MapCirclePinBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout amuContainer) {
    this.rootView = rootView;
    this.amuContainer = amuContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapCirclePinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapCirclePinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params from it, but attaching is done
    // separately below so bind always receives the inflated root itself.
    View root = inflater.inflate(R.layout.map_circle_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapCirclePinBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.amu_container;
      RelativeLayout amuContainer = ViewBindings.findChildViewById(rootView, id);
      if (amuContainer == null) {
        break missingId;
      }

      // The cast requires the given root to be a FrameLayout.
      return new MapCirclePinBinding((FrameLayout) rootView, amuContainer);
    }
    // id still holds the id whose lookup failed, so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
