/*
 * Binds a list of Listing objects into card views for a RecyclerView, with stable ids taken from
 * each listing's id. Each bind loads a low-resolution photo through Picasso, writes the price
 * text, places the address label, and shows the divider when the listing is selected. Favourite
 * state is subscribed to from FavoritesDataManager when a card attaches to the window, and the
 * subscription ends with the icon view's scope. A tap on the icon flips the icon at once and asks
 * the manager to toggle the stored state. Card taps and long presses go to OnListingClickListener
 * with the listing at the holder's current adapter position. The selection is kept here and handed
 * out as the live list by getSelectedListings.
 */
package com.melrerex.rentals.ui.dashboard.listings;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.CardBinding;

import app.helpers.ListingUtils;

import autodispose2.AutoDispose;
import autodispose2.ObservableSubscribeProxy;
import autodispose2.android.ViewScopeProvider;

import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.datamanager.model.Listing;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import util.StringUtils;

public class ListingsAdapter extends RecyclerView.Adapter {
    /**
     * This list is indexed by adapter position in binding, ids and click handlers. It is replaced
     * as a whole by setListings.
     */
    private List listings;
    /**
     * Membership uses contains and remove, so Listing.equals decides which entries match.
     */
    private List selectedListings = new ArrayList();
    private OnListingClickListener listener;
    /**
     * Overwritten on every onCreateViewHolder, while each holder keeps its own binding.
     */
    private CardBinding binding;
    /**
     * When false, the footer is hidden on apartment cards; the non-apartment branch never changes
     * footer visibility.
     */
    private boolean showExtras;

    public ListingsAdapter(List listings) {
        this.listings = listings;
        // getItemId returns Listing.id(), so ids must be unique within the list for stable ids to
        // hold.
        setHasStableIds(true);
        showExtras = true;
    }

    public ListingsAdapter(List listings, boolean showExtras) {
        this.listings = listings;
        setHasStableIds(true);
        this.showExtras = showExtras;
    }

    private void onFavoriteResult(ListingViewHolder holder, Boolean favorite) {
        setFavoriteIcon(holder.binding.secondImage, favorite);
    }

    /**
     * The tag holds the icon's current state, and onFavoriteClick reads it to decide the flip. A
     * null tag means no state has been set yet.
     */
    private void setFavoriteIcon(ImageView imageView, boolean isFavorite) {
        imageView.setTag(isFavorite);
        if (isFavorite) {
            imageView.setImageResource(R.drawable.ic_favorite_yes);
        } else {
            imageView.setImageResource(R.drawable.ic_favorite);
        }
    }

    /**
     * A full refresh is used because selected rows are not tracked by position, so every visible
     * row re-runs bindSelection.
     */
    void clearSelection() {
        selectedListings.clear();
        notifyDataSetChanged();
    }

    List getSelectedListings() {
        return selectedListings;
    }

    public void bindListing(ListingViewHolder holder, int position) {
        Listing listing = (Listing) listings.get(position);
        Context context = holder.binding.thirdImage.getContext();
        Picasso.get()
                .load(ListingUtils.toLowResUri(listing.photo()))
                .centerCrop()
                .fit()
                .placeholder(R.drawable.no_house)
                .into(holder.binding.thirdImage);

        // Apartments show a min–max range, with characters 0 to 27 of the formatted text drawn at
        // 0.75 size. Other types show a single price.
        if (listing.type() == Listing.TYPE.APARTMENT) {
            final String text = context.getResources().
                    getString(R.string.list_price_range, listing.priceMin(), listing.priceMax());
            final SpannableString spannable = new SpannableString(text);
            spannable.setSpan(new RelativeSizeSpan(0.75f), 0, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.binding.fourthLabel.setText(spannable);
        } else
            holder.binding.fourthLabel.setText(context.getResources().getString(R.string.list_price, listing.price()));

        // Both branches set the BELOW rule on firstLabel. addRule replaces the anchor for that
        // verb, so a recycled card never keeps the anchor from its previous listing.
        if (listing.type() == Listing.TYPE.APARTMENT) {
            holder.binding.thirdLabel.setText(listing.name());
            holder.binding.footerText.setText(R.string.apartment);
            holder.binding.footerText.setVisibility(showExtras ? View.VISIBLE : View.GONE);
            ((RelativeLayout.LayoutParams) holder.binding.firstLabel.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.second_label);
            holder.binding.firstLabel.setText(listing.fullAddress());
        } else {
            holder.binding.thirdLabel.setText(listing.status());
            holder.binding.footerText.setText(StringUtils.toDisplayString(listing.propertyType()));
            ((RelativeLayout.LayoutParams) holder.binding.firstLabel.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.header_label);
            holder.binding.firstLabel.setText(listing.fullAddress());
        }

        holder.binding.secondLabel.setText(ListingUtils.describeListing(context, listing));
        holder.bindSelection(listing);
    }

    @Override
    public ListingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to its parent itself.
        binding = CardBinding.inflate(LayoutInflater
                .from(parent.getContext()), parent, false);

        return new ListingViewHolder(binding);
    }

