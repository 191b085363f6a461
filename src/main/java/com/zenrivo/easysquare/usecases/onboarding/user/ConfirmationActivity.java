/*
 * Shows a confirmation or error page whose title, text and icon come from the "c_ttl", "c_txt" and
 * "c_icn" intent extras, bound once service data arrives. The confirm button then routes by
 * account state: it finishes back to the caller for a current account with forced password or
 * verification set, opens the root tile screen for any other current account, or returns to
 * onboarding when no account is current. The last two routes forward the intent's data URI.
 */
package com.zenrivo.easysquare.usecases.onboarding.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenrivo.easysquare.DrawerActivity;
import com.zenrivo.easysquare.R;
import com.zenrivo.easysquare.database.ServiceListData;
import com.zenrivo.easysquare.usecases.navigation.IntentUtils;
import com.zenrivo.easysquare.user.ESQAccountManager;
import com.zenrivo.easysquare.util.widget.IconTextView;

public class ConfirmationActivity extends DrawerActivity {
    /**
     * Icon names accepted from the "c_icn" extra; any other value leaves the icon view untouched.
     */
    public static final String MAIL = "mail";
    public static final String PAPERPLANE = "paperplane";
    public static final String CHECKMARK_B = "checkmark-b";
    public static final String WARNING = "warning";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent(R.layout.activity_drawer_label_scroll, R.layout.content_confirmation);
        setTitle(R.string.confirmation_label);
    }

    @Override
    protected void updateServiceData(ServiceListData sld) {
        super.updateServiceData(sld);
        initView(null);
        if(progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView(View view) {
        if(drawer == null) {
            super.initView(view);

            String ttl = getIntent().getStringExtra("c_ttl");
            String txt = getIntent().getStringExtra("c_txt");
            String ICON = getIntent().getStringExtra("c_icn");

            TextView ttlTV = findViewById(R.id.textview_confirmation_title);
            TextView txtTV = findViewById(R.id.textview_confirmation_text);
            IconTextView iconIV = findViewById(R.id.icon_confirmation_status);


            if (ttlTV != null) {
                // A missing or empty title hides the title view instead of showing a blank line.
                if (ttl == null || ttl.isEmpty()) {
                    ttlTV.setVisibility(View.GONE);
                } else {
                    ttlTV.setText(ttl);
                }
            }

            if (txt != null) {
                txtTV.setText(txt);
            }

            if (iconIV != null && ICON != null) {
                // Only these four names reach setIcon. WARNING also recolours the icon with the
                // error colour, and an unknown name returns before setIcon.
                switch (ICON) {
                    case MAIL:
                    case PAPERPLANE:
                    case CHECKMARK_B:
                        break;
                    case WARNING:
                        iconIV.setTextColor(ContextCompat.getColor(this, R.color.color_error));
                        break;
                    default:
                        return;
                }

                iconIV.setIcon(ICON);
            }
        }
    }

    public void confirmClicked(View view) {
        if(ESQAccountManager.getInstance().getCurrentAccount() != null){
            // finish returns to the activity that launched this one.
            if(ESQAccountManager.getInstance().getCurrentAccount().getForcedPassword() ||
                    ESQAccountManager.getInstance().getCurrentAccount().getVerification()) {
                finish();
            }else{
                startActivityForwardAnimation(IntentUtils.getRootTileActivityIntent(getIntent().getData()));
            }
        }else{
            startActivityBackAnimation(IntentUtils.getOnBoardingActivityIntent(getIntent().getData()));
        }
    }
}
