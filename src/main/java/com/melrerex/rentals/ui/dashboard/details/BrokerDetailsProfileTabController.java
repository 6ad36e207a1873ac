/*
 * Shows the broker's profile page inside the broker pager. The details arrive as a parcelable
 * under BROKER_DETAILS. onViewCreated asks DetailsViewFactory for the summary, info, details and
 * extra sections, in that order, and adds each one it returns to the content layout.
 */
package com.melrerex.rentals.ui.dashboard.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.melrerex.rentals.R;
import com.melrerex.rentals.util.BundleBuilder;
import com.melrerex.rentals.datamanager.model.BrokerDetails;
import com.melrerex.rentals.ui.base.BaseController;

public class BrokerDetailsProfileTabController extends BaseController {
    @BindView(R.id.content_layout) LinearLayout contentLayout;
    private BrokerDetails details;

    public BrokerDetailsProfileTabController(BrokerDetails details) {
        this(new BundleBuilder()
                .putParcelable("BROKER_DETAILS", details)
                .build());
    }

    public BrokerDetailsProfileTabController(Bundle bundle) {
        super(bundle);
        details = getArgs().getParcelable("BROKER_DETAILS");
    }

    /**
     * A null section is skipped rather than added, so a factory call that returns null leaves no
     * empty view behind.
     */
    private void addSection(View sectionView) {
        if (sectionView != null) {
            contentLayout.addView(sectionView);
        }
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.details_controller_broker_profile_tab, container, false);
    }

    @Override
    protected void onViewCreated(View view, Bundle savedViewState) {
        super.onViewCreated(view, savedViewState);

        // The sections are appended to contentLayout in the order of these calls.
        addSection(DetailsViewFactory.createSummarySection(this, details));
        addSection(DetailsViewFactory.createInfoSection(this, details));
        addSection(DetailsViewFactory.createDetailsSection(this, details));

        addSection(DetailsViewFactory.createExtraSection(this, details));
    }
}