    public void loadFavoriteState(ListingViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (position == -1) {
            // RecyclerView.NO_POSITION
            return;
        }
        ((ObservableSubscribeProxy) FavoritesDataManager.getInstance().observeFavoriteState((Listing) listings.get(position))
                .observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(ViewScopeProvider.from(holder.binding.secondImage))))
                .subscribe(result -> onFavoriteResult(holder, (Boolean) result),
                        err -> Timber.e((Throwable) err));
    }

    public void setListener(OnListingClickListener listener) {
        this.listener = listener;
    }

    /**
     * Selection is kept across the swap; only the backing list changes.
     */
    public void setListings(List listings) {
        this.listings = listings;
        notifyDataSetChanged();
    }

    /**
     * A listing that is present is removed and one that is absent is added, so tapping the same
     * card twice restores the earlier selection. Only the tapped row is redrawn.
     */
    void toggleSelection(ListingViewHolder holder, Listing listing) {
        if (selectedListings.contains(listing)) {
            selectedListings.remove(listing);
        } else {
            selectedListings.add(listing);
        }
        notifyItemChanged(holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        return listings.size();
    }

    @Override
    public long getItemId(int position) {
        return ((Listing) listings.get(position)).id();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindListing((ListingViewHolder) holder, position);
    }

    /**
     * Loading on attach pairs with the view-scoped disposal on detach, so a recycled card does not
     * keep receiving the previous listing's state.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        loadFavoriteState((ListingViewHolder) holder);
    }

    /**
     * The boolean from onListingLongClick is returned to the view system, where true consumes the
     * long press.
     */
    public interface OnListingClickListener {
        void onListingClick(ListingViewHolder holder, Listing listing);

        boolean onListingLongClick(ListingViewHolder holder, Listing listing);
    }

    public class ListingViewHolder extends RecyclerView.ViewHolder {
        public CardBinding binding;

        ListingViewHolder(CardBinding itemView) {
            super(itemView.getRoot());
            this.binding = itemView;

            // Listeners are set once per holder and read the adapter position at event time, so
            // they follow recycling.
            binding.getRoot().setOnClickListener(this::onItemClick);
            binding.getRoot().setOnLongClickListener(this::onItemLongClick);
            binding.secondImage.setOnClickListener(v -> onFavoriteClick(itemView, v));
        }

        private void onItemClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION occurs while the list is changing, and such taps are dropped.
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onListingClick(this, (Listing) listings.get(position));
            }
        }

        private boolean onItemLongClick(View view) {
            // Short-circuiting means the listener is asked only when it is set and the position is
            // valid; otherwise the press is not consumed.
            return listener != null && getAdapterPosition() != RecyclerView.NO_POSITION
                    && listener.onListingLongClick(this, (Listing) listings.get(getAdapterPosition()));
        }

        private void onFavoriteClick(CardBinding binding, View v) {
            // The icon flips at once, before the data manager toggles the stored state. Taps that
            // arrive before setFavoriteIcon has set the tag, or while the list is being replaced, are
            // ignored.
            if (binding.secondImage.getTag() == null || getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // For example, a tag of true sets the "not favourite" icon and a tag of false, then
            // the manager toggles the same listing. Any later emission from the subscription made
            // in loadFavoriteState sets the icon again.
            setFavoriteIcon(binding.secondImage, !(boolean) binding.secondImage.getTag());
            FavoritesDataManager.getInstance().toggleFavoriteListing((Listing) listings.get(getAdapterPosition()));
        }

        void bindSelection(Listing listing) {
            binding.divider.setVisibility(selectedListings.contains(listing) ? View.VISIBLE : View.GONE);
        }
    }

}
