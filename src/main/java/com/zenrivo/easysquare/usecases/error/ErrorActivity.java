/*
 * Shows a message passed in through intent extras, either as an error or as information. showError
 * and showInformation both go through show, which packs the message and a flag into the intent.
 * onCreate reads those two extras back to choose the title, the icon and its colour. The OK button
 * only finishes the screen.
 */
package com.zenrivo.easysquare.usecases.error;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenrivo.easysquare.BaseActivity;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.databinding.ActivityErrorBinding;

/**
 * Shows a message with a warning icon (error) or a check mark (information); OK closes it.
 */
public class ErrorActivity extends BaseActivity {

    /**
     * Extra keys shared by show and onCreate. If one side changes a key without the other,
     * onCreate sees a null message or the default false flag.
     */
    private static final String EXTRA_MESSAGE = "e_msg";
    private static final String EXTRA_INFORMATION = "e_info";

    public static void showError(Context context, String message) {
        show(context, message, false);
    }

    public static void showInformation(Context context, String message) {
        show(context, message, true);
    }

    private static void show(Context context, String message, boolean information) {
        Intent intent = new Intent(context, ErrorActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_INFORMATION, information);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK, otherwise Android throws. An Activity context starts it
        // in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityErrorBinding binding = ActivityErrorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.easyToolbar.easyToolbar);

        // A missing flag defaults to false, so an intent without it is shown as an error.
        boolean information = getIntent().getBooleanExtra(EXTRA_INFORMATION, false);
        if (information) {
            binding.errorTitle.setVisibility(View.GONE);
            binding.warningIcon.setIcon("checkmark-b");
        } else {
            binding.errorTitle.setText(R.string.general_error_title);
            binding.warningIcon.setTextColor(ContextCompat.getColor(this, R.color.color_error));
            binding.warningIcon.setIcon("warning");
        }
        // Information screens get an empty toolbar title, while errors repeat the error title in
        // the toolbar.
        setTitle(information ? "" : getString(R.string.general_error_title));
        binding.errorSubtitle.setText(getIntent().getStringExtra(EXTRA_MESSAGE));
        binding.buttonOk.setOnClickListener(v -> finish());
    }
}
