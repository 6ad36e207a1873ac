/*
 * Runs a contact form that sends a message about a listing, an agent or a broker, whichever one
 * the launching Intent names. onCreate reads the contact type and details from the extras, then
 * sets up the toolbar and header, fills the form, and starts the validation streams, in that
 * order. The streams rely on the prefilled text and on the listing-only inputs already being shown
 * or hidden. Each field is validated reactively, and the combined result enables the send view.
 * Tapping it builds either a tour request or a plain contact form and closes the screen once it
 * succeeds.
 */
package com.melrerex.rentals.ui.dashboard.details;

import app.helpers.AnalyticsHelper;
import app.helpers.AppUtils;
import app.helpers.RxSchedulers;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.melrerex.rentals.R;
import com.melrerex.rentals.datamanager.model.AgentDetails;
import com.melrerex.rentals.datamanager.model.BrokerDetails;
import com.melrerex.rentals.datamanager.model.HarResponse;
import com.melrerex.rentals.datamanager.model.ListingDetails;
import com.melrerex.rentals.datamanager.model.User;
import com.melrerex.rentals.datamanager.FavoritesDataManager;
import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxAdapterView;
import com.jakewharton.rxbinding4.widget.RxCompoundButton;
import com.jakewharton.rxbinding4.widget.RxTextView;
import com.squareup.picasso.Picasso;

import java.util.Arrays;

import util.StringUtils;

import app.ui.binding.FilterFormBinding;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

import base.BaseActivity;

import timber.log.Timber;

/**
 * The contact type and the matching details object are set once in onCreate and read by every
 * later step. Only the details field that matches the type is expected to be non-null.
 */
public class ContactActivity extends BaseActivity {

    private FilterFormBinding binding;
    private ContactType type;
    private ListingDetails listingDetails;
    private AgentDetails agentDetails;
    private BrokerDetails brokerDetails;
    /**
     * Error icon shown at the end of an invalid field; its bounds are set in onCreate because
     * setCompoundDrawables draws nothing without bounds.
     */
    Drawable endIcon;

    /**
     * Drops the focus flag; the focus stream is combined in only so that a focus change re-runs
     * validation and updateFieldState re-checks isFocused.
     */
    private static CharSequence combineFirstName(CharSequence name, Boolean data) {
        return name;
    }

    /**
     * The phoneInput field holds the first name here (see prefillForm), so this marks it when it
     * is not empty-valid.
     */
    private void showFirstNameError(Boolean data) {
        updateFieldState(binding.phoneInput, !data);
    }

    private static CharSequence combineLastName(CharSequence text, Boolean data) {
        return text;
    }

    private void showLastNameError(Boolean data) {
        updateFieldState(binding.emailInput, !data);
    }

    private static CharSequence combineEmail(CharSequence text, Boolean data) {
        return text;
    }

