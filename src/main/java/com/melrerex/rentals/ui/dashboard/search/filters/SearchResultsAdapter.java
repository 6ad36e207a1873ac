/*
 * Shows a mixed list of places, apartment communities and company-name strings. Each type maps to
 * its own view type, layout and holder, chosen in getItemViewType and onCreateViewHolder. Binding
 * bolds the first case-insensitive occurrence of the current query in the shown text. A click
 * casts the item at the holder's position to the type that holder handles and passes it to the
 * Listener. Because only setItems triggers a rebind, setQuery must be called before it for the
 * highlight to change.
 */
package com.melrerex.rentals.ui.dashboard.search.filters;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.helpers.TextStyles;

import com.melrerex.rentals.datamanager.model.ApartmentCommunity;
import com.melrerex.rentals.datamanager.model.MapboxPlace;

import java.util.Collections;
import java.util.List;

import util.StringUtils;

import app.ui.binding.PairTextBinding2;
import databinding.CommunityTextBinding;
import databinding.SuggestionTextBinding;

class SearchResultsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null, in which case each click handler ignores taps.
     */
    Listener listener;
    private List<Object> items = Collections.emptyList();
    /**
     * Read by every bind method and trimmed there, so surrounding spaces never affect the
     * highlight.
     */
    private String query = "";

    interface Listener {
        void onCommunitySelected(ApartmentCommunity apartmentCommunity);

        void onManagementCompanySelected(String companyName);

        void onPlaceSelected(MapboxPlace mapboxPlace);
    }

    class PlaceViewHolder extends RecyclerView.ViewHolder {
        public PairTextBinding2 binding;

        PlaceViewHolder(PairTextBinding2 pairTextBinding2) {
            super(pairTextBinding2.getRoot());
            this.binding = pairTextBinding2;
            pairTextBinding2.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    SearchResultsAdapter.PlaceViewHolder.this.onItemClick(view);
                }
            });
        }

        /**
         * The position is NO_POSITION while the list is being replaced, and the click is then
         * dropped. The cast is valid because this holder is only created for view type 0.
         */
        private void onItemClick(View view) {
            SearchResultsAdapter searchResultsAdapter = SearchResultsAdapter.this;
            Listener listener = searchResultsAdapter.listener;
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onPlaceSelected((MapboxPlace) searchResultsAdapter.getItems().get(position));
            }
        }
    }

    class CommunityViewHolder extends RecyclerView.ViewHolder {
        public CommunityTextBinding binding;

        CommunityViewHolder(CommunityTextBinding communityTextBinding) {
            super(communityTextBinding.getRoot());
            this.binding = communityTextBinding;
            communityTextBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    SearchResultsAdapter.CommunityViewHolder.this.onItemClick(view);
                }
            });
        }

        /**
         * Same guard as the place holder; this holder exists only for view type 1.
         */
        private void onItemClick(View view) {
            SearchResultsAdapter searchResultsAdapter = SearchResultsAdapter.this;
            Listener listener = searchResultsAdapter.listener;
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onCommunitySelected((ApartmentCommunity) searchResultsAdapter.getItems().get(position));
            }
        }
    }

    class SuggestionViewHolder extends RecyclerView.ViewHolder {
        public SuggestionTextBinding binding;

        SuggestionViewHolder(SuggestionTextBinding suggestionTextBinding) {
            super(suggestionTextBinding.getRoot());
            this.binding = suggestionTextBinding;
            suggestionTextBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    SearchResultsAdapter.SuggestionViewHolder.this.onItemClick(view);
                }
            });
        }

        /**
         * Same guard; this holder exists only for view type 2 (String items).
         */
        private void onItemClick(View view) {
            SearchResultsAdapter searchResultsAdapter = SearchResultsAdapter.this;
            Listener listener = searchResultsAdapter.listener;
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onManagementCompanySelected((String) searchResultsAdapter.getItems().get(position));
            }
        }
    }

    SearchResultsAdapter(Listener listener) {
        this.listener = listener;
    }

    /**
     * Bolds the first case-insensitive occurrence of the trimmed query in each line. Example:
     * query " oak " on "Big Oak Rd" bolds indexes 4 to 7.
     */
    private void bindPlace(PlaceViewHolder placeViewHolder, int position) {
        MapboxPlace mapboxPlace = (MapboxPlace) this.items.get(position);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(mapboxPlace.getFirstLine());
        // An empty trimmed query gives index 0 and a zero-length span, so nothing looks bold.
        int indexOf = mapboxPlace.getFirstLine().toLowerCase().indexOf(this.query.trim().toLowerCase());
        if (indexOf != -1) {
            spannableStringBuilder.setSpan(TextStyles.getBoldSpan(), indexOf, this.query.trim().length() + indexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        placeViewHolder.binding.label.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
        // The second line follows the same rule independently, so the query can be bolded on both
        // lines.
        SpannableStringBuilder secondLine = new SpannableStringBuilder(mapboxPlace.getSecondLine());
        int secondIndex = mapboxPlace.getSecondLine().toLowerCase().indexOf(this.query.trim().toLowerCase());
        if (secondIndex != -1) {
            secondLine.setSpan(TextStyles.getBoldSpan(), secondIndex, this.query.trim().length() + secondIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        placeViewHolder.binding.value.setText(secondLine, TextView.BufferType.SPANNABLE);
    }

    /**
     * Bolds the query within the community name using the same index rule as bindPlace.
     */
    private void bindCommunity(CommunityViewHolder communityViewHolder, int position) {
        ApartmentCommunity apartmentCommunity = (ApartmentCommunity) this.items.get(position);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(apartmentCommunity.name());
        int indexOf = apartmentCommunity.name().toLowerCase().indexOf(this.query.trim().toLowerCase());
        if (indexOf != -1) {
            spannableStringBuilder.setSpan(TextStyles.getBoldSpan(), indexOf, this.query.trim().length() + indexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        communityViewHolder.binding.label.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
    }

    /**
     * Bolds the query within the company name using the same index rule.
     */
    private void bindSuggestion(SuggestionViewHolder suggestionViewHolder, int position) {
        String companyName = (String) this.items.get(position);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(companyName);
        int indexOf = companyName.toLowerCase().indexOf(this.query.trim().toLowerCase());
        if (indexOf != -1) {
            spannableStringBuilder.setSpan(TextStyles.getBoldSpan(), indexOf, this.query.trim().length() + indexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        suggestionViewHolder.binding.label.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
    }

    /**
     * Used by the holders' click handlers to look up the clicked item.
     */
    List<Object> getItems() {
        return this.items;
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null.
        List<Object> list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (this.items.get(position) instanceof MapboxPlace) {
            return 0;
        }
        if (this.items.get(position) instanceof ApartmentCommunity) {
            return 1;
        }
        return this.items.get(position) instanceof String ? 2 : -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            bindPlace((PlaceViewHolder) holder, position);
        } else if (getItemViewType(position) == 1) {
            bindCommunity((CommunityViewHolder) holder, position);
        } else if (getItemViewType(position) == 2) {
            bindSuggestion((SuggestionViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType != 0) {
            if (viewType != 1) {
                if (viewType != 2) {
                    return null;
                }
                return new SuggestionViewHolder(SuggestionTextBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
            }
            return new CommunityViewHolder(CommunityTextBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
        }
        return new PlaceViewHolder(PairTextBinding2.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
    }

    /**
     * Stores the caller's list by reference. notifyDataSetChanged rebinds every row and fires the
     * activity's onChanged observer.
     */
    void setItems(List<Object> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    /**
     * Normalized here, and trimmed again at bind time.
     */
    void setQuery(String query) {
        this.query = StringUtils.normalize(query);
    }
}
