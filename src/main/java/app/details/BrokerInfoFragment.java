package app.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrerex.rentals.datamanager.model.BrokerDetails;

import app.ui.binding.ScrollContentBinding2;
import base.BaseFragment;

/**
 * Broker details.
 */
public class BrokerInfoFragment extends BaseFragment {

    private ScrollContentBinding2 binding;

    private BrokerDetails details;

    /**
     * Builders may return null; null sections are skipped rather than added.
     */
    private void addSection(View view) {
        if (view != null) {
            binding.headerLayout.addView(view);
        }
    }

    static BrokerInfoFragment newInstance(BrokerDetails details) {
        Bundle args = new Bundle();
        args.putParcelable("BROKER_DETAILS", details);
        BrokerInfoFragment fragment = new BrokerInfoFragment();
        fragment.W3(args);
        return fragment;
    }

    @Override
    public void L2(Bundle savedInstanceState) {
        super.L2(savedInstanceState);
        // Not null-checked; the section builders receive whatever is stored under
        // "BROKER_DETAILS".
        details = I1().getParcelable("BROKER_DETAILS");
    }

    @Override
    public View P2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ScrollContentBinding2.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void S2() {
        binding = null;
        super.S2();
    }

    @Override
    public void k3(View view, Bundle savedInstanceState) {
        super.k3(view, savedInstanceState);
        // Call order sets the on-screen order: description, designated agent, agent list, blog
        // card.
        addSection(ListingSections.createBrokerDescription(this, details));
        addSection(ListingSections.createDesignatedAgentCard(this, details));
        addSection(ListingSections.createAgentList(this, details));
        addSection(ListingSections.createBrokerBlogCard(this, details));
    }

}
