/*
 * Binds the title and the date and time spinners of a merge layout whose views sit directly in a
 * parent ViewGroup. create inflates the layout into that parent and hands the parent to bind. bind
 * finds each view by id in the order title, date spinner, time spinner, and stops at the first one
 * missing.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.melrerex.rentals.R;

/**
 * Binding of R.layout.view_date_time_selection, a merge layout: its title and the date and time
 * spinners become children of the DateTimeSelectionView given as parent, which is also the root.
 */
public final class DetailsViewFactory {
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final Spinner dateSpinner;

  @NonNull
  public final Spinner timeSpinner;

  private DetailsViewFactory(@NonNull ViewGroup rootView, @NonNull TextView title,
      @NonNull Spinner dateSpinner, @NonNull Spinner timeSpinner) {
    this.rootView = rootView;
    this.title = title;
    this.dateSpinner = dateSpinner;
    this.timeSpinner = timeSpinner;
  }

  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  /**
   * Inflates the merge layout into parent and binds it.
   */
  @NonNull
  public static DetailsViewFactory create(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a root and no attach flag adds the merged views to parent. The call returns
    // parent itself, which is the same view bind receives.
    inflater.inflate(R.layout.view_date_time_selection, parent);
    return bind(parent);
  }

  @NonNull
  public static DetailsViewFactory bind(@NonNull View rootView) {
    int id;
    // The labeled block turns each failed lookup into a break, and id still holds the failed id. A
    // layout lacking only the time spinner therefore reports the resource name of
    // R.id.time_spinner.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.date_spinner;
      Spinner dateSpinner = ViewBindings.findChildViewById(rootView, id);
      if (dateSpinner == null) {
        break missingId;
      }

      id = R.id.time_spinner;
      Spinner timeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (timeSpinner == null) {
        break missingId;
      }

      // When reached from create this cast cannot fail, because parent is already a ViewGroup.
      return new DetailsViewFactory((ViewGroup) rootView, title, dateSpinner, timeSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
