package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.melrerex.rentals.ui.base.view.BottomSheetMultiSelector;
import com.melrerex.rentals.ui.base.view.BottomSheetSelector;
import com.melrerex.rentals.ui.base.view.CheckableButtonsGroup;

import androidx.viewbinding.ViewBindings;

/**
 * Binding for a layout with twenty-four required views. All are resolved in bind before the object
 * is built, so no field is ever left unset.
 */
public final class FilterFormBinding2 {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomSheetMultiSelector typeSelector;

  @NonNull
  public final TextView header;

  @NonNull
  public final CheckBox optionOne;

  @NonNull
  public final CheckBox optionTwo;

  @NonNull
  public final CheckableButtonsGroup buttonsGroup;

  @NonNull
  public final CheckableButtonsGroup secondButtonsGroup;

  @NonNull
  public final CheckBox optionThree;

  @NonNull
  public final CheckBox optionFour;

  @NonNull
  public final CheckBox optionFive;

  @NonNull
  public final BottomSheetSelector sheetSelector;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView note;

  @NonNull
  public final CheckBox optionSix;

  @NonNull
  public final Spinner spinnerFirst;

  @NonNull
  public final Spinner spinnerSecond;

  @NonNull
  public final BottomSheetMultiSelector areaSelector;

  @NonNull
  public final TextView summary;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final Spinner spinnerThird;

  @NonNull
  public final Spinner spinnerFourth;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CheckBox optionSeven;

  @NonNull
  public final Spinner spinnerFifth;

  @NonNull
  public final Spinner spinnerSixth;

