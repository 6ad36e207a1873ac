package app.details;

import app.helpers.AnalyticsHelper;
import app.helpers.AppUtils;
import app.helpers.RxSchedulers;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import autodispose2.c_2;
import autodispose2.androidx.lifecycle.b_2;

import app.ui.binding.AgentCardBinding;
import app.ui.binding.ListProgressBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.datamanager.model.Agent;
import com.melrerex.rentals.datamanager.model.BrokerDetails;
import com.melrerex.rentals.ui.dashboard.details.DetailsActivity;
import com.squareup.picasso.t_2;

import java.util.List;

import app.base.BaseFragment;

/**
 * Roster of a broker's agents, fetched by broker key. Tapping a row opens that agent's details.
 */
public class BrokerAgentsFragment extends BaseFragment {
    private String brokerKey;
    private ListProgressBinding binding;
    private List agents;

    public static BrokerAgentsFragment newInstance(BrokerDetails broker) {
        BrokerAgentsFragment fragment = new BrokerAgentsFragment();
        Bundle args = new Bundle();
        // Only the broker key is kept, not the whole BrokerDetails.
        args.putString("BROKER_KEY", broker.brokerKey());
        fragment.W3(args);
        return fragment;
    }

    @Override
    public void L2(Bundle savedInstanceState) {
        super.L2(savedInstanceState);
        Bundle args = I1();
        brokerKey = args.getString("BROKER_KEY");
    }

    @Override
    public View P2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.P2(inflater, container, savedInstanceState);
        binding = ListProgressBinding.inflate(inflater, container, false);
        return binding.getRootView();
    }

    @Override
    public void k3(View view, Bundle savedInstanceState) {
        super.k3(view, savedInstanceState);

        AppBarLayout.e_2 headerParams = (AppBarLayout.e_2) binding.toolbar.getLayoutParams();
        headerParams.topMargin = AppUtils.getStatusBarHeight();
        binding.toolbar.setNavigationOnClickListener(v -> onNavigateBack(v));
        // Agents kept from an earlier view are shown again without refetching.
        if (agents == null) {
            loadAgents();
        } else {
            showAgents();
        }
    }

    private void loadAgents() {
        // Stays visible until showAgents hides it.
        binding.progress.setVisibility(View.VISIBLE);
        FavoritesDataManager.getInstance().getBrokerAgents(brokerKey)
                .c(RxSchedulers.getObservableTransformer())
                .z(c_2.a(b_2.h(p2())))
                .d(result -> onAgentsLoaded(result), error -> showAgentsError(error));
    }

    private void showAgentsError(Throwable error) {
        // Falls back to failed_broker when the error has no message, then leaves the screen.
        String message = AppUtils.getErrorMessage(error, j2(R.string.failed_broker));
        Toast.makeText(n1(), message, Toast.LENGTH_LONG).show();
        ((DetailsActivity) n1()).popOrFinish();
    }

    private void onAgentsLoaded(List result) {
        agents = result;
        showAgents();
    }

    private void showAgents() {
        binding.list.setAdapter(new BrokerAgentsAdapter(agents));
        binding.progress.setVisibility(View.GONE);
        binding.list.setVisibility(View.VISIBLE);
    }

    @Override
    public void g3() {
        super.g3();
        AnalyticsHelper.logScreen(n1(), "details-broker-agents-roster");
        n1().getWindow().setStatusBarColor(androidx.core.content.a_2.c(n1(), R.color.line_medium));
    }

    @Override
    public void h3(Bundle outState) {
        super.h3(outState);
        if (agents != null) {
            outState.putParcelable("AGENTS", (Parcelable) agents);
        }
    }

    @Override
    public void S2() {
        binding = null;
        super.S2();
    }

    private void onNavigateBack(View view) {
        n1().onBackPressed();
    }

    private class BrokerAgentsAdapter extends BaseAdapter {
        private List agents;
        private LayoutInflater inflater = LayoutInflater.from(n1());

        BrokerAgentsAdapter(List agents) {
            this.agents = agents;
        }

        @Override
        public int getCount() {
            // A null list shows an empty roster instead of throwing.
            return agents == null ? 0 : agents.size();
        }

        @Override
        public Agent getItem(int position) {
            return (Agent) agents.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they are not stable across list changes.
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AgentCardBinding binding;
            if (convertView == null) {
                binding = AgentCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                convertView = binding.getRootView();
            } else {
                // Recycled rows are rebound, not inflated again.
                binding = AgentCardBinding.bind(convertView);
            }
            Agent agent = getItem(position);
            t_2.h()
                    .l(agent.photo())
                    .f()
                    .a()
                    .l(R.drawable.avatar_agent)
                    .h(binding.photo);
            binding.name.setText(agent.name());
            // Cleared first so a recycled row does not keep the previous agent's stars.
            binding.ratingStars.removeAllViews();
            // One star image per rating step, only for rated agents
            if (agent.rating() > 0.f) {
                // Always five images; ListingSections.getStarDrawableRes picks each one from the
                // rating and the star's position from 1 to 5.
                for (int rating = 1; rating <= 5; rating++) {
                    ImageView ratingView = new ImageView(binding.ratingStars.getContext());
                    ratingView.setImageResource(ListingSections.getStarDrawableRes(agent.rating(), rating));
                    binding.ratingStars.addView(ratingView);
                }
                binding.ratingStars.setVisibility(View.VISIBLE);
            }
            // Set on every bind so a recycled row opens the agent it now shows.
            convertView.setOnClickListener(view -> onAgentClicked(agent, view));
            return convertView;
        }

        private void onAgentClicked(Agent agent, View view) {
            ((DetailsActivity) n1()).showFragment(AgentDetailsFragment.newInstance(agent.key()), true);
        }
    }
}