    private static Boolean isValidEmail(CharSequence text) {
        return Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    private void showEmailError(Boolean data) {
        updateFieldState(binding.priceInput, !data);
    }

    /**
     * Spinner position 2 turns the request into a tour request carrying the date, time and note
     * inputs; any other position, or a non-listing type, sends the plain contact form.
     */
    private void submitContactRequest() {
        // Tour request
        Single<HarResponse> contactRequest;
        if (binding.categorySpinner.getSelectedItemPosition() == 2) {
            // The preferred contact method is "Phone" when the addressInput field (the one given
            // phone formatting) has text, otherwise "Email".
            String contactMethod = StringUtils.isNotEmpty(binding.addressInput.getText()) ? "Phone" : "Email";
            String arrivalDate = binding.startDateSelection.getDateTimeString();
            String departureDate = binding.endDateSelection.getDateTimeString();
            // Uses the checked button index to pick the label from the same array that prefillForm
            // gave the button group. Line breaks become spaces and en dashes become hyphens, so
            // the label is sent as single-line text.
            String timeOfDay = getResources().getStringArray(R.array.array_time_masks)[binding.buttonGroup.getChecked()]
                    .replace('\n', ' ')
                    .replace('–', '-');

            contactRequest = FavoritesDataManager.getInstance()
                    .submitTourRequest(
                            binding.phoneInput.getText().toString(),
                            binding.emailInput.getText().toString(),
                            binding.priceInput.getText().toString(),
                            binding.addressInput.getText().toString(),
                            binding.descriptionInput.getText().toString(),
                            listingDetails.mlsNumber(),
                            contactMethod,
                            arrivalDate,
                            departureDate,
                            timeOfDay,
                            binding.noteInput.getText().toString(),
                            binding.nameInput.getText().toString());

            // Regular contact form
        } else {
            // Only the listing case fills subjectKey and a category; for agents and brokers
            // subjectKey stays null and the category stays an empty string.
            String requestType = null;
            String contactKey = null;
            String subjectKey = null;
            String listingCategory = "";

            switch (type) {
                case LISTING:
                    requestType = "emailagentlist";
                    contactKey = listingDetails.mlsNumber();
                    subjectKey = listingDetails.mlsNumber();
                    listingCategory = (String) binding.categorySpinner.getSelectedItem();
                    break;
                case AGENT:
                    requestType = "emailagent";
                    contactKey = agentDetails.agentKey();
                    break;
                case BROKER:
                    requestType = "emailbroker";
                    contactKey = brokerDetails.brokerKey();
                    break;
            }

            contactRequest = FavoritesDataManager.getInstance()
                    .submitContactForm(
                            requestType,
                            contactKey,
                            subjectKey,
                            binding.phoneInput.getText().toString(),
                            binding.emailInput.getText().toString(),
                            binding.priceInput.getText().toString(),
                            binding.addressInput.getText().toString(),
                            binding.descriptionInput.getText().toString(),
                            listingCategory,
                            binding.nameInput.getText().toString());
        }

        // The request is disposed at ON_DESTROY, so a reply that arrives after the screen closes
        // does not reach onRequestSuccess or onRequestError.
        contactRequest
                .compose(RxSchedulers.getObservableTransformer())
                .compose(requestTransformer())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onRequestSuccess, this::onRequestError);
    }

    /**
     * An error shows only when the field is not focused, holds text, and failed validation. An
     * empty field never shows an error, and a focused field is not marked while the user types.
     * For example, "abc" in the email field gets the error icon and error colour once focus
     * leaves.
     */
    private void updateFieldState(EditText editText, boolean warning) {
        boolean hasError = !editText.isFocused() && StringUtils.isNotEmpty(editText.getText()) && warning;
        editText.setCompoundDrawables(null, null, hasError ? endIcon : null, null);
        editText.setTextColor(ContextCompat.getColor(this, hasError ? R.color.rdt_error_600 : R.color.neutral_800));
    }

    private enum ContactType {
        LISTING,
        AGENT,
        BROKER
    }

