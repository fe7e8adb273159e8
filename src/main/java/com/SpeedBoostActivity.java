package com;

import amo.re.banana.ber.R;

import android.content.Intent;
import android.widget.TextView;

import com.banana.base.BaseVpnActivity;

/**
 * Works for 2 seconds, then opens the result page: ACTION 1 (speed test) the test page of
 * LinkActivity, ACTION 0 (boost) its connected page.
 */
public final class SpeedBoostActivity extends BaseVpnActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_speed_boost;
    }

    @Override
    public void initView() {
        boolean test = getIntent().getIntExtra("ACTION", 0) == 1;
        ((TextView) findViewById(R.id.tv_speed_boost)).setText(test ? R.string.tips_testing : R.string.boosting);
        sendMessageDelayed(2000, R.id.msg_speed_boost_done);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDelayedMessage(int msgId) {
        if (msgId == R.id.msg_speed_boost_done) {
            Intent intent = new Intent(this, LinkActivity.class);
            intent.putExtra("WITH_STATE", getIntent().getIntExtra("ACTION", 0) == 1 ? 2 : 0);
            startActivity(intent);
            finish();
        }
    }
}
