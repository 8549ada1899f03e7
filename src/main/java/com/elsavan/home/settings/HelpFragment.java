/*
 * Help screen fragment whose two image buttons open either the tutorial flow or the FAQ list.
 * initUI, called from onCreateView, binds both views from the inflated layout and attaches the
 * click handlers.
 */
package com.elsavan.home.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elsavan.R;
import com.elsavan.home.BaseFragment;
import com.elsavan.registration.TutorialActivity;

public class HelpFragment extends BaseFragment {

    ImageView help_faq_iv, help_tuto_iv;

    public HelpFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_help, container, false);
        initUI(view);

        return view;
    }

    /**
     * Looks the views up in the freshly inflated view passed in, because the fragment's getView is
     * not set until onCreateView returns.
     */
    public void initUI(View view) {
        help_faq_iv = (ImageView) view.findViewById(R.id.help_faq_iv);
        help_tuto_iv = (ImageView) view.findViewById(R.id.help_tuto_iv);

        help_tuto_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoTutorials();
            }
        });

        help_faq_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoFaq();
            }
        });
    }

    /**
     * Passes acti_from with the value SettingsActivity as the only extra to the tutorial screen.
     */
    public void gotoTutorials() {
        Intent intent = new Intent(getActivity(), TutorialActivity.class);
        intent.putExtra("acti_from", "SettingsActivity");
        startActivity(intent);
    }

    /**
     * Opens the FAQ list with no extras. That screen starts its own data request in its onCreate.
     */
    public void gotoFaq() {
        Intent intent = new Intent(getActivity(), FaqActivity.class);
        startActivity(intent);
    }
}
