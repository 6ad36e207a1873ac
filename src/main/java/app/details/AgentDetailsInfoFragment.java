package app.details;

import app.base.BaseFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.binding.ScrollContentBinding;

import com.melrerex.rentals.datamanager.model.AgentDetails;

/**
 * Scrolling column of agent sections built from the AgentDetails passed in the arguments.
 */
public class AgentDetailsInfoFragment extends BaseFragment {
    private ScrollContentBinding binding;
    private AgentDetails agentDetails;

    static AgentDetailsInfoFragment newInstance(AgentDetails agentDetails) {
        AgentDetailsInfoFragment fragment = new AgentDetailsInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable("AGENT_DETAILS", agentDetails);
        fragment.W3(args);
        return fragment;
    }

    @Override
    public void L2(Bundle savedInstanceState) {
        super.L2(savedInstanceState);
        agentDetails = (AgentDetails) I1().getParcelable("AGENT_DETAILS");
    }

    @Override
    public View P2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ScrollContentBinding.inflate(inflater, container, false);
        return binding.getRootView();
    }

    @Override
    public void k3(View view, Bundle savedInstanceState) {
        super.k3(view, savedInstanceState);
        // Call order is the on-screen order: broker, bio, details, blog card.
        addSectionView(ListingSections.createAgentBrokerSection(this, agentDetails));
        addSectionView(ListingSections.createAgentBio(this, agentDetails));
        addSectionView(ListingSections.createAgentDetailsSection(this, agentDetails));
        addSectionView(ListingSections.createBlogCard(this, agentDetails));
    }

    @Override
    public void S2() {
        binding = null;
        super.S2();
    }

    // Sections without content come back as null and are skipped
    private void addSectionView(View view) {
        if (view != null) {
            binding.sections.addView(view);
        }
    }
}
