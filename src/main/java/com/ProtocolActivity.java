package com;

import amo.re.banana.ber.R;

import android.widget.TextView;

import com.banana.base.BaseVpnActivity;

/**
 * Shows the privacy policy, or the terms of service when PROTOCOL_TYPE is 1.
 */
public final class ProtocolActivity extends BaseVpnActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_protocol;
    }

    @Override
    public void initView() {
        boolean terms = getIntent().getIntExtra("PROTOCOL_TYPE", 0) == 1;
        ((TextView) findViewById(R.id.tv_protocol)).setText(terms ? R.string.terms_text : R.string.privacy_text);
    }

    @Override
    public void initData() {

    }
}