    /**
     * A logged-in user's first and last names go into phoneInput and emailInput. Their layouts are
     * hidden only when both names are present, so a missing name can still be typed.
     */
    private void prefillForm() {
        User user = FavoritesDataManager.getInstance().getUser();
        if (user.isLoggedIn()) {
            binding.phoneInput.setText(user.firstName());
            binding.emailInput.setText(user.lastName());

            if (StringUtils.isNoneEmpty(user.firstName(), user.lastName())) {
                // Hide name inputs when both names are known
                findViewById(R.id.input_layout_first_name).setVisibility(View.GONE);
                findViewById(R.id.input_layout_last_name).setVisibility(View.GONE);
            }

            String email = user.email();
            // A known email is filled in and its field hidden; it still feeds validation through
            // the text stream.
            if (StringUtils.isNotEmpty(email)) {
                // Pre-fill email and hide if available
                binding.priceInput.setText(email);
                binding.priceInput.setVisibility(View.GONE);
                findViewById(R.id.input_label_email).setVisibility(View.GONE);
            }
        }

        if (type == ContactType.LISTING) {
            // Pre-fill address for listings
            binding.descriptionInput.setText(listingDetails.fullAddress());
            binding.descriptionInput.setVisibility(View.GONE);
            findViewById(R.id.input_label_address).setVisibility(View.GONE);
        }

        // Set listing category for listings
        if (type == ContactType.LISTING) {
            ArrayAdapter<CharSequence> adapter;
            // HAR MLS listings get a different category list; position 0 is selected so the
            // spinner emits at once.
            if (listingDetails.isHarMls()) {
                adapter = ArrayAdapter.createFromResource(this, R.array.categories_entries_hma, R.layout.view_spinner_item);
            } else {
                adapter = ArrayAdapter.createFromResource(this, R.array.categories_entries, R.layout.view_spinner_item);
            }
            binding.categorySpinner.setAdapter(adapter);
            binding.categorySpinner.setSelection(0);
        } else {
            // Hide if not showing category
            findViewById(R.id.input_label_category).setVisibility(View.GONE);
            binding.categorySpinner.setVisibility(View.GONE);
            findViewById(R.id.contact_category_box).setVisibility(View.GONE);
        }

        // Listings get the time buttons with the first one checked and the switch off, which keeps
        // the note hidden. Other types hide the whole listing form.
        if (type == ContactType.LISTING) {
            binding.buttonGroup.setSingleLine(false);
            binding.buttonGroup.setButtons(Arrays.asList(getResources().getStringArray(R.array.array_time_masks)));
            binding.buttonGroup.setCheckedIndex(0);
            binding.enabledSwitch.setChecked(false);
        } else {
            setFormVisible(false);
        }
    }

    private void bindHeader() {
        switch (type) {
            case LISTING:
                binding.summaryText.setText(listingDetails.agent().name());
                binding.hintText.setText(listingDetails.broker().name());
                // Agents get an oval avatar; the broker case below uses a square logo, two summary
                // lines and no hint line.
                binding.avatarImage.setOval(true);
                Picasso.get()
                        .load(listingDetails.agent().photo())
                        .centerCrop()
                        .fit()
                        .placeholder(R.drawable.ic_image_placeholder)
                        .into(binding.avatarImage);
                break;
            case AGENT:
                binding.summaryText.setText(agentDetails.fullName());
                binding.hintText.setText(agentDetails.broker().name());
                binding.avatarImage.setOval(true);
                Picasso.get()
                        .load(agentDetails.photoUrl())
                        .centerCrop()
                        .fit()
                        .placeholder(R.drawable.ic_image_placeholder)
                        .into(binding.avatarImage);
                break;
            case BROKER:
                binding.summaryText.setText(brokerDetails.name());
                binding.summaryText.setMaxLines(2);
                binding.hintText.setVisibility(View.GONE);
                binding.avatarImage.setOval(false);
                Picasso.get()
                        .load(brokerDetails.logoUrl())
                        .centerCrop()
                        .fit()
                        .placeholder(R.drawable.ic_image_thumbnail_placeholder)
                        .into(binding.avatarImage);
                break;
        }
    }

    private void setupToolbar() {
        binding.toolbar.setNavigationOnClickListener(this::onNavigateUp);

        switch (type) {
            case LISTING:
                binding.countText.setText(R.string.action_contact_listing);
                break;
            case AGENT:
                binding.countText.setText(R.string.action_contact_agent);
                break;
            case BROKER:
                binding.countText.setText(R.string.action_contact_broker);
                break;
        }
    }

