/*
 * Binds the form layout to typed fields. inflate creates the tree from R.layout.form and delegates
 * to bind, which looks up seventeen children (two inputs with their labels, a divider, a frame, a
 * caption pair, a row, seven icons and a toolbar) and passes them to the private constructor.
 * Every child is required, and bind throws at the first absent one, so a FormBinding only exists
 * when all its fields are non-null. The root must be a FrameLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.melrerex.rentals.R;

import androidx.viewbinding.ViewBindings;

public final class FormBinding {
  private final FrameLayout rootView;

  public final View divider;

  public final EditText firstInput;

  public final TextView firstLabel;

  public final FrameLayout frame;

  public final EditText secondInput;

  public final TextView secondLabel;

  public final ImageView icon1;

  public final TextView caption;

  public final TextView subCaption;

  public final LinearLayout row;

  public final ImageView icon2;

  public final ImageView icon3;

  public final ImageView icon4;

  public final ImageView icon5;

  public final ImageView icon6;

  public final ImageView icon7;

  public final Toolbar toolbar;

  /**
   * Called only from bind, after every lookup has succeeded, so none of these arguments is null.
   */
  private FormBinding(FrameLayout rootView, View divider, EditText firstInput, TextView firstLabel,
      FrameLayout frame, EditText secondInput, TextView secondLabel, ImageView icon1,
      TextView caption, TextView subCaption, LinearLayout row, ImageView icon2, ImageView icon3,
      ImageView icon4, ImageView icon5, ImageView icon6, ImageView icon7, Toolbar toolbar) {
    this.rootView = rootView;
    this.divider = divider;
    this.firstInput = firstInput;
    this.firstLabel = firstLabel;
    this.frame = frame;
    this.secondInput = secondInput;
    this.secondLabel = secondLabel;
    this.icon1 = icon1;
    this.caption = caption;
    this.subCaption = subCaption;
    this.row = row;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.icon4 = icon4;
    this.icon5 = icon5;
    this.icon6 = icon6;
    this.icon7 = icon7;
    this.toolbar = toolbar;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the layout root, not parent, is returned for bind; parent is used
    // only for layout params and must be non-null when attachToParent is true, since addView is
    // called on it.
    View root = inflater.inflate(R.layout.form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // The labeled block gives one failure exit: a null lookup breaks out and skips the return,
    // leaving id holding the id that failed.
    missingId: {
      // Lookups run in this fixed order, so when several views are absent, the exception names the
      // earliest one; for example, divider is reported before toolbar.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.first_input;
      EditText firstInput = ViewBindings.findChildViewById(rootView, id);
      if (firstInput == null) {
        break missingId;
      }

      id = R.id.first_label;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.frame;
      // Unlike layouts whose frame field is the root itself, this frame is a child found by id.
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.second_input;
      EditText secondInput = ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      id = R.id.second_label;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      // icon1 is looked up before caption and row, and icon2 to icon7 after row; the order only
      // affects which missing id gets reported.
      id = R.id.icon1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.subCaption;
      TextView subCaption = ViewBindings.findChildViewById(rootView, id);
      if (subCaption == null) {
        break missingId;
      }

      id = R.id.row;
      LinearLayout row = ViewBindings.findChildViewById(rootView, id);
      if (row == null) {
        break missingId;
      }

      id = R.id.icon2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.icon3;
      ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.icon4;
      ImageView icon4 = ViewBindings.findChildViewById(rootView, id);
      if (icon4 == null) {
        break missingId;
      }

      id = R.id.icon5;
      ImageView icon5 = ViewBindings.findChildViewById(rootView, id);
      if (icon5 == null) {
        break missingId;
      }

      id = R.id.icon6;
      ImageView icon6 = ViewBindings.findChildViewById(rootView, id);
      if (icon6 == null) {
        break missingId;
      }

      id = R.id.icon7;
      ImageView icon7 = ViewBindings.findChildViewById(rootView, id);
      if (icon7 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast rather than searched, so a root that is not a FrameLayout fails here with
      // ClassCastException, and only after all seventeen lookups have passed.
      return new FormBinding((FrameLayout) rootView, divider, firstInput, firstLabel, frame,
          secondInput, secondLabel, icon1, caption, subCaption, row, icon2, icon3, icon4, icon5,
          icon6, icon7, toolbar);
    }
    // getResourceName turns the int id back into its full package:type/entry name, for example one
    // ending in id/first_label when first_label is absent, and that text goes into a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
