/*
 * Binds the card layout, whose root is a CardView, to typed fields for its four labels, three
 * images, divider and footer text. inflate builds the tree and hands its root to bind, which can
 * also take an existing tree. bind finds each child by id in declaration order and throws on the
 * first one missing, so every field of a returned binding is set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.melrerex.rentals.R;

public final class CardBinding {
  @NonNull
  private final CardView root;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final TextView fourthLabel;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView footerText;

  private CardBinding(@NonNull CardView root, @NonNull TextView firstLabel,
      @NonNull ImageView firstImage, @NonNull TextView secondLabel,
      @NonNull ImageView secondImage, @NonNull TextView thirdLabel,
      @NonNull ImageView thirdImage, @NonNull TextView fourthLabel, @NonNull View divider,
      @NonNull TextView footerText) {
    this.root = root;
    this.firstLabel = firstLabel;
    this.firstImage = firstImage;
    this.secondLabel = secondLabel;
    this.secondImage = secondImage;
    this.thirdLabel = thirdLabel;
    this.thirdImage = thirdImage;
    this.fourthLabel = fourthLabel;
    this.divider = divider;
    this.footerText = footerText;
  }

  @NonNull
  public CardView getRoot() {
    return root;
  }

  @NonNull
  public static CardBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup; a break leaves it naming the first child that was not
    // found, which the code after the block reports.
    int id;
    missingId: {
      id = R.id.first_label;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.first_image;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.second_label;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.second_image;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.third_label;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = R.id.third_image;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = R.id.fourth_label;
      TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      // The divider is kept as a plain View, so any view type with this id satisfies the lookup.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The root is cast only after all nine children are found; a root that is not a CardView
      // raises ClassCastException here rather than the missing-view error.
      return new CardBinding((CardView) rootView, firstLabel, firstImage, secondLabel, secondImage,
          thirdLabel, thirdImage, fourthLabel, divider, footerText);
    }
    // Names the missing id in full; if fourth_label and footer_text are both absent, only
    // fourth_label is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // There is no parent-less overload, so callers without a parent pass null and false. Inflating
    // with false lets the parent supply layout params without attaching, and the view is added
    // below only when asked; true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
