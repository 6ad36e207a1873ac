/*
 * Wraps the views of the card_header layout in one object whose final fields give typed access to
 * the root LinearLayout and nine views inside it. Both inflate overloads inflate the layout,
 * attach it to the parent if asked, and pass the result to bind. bind looks each child up by id in
 * a fixed order and either builds the binding or throws an exception naming the first id it could
 * not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBindings;
import com.melrerex.rentals.R;

public final class CardHeaderBinding {
  /**
   * Root of the layout, returned by getRoot; bind casts the view it receives to LinearLayout, so
   * the layout's top view must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final RelativeLayout badgeLayout;

  @NonNull
  public final View spacer;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final TextView firstDetail;

  @NonNull
  public final TextView secondDetail;

  @NonNull
  public final TextView thirdDetail;

  private CardHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView leftIcon,
      @NonNull ImageView rightIcon, @NonNull RelativeLayout badgeLayout, @NonNull View spacer,
      @NonNull TextView primaryText, @NonNull LinearLayout detailsLayout,
      @NonNull TextView firstDetail, @NonNull TextView secondDetail,
      @NonNull TextView thirdDetail) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.badgeLayout = badgeLayout;
    this.spacer = spacer;
    this.primaryText = primaryText;
    this.detailsLayout = detailsLayout;
    this.firstDetail = firstDetail;
    this.secondDetail = secondDetail;
    this.thirdDetail = thirdDetail;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so no container supplies layout params and nothing is attached.
   */
  public static CardHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CardHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params and the attach
    // happens through addView below; a null parent therefore needs attachToParent to be false, or
    // addView is called on null.
    View view = inflater.inflate(R.layout.card_header, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    // bind runs after any attach, so a missing child still throws even though the view was already
    // added to parent.
    return bind(view);
  }

  public static CardHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Every failed lookup breaks out of this block to the throw below, and only a pass through all
    // nine lookups reaches the constructor. Lookups run in field order: if right_icon and spacer
    // are both absent, id still holds R.id.right_icon when the break happens, so only that one is
    // reported.
    missingId: {
      id = R.id.left_icon;
      // The generic return type makes the ImageView cast happen at this assignment, so a view with
      // this id but another class fails with ClassCastException instead of the missing-view
      // message.
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, R.id.left_icon);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, R.id.right_icon);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.badge_layout;
      RelativeLayout badgeLayout = ViewBindings.findChildViewById(rootView, R.id.badge_layout);
      if (badgeLayout == null) {
        break missingId;
      }

      id = R.id.spacer;
      View spacer = ViewBindings.findChildViewById(rootView, R.id.spacer);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.primary_text;
      TextView primaryText = ViewBindings.findChildViewById(rootView, R.id.primary_text);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.details_layout;
      LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, R.id.details_layout);
      if (detailsLayout == null) {
        break missingId;
      }

      id = R.id.first_detail;
      TextView firstDetail = ViewBindings.findChildViewById(rootView, R.id.first_detail);
      if (firstDetail == null) {
        break missingId;
      }

      id = R.id.second_detail;
      TextView secondDetail = ViewBindings.findChildViewById(rootView, R.id.second_detail);
      if (secondDetail == null) {
        break missingId;
      }

      id = R.id.third_detail;
      TextView thirdDetail = ViewBindings.findChildViewById(rootView, R.id.third_detail);
      if (thirdDetail == null) {
        break missingId;
      }

      // The root itself is never looked up by id; this cast assumes it is a LinearLayout.
      return new CardHeaderBinding((LinearLayout) rootView, leftIcon, rightIcon,
          badgeLayout, spacer, primaryText, detailsLayout, firstDetail, secondDetail,
          thirdDetail);
    }
    // getResourceName turns the int id into its package:type/entry name, which becomes the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
