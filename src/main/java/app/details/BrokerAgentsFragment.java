/*
 * Lists the agents of one broker, identified by a broker key taken from a BrokerDetails in
 * newInstance. Loading shows a progress bar and fetches through FavoritesDataManager with the
 * RxSchedulers transformer, disposed with the view lifecycle. Success stores the list and swaps
 * the progress bar for the list view, while failure shows a toast and leaves the screen. Each row
 * shows a photo, a name and, for rated agents, five star images, and tapping a row opens that
 * agent's AgentDetailsFragment through the hosting DetailsActivity.
 */
package app.details;

import app.helpers.AnalyticsHelper;
import app.helpers.AppUtils;
import app.helpers.RxSchedulers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import app.ui.binding.AgentCardBinding;
import app.ui.binding.ListProgressBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.datamanager.model.Agent;
import com.melrerex.rentals.datamanager.model.BrokerDetails;
import com.melrerex.rentals.ui.dashboard.details.DetailsActivity;
import com.squareup.picasso.Picasso;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.List;

import base.BaseFragment;

public class BrokerAgentsFragment extends BaseFragment {
    private String brokerKey;
    private ListProgressBinding binding;
    private List agents;

    public static BrokerAgentsFragment newInstance(BrokerDetails broker) {
        BrokerAgentsFragment fragment = new BrokerAgentsFragment();
        Bundle args = new Bundle();
        // Only the broker's key goes into the arguments, not the whole BrokerDetails.
        args.putString("BROKER_KEY", broker.brokerKey());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        brokerKey = args.getString("BROKER_KEY");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = ListProgressBinding.inflate(inflater, container, false);
        return binding.getRootView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Moves the toolbar below the status bar by the status bar height.
        AppBarLayout.LayoutParams headerParams = (AppBarLayout.LayoutParams) binding.toolbar.getLayoutParams();
        headerParams.topMargin = AppUtils.getStatusBarHeight();
        binding.toolbar.setNavigationOnClickListener(v -> onNavigateBack(v));
        // The list is kept on the fragment instance, so a recreated view shows it again without
        // another fetch.
        if (agents == null) {
            loadAgents();
        } else {
            showAgents();
        }
    }

    private void loadAgents() {
        // The progress bar stays visible until showAgents hides it.
        binding.progressBar.setVisibility(View.VISIBLE);
        ((Single<List>) FavoritesDataManager.getInstance().getBrokerAgents(brokerKey)
                .compose(RxSchedulers.getObservableTransformer()))
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner())))
                .subscribe(result -> onAgentsLoaded(result), error -> showAgentsError(error));
    }

    private void showAgentsError(Throwable error) {
        // Uses the message AppUtils derives from the error, or failed_broker as the fallback,
        // before popping the screen.
        String message = AppUtils.getErrorMessage(error, getString(R.string.failed_broker));
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        ((DetailsActivity) getActivity()).popOrFinish();
    }

    private void onAgentsLoaded(List result) {
        agents = result;
        showAgents();
    }

    private void showAgents() {
        // The adapter is set before the progress bar is hidden and the list is revealed.
        binding.listView.setAdapter(new BrokerAgentsAdapter(agents));
        binding.progressBar.setVisibility(View.GONE);
        binding.listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.logScreen(getActivity(), "details-broker-agents-roster");
        getActivity().getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.line_medium));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (agents != null) {
            // Copied into an ArrayList of Agent, as the bundle call requires.
            outState.putParcelableArrayList("AGENTS", new ArrayList<Agent>(agents));
        }
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }

    private void onNavigateBack(View view) {
        // Delegates to the activity's own back handling.
        getActivity().onBackPressed();
    }

    /**
     * Adapter over the fetched agents, with each row bound through AgentCardBinding.
     */
    private class BrokerAgentsAdapter extends BaseAdapter {
        private List agents;
        private LayoutInflater inflater = LayoutInflater.from(getActivity());

        BrokerAgentsAdapter(List agents) {
            this.agents = agents;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the adapter can be built before any data exists.
            return agents == null ? 0 : agents.size();
        }

        @Override
        public Agent getItem(int position) {
            // The raw list is cast per item, so every element must be an Agent.
            return (Agent) agents.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across data changes.
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AgentCardBinding binding;
            // A recycled row is rebound from its existing view; a new one is inflated only when
            // there is none.
            if (convertView == null) {
                binding = AgentCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                convertView = binding.getRoot();
            } else {
                binding = AgentCardBinding.bind(convertView);
            }
            Agent agent = getItem(position);
            Picasso.get()
                    .load(agent.photo())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.avatar_agent)
                    .into(binding.photo);
            binding.nameText.setText(agent.name());
            // Cleared first so a recycled row does not keep the stars of the agent it showed
            // before.
            binding.ratingLayout.removeAllViews();
            // One star image per rating step, only for rated agents
            if (agent.rating() > 0.f) {
                for (int rating = 1; rating <= 5; rating++) {
                    ImageView ratingView = new ImageView(binding.ratingLayout.getContext());
                    // getStarDrawableRes picks the image for star number rating against the
                    // agent's rating, for example star 4 of an agent rated 3.5.
                    ratingView.setImageResource(ListingSections.getStarDrawableRes(agent.rating(), rating));
                    binding.ratingLayout.addView(ratingView);
                }
                binding.ratingLayout.setVisibility(View.VISIBLE);
            }
            // Set on every bind so a reused row opens the agent it now shows.
            convertView.setOnClickListener(view -> onAgentClicked(agent, view));
            return convertView;
        }

        private void onAgentClicked(Agent agent, View view) {
            ((DetailsActivity) getActivity()).showFragment(AgentDetailsFragment.newInstance(agent.key()), true);
        }
    }
}
