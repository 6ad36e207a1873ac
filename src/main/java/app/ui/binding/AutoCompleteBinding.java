/*
 * Inflates the fragment_filtered_list layout and gathers its FrameLayout root and two required
 * descendants into final fields, so callers can reach typed views without repeated lookups.
 * inflate builds the view tree and hands it to bind. bind either returns the holder or throws,
 * naming the first view it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrerex.rentals.R;

import androidx.viewbinding.ViewBindings;

public final class AutoCompleteBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the AutoCompleteTextView that bind finds under R.id.appintroTitle. The generic lookup
   * result is cast on assignment, so a view of another class there fails with ClassCastException.
   */
  @NonNull
  public final AutoCompleteTextView searchInput;

  @NonNull
  public final FrameLayout containerFrame;

  @NonNull
  public final TextView emptyText;

  private AutoCompleteBinding(@NonNull final FrameLayout rootView,
      @NonNull final AutoCompleteTextView searchInput, @NonNull final FrameLayout containerFrame,
      @NonNull final TextView emptyText) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.containerFrame = containerFrame;
    this.emptyText = emptyText;
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static AutoCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching the view. Attachment, when
    // asked for, is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_filtered_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutoCompleteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.appintroTitle;
      AutoCompleteTextView searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      // The root itself becomes containerFrame, so containerFrame and the private root are the
      // same object. A root that is not a FrameLayout fails here with ClassCastException, but only
      // after the first lookup has succeeded.
      FrameLayout containerFrame = (FrameLayout) rootView;

      id = R.id.toVolume;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      return new AutoCompleteBinding(containerFrame, searchInput, containerFrame, emptyText);
    }
    // Reached only through a break, while id still holds the id whose lookup returned null. For
    // example, if only the text view is absent, the message names R.id.toVolume.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