  private FilterFormBinding2(@NonNull LinearLayout rootView,
      @NonNull BottomSheetMultiSelector typeSelector, @NonNull TextView header,
      @NonNull CheckBox optionOne, @NonNull CheckBox optionTwo,
      @NonNull CheckableButtonsGroup buttonsGroup,
      @NonNull CheckableButtonsGroup secondButtonsGroup, @NonNull CheckBox optionThree,
      @NonNull CheckBox optionFour, @NonNull CheckBox optionFive,
      @NonNull BottomSheetSelector sheetSelector, @NonNull View separator, @NonNull TextView note,
      @NonNull CheckBox optionSix, @NonNull Spinner spinnerFirst, @NonNull Spinner spinnerSecond,
      @NonNull BottomSheetMultiSelector areaSelector, @NonNull TextView summary,
      @NonNull Button applyButton, @NonNull Spinner spinnerThird, @NonNull Spinner spinnerFourth,
      @NonNull Toolbar toolbar, @NonNull CheckBox optionSeven, @NonNull Spinner spinnerFifth,
      @NonNull Spinner spinnerSixth) {
    this.rootView = rootView;
    this.typeSelector = typeSelector;
    this.header = header;
    this.optionOne = optionOne;
    this.optionTwo = optionTwo;
    this.buttonsGroup = buttonsGroup;
    this.secondButtonsGroup = secondButtonsGroup;
    this.optionThree = optionThree;
    this.optionFour = optionFour;
    this.optionFive = optionFive;
    this.sheetSelector = sheetSelector;
    this.separator = separator;
    this.note = note;
    this.optionSix = optionSix;
    this.spinnerFirst = spinnerFirst;
    this.spinnerSecond = spinnerSecond;
    this.areaSelector = areaSelector;
    this.summary = summary;
    this.applyButton = applyButton;
    this.spinnerThird = spinnerThird;
    this.spinnerFourth = spinnerFourth;
    this.toolbar = toolbar;
    this.optionSeven = optionSeven;
    this.spinnerFifth = spinnerFifth;
    this.spinnerSixth = spinnerSixth;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Null parent with attach false: the form is inflated detached, and the root's layout attributes
   * get no parent to apply them.
   */
  public static FilterFormBinding2 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches directly. If attachToParent is true, parent must be non-null because
   * addView is called on it.
   */
  public static FilterFormBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View view = inflater.inflate(2131558704, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Lookups run in the listed order and stop at the first absent view, naming only that id. A form
   * missing several views reports them one at a time across runs. Each cast is unchecked, so a
   * view declared with another class under the same id throws ClassCastException here rather than
   * the missing-view exception.
   */
  public static FilterFormBinding2 bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = 2131361902;
      BottomSheetMultiSelector typeSelector = (BottomSheetMultiSelector) ViewBindings.findChildViewById(rootView, 2131361902);
      if (typeSelector == null) {
        break missingId;
      }

      id = 2131361903;
      TextView header = (TextView) ViewBindings.findChildViewById(rootView, 2131361903);
      if (header == null) {
        break missingId;
      }

      id = 2131361908;
      CheckBox optionOne = (CheckBox) ViewBindings.findChildViewById(rootView, 2131361908);
      if (optionOne == null) {
        break missingId;
      }

      id = 2131361909;
      CheckBox optionTwo = (CheckBox) ViewBindings.findChildViewById(rootView, 2131361909);
      if (optionTwo == null) {
        break missingId;
      }

      id = 2131361923;
      CheckableButtonsGroup buttonsGroup = (CheckableButtonsGroup) ViewBindings.findChildViewById(rootView, 2131361923);
      if (buttonsGroup == null) {
        break missingId;
      }

      id = 2131361924;
      CheckableButtonsGroup secondButtonsGroup = (CheckableButtonsGroup) ViewBindings.findChildViewById(rootView, 2131361924);
      if (secondButtonsGroup == null) {
        break missingId;
      }

      id = 2131362017;
      CheckBox optionThree = (CheckBox) ViewBindings.findChildViewById(rootView, 2131362017);
      if (optionThree == null) {
        break missingId;
      }

      id = 2131362097;
      CheckBox optionFour = (CheckBox) ViewBindings.findChildViewById(rootView, 2131362097);
      if (optionFour == null) {
        break missingId;
      }

      id = 2131362171;
      CheckBox optionFive = (CheckBox) ViewBindings.findChildViewById(rootView, 2131362171);
      if (optionFive == null) {
        break missingId;
      }

      id = 2131362458;
      BottomSheetSelector sheetSelector = (BottomSheetSelector) ViewBindings.findChildViewById(rootView, 2131362458);
      if (sheetSelector == null) {
        break missingId;
      }

      id = 2131362529;
      // Kept as a plain View with no cast, so any view class under this id is accepted.
      View separator = ViewBindings.findChildViewById(rootView, 2131362529);
      if (separator == null) {
        break missingId;
      }

      id = 2131362530;
      TextView note = (TextView) ViewBindings.findChildViewById(rootView, 2131362530);
      if (note == null) {
        break missingId;
      }

      id = 2131362642;
      CheckBox optionSix = (CheckBox) ViewBindings.findChildViewById(rootView, 2131362642);
      if (optionSix == null) {
        break missingId;
      }

      id = 2131362662;
      Spinner spinnerFirst = (Spinner) ViewBindings.findChildViewById(rootView, 2131362662);
      if (spinnerFirst == null) {
        break missingId;
      }

      id = 2131362663;
      Spinner spinnerSecond = (Spinner) ViewBindings.findChildViewById(rootView, 2131362663);
      if (spinnerSecond == null) {
        break missingId;
      }

      id = 2131362672;
      BottomSheetMultiSelector areaSelector = (BottomSheetMultiSelector) ViewBindings.findChildViewById(rootView, 2131362672);
      if (areaSelector == null) {
        break missingId;
      }

      id = 2131362696;
      TextView summary = (TextView) ViewBindings.findChildViewById(rootView, 2131362696);
      if (summary == null) {
        break missingId;
      }

      id = 2131362726;
      Button applyButton = (Button) ViewBindings.findChildViewById(rootView, 2131362726);
      if (applyButton == null) {
        break missingId;
      }

      id = 2131362791;
      Spinner spinnerThird = (Spinner) ViewBindings.findChildViewById(rootView, 2131362791);
      if (spinnerThird == null) {
        break missingId;
      }

      id = 2131362792;
      Spinner spinnerFourth = (Spinner) ViewBindings.findChildViewById(rootView, 2131362792);
      if (spinnerFourth == null) {
        break missingId;
      }

      // This id is also looked up as the Toolbar in other bindings here, and each layout must give
      // it a Toolbar for the cast to hold.
      id = 2131362905;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, 2131362905);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131362977;
      CheckBox optionSeven = (CheckBox) ViewBindings.findChildViewById(rootView, 2131362977);
      if (optionSeven == null) {
        break missingId;
      }

      id = 2131362988;
      Spinner spinnerFifth = (Spinner) ViewBindings.findChildViewById(rootView, 2131362988);
      if (spinnerFifth == null) {
        break missingId;
      }

      id = 2131362989;
      Spinner spinnerSixth = (Spinner) ViewBindings.findChildViewById(rootView, 2131362989);
      if (spinnerSixth == null) {
        break missingId;
      }

      // The root cast runs only now, so a root that is not a LinearLayout fails after every child
      // lookup has already succeeded.
      return new FilterFormBinding2((LinearLayout) rootView, typeSelector, header,
          optionOne, optionTwo, buttonsGroup, secondButtonsGroup, optionThree,
          optionFour, optionFive, sheetSelector, separator, note, optionSix,
          spinnerFirst, spinnerSecond, areaSelector, summary, applyButton,
          spinnerThird, spinnerFourth, toolbar, optionSeven, spinnerFifth,
          spinnerSixth);
    }
    // If the id has no resource name, getResourceName throws Resources.NotFoundException and the
    // missing-view message is never built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
