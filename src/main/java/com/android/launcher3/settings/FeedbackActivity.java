/*
 * Collects free text and hands it to an e-mail app through a chooser, with the support address and
 * subject taken from resources. An empty box does nothing; a send also logs an event and closes
 * the screen.
 */
package com.android.launcher3.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixvonix.lib.AnalyticsHelper;
import com.ixvonix.lib.BaseActivity;
import com.launcher.themes.livewallpaper.R;

/** Feedback from a user who rated under five stars: the text goes out by e-mail to support. */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.feedback_title);
        setContentView(R.layout.activity_feedback);
        final EditText text = findViewById(R.id.feedback_text);
        findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(text.getText())) {
                    return;
                }
                // The message/rfc822 type asks for apps that handle e-mail.
                Intent email = new Intent(Intent.ACTION_SEND).setType("message/rfc822")
                        .putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.rate_us_support_email_address)})
                        .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.rate_us_support_email_subject))
                        .putExtra(Intent.EXTRA_TEXT, text.getText().toString());
                startActivity(Intent.createChooser(email, getString(R.string.feedback_send)));
                // Logged once the chooser starts; finish() then closes the form, whatever the user
                // picks in the chooser.
                AnalyticsHelper.trackEventAndFlush(FeedbackActivity.this, "feedback", "send", "click", null);
                finish();
            }
        });
    }
}
