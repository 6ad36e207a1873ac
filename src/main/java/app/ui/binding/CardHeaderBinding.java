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

/**
 * Binds nine required views. Fields are final and filled only once every lookup has succeeded.
 */
public final class CardHeaderBinding {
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
   * Inflates with no parent and no attachment, so the root's layout attributes have no parent to
   * take effect in. Callers adding it later decide its layout params.
   */
  public static CardHeaderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CardHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View view = inflater.inflate(2131558474, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Lookups run in ascending id order as listed. Only the first absent view is named in the
   * exception, and any later absences are not checked.
   */
  public static CardHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = 2131361880;
      ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(rootView, 2131361880);
      if (leftIcon == null) {
        break missingId;
      }

      id = 2131361881;
      ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(rootView, 2131361881);
      if (rightIcon == null) {
        break missingId;
      }

      id = 2131361882;
      RelativeLayout badgeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, 2131361882);
      if (badgeLayout == null) {
        break missingId;
      }

      id = 2131362058;
      // Left as a plain View, so any view class under this id passes.
      View spacer = ViewBindings.findChildViewById(rootView, 2131362058);
      if (spacer == null) {
        break missingId;
      }

      id = 2131362060;
      TextView primaryText = (TextView) ViewBindings.findChildViewById(rootView, 2131362060);
      if (primaryText == null) {
        break missingId;
      }

      id = 2131362161;
      LinearLayout detailsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131362161);
      if (detailsLayout == null) {
        break missingId;
      }

      id = 2131362464;
      TextView firstDetail = (TextView) ViewBindings.findChildViewById(rootView, 2131362464);
      if (firstDetail == null) {
        break missingId;
      }

      id = 2131362465;
      TextView secondDetail = (TextView) ViewBindings.findChildViewById(rootView, 2131362465);
      if (secondDetail == null) {
        break missingId;
      }

      id = 2131362805;
      TextView thirdDetail = (TextView) ViewBindings.findChildViewById(rootView, 2131362805);
      if (thirdDetail == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a LinearLayout throws ClassCastException
      // only after all nine children are found.
      return new CardHeaderBinding((LinearLayout) rootView, leftIcon, rightIcon,
          badgeLayout, spacer, primaryText, detailsLayout, firstDetail, secondDetail,
          thirdDetail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
