/*
 * Binds the fragment_edittext_form_multioptions_cta layout. inflate builds the view tree and
 * passes it to bind, which looks up 29 required descendants by id, each with a fixed view type,
 * and stores them with the LinearLayout root in final fields. The lookups run one after another in
 * a fixed order inside a labeled block. The first null result breaks out with id still set to that
 * view's id, and id is then turned into a resource name for the NullPointerException message. A
 * descendant whose class differs from its field's type causes a ClassCastException at the
 * assignment instead.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.melrerex.rentals.R;
import com.melrerex.rentals.ui.base.view.CheckableButtonsGroup;
import com.melrerex.rentals.ui.base.view.DateTimeSelectionView;
import com.makeramen.roundedimageview.RoundedImageView;

import androidx.viewbinding.ViewBindings;

public final class FilterFormBinding {
  /**
   * Returned by getRoot. It is the exact view given to bind, cast to LinearLayout only after every
   * lookup has succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Group of checkable buttons that bind finds under R.id.checkableGroup, the first id it checks.
   */
  @NonNull
  public final CheckableButtonsGroup buttonGroup;

  @NonNull
  public final View headerView;

  @NonNull
  public final TextView titleView;

  /**
   * Bound from R.id.edittextInput.
   */
  @NonNull
  public final EditText nameInput;

  @NonNull
  public final View separatorView;

  /**
   * Bound from R.id.enableToggle. The view there must be a SwitchCompat, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final SwitchCompat enabledSwitch;

  @NonNull
  public final EditText noteInput;

  @NonNull
  public final View overlayView;

  /**
   * Bound from R.id.formPrice.
   */
  @NonNull
  public final EditText priceInput;

  @NonNull
  public final EditText phoneInput;

  /**
   * Bound from R.id.inputSecondary.
   */
  @NonNull
  public final EditText emailInput;

  /**
   * Bound from R.id.optionValue. bind looks it up before the R.id.optionName view that fills
   * hintText.
   */
  @NonNull
  public final TextView summaryText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final View footerView;

  /**
   * A LinearLayout bound from R.id.panelContent. It is a descendant, separate from the
   * LinearLayout root.
   */
  @NonNull
  public final LinearLayout extraContainer;

  @NonNull
  public final EditText addressInput;

  @NonNull
  public final RoundedImageView avatarImage;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView labelText;

  /**
   * Spinner bound from R.id.profileFieldValue.
   */
  @NonNull
  public final Spinner categorySpinner;

  @NonNull
  public final TextView statusText;

  /**
   * Bound from R.id.qrActionContainer. It is typed only as View, so anything beyond View methods
   * needs a cast by the caller.
   */
  @NonNull
  public final View progressView;

  /**
   * EditText bound from R.id.qrCheckboxLabel.
   */
  @NonNull
  public final EditText descriptionInput;

  @NonNull
  public final View spacerView;

  /**
   * Bound from R.id.rangeStartField. Together with endDateSelection, it is one of two
   * DateTimeSelectionView fields.
   */
  @NonNull
  public final DateTimeSelectionView startDateSelection;

  @NonNull
  public final View actionView;

  /**
   * Bound from R.id.toEndDate.
   */
  @NonNull
  public final DateTimeSelectionView endDateSelection;

  /**
   * Bound from R.id.toTitle.
   */
  @NonNull
  public final TextView countText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, and only after all 29 lookups have returned non-null views, so no
   * argument reaching here is null. Arguments are stored in parameter order.
   */
  private FilterFormBinding(@NonNull final LinearLayout rootView,
      @NonNull final CheckableButtonsGroup buttonGroup, @NonNull final View headerView,
      @NonNull final TextView titleView, @NonNull final EditText nameInput,
      @NonNull final View separatorView, @NonNull final SwitchCompat enabledSwitch,
      @NonNull final EditText noteInput, @NonNull final View overlayView,
      @NonNull final EditText priceInput, @NonNull final EditText phoneInput,
      @NonNull final EditText emailInput, @NonNull final TextView summaryText,
      @NonNull final TextView hintText, @NonNull final View footerView,
      @NonNull final LinearLayout extraContainer, @NonNull final EditText addressInput,
      @NonNull final RoundedImageView avatarImage, @NonNull final View dividerView,
      @NonNull final TextView labelText, @NonNull final Spinner categorySpinner,
      @NonNull final TextView statusText, @NonNull final View progressView,
      @NonNull final EditText descriptionInput, @NonNull final View spacerView,
      @NonNull final DateTimeSelectionView startDateSelection, @NonNull final View actionView,
      @NonNull final DateTimeSelectionView endDateSelection, @NonNull final TextView countText,
      @NonNull final Toolbar toolbar) {
    this.rootView = rootView;
    this.buttonGroup = buttonGroup;
    this.headerView = headerView;
    this.titleView = titleView;
    this.nameInput = nameInput;
    this.separatorView = separatorView;
    this.enabledSwitch = enabledSwitch;
    this.noteInput = noteInput;
    this.overlayView = overlayView;
    this.priceInput = priceInput;
    this.phoneInput = phoneInput;
    this.emailInput = emailInput;
    this.summaryText = summaryText;
    this.hintText = hintText;
    this.footerView = footerView;
    this.extraContainer = extraContainer;
    this.addressInput = addressInput;
    this.avatarImage = avatarImage;
    this.dividerView = dividerView;
    this.labelText = labelText;
    this.categorySpinner = categorySpinner;
    this.statusText = statusText;
    this.progressView = progressView;
    this.descriptionInput = descriptionInput;
    this.spacerView = spacerView;
    this.startDateSelection = startDateSelection;
    this.actionView = actionView;
    this.endDateSelection = endDateSelection;
    this.countText = countText;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching the view. Any attachment is
    // done separately by addView.
    View root = inflater.inflate(R.layout.fragment_edittext_form_multioptions_cta, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterFormBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The order of these lookups decides which id the exception names when several views are
      // missing. For example, if both R.id.checkableGroup and R.id.toolbar are absent, the message
      // names checkableGroup, because the first break stops the search.
      id = R.id.checkableGroup;
      CheckableButtonsGroup buttonGroup = ViewBindings.findChildViewById(rootView, id);
      if (buttonGroup == null) {
        break missingId;
      }

      id = R.id.checkableHeader;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.checkableTitle;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.edittextInput;
      EditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.enableSeparator;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.enableToggle;
      // A view of another class under this id throws ClassCastException at the assignment rather
      // than taking the missing-view path.
      SwitchCompat enabledSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enabledSwitch == null) {
        break missingId;
      }

      id = R.id.extraNote;
      EditText noteInput = ViewBindings.findChildViewById(rootView, id);
      if (noteInput == null) {
        break missingId;
      }

      id = R.id.formOverlay;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.formPrice;
      EditText priceInput = ViewBindings.findChildViewById(rootView, id);
      if (priceInput == null) {
        break missingId;
      }

      id = R.id.inputPhone;
      EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.inputSecondary;
      EditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.optionValue;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = R.id.optionName;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.panelBackground;
      View footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.panelContent;
      // A non-LinearLayout under R.id.panelContent fails here with ClassCastException.
      LinearLayout extraContainer = ViewBindings.findChildViewById(rootView, id);
      if (extraContainer == null) {
        break missingId;
      }

      id = R.id.profileAddress;
      EditText addressInput = ViewBindings.findChildViewById(rootView, id);
      if (addressInput == null) {
        break missingId;
      }

      id = R.id.profileAvatar;
      RoundedImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.profileDivider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.profileFieldName;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.profileFieldValue;
      Spinner categorySpinner = ViewBindings.findChildViewById(rootView, id);
      if (categorySpinner == null) {
        break missingId;
      }

      id = R.id.profileLocation;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.qrActionContainer;
      View progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.qrCheckboxLabel;
      EditText descriptionInput = ViewBindings.findChildViewById(rootView, id);
      if (descriptionInput == null) {
        break missingId;
      }

      id = R.id.rangeLabel;
      View spacerView = ViewBindings.findChildViewById(rootView, id);
      if (spacerView == null) {
        break missingId;
      }

      id = R.id.rangeStartField;
      DateTimeSelectionView startDateSelection = ViewBindings.findChildViewById(rootView, id);
      if (startDateSelection == null) {
        break missingId;
      }

      id = R.id.saveAction;
      View actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.toEndDate;
      DateTimeSelectionView endDateSelection = ViewBindings.findChildViewById(rootView, id);
      if (endDateSelection == null) {
        break missingId;
      }

      id = R.id.toTitle;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast comes after every lookup. A root of the wrong type is therefore detected
      // only when all 29 views exist.
      return new FilterFormBinding((LinearLayout) rootView, buttonGroup, headerView, titleView,
          nameInput, separatorView, enabledSwitch, noteInput, overlayView, priceInput, phoneInput,
          emailInput, summaryText, hintText, footerView, extraContainer, addressInput, avatarImage,
          dividerView, labelText, categorySpinner, statusText, progressView, descriptionInput,
          spacerView, startDateSelection, actionView, endDateSelection, countText, toolbar);
    }
    // getResourceName gives the full resource name of the id that failed. An id unknown to the
    // resources would make this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
