/*
 * Hosts a friends list and a blocked-users list as two pages of a non-swipeable pager, switched
 * only by tab taps. One search box sends a trimmed query to the searchApi of whichever page is
 * current, and the close button sends an empty query. Each tab tap also swaps the tab icons.
 * Opening the screen resets two session counters and has the host refresh its badge.
 */
package com.elsavan.home.friends;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavan.R;
import com.elsavan.handlers.MenuPagerAdapter;
import com.elsavan.home.BaseFragment;
import com.elsavan.home.HomeMenuActivity;
import com.elsavan.utils.AppMethods;
import com.elsavan.utils.LockableViewPager;
import com.elsavan.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class FriendsTabFragment extends BaseFragment implements
		SearchView.OnQueryTextListener {

	TabLayout friends_tab;
	LockableViewPager friends_pager;
	MenuPagerAdapter adapter;
	SearchView friends_main_sv;
	SessionManager sm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_friends_tab, container,
				false);
		initUI(view);
		// Runs after initUI because it needs friends_tab and friends_pager, which initUI looks up.
		setTabview(inflater);
		return view;
	}

	public void setTabview(LayoutInflater inflater) {
		AppMethods.setTabsCustomView(inflater, friends_tab, getActivity(),
				R.mipmap.friendsselected, 0);
		AppMethods.setTabsCustomView(inflater, friends_tab, getActivity(),
				R.mipmap.blockedusers, 1);

		List<Fragment> fraglist = new ArrayList<Fragment>();
		FragmentManager childFragmentManager = getChildFragmentManager();

		FriendsFragment friendsFragment = new FriendsFragment();
		FriendsBlockFragment blockedUserFragment = new FriendsBlockFragment();

		fraglist.add(friendsFragment);
		fraglist.add(blockedUserFragment);

		// Page order in fraglist fixes the indices: 0 is friends and 1 is blocked. callApi and the
		// tab listener depend on this.
		adapter = new MenuPagerAdapter(childFragmentManager, fraglist);
		friends_pager.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		friends_pager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Consuming every touch, together with setSwipeable(false), leaves the tabs as the
				// only way to change pages.
				return true;// Do not allow scrolling
			}
		});

		friends_tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				if (tab.getPosition() == 0) {
					changeTabFriends();
					// Passing false switches the page without the scroll animation.
					friends_pager.setCurrentItem(0, false);
				} else if (tab.getPosition() == 1) {
					changeTabBlockUsers();
					friends_pager.setCurrentItem(1, false);
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
		friends_pager.setSwipeable(false);
	}

	public void changeTabFriends() {
		AppMethods.changeCustomTabs(friends_tab, getActivity(),
				R.mipmap.friendsselected, R.mipmap.blockedusers);
	}

	public void changeTabBlockUsers() {
		AppMethods.changeCustomTabs(friends_tab, getActivity(),
				R.mipmap.friends, R.mipmap.blockedusersselected);
	}

	public void initUI(View view) {
		sm = new SessionManager(getActivity());
		searchView(view);
		friends_tab = (TabLayout) view.findViewById(R.id.friends_tab);
		// The two tabs get empty text because setTabview later gives each one an icon view.
		friends_tab.addTab(friends_tab.newTab().setText(""));
		friends_tab.addTab(friends_tab.newTab().setText(""));

		friends_pager = (LockableViewPager) view
				.findViewById(R.id.friends_pager);

		// Zeroes the two counters before setBadgeCount, so the host's badge reflects the reset.
		sm.setIntData("type_added", 0);
		sm.setIntData("type_chat", 0);
		((HomeMenuActivity) getActivity()).setBadgeCount();

	}

	public void searchView(View view) {
		friends_main_sv = (SearchView) view.findViewById(R.id.friends_main_sv);
		friends_main_sv.setOnQueryTextListener(this);
		friends_main_sv.setIconifiedByDefault(false); 

		final TextView searchText = (TextView) friends_main_sv
				.findViewById(android.support.v7.appcompat.R.id.search_src_text);
		searchText.setTextSize(12f);

		ImageView closeIV = (ImageView) friends_main_sv
				.findViewById(android.support.v7.appcompat.R.id.search_close_btn);
		closeIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sends an empty query so the current page reloads unfiltered, then clears the
				// visible text.
				callApi("");
				searchText.setText("");
			}
		});
		// Keeps the box from taking focus, and so opening the keyboard, when the screen opens.
		friends_main_sv.setFocusable(false);
	}

	public int currentFrag() {
		return friends_pager.getCurrentItem();
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		callApi(query.toString());
		// Returning false leaves the default submit handling in place after the search starts.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}

	public void callApi(String key) {
		// Casts the adapter's fragment for the current page, so the page order set in setTabview
		// must match these casts.
		if (friends_pager.getCurrentItem() == 0) {
			FriendsFragment fragment = (FriendsFragment) adapter.getItem(0);
			fragment.searchApi(key.trim());
		} else if (friends_pager.getCurrentItem() == 1) {
			FriendsBlockFragment fragment = (FriendsBlockFragment) adapter
					.getItem(1);
			fragment.searchApi(key.trim());
		}
		friends_main_sv.clearFocus();
	}

	private void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(getActivity().INPUT_METHOD_SERVICE);
		View focused = getActivity().getCurrentFocus();
		// With nothing focused there is no window token to hide the keyboard from.
		if (focused == null) {
			return;
		}
		inputManager.hideSoftInputFromWindow(focused.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void onResume() {
		super.onResume();
		hideKeyboard();
	}

}
