/*
 * Empty subclass of the support library Fragment that adds no behaviour.
 */
package com.elsavan.home;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
