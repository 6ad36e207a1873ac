/*
 * Binds the filters_form layout, a LinearLayout holding twenty-four views: checkboxes, spinners,
 * the project's bottom-sheet selector and checkable-button-group widgets, text views, a button and
 * a toolbar. The inflate overloads create the tree and hand it to bind. bind resolves every child
 * by id in a fixed order and stops at the first one missing. The resulting object only keeps
 * references; reading or changing filter state is left to whoever holds the fields.
 */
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

import com.melrerex.rentals.R;
import com.melrerex.rentals.ui.base.view.BottomSheetMultiSelector;
import com.melrerex.rentals.ui.base.view.BottomSheetSelector;
import com.melrerex.rentals.ui.base.view.CheckableButtonsGroup;

import androidx.viewbinding.ViewBindings;

public final class FilterFormBinding2 {
  /**
   * Returned by getRoot; bind casts the view it receives to LinearLayout, so the layout's top view
   * must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Shares its class with areaSelector; the two are told apart only by their ids, type_selector
   * and area_selector.
   */
  @NonNull
  public final BottomSheetMultiSelector typeSelector;

  @NonNull
  public final TextView header;

  @NonNull
  public final CheckBox optionOne;

  @NonNull
  public final CheckBox optionTwo;

  /**
   * Shares its class with secondButtonsGroup; which group is which depends only on the id each one
   * is found under.
   */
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

  /**
   * Single-choice BottomSheetSelector, unlike the two multi-select fields, and found under
   * sheet_selector.
   */
  @NonNull
  public final BottomSheetSelector sheetSelector;

  /**
   * Typed as plain View, so any view class under the separator id is accepted.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final TextView note;

  @NonNull
  public final CheckBox optionSix;

  /**
   * First of six Spinner fields; each is bound only by its own id, and their numbering follows
   * lookup order, not position on screen.
   */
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

  /**
   * androidx appcompat Toolbar; a platform android.widget.Toolbar under this id would fail the
   * cast in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CheckBox optionSeven;

  @NonNull
  public final Spinner spinnerFifth;

  @NonNull
  public final Spinner spinnerSixth;

  /**
   * Takes twenty-five positional arguments, including seven CheckBoxes and six Spinners. Two
   * arguments of the same type swapped in bind still compile but would put views in the wrong
   * fields, so bind's argument list must follow this order exactly.
   */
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
   * Passes a null parent with attachToParent false, so no container layout params are applied and
   * nothing is attached.
   */
  public static FilterFormBinding2 inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FilterFormBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params; the attach is done
    // by addView below, which needs a non-null parent whenever attachToParent is true.
    View view = inflater.inflate(R.layout.filters_form, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    // Binding happens after the attach, so a missing child throws even though the view is already
    // in parent.
    return bind(view);
  }

