/*
 * Lets the user report an item whose id arrives in the launching intent: a spinner picks a reason,
 * an edit text takes free text, and the send button posts both through the API returned by
 * RequestManager. While the Retrofit call runs, a progress dialog is shown. A response code below
 * 300 swaps it for a thank-you dialog whose dismissal closes the screen, while any other code or a
 * failure shows an error toast. Alongside the request, an analytics event records the chosen
 * reason in English. The dialog and destroyed fields are shared between the UI and the
 * asynchronous callback, so only one dialog is tracked at a time and late responses are dropped.
 */
package com.android.launcher3.ugc.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.launcher3.LauncherApplication;
import com.launcher.themes.livewallpaper.R;
import com.ixvonix.lib.AnalyticsHelper;
import com.ixvonix.lib.EventParams;
import com.ixvonix.lib.RequestManager;
import com.ixvonix.lib.BaseActivity;
import com.ixvonix.lib.HandlerManager;
import com.qisi.request.Empty;

import java.util.Locale;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportActivity extends BaseActivity {

    /**
     * Extra key under which createIntent stores the id and onCreate reads it back, so the two must
     * stay identical.
     */
    private static final String ID_EXTRA_KEY = "KEY_ID";

    /**
     * Position of the chosen reason, starting at 0 for the first entry. It drives the highlight in
     * the drop-down and indexes the English reason array for analytics.
     */
    private int selectedReasonIndex = 0;
    /**
     * Id of the item being reported. It stays null when the intent lacks the extra, and then the
     * send button does nothing.
     */
    private String reportTargetId;
    /**
     * The single dialog the screen currently owns, progress or result. showDialog replaces it and
     * dismissDialog clears it.
     */
    private Dialog dialog;
    /**
     * Set in onDestroy so the network callback can tell the activity is gone and skip showing
     * anything.
     */
    private boolean destroyed;

    /**
     * Builds the launch intent so the id lands under the key that onCreate expects.
     */
    public static Intent createIntent(@NonNull Context context, @NonNull String id) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra(ID_EXTRA_KEY, id);
        return intent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow closes the screen through finish, so the result is set the same
        // way as on back.
        if (id == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    @NonNull
    public String getPageName() {
        return "UgcReportActivity";
    }

    @Nullable
    @Override
    public String getSubPageName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Without the extra, reportTargetId stays null and sending is blocked later in the click
        // handler.
        if (intent != null && intent.hasExtra(ID_EXTRA_KEY)) {
            reportTargetId = intent.getStringExtra(ID_EXTRA_KEY);
        }

        // On API 21 and later the window draws the status bar itself in the app's colour instead
        // of leaving it translucent.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.wallpaper_status_bar_color));
        }

        setContentView(R.layout.activity_ugc_report);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        final EditText reasonDetail = (EditText) findViewById(R.id.report_reason_detail);
        final Spinner reasonSpinner = (Spinner) findViewById(R.id.report_reason_spinner);
        View sendButton = findViewById(R.id.send);
        if (reasonSpinner != null) {
            String[] titleArray = getResources().getStringArray(R.array.report_reason_ary);
            ArrayAdapter<String> reasonsAdapter = new ArrayAdapter<String>(this,
                    R.layout.view_report_spinner_item,
                    titleArray) {

                // Text colours a row had before any recolouring, captured from the first drop-down
                // row so that rows losing the highlight can be reset.
                private ColorStateList defaultTextColors;

                @NonNull
                @Override
                public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    if (view instanceof TextView) {
                        TextView textView = (TextView) view;
                        if (defaultTextColors == null) {
                            defaultTextColors = textView.getTextColors();
                        }
                        // Only the currently chosen reason is tinted. Every other row gets the
                        // saved default, because a recycled convertView may still carry the
                        // highlight.
                        if (position == selectedReasonIndex) {
                            textView.setTextColor(getResources().getColor(R.color.wallpaper_tab_bg_color));
                        } else {
                            textView.setTextColor(defaultTextColors);
                        }
                    }
                    return view;
                }
            };
            reasonsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            reasonSpinner.setAdapter(reasonsAdapter);
            reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Kept in step with the spinner so the drop-down tint and the analytics lookup
                    // use the same index.
                    selectedReasonIndex = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        if (sendButton != null) {
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final HandlerManager handlerManager = HandlerManager.getInstance();
                    // The request needs the string from HandlerManager as its token. When it is
                    // empty, or no target id was given, nothing is sent and no event is tracked.
                    final String token = handlerManager.getHandlerMessage(ReportActivity.this,
                            handlerManager.getDefaultHandler());
                    // Whitespace is stripped from the displayed reason, so an entry such as "Bad
                    // content" is sent as "Badcontent". Without a spinner the reason is "unknown".
                    final String reason = reasonSpinner == null ? "unknown"
                            : reasonSpinner.getSelectedItem().toString().replaceAll("\\s+", "");
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(reportTargetId)) {
                        sendReport(token, reportTargetId, reason, reasonDetail.getText().toString());
                        // The analytics work is posted to the application's handler rather than
                        // run inline in the click, and it is independent of the request's outcome.
                        LauncherApplication.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Analytics always records the reason in English, whatever the UI locale
                                Context context = ReportActivity.this;
                                // A copy of the current configuration is kept so the pre-17 branch
                                // can restore the activity's own locale after reading the array.
                                Configuration original = new Configuration(context.getResources().getConfiguration());
                                Configuration configuration = new Configuration(original);
                                // From API 17 an English copy of the configuration gives a
                                // separate context. Before that, the activity's own resources are
                                // switched to English and restored afterwards.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    configuration.setLocale(Locale.ENGLISH);
                                    context = context.createConfigurationContext(configuration);
                                } else {
                                    configuration.locale = Locale.ENGLISH;
                                    context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
                                }
                                String[] titleArray = context.getResources().getStringArray(R.array.report_reason_ary);
                                // Only the older branch changed the activity's shared resources,
                                // so only it must switch them back; otherwise the screen would
                                // keep showing English text.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    context.getResources().updateConfiguration(original, context.getResources().getDisplayMetrics());
                                }
                                // The bounds check covers an English array shorter than the
                                // localised one. For example, index 2 sends the third English
                                // title.
                                if (selectedReasonIndex >= 0 && selectedReasonIndex < titleArray.length) {
                                    EventParams.EventParamsBuilder paramsBuilder = new EventParams.EventParamsBuilder();
                                    paramsBuilder.put("reason", titleArray[selectedReasonIndex]);
                                    AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(), getPageName(), "report", "click", paramsBuilder);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Shows a progress dialog, then enqueues the report asynchronously; each callback dismisses or
     * replaces that dialog. A JSONException raised while building the call is only printed.
     */
    private void sendReport(@NonNull String token, @NonNull String id, @NonNull String reason, @NonNull String description) {
        try {
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.sending));
            showDialog(progressDialog);
            RequestManager.getInstance().getApi(getApplicationContext())
                    .report(id, token, reason, description, null)
                    .enqueue(new Callback<Empty>() {
                        @Override
                        public void onResponse(Call<Empty> call, Response<Empty> response) {
                            // A response arriving after the activity started finishing or was
                            // destroyed is ignored, so no dialog is shown on a closing window.
                            if (isFinishing() || destroyed) {
                                return;
                            }
                            dismissDialog();
                            // Codes below 300 count as success. For example, 200 or 204 shows the
                            // thank-you dialog, while 404 or 500 falls through to the error toast.
                            if (response.code() < 300) {
                                Dialog dialog = new AlertDialog.Builder(ReportActivity.this)
                                        .setTitle(R.string.thank_you)
                                        .setMessage(R.string.message_feedback_send)
                                        .setPositiveButton(com.obtetix.lib.cw.R.string.action_ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                // Any dismissal of the thank-you dialog, by OK, back
                                                // or an outside touch, closes the screen.
                                                supportFinishAfterTransition();
                                            }
                                        })
                                        .create();
                                showDialog(dialog);
                            } else {
                                Toast.makeText(ReportActivity.this, R.string.error_send_error, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<Empty> call, Throwable t) {
                            // Network or conversion failures remove the progress dialog and show
                            // the same toast as a non-success code.
                            dismissDialog();
                            Toast.makeText(ReportActivity.this, R.string.error_send_error, Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps at most one dialog on screen: any previous one is dismissed before the new one is
     * stored and shown.
     */
    public void showDialog(@NonNull Dialog dialog) {
        dismissDialog();
        this.dialog = dialog;
        this.dialog.show();
    }

    public void dismissDialog() {
        // Dismisses only a dialog that is still showing, but always drops the reference so a stale
        // dialog is not touched again.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    @Override
    protected void onDestroy() {
        // Set before dismissing, so a response arriving afterwards takes the early return in
        // onResponse.
        destroyed = true;
        dismissDialog();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void finish() {
        // Both the up arrow and back reach this, so the caller receives RESULT_OK whether or not a
        // report was sent.
        setResult(RESULT_OK);
        super.finish();
    }
}
