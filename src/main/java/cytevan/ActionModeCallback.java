/*
 * Callback contract for an action mode: creation, preparation, item clicks with a request list,
 * and teardown.
 */
package cytevan;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import java.util.List;

public interface ActionModeCallback {
    void onCreateActionMode(ActionMode mode, Menu menu);

    void onPrepareActionMode(ActionMode mode, Menu menu);

    boolean onActionItemClicked(ActionMode mode, MenuItem item, List requests);

    void onDestroyActionMode(ActionMode mode);
}
