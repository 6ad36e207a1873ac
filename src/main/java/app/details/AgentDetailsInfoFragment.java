/*
 * Builds the agent's information page as a vertical stack of sections that ListingSections creates
 * from the AgentDetails passed in the arguments.
 */
package app.details;

import base.BaseFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.binding.ScrollContentBinding;

import com.melrerex.rentals.datamanager.model.AgentDetails;

public class AgentDetailsInfoFragment extends BaseFragment {
    private ScrollContentBinding binding;
    private AgentDetails agentDetails;

    static AgentDetailsInfoFragment newInstance(AgentDetails agentDetails) {
        AgentDetailsInfoFragment fragment = new AgentDetailsInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("AGENT_DETAILS", agentDetails);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the details that newInstance stored under AGENT_DETAILS.
        agentDetails = (AgentDetails) getArguments().getParcelable("AGENT_DETAILS");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ScrollContentBinding.inflate(inflater, container, false);
        return binding.getRootView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each section is appended to contentLayout in turn, so the on-screen order is broker,
        // bio, designations, then blog card.
        addSectionView(ListingSections.createAgentBrokerSection(this, agentDetails));
        addSectionView(ListingSections.createAgentBio(this, agentDetails));
        addSectionView(ListingSections.createDesignationsSection(this, agentDetails));
        addSectionView(ListingSections.createBlogCard(this, agentDetails));
    }

    @Override
    public void onDestroyView() {
        // Dropped with the view; the sections are rebuilt from agentDetails on the next
        // onViewCreated.
        binding = null;
        super.onDestroyView();
    }

    // Sections without content come back as null and are skipped
    private void addSectionView(View view) {
        if (view != null) {
            binding.contentLayout.addView(view);
        }
    }
}
