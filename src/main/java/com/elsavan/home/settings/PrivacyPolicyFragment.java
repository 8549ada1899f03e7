/*
 * Inflates a fixed privacy policy layout and adds no behaviour to BaseFragment. No data is loaded;
 * all the text comes from the layout resource.
 */
package com.elsavan.home.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsavan.R;
import com.elsavan.home.BaseFragment;

/** The privacy policy. */
public class PrivacyPolicyFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_privacy_policy, container, false);
    }
}
