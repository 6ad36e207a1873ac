/*
 * Makes the fragment's search button visible when its fade-in starts, and does nothing once the
 * fragment's view binding is gone.
 */
package cytevan;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

class ShowSearchButtonListener extends ViewPropertyAnimatorListenerAdapter {
    final CyteVanFragment f;

    ShowSearchButtonListener(CyteVanFragment f) {
        this.f = f;
    }

    @Override
    public void onAnimationStart(View view) {
        if (f.getBinding() != null) {
            f.getBinding().titleText.setVisibility(View.VISIBLE);
        }
    }
}