    /**
     * Wires every field's validity into one submit-enabled stream. combineLatest emits only after
     * every source has emitted once. RxBinding's text, focus, checked and selection streams each
     * emit their current value on subscribe, so the button state is set straight away.
     */
    private void observeFormValidity() {
        // Toggle visibility of listing form inputs
        Observable<Boolean> listingsFormReady = type == ContactType.LISTING
                ? RxAdapterView.itemSelections(binding.categorySpinner)
                .map(ContactActivity::isListingType)
                .doOnNext(this::setFormVisible)
                .distinctUntilChanged()
                : Observable.just(false);

        // Name, email and phone inputs
        Observable<Boolean> nameReady = Observable.combineLatest(
                RxTextView.textChanges(binding.phoneInput),
                RxView.focusChanges(binding.phoneInput),
                ContactActivity::combineFirstName)
                .map(StringUtils::isNotEmpty)
                .doOnNext(this::showFirstNameError);
        Observable<Boolean> lastNameReady = Observable.combineLatest(
                RxTextView.textChanges(binding.emailInput),
                RxView.focusChanges(binding.emailInput),
                ContactActivity::combineLastName)
                .map(StringUtils::isNotEmpty)
                .doOnNext(this::showLastNameError);
        Observable<Boolean> emailReady = Observable.combineLatest(
                RxTextView.textChanges(binding.priceInput),
                RxView.focusChanges(binding.priceInput),
                ContactActivity::combineEmail)
                .map(ContactActivity::isValidEmail)
                .doOnNext(this::showEmailError);
        // The addressInput field is validated as a phone number; its text is reformatted by the
        // watcher added in onCreate.
        Observable<Boolean> phoneReady = Observable.combineLatest(
                RxTextView.textChanges(binding.addressInput),
                RxView.focusChanges(binding.addressInput),
                ContactActivity::combinePhone)
                .map(ContactActivity::isValidPhone)
                .doOnNext(this::showPhoneError);

        // Message is required only while the listing form is shown and the switch is on
        Observable<Boolean> messageReady = Observable.combineLatest(
                listingsFormReady,
                RxCompoundButton.checkedChanges(binding.enabledSwitch)
                        .doOnNext(this::setMessageVisibility),
                Observable.combineLatest(
                        RxTextView.textChanges(binding.noteInput),
                        RxView.focusChanges(binding.noteInput),
                        ContactActivity::combineMessage)
                        .map(StringUtils::isNotEmpty),
                ContactActivity::isFormReady)
                .doOnNext(this::showMessageError);

        // Submit enabler
        Observable.combineLatest(
                nameReady,
                lastNameReady,
                emailReady,
                phoneReady,
                messageReady,
                ContactActivity::allFieldsValid)
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::setSubmitEnabled);
    }

    private static CharSequence combinePhone(CharSequence text, Boolean data) {
        return text;
    }

    private static Boolean isValidPhone(CharSequence text) {
        // Digits are counted after stripping other characters: "(555) 123-4567" gives 10 digits
        // and passes, while an empty field also passes because the phone number is optional.
        return StringUtils.isEmpty(text) || AppUtils.stripNonDigits(text.toString()).length() == 10;
    }

    private void showPhoneError(Boolean data) {
        updateFieldState(binding.addressInput, !data);
    }

    /**
     * Shows the note only while the switch is on; the message rule below uses the same switch
     * value.
     */
    private void setMessageVisibility(Boolean data) {
        binding.noteInput.setVisibility(data ? View.VISIBLE : View.GONE);
    }

    private static CharSequence combineMessage(CharSequence message, Boolean data) {
        return message;
    }

    /**
     * A message is required only when the tour form is shown and the switch is on. For example,
     * (true, true, false) gives false and disables sending, while any false among the first two
     * gives true.
     */
    private static Boolean isFormReady(Boolean listingReady, Boolean hasMessage, Boolean inputReady) {
        return !listingReady || !hasMessage || inputReady;
    }

    private void showMessageError(Boolean data) {
        updateFieldState(binding.noteInput, !data);
    }

    private static Boolean allFieldsValid(Boolean firstName, Boolean lastName, Boolean email, Boolean phone, Boolean message) {
        return firstName && lastName && email && phone && message;
    }

    private void setSubmitEnabled(Boolean enabled) {
        // The statusText view acts as the send button; onCreate gives it the click listener.
        this.binding.statusText.setEnabled(enabled);
    }

    private static Boolean isListingType(Integer data) {
        // Position 2 is the category that turns the form into a tour request, matching the check
        // in submitContactRequest.
        return data == 2;
    }

    void setFormVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;

        // Form inputs
        findViewById(R.id.input_label_comments).setVisibility(visibility);
        this.binding.buttonGroup.setVisibility(visibility);
        findViewById(R.id.input_tour_date_start).setVisibility(visibility);
        this.binding.startDateSelection.setVisibility(visibility);
        findViewById(R.id.input_tour_date_end).setVisibility(visibility);
        this.binding.endDateSelection.setVisibility(visibility);
        findViewById(R.id.input_label_switch).setVisibility(visibility);
        this.binding.enabledSwitch.setVisibility(visibility);
        // When the form is shown, the note's visibility follows the switch instead of the form, so
        // an unchecked switch keeps it hidden.
        if (visible) {
            // Message input follows the switch
            this.binding.noteInput.setVisibility(this.binding.enabledSwitch.isChecked() ? View.VISIBLE : View.GONE);
        } else {
            this.binding.noteInput.setVisibility(visibility);
        }

        // Form footer
        findViewById(R.id.contacts_next_label).setVisibility(visibility);
    }

    /**
     * The type goes in as a Serializable enum and the details as a Parcelable, under the keys that
     * onCreate reads.
     */
    public static Intent agentIntent(Context ctx, AgentDetails details) {
        Intent intent = new Intent(ctx, ContactActivity.class);
        intent.putExtra("TYPE", ContactType.AGENT);
        intent.putExtra("AGENT_DETAILS", details);
        return intent;
    }

    public static Intent brokerIntent(Context ctx, BrokerDetails details) {
        Intent intent = new Intent(ctx, ContactActivity.class);
        intent.putExtra("TYPE", ContactType.BROKER);
        intent.putExtra("BROKER_DETAILS", details);
        return intent;
    }

    public static Intent listingIntent(Context ctx, ListingDetails details) {
        Intent intent = new Intent(ctx, ContactActivity.class);
        intent.putExtra("TYPE", ContactType.LISTING);
        intent.putExtra("LISTING_DETAILS", details);
        return intent;
    }

    private void onSendClicked(View view) {
        submitContactRequest();
    }

    private void onRequestSuccess(HarResponse data) {
        Toast.makeText(this, R.string.form_contact_success, Toast.LENGTH_SHORT).show();
        finish();
    }

    private void onRequestError(Throwable error) {
        // Shows the error's own message when AppUtils can get one, or the generic error string
        // otherwise. The application context is used so the toast can outlive this screen.
        String message = AppUtils.getErrorMessage(error, getString(R.string.form_contact_error));
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    private void onNavigateUp(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = FilterFormBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // All three details extras are read, but only the one named by the type is used. A type
        // with no matching extra would hit a null here.
        type = (ContactType) getIntent().getSerializableExtra("TYPE");
        listingDetails = getIntent().getParcelableExtra("LISTING_DETAILS");
        agentDetails = getIntent().getParcelableExtra("AGENT_DETAILS");
        brokerDetails = getIntent().getParcelableExtra("BROKER_DETAILS");
        String id = null;
        switch (type) {
            case LISTING:
                id = listingDetails.mlsNumber();
                break;
            case AGENT:
                id = agentDetails.agentKey();
                break;
            case BROKER:
                id = brokerDetails.brokerKey();
                break;
        }
        Timber.d("Type: %s, Id: %s", type, id);
        // Bounds equal the intrinsic size so the icon draws at its natural dimensions in
        // updateFieldState.
        endIcon = getDrawable(R.drawable.ic_clear_pill_24dp);
        endIcon.setBounds(0, 0, endIcon.getIntrinsicWidth(), endIcon.getIntrinsicHeight());

        setupToolbar();
        bindHeader();

        // Prefill must come before observeFormValidity so the first values emitted by the streams
        // already include the user's data and the listing form's visibility.
        prefillForm();
        observeFormValidity();

        // Format phone numbers
        binding.addressInput.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        binding.statusText.setOnClickListener(this::onSendClicked);
    }

    @Override
    protected void onDestroy() {
        // The binding is cleared before super so no later callback on this screen can use the view
        // tree.
        binding = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.logScreen(this, "details-contact");
    }
}
