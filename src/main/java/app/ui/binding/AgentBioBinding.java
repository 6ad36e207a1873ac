/*
 * Holds direct references to the views of the agent bio layout, so callers avoid repeated
 * findViewById calls. Either inflate variant creates the layout and hands it to bind, which looks
 * up each required child and fails fast if one is absent. Calling bind alone wraps a view that was
 * already inflated.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.melrerex.rentals.R;

/**
 * An agent's description with a read-more button, plus language and culture rows.
 */
public final class AgentBioBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final Button readMoreButton;

  @NonNull
  public final LinearLayout languagesRow;

  @NonNull
  public final TextView languagesText;

  @NonNull
  public final LinearLayout culturesRow;

  @NonNull
  public final TextView culturesText;

  /**
   * Private, so every instance comes from bind after all six child views were found non-null.
   */
  private AgentBioBinding(@NonNull LinearLayout rootView, @NonNull TextView descriptionText, @NonNull Button readMoreButton, @NonNull LinearLayout languagesRow, @NonNull TextView languagesText, @NonNull LinearLayout culturesRow, @NonNull TextView culturesText) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.readMoreButton = readMoreButton;
    this.languagesRow = languagesRow;
    this.languagesText = languagesText;
    this.culturesRow = culturesRow;
    this.culturesText = culturesText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgentBioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgentBioBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false still uses parent for layout params but returns the new
    // root. Passing true would return the parent, which bind could not use. Attaching afterwards
    // with addView needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.details_agent_bio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgentBioBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so a break out of the labeled block still knows which
    // view was missing.
    int id;
    missingId: {
      id = R.id.descriptionText;
      // findChildViewById searches the root's descendants, not the root itself.
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.readMoreButton;
      Button readMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (readMoreButton == null) {
        break missingId;
      }

      id = R.id.languagesRow;
      LinearLayout languagesRow = ViewBindings.findChildViewById(rootView, id);
      if (languagesRow == null) {
        break missingId;
      }

      id = R.id.languagesText;
      TextView languagesText = ViewBindings.findChildViewById(rootView, id);
      if (languagesText == null) {
        break missingId;
      }

      id = R.id.culturesRow;
      LinearLayout culturesRow = ViewBindings.findChildViewById(rootView, id);
      if (culturesRow == null) {
        break missingId;
      }

      id = R.id.culturesText;
      TextView culturesText = ViewBindings.findChildViewById(rootView, id);
      if (culturesText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new AgentBioBinding((LinearLayout) rootView, descriptionText, readMoreButton, languagesRow, languagesText, culturesRow, culturesText);
    }
    // For example, with descriptionText present but readMoreButton missing, id still holds
    // R.id.readMoreButton, and getResourceName turns it into the package:id/readMoreButton form
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
