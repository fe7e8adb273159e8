/*
 * Shows an about screen whose name, version, title and link labels come from string resources plus
 * the app version name, and routes taps from it. Back closes the screen, privacy and terms both
 * open ProtocolActivity and differ only by an extra, and feedback opens a mail composer. The other
 * BaseVpnActivity overrides only null-check their arguments.
 */
package com;

import am.banana.AppInfo;
import am.banana.CorTaskSign;
import am.banana.MessageEvent;

import amo.re.banana.ber.R;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;


import com.banana.base.BaseVpnActivity;

import kotlin.jvm.internal.Intrinsics;

public final class AboutActivity extends BaseVpnActivity implements View.OnClickListener {
    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        Intrinsics.checkNotNullParameter(messageEvent, "messageEvent");

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.about_us_name)).setText(getString(R.string.app_name));
        ((TextView) findViewById(R.id.about_us_version)).setText(Intrinsics.stringPlus
                (getString(R.string.app_about_version), AppInfo.getVersionName()));
        ((TextView) findViewById(R.id.common_title_txt)).setText(getString(R.string.nav_about));
        ((TextView) findViewById(R.id.tv_terms)).setText(getString(R.string.about_privacy_clause));
        ((TextView) findViewById(R.id.tv_privacy)).setText(getString(R.string.about_us_privacy_policy));

        // The version label also gets this listener, but onClick has no branch for its id, so
        // tapping it does nothing.
        findViewById(R.id.common_back).setOnClickListener(this);
        findViewById(R.id.about_us_version).setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);
        findViewById(R.id.tv_terms).setOnClickListener(this);
        // Feedback uses its own lambda instead of the shared onClick, so its id needs no branch
        // there.
        findViewById(R.id.tv_feedback).setOnClickListener(v -> sendFeedback());
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        int id = v.getId();
        if (id == R.id.tv_privacy) {
            startActivity(new Intent(this, ProtocolActivity.class));
        } else if (id == R.id.common_back) {
            this.finish();
        } else if (id == R.id.tv_terms) {
            // Terms passes PROTOCOL_TYPE 1, while the privacy branch above starts ProtocolActivity
            // with no extra at all.
            Intent intent = new Intent(this, ProtocolActivity.class);
            intent.putExtra("PROTOCOL_TYPE", 1);
            startActivity(intent);
        }
    }

    public final void sendFeedback() {
        Intent data = new Intent(Intent.ACTION_SENDTO);
        data.setData(Uri.parse("mailto:support@mail.example"));
        data.putExtra(Intent.EXTRA_SUBJECT, getResString(R.string.nav_feed_back));
        // When no app handles mailto, startActivity throws ActivityNotFoundException; the catch
        // prints it and leaves the about screen open.
        try {
            startActivity(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdEvent(int msgId, String s) {
        Intrinsics.checkNotNullParameter(s, "s");

    }

    @Override
    public void initData() {

    }

    @Override
    public void onTaskSign(CorTaskSign corTaskSign) {
        Intrinsics.checkNotNullParameter(corTaskSign, "corTaskSign");

    }
}
