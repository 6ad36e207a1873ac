/*
 * Attaches two tappable links to an existing text by fixed character offsets, each opening
 * WebViewActivity with a title and address taken from string resources. The links go either on a
 * create-account checkbox label or on the terms dialog text. Each link is built from a click span,
 * a colour span and an underline-suppressing span over the same range.
 */
package com.melrerex.rentals.ui.dashboard.profile;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melrerex.rentals.R;
import com.melrerex.rentals.ui.webview.WebViewActivity;

abstract class ProfileLinkSpans {

    /**
     * All three spans cover start to end exclusive; the ClickableSpan starts WebViewActivity from
     * the given activity, the colour comes from the linkColor resource, and the overriding
     * UnderlineSpan turns underlining off for that range.
     */
    private static void applyLinkSpan(Activity activity, SpannableString text,
                                      int linkColor, int start, int end, String title, String url) {
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                activity.startActivity(WebViewActivity.createIntent(activity, title, url));
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, linkColor)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        text.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    static void linkCheckBox(CreateAccountActivity activity, CheckBox checkBox) {
        SpannableString text = new SpannableString(checkBox.getText());
        // Offsets 46 to 60 and 101 to 113 are fixed positions in the checkbox label, so rewording
        // or translating that string moves the links; setSpan throws if an end offset passes the
        // text length.
        applyLinkSpan(activity, text, R.color.link_text, 46, 60,
                activity.getString(R.string.create_account_link_privacy_title), activity.getString(R.string.app_url_privacy));
        applyLinkSpan(activity, text, R.color.link_text, 101, 113,
                activity.getString(R.string.create_account_link_terms_title), activity.getString(R.string.app_url_terms));

        checkBox.setText(text);
        // LinkMovementMethod makes the ClickableSpans respond to taps; without it the text only
        // looks like links.
        checkBox.setMovementMethod(LinkMovementMethod.getInstance());
    }

    static void linkTextView(ProfileFragment fragment, TextView textView) {
        SpannableString text = new SpannableString(textView.getText());
        applyLinkSpan(fragment.requireActivity(), text, R.color.link_text, 46, 60,
                fragment.getString(R.string.tos_link_privacy_title), fragment.getString(R.string.app_url_privacy));
        // Unlike the checkbox, the second link here spans 117 to 129, matching positions in the
        // terms dialog text rather than the checkbox label.
        applyLinkSpan(fragment.requireActivity(), text, R.color.link_text, 117, 129,
                fragment.getString(R.string.tos_link_terms_title), fragment.getString(R.string.app_url_terms));

        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
