/*
 * Binds the fragment_favorites layout, whose FrameLayout root holds one required options group.
 * inflate creates the tree and hands it to bind. bind casts the root, finds the group under
 * R.id.storeLatLng, and either returns the holder or throws a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrerex.rentals.R;
import com.melrerex.rentals.ui.base.view.OnboardingCheckableButtonsGroup;

import androidx.viewbinding.ViewBindings;

public final class OnboardingBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The root itself, the same view that getRootView returns.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final OnboardingCheckableButtonsGroup optionsGroup;

  private OnboardingBinding(@NonNull final FrameLayout rootView,
      @NonNull final FrameLayout container,
      @NonNull final OnboardingCheckableButtonsGroup optionsGroup) {
    this.rootView = rootView;
    this.container = container;
    this.optionsGroup = optionsGroup;
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static OnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching the view. With
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingBinding bind(@NonNull View rootView) {
    // The lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The root is cast before the only lookup, so a non-FrameLayout root fails with
      // ClassCastException even when the options group exists.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.storeLatLng;
      OnboardingCheckableButtonsGroup optionsGroup = ViewBindings.findChildViewById(rootView, id);
      if (optionsGroup == null) {
        break missingId;
      }

      // The root is cast a second time here, but both casts yield the same object.
      return new OnboardingBinding((FrameLayout) rootView, container, optionsGroup);
    }
    // Only reachable when the R.id.storeLatLng lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
