/*
 * Base activity that initialises CertificateCenter with the application context before anything
 * else, then runs the four abstract steps in a fixed order.
 */
package com.talberel.uicommonlib.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.talberel.certify.util.CertificateCenter;

/**
 * Screens set their layout, then their views, listeners and data, in that order.
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the preferences are ready even for fragments that
        // super.onCreate restores.
        CertificateCenter.instance().init(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView();
        initView();
        initListener();
        initData();
    }

    protected abstract void setContentView();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();
}
