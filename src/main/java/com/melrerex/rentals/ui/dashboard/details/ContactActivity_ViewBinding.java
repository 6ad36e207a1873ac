/*
 * Binds ContactActivity's toolbar and form fields to the views of its layout, wires the send
 * button's click to onSendButtonClick, and loads the error drawable from the layout's context.
 * unbind reverses this: it nulls every bound view field and removes the send button's listener,
 * and it throws if called a second time.
 */
package com.melrerex.rentals.ui.dashboard.details;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrerex.rentals.R;
import com.melrerex.rentals.ui.base.view.CheckableButtonsGroup;
import com.melrerex.rentals.ui.base.view.DateTimeSelectionView;
import com.makeramen.roundedimageview.RoundedImageView;

public class ContactActivity_ViewBinding implements Unbinder {
    private ContactActivity target;

    /**
     * Kept so unbind can remove the click listener after target.sendButton has been nulled.
     */
    private View sendButtonView;

    public ContactActivity_ViewBinding(final ContactActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
        // The send button is first found as a plain View and then cast for the field, because the
        // same view also receives the click listener.
        View view = Utils.findRequiredView(source, R.id.send_button, "field 'sendButton' and method 'onSendButtonClick'");
        target.sendButton = Utils.castView(view, R.id.send_button, "field 'sendButton'", TextView.class);
        sendButtonView = view;
        // DebouncingOnClickListener drops clicks that arrive right after an accepted one, so a
        // fast double tap runs onSendButtonClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSendButtonClick();
            }
        });
        // The remaining lookups are plain required lookups. A missing id or a wrong type fails
        // here.
        target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", RoundedImageView.class);
        target.line1Text = Utils.findRequiredViewAsType(source, R.id.line1_text, "field 'line1Text'", TextView.class);
        target.line2Text = Utils.findRequiredViewAsType(source, R.id.line2_text, "field 'line2Text'", TextView.class);
        target.firstNameText = Utils.findRequiredViewAsType(source, R.id.first_name_text, "field 'firstNameText'", EditText.class);
        target.lastNameText = Utils.findRequiredViewAsType(source, R.id.last_name_text, "field 'lastNameText'", EditText.class);
        target.emailText = Utils.findRequiredViewAsType(source, R.id.email_text, "field 'emailText'", EditText.class);
        target.phoneText = Utils.findRequiredViewAsType(source, R.id.phone_text, "field 'phoneText'", EditText.class);
        target.subjectText = Utils.findRequiredViewAsType(source, R.id.subject_text, "field 'subjectText'", EditText.class);
        target.requestTypeSpinner = Utils.findRequiredViewAsType(source, R.id.request_type_spinner, "field 'requestTypeSpinner'", Spinner.class);
        target.timeOption1View = Utils.findRequiredViewAsType(source, R.id.time_option_1_view, "field 'timeOption1View'", DateTimeSelectionView.class);
        target.timeOption2View = Utils.findRequiredViewAsType(source, R.id.time_option_2_view, "field 'timeOption2View'", DateTimeSelectionView.class);
        target.bestTimeButtons = Utils.findRequiredViewAsType(source, R.id.best_time_buttons, "field 'bestTimeButtons'", CheckableButtonsGroup.class);
        target.currentAgentSwitch = Utils.findRequiredViewAsType(source, R.id.current_agent_switch, "field 'currentAgentSwitch'", SwitchCompat.class);
        target.currentAgentText = Utils.findRequiredViewAsType(source, R.id.current_agent_text, "field 'currentAgentText'", EditText.class);
        target.commentsText = Utils.findRequiredViewAsType(source, R.id.comments_text, "field 'commentsText'", EditText.class);

        // errorDrawable is a resource rather than a view, so it is loaded from the source view's
        // context and is left set by unbind.
        Context context = source.getContext();
        target.errorDrawable = ContextCompat.getDrawable(context, R.drawable.ic_error_outline_red);
    }

    @Override
    public void unbind() {
        ContactActivity target = this.target;
        // This check runs before anything is cleared, so a second unbind throws without touching
        // the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All eighteen bound view fields are nulled here.
        target.toolbar = null;
        target.titleText = null;
        target.sendButton = null;
        target.photo = null;
        target.line1Text = null;
        target.line2Text = null;
        target.firstNameText = null;
        target.lastNameText = null;
        target.emailText = null;
        target.phoneText = null;
        target.subjectText = null;
        target.requestTypeSpinner = null;
        target.timeOption1View = null;
        target.timeOption2View = null;
        target.bestTimeButtons = null;
        target.currentAgentSwitch = null;
        target.currentAgentText = null;
        target.commentsText = null;

        // Clearing the listener drops the view's hold on the anonymous listener, which captures
        // the activity.
        sendButtonView.setOnClickListener(null);
        sendButtonView = null;
    }
}
