/*
 * Holds the gallery's photo list and current index, shared by the activity and both fragments
 * across recreation.
 */
package com.melrerex.rentals.ui.dashboard.details.gallery;

import androidx.lifecycle.ViewModel;

import com.melrerex.rentals.datamanager.model.ListingPhoto;

import java.util.Collections;
import java.util.List;

public class GalleryViewModel extends ViewModel {

    List<ListingPhoto> photos = Collections.emptyList();

    int position = 0;

}