  public static FilterFormBinding2 bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Twenty-four lookups run in field order, and each records its id before it searches. The
    // first null breaks to the throw, so later lookups never run. For example, with both note and
    // toolbar missing, the twelve lookups up to separator succeed, note fails, and only note is
    // named.
    missingId: {
      id = R.id.type_selector;
      // The assignment casts to the project's BottomSheetMultiSelector, so a view under this id
      // must be that class or a subclass, or the cast throws ClassCastException.
      BottomSheetMultiSelector typeSelector = ViewBindings.findChildViewById(rootView, R.id.type_selector);
      if (typeSelector == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, R.id.header);
      if (header == null) {
        break missingId;
      }

      id = R.id.option_one;
      CheckBox optionOne = ViewBindings.findChildViewById(rootView, R.id.option_one);
      if (optionOne == null) {
        break missingId;
      }

      id = R.id.option_two;
      CheckBox optionTwo = ViewBindings.findChildViewById(rootView, R.id.option_two);
      if (optionTwo == null) {
        break missingId;
      }

      id = R.id.buttons_group;
      CheckableButtonsGroup buttonsGroup = ViewBindings.findChildViewById(rootView, R.id.buttons_group);
      if (buttonsGroup == null) {
        break missingId;
      }

      id = R.id.second_buttons_group;
      // Looked up under a different id from buttonsGroup; if both ids point at one view, both
      // fields share it.
      CheckableButtonsGroup secondButtonsGroup = ViewBindings.findChildViewById(rootView, R.id.second_buttons_group);
      if (secondButtonsGroup == null) {
        break missingId;
      }

      id = R.id.option_three;
      CheckBox optionThree = ViewBindings.findChildViewById(rootView, R.id.option_three);
      if (optionThree == null) {
        break missingId;
      }

      id = R.id.option_four;
      CheckBox optionFour = ViewBindings.findChildViewById(rootView, R.id.option_four);
      if (optionFour == null) {
        break missingId;
      }

      id = R.id.option_five;
      CheckBox optionFive = ViewBindings.findChildViewById(rootView, R.id.option_five);
      if (optionFive == null) {
        break missingId;
      }

      id = R.id.sheet_selector;
      // Cast to BottomSheetSelector, a different class from the multi-selectors above, so layouts
      // must use the matching widget under each id.
      BottomSheetSelector sheetSelector = ViewBindings.findChildViewById(rootView, R.id.sheet_selector);
      if (sheetSelector == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, R.id.separator);
      if (separator == null) {
        break missingId;
      }

      id = R.id.note;
      TextView note = ViewBindings.findChildViewById(rootView, R.id.note);
      if (note == null) {
        break missingId;
      }

      id = R.id.option_six;
      CheckBox optionSix = ViewBindings.findChildViewById(rootView, R.id.option_six);
      if (optionSix == null) {
        break missingId;
      }

      id = R.id.spinner_first;
      Spinner spinnerFirst = ViewBindings.findChildViewById(rootView, R.id.spinner_first);
      if (spinnerFirst == null) {
        break missingId;
      }

      id = R.id.spinner_second;
      Spinner spinnerSecond = ViewBindings.findChildViewById(rootView, R.id.spinner_second);
      if (spinnerSecond == null) {
        break missingId;
      }

      id = R.id.area_selector;
      BottomSheetMultiSelector areaSelector = ViewBindings.findChildViewById(rootView, R.id.area_selector);
      if (areaSelector == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, R.id.summary);
      if (summary == null) {
        break missingId;
      }

      id = R.id.apply_button;
      Button applyButton = ViewBindings.findChildViewById(rootView, R.id.apply_button);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.spinner_third;
      Spinner spinnerThird = ViewBindings.findChildViewById(rootView, R.id.spinner_third);
      if (spinnerThird == null) {
        break missingId;
      }

      id = R.id.spinner_fourth;
      Spinner spinnerFourth = ViewBindings.findChildViewById(rootView, R.id.spinner_fourth);
      if (spinnerFourth == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Cast to androidx appcompat Toolbar at this assignment, so a platform Toolbar under this id
      // fails with ClassCastException.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.option_seven;
      CheckBox optionSeven = ViewBindings.findChildViewById(rootView, R.id.option_seven);
      if (optionSeven == null) {
        break missingId;
      }

      id = R.id.spinner_fifth;
      Spinner spinnerFifth = ViewBindings.findChildViewById(rootView, R.id.spinner_fifth);
      if (spinnerFifth == null) {
        break missingId;
      }

      id = R.id.spinner_sixth;
      Spinner spinnerSixth = ViewBindings.findChildViewById(rootView, R.id.spinner_sixth);
      if (spinnerSixth == null) {
        break missingId;
      }

      // The root is never looked up by id; this cast requires it to be a LinearLayout, and the
      // arguments follow the constructor's parameter order.
      return new FilterFormBinding2((LinearLayout) rootView, typeSelector, header,
          optionOne, optionTwo, buttonsGroup, secondButtonsGroup, optionThree,
          optionFour, optionFive, sheetSelector, separator, note, optionSix,
          spinnerFirst, spinnerSecond, areaSelector, summary, applyButton,
          spinnerThird, spinnerFourth, toolbar, optionSeven, spinnerFifth,
          spinnerSixth);
    }
    // Reached only through a break; id holds the id of the failed lookup, and getResourceName
    // turns it into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
