/*
 * Inflates activity_privacy_policy and does nothing more. The title and the policy text come from
 * that layout's views, which GameCallsTest reads through the scroll view inside the content frame.
 */
package com.dalnezo.common.utils.protocol;

import android.app.Activity;
import android.os.Bundle;

import com.dalnezo.R;

/**
 * Shows the privacy policy: a title and its text, in a scrolling view.
 */
public class PrivacyPolicyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
    }
}
