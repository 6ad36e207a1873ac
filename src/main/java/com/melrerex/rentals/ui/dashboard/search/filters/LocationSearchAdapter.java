/*
 * Shows a mixed list of location search results, where each entry is a MapboxPlace, an
 * ApartmentCommunity or a company name String. The entry's runtime class picks its row layout and
 * its holder. setItems replaces the list and redraws it, and setFilter stores the query text that
 * each bind uses to highlight the first case-insensitive match in the row's text. Taps are passed
 * back through SelectionListener with the entry cast to its kind, so the list contents and the
 * view types must stay in step. setFilter does not redraw, so the filter shows only on rows bound
 * after it is set.
 */
package com.melrerex.rentals.ui.dashboard.search.filters;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrerex.rentals.R;
import com.melrerex.rentals.util.HighlightSpan;
import com.melrerex.rentals.datamanager.model.ApartmentCommunity;
import com.melrerex.rentals.datamanager.model.MapboxPlace;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.d_2;

class LocationSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts as an immutable empty list, so counts and lookups work before the first setItems.
     */
    private List<Object> items = Collections.emptyList();
    /**
     * Query text shared by all bind methods. It is trimmed and lowercased at each use, not once
     * when stored.
     */
    private String filter = "";

    SelectionListener listener;

    LocationSearchAdapter(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Highlights the match separately in the first and second lines, so a query can be marked in
     * either, both or neither. Example: the trimmed filter "main" against "12 Main St" finds index
     * 3 in the lowercased text and spans characters 3 to 7, which covers "Main". Only the first
     * occurrence in each line is marked.
     */
    private void bindAddress(AddressViewHolder holder, int position) {
        MapboxPlace place = (MapboxPlace) items.get(position);
        SpannableStringBuilder addressSbb = new SpannableStringBuilder(place.getFirstLine());
        int indexOfAddress = place.getFirstLine().toLowerCase().indexOf(filter.trim().toLowerCase());
        if (indexOfAddress != -1) {
            // The span's end uses the trimmed length to match the trimmed text that was searched
            // for. SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is inserted at its
            // edges.
            addressSbb.setSpan(HighlightSpan.create(), indexOfAddress, indexOfAddress+filter.trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.addressText.setText(addressSbb, TextView.BufferType.SPANNABLE);

        SpannableStringBuilder citySbb = new SpannableStringBuilder(place.getSecondLine());
        int indexOfCity = place.getSecondLine().toLowerCase().indexOf(filter.trim().toLowerCase());
        if (indexOfCity != -1) {
            citySbb.setSpan(HighlightSpan.create(), indexOfCity, indexOfCity+filter.trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.cityText.setText(citySbb, TextView.BufferType.SPANNABLE);
    }

    /**
     * Uses the same matching as bindAddress, applied to the community's name.
     */
    private void bindCommunity(CommunityViewHolder holder, int position) {
        ApartmentCommunity community = (ApartmentCommunity) items.get(position);
        SpannableStringBuilder sbb = new SpannableStringBuilder(community.name());
        int index = community.name().toLowerCase().indexOf(filter.trim().toLowerCase());
        if (index != -1) {
            sbb.setSpan(HighlightSpan.create(), index, index + filter.trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.nameText.setText(sbb, TextView.BufferType.SPANNABLE);
    }

    private void bindCompany(CompanyViewHolder holder, int position) {
        // Company entries are bare strings, so the string itself is both the text shown and the
        // value later passed to the listener.
        String company = (String) items.get(position);
        SpannableStringBuilder sbb = new SpannableStringBuilder(company);
        int index = company.toLowerCase().indexOf(filter.trim().toLowerCase());
        if (index != -1) {
            sbb.setSpan(HighlightSpan.create(), index, index + filter.trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.nameText.setText(sbb, TextView.BufferType.SPANNABLE);
    }

    List<Object> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list object itself. notifyDataSetChanged then rebinds the rows, which is
     * also when a filter set earlier first shows in the highlights.
     */
    void setItems(List<Object> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Only stores the value. Rows already on screen keep their old highlight until they are bound
     * again, for example after the next setItems.
     */
    void setFilter(String filter) {
        this.filter = d_2.O(filter);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    /**
     * The view type comes from the entry's class: 0 for a MapboxPlace, 1 for an
     * ApartmentCommunity, 2 for a String and -1 for anything else. These numbers must match the
     * cases in onCreateViewHolder and onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof MapboxPlace) {
            return 0;
        } else if (items.get(position) instanceof ApartmentCommunity) {
            return 1;
        } else if (items.get(position) instanceof String) {
            return 2;
        } else {
            return -1;
        }
    }

    /**
     * Dispatches on the same view type that was used to create the holder, so each cast matches
     * the holder built for that type. Entries of type -1 are not bound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) ==  0) {
            bindAddress((AddressViewHolder) holder, position);
        } else if (getItemViewType(position) == 1) {
            bindCommunity((CommunityViewHolder) holder, position);
        } else if (getItemViewType(position) == 2) {
            bindCompany((CompanyViewHolder) holder, position);
        }
    }

    /**
     * Each view type gets its own row layout and holder class. Rows are inflated with attachToRoot
     * false because RecyclerView attaches rows itself, while the parent is still used for layout
     * params.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(group.getContext());
        switch (viewType) {
            case 0:
                return new AddressViewHolder(inflater.inflate(R.layout.search_filters_location_item_address, group, false));
            case 1:
                return new CommunityViewHolder(inflater.inflate(R.layout.search_filters_location_item_communtiy, group, false));
            case 2:
                return new CompanyViewHolder(inflater.inflate(R.layout.search_filters_location_item_company, group, false));
        }
        return null;
    }

    /**
     * An inner, non-static class, so its click handler can reach the adapter's listener and
     * current items.
     */
    class AddressViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.address_text)
        TextView addressText;
        @BindView(R.id.city_text)
        TextView cityText;

        AddressViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The listener is set once per holder, and the entry is looked up at click time, so a
            // recycled holder reports whatever item it currently shows.
            itemView.setOnClickListener(view -> onItemClicked(view));
        }

        private void onItemClicked(View view) {
            // getAdapterPosition is NO_POSITION while the holder is being removed or a data change
            // has not been laid out yet. Such clicks are ignored instead of indexing the list.
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onPlaceSelected((MapboxPlace) getItems().get(position));
            }
        }
    }

    /**
     * Community rows bind a single name field, and a click reports the ApartmentCommunity at the
     * tapped position.
     */
    class CommunityViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name_text)
        TextView nameText;

        CommunityViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(view -> onItemClicked(view));
        }

        private void onItemClicked(View view) {
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onCommunitySelected((ApartmentCommunity) getItems().get(position));
            }
        }
    }

    class CompanyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name_text)
        TextView nameText;

        CompanyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(view -> onItemClicked(view));
        }

        private void onItemClicked(View view) {
            int position = getAdapterPosition();
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onCompanySelected((String) getItems().get(position));
            }
        }
    }

    /**
     * Receives a tapped entry, with one method per entry kind so the receiver gets it already
     * cast. The holder type decides which one of the three is called for each tap.
     */
    interface SelectionListener {
        void onPlaceSelected(MapboxPlace place);
        void onCompanySelected(String company);
        void onCommunitySelected(ApartmentCommunity community);
    }
}
