/*
 * Shows a broker's info page inside the broker pager. The details passed to newInstance are read
 * in onCreate. In onViewCreated they become up to four sections, stacked in a fixed order:
 * description, designated agent, agent list and blog card.
 */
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
     * Null sections are skipped, so a builder can return null to leave its section out.
     */
    private void addSection(View view) {
        if (view != null) {
            binding.contentLayout.addView(view);
        }
    }

    /**
     * The details travel in the arguments, so they survive recreation of the fragment.
     */
    static BrokerInfoFragment newInstance(BrokerDetails details) {
        Bundle args = new Bundle();
        args.putParcelable("BROKER_DETAILS", details);
        BrokerInfoFragment fragment = new BrokerInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        details = getArguments().getParcelable("BROKER_DETAILS");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding lives only until onDestroyView clears it.
        binding = ScrollContentBinding2.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addSection(ListingSections.createBrokerDescription(this, details));
        addSection(ListingSections.createDesignatedAgentCard(this, details));
        addSection(ListingSections.createAgentList(this, details));
        addSection(ListingSections.createBrokerBlogCard(this, details));
    }

}
