/*
 * Tests the listing detail screens: the photo gallery, the contact and tour form, and the in-app
 * web page. Listing data comes from FavoritesDataManager, read with a blocking get and a 10 second
 * timeout. Sent forms are checked by comparing the test server's request logs before and after.
 * The form helpers are meant to be used in a fixed order: openContactForm, then fill, then send.
 * send waits for the activity to finish instead of failing on its own, so the callers' assertions
 * report any timeout.
 */
package com.melrerex.rentals.ui.dashboard.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.melrerex.rentals.R;
import com.melrerex.rentals.TestMyApplication;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.melrerex.rentals.datamanager.model.ListingDetails;
import com.melrerex.rentals.datamanager.model.ListingPhoto;
import com.melrerex.rentals.ui.dashboard.details.gallery.GalleryActivity;
import com.melrerex.rentals.ui.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DetailsScreensTest {

    /**
     * The application context is shared by every intent factory used here.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void galleryOpensAtTheTappedPhotoAndPages() throws InterruptedException {
        List<ListingPhoto> photos = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            photos.add(ListingPhoto.build("Photo " + i, Uri.parse("http://127.0.0.1:8089/photos/" + i + ".jpg")));
        }
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
                GalleryActivity.newIntent(context, photos, 2)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = gallery.findViewById(R.id.toolbar);
        assertEquals("Photo 1 of 4", toolbar.getTitle().toString());

        RecyclerView list = gallery.findViewById(R.id.list);
        // Without a measure and a 1080 × 1920 layout the thumbnail list has no view holders to
        // click.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = gallery.findViewById(R.id.pager);
        assertEquals(2, pager.getCurrentItem());
        // The title shows the page position plus one, over the count: position 2 gives "Photo 3 of
        // 4".
        assertEquals("Photo 3 of 4", toolbar.getTitle().toString());

        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Photo 4 of 4", toolbar.getTitle().toString());

        // an apartment's photos have no captions: its slideshow photo still gets a size and loads
        ListingDetails apartment = (ListingDetails) FavoritesDataManager.getInstance()
                .getListingDetails("A1001").timeout(10, TimeUnit.SECONDS).blockingGet();
        GalleryActivity slides = Robolectric.buildActivity(GalleryActivity.class,
                GalleryActivity.newIntent(context, apartment.photos(), 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView thumbnails = slides.findViewById(R.id.list);
        thumbnails.measure(0, 0);
        thumbnails.layout(0, 0, 1080, 1920);
        thumbnails.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = slides.findViewById(R.id.pager);
        ImageView photo = page.findViewById(R.id.photo);
        // Polls up to 100 times at 50 ms, about 5 seconds, while the progress view shows. Running
        // out of tries does not fail here; the assertions below do.
        for (int i = 0; i < 100 && page.findViewById(R.id.progress).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));   // frames draw, so the fitted load starts
        }
        // A non-zero size shows the photo was laid out before its load, and a BitmapDrawable shows
        // the load finished.
        assertTrue(photo.getWidth() > 0 && photo.getHeight() > 0);
        assertEquals(View.GONE, page.findViewById(R.id.progress).getVisibility());
        assertTrue(photo.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    }

    private ContactActivity openContactForm() {
        // Fetches a home listing with its similar listings, blocking for up to 10 seconds.
        ListingDetails details = (ListingDetails) FavoritesDataManager.getInstance()
                .getHomeListingWithSimilar("3105001").timeout(10, TimeUnit.SECONDS).blockingGet();
        ActivityController<ContactActivity> controller = Robolectric.buildActivity(ContactActivity.class,
                ContactActivity.listingIntent(context, details)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static void fill(ContactActivity form, String first, String last, String email) {
        ((EditText) form.findViewById(R.id.inputPhone)).setText(first);
        ((EditText) form.findViewById(R.id.inputSecondary)).setText(last);
        ((EditText) form.findViewById(R.id.formPrice)).setText(email);
        ((EditText) form.findViewById(R.id.edittextInput)).setText("Is it still available?");
        // Runs work posted by the text changes so the send button's enabled state is current for
        // the caller.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void send(ContactActivity form) throws InterruptedException {
        // profileLocation is the button the tests treat as Send.
        form.findViewById(R.id.profileLocation).performClick();
        // Polls up to 50 times at 100 ms until the form finishes. It returns either way, so
        // callers must check isFinishing themselves.
        for (int i = 0; i < 50 && !form.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void contactFormRefusesAnEmptyRequiredFieldAndSendsAFilledOne() throws InterruptedException {
        ContactActivity form = openContactForm();
        View sendButton = form.findViewById(R.id.profileLocation);
        // An empty last name keeps Send disabled even with the other fields filled.
        fill(form, "Ada", "", "ada@example.com");
        assertFalse(sendButton.isEnabled());

        // The count is taken before sending so exactly one new contact request can be asserted.
        int before = TestMyApplication.server.contactRequests().size();
        fill(form, "Ada", "Lovelace", "ada@example.com");
        assertTrue(sendButton.isEnabled());
        send(form);
        List<Map<String, String>> requests = TestMyApplication.server.contactRequests();
        assertEquals(before + 1, requests.size());
        assertEquals("ada@example.com", requests.get(requests.size() - 1).get("email"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void tourRequestReachesTheServer() throws InterruptedException {
        ContactActivity form = openContactForm();
        ((Spinner) form.findViewById(R.id.profileFieldValue)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing spinner position 2 is expected to show the field with id rangeStartField.
        assertEquals(View.VISIBLE, form.findViewById(R.id.rangeStartField).getVisibility());
        fill(form, "Ada", "Lovelace", "ada@example.com");

        // A tour request is logged separately from contact requests, so only the tour log is
        // compared.
        int before = TestMyApplication.server.tourRequests().size();
        send(form);
        assertEquals(before + 1, TestMyApplication.server.tourRequests().size());
    }

    @Test
    public void webViewLoadsItsUrl() {
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.createIntent(context, "Drive time", "https://www.listings.example/drivetime")).setup().get();
        // Robolectric's shadow records the URL passed to the WebView; the title comes from the
        // intent's first argument.
        assertEquals("https://www.listings.example/drivetime",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("Drive time", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
    }
}
