/*
 * Binds the item_page layout: plain views for images, texts, dividers and a toolbar, plus five row
 * and two card sub-layouts that are each wrapped in their own nested binding. inflate creates
 * R.layout.item_page and passes the root to bind. bind searches for sixteen descendants in a fixed
 * order, and after each row or card is found it immediately binds that view with
 * ItemRowBinding.bind or ItemCardBinding.bind. The first missing descendant raises a
 * NullPointerException naming its resource, and the root is cast to FrameLayout only at the end.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.melrerex.rentals.R;
import com.makeramen.roundedimageview.RoundedImageView;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the item_page layout.
 */
public final class DetailPageBinding {
  @NonNull
  private final FrameLayout root;

  /**
   * Row and card fields hold nested binding objects, not raw views; they are produced by passing
   * the found sub-layout view to the corresponding bind call.
   */
  @NonNull
  public final ItemCardBinding firstCard;

  @NonNull
  public final ItemRowBinding firstRow;

  @NonNull
  public final ItemCardBinding secondCard;

  @NonNull
  public final ItemRowBinding secondRow;

  @NonNull
  public final View divider;

  /**
   * Here appBar is a LinearLayout, so code written against an AppBarLayout field of the same name
   * elsewhere will not compile against this binding.
   */
  @NonNull
  public final LinearLayout appBar;

  @NonNull
  public final TextView captionView;

  @NonNull
  public final ItemRowBinding fourthRow;

  @NonNull
  public final ItemRowBinding fifthRow;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ImageView leadImage;

  @NonNull
  public final RoundedImageView photoView;

  @NonNull
  public final TextView headingView;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final ItemRowBinding thirdRow;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The seventeen parameters are ordered differently from the fields, and five share the
   * ItemRowBinding type. Swapping two of those rows in the call from bind would compile but attach
   * the wrong sub-layout.
   */
  private DetailPageBinding(@NonNull FrameLayout rootView, @NonNull ItemRowBinding firstRow,
      @NonNull ItemRowBinding secondRow, @NonNull View divider,
      @NonNull LinearLayout appBar, @NonNull ImageView leadImage,
      @NonNull ItemRowBinding thirdRow, @NonNull ItemCardBinding firstCard,
      @NonNull TextView captionView, @NonNull ImageView badgeImage,
      @NonNull ItemCardBinding secondCard, @NonNull RoundedImageView photoView,
      @NonNull ItemRowBinding fourthRow, @NonNull TextView headingView, @NonNull Toolbar toolbar,
      @NonNull ItemRowBinding fifthRow, @NonNull View bottomDivider) {
    this.root = rootView;
    this.firstCard = firstCard;
    this.firstRow = firstRow;
    this.secondCard = secondCard;
    this.secondRow = secondRow;
    this.divider = divider;
    this.appBar = appBar;
    this.captionView = captionView;
    this.fourthRow = fourthRow;
    this.fifthRow = fifthRow;
    this.bottomDivider = bottomDivider;
    this.leadImage = leadImage;
    this.photoView = photoView;
    this.headingView = headingView;
    this.badgeImage = badgeImage;
    this.thirdRow = thirdRow;
    this.toolbar = toolbar;
  }

  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static DetailPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false, so the inflater only uses the parent for layout parameters;
    // addView below attaches the view when requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailPageBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each of the sixteen searches, so a break reports the missing one. For
    // example, if firstRow through leadImage exist but thirdRow is missing, the message names
    // R.id.thirdRow and the remaining ten are never searched.
    missingId: {
      id = R.id.firstRow;
      View firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }
      // The nested bind runs right after its view is found, so any exception it throws propagates
      // before later lookups such as secondRow are attempted.
      ItemRowBinding binding_firstRow = ItemRowBinding.bind(firstRow);

      id = R.id.secondRow;
      View secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }
      ItemRowBinding binding_secondRow = ItemRowBinding.bind(secondRow);

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.appBar;
      LinearLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.leadImage;
      ImageView leadImage = ViewBindings.findChildViewById(rootView, id);
      if (leadImage == null) {
        break missingId;
      }

      id = R.id.thirdRow;
      View thirdRow = ViewBindings.findChildViewById(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }
      ItemRowBinding binding_thirdRow = ItemRowBinding.bind(thirdRow);

      id = R.id.firstCard;
      View firstCard = ViewBindings.findChildViewById(rootView, id);
      if (firstCard == null) {
        break missingId;
      }
      ItemCardBinding binding_firstCard = ItemCardBinding.bind(firstCard);

      id = R.id.captionView;
      TextView captionView = ViewBindings.findChildViewById(rootView, id);
      if (captionView == null) {
        break missingId;
      }

      id = R.id.badgeImage;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.secondCard;
      View secondCard = ViewBindings.findChildViewById(rootView, id);
      if (secondCard == null) {
        break missingId;
      }
      ItemCardBinding binding_secondCard = ItemCardBinding.bind(secondCard);

      id = R.id.photoView;
      // The lookup result is assigned to RoundedImageView, from the roundedimageview library,
      // without an explicit cast. A view of another class under this id fails with
      // ClassCastException here.
      RoundedImageView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.fourthRow;
      View fourthRow = ViewBindings.findChildViewById(rootView, id);
      if (fourthRow == null) {
        break missingId;
      }
      ItemRowBinding binding_fourthRow = ItemRowBinding.bind(fourthRow);

      id = R.id.headingView;
      TextView headingView = ViewBindings.findChildViewById(rootView, id);
      if (headingView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.fifthRow;
      View fifthRow = ViewBindings.findChildViewById(rootView, id);
      if (fifthRow == null) {
        break missingId;
      }
      ItemRowBinding binding_fifthRow = ItemRowBinding.bind(fifthRow);

      id = R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all sixteen lookups and five nested row
      // bindings plus two card bindings succeed, so a wrong root type is the last thing detected.
      return new DetailPageBinding((FrameLayout) rootView, binding_firstRow, binding_secondRow,
          divider, appBar, leadImage, binding_thirdRow, binding_firstCard, captionView,
          badgeImage, binding_secondCard, photoView, binding_fourthRow, headingView, toolbar,
          binding_fifthRow, bottomDivider);
    }
    // Only reachable through a break, so id is always the id of a view that was searched for and
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
