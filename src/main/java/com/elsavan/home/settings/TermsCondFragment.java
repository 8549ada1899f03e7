/*
 * Inflates a fixed terms and conditions layout and adds no behaviour to BaseFragment. No data is
 * loaded; all the text comes from the layout resource.
 */
package com.elsavan.home.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsavan.R;
import com.elsavan.home.BaseFragment;

/** The terms and conditions. */
public class TermsCondFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_terms_cond, container, false);
    }
}
