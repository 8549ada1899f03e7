/*
 * Hosts a two-page memories screen, photos first and videos second, with a child fragment for each
 * page in a pager that cannot be swiped and is changed only through the tabs. onCreateView
 * inflates the layout, initUI binds the views, and setTabview wires up the adapter, the custom tab
 * views and the selection listener. That order matters because setTabview reads the tab, pager and
 * session fields that initUI assigns. Selecting a tab swaps the icon backgrounds and stores the
 * active sub-fragment name in SessionManager under "memo_sub_frag_name". Picking or clearing a
 * date reloads only the fragment on the current page, through its static instance() accessor.
 */
package com.elsavan.home.memories;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavan.R;
import com.elsavan.handlers.MenuPagerAdapter;
import com.elsavan.home.BaseFragment;
import com.elsavan.utils.AppAlertsDialog;
import com.elsavan.utils.AppMethods;
import com.elsavan.utils.LockableViewPager;
import com.elsavan.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class MyMemoriesFragment extends BaseFragment implements AppAlertsDialog.AppAlertsDialogListener, View.OnClickListener {
    LockableViewPager menu_navi_view_pager;
    TabLayout my_memories_tab;
    MenuPagerAdapter menuPagerAdapter;
    TextView my_memories_date_tv;
    LinearLayout my_memories_date_clear_ll;
    SessionManager sm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initUI must run before setTabview, which reads the fields that initUI assigns.
        View view = inflater.inflate(R.layout.fragment_my_memories, container, false);initUI(view);  setTabview(inflater);
        return view;
    }
    public void initUI(View view)
    {
        sm=new SessionManager(getActivity());
        my_memories_tab=(TabLayout) view.findViewById(R.id.my_memories_tab);
        // The tab text stays empty because each tab later gets an inflated custom view that shows
        // an icon background.
        my_memories_tab.addTab(my_memories_tab.newTab().setText(""));
        my_memories_tab.addTab(my_memories_tab.newTab().setText(""));
        menu_navi_view_pager=(LockableViewPager)view.findViewById(R.id.menu_navi_view_pager);
        my_memories_date_tv=(TextView)view.findViewById(R.id.my_memories_date_tv);
        my_memories_date_clear_ll=(LinearLayout)view.findViewById(R.id.my_memories_date_clear_ll);
        my_memories_date_tv.setOnClickListener(this);my_memories_date_clear_ll.setOnClickListener(this);
        menu_navi_view_pager.setSwipeable(false);
    }
    @Override
    public void onResume() {
        super.onResume();

    }
    public void setTabview(LayoutInflater inflater)
    {
        // The order of fraglist fixes the page indices, photos at 0 and videos at 1. The tab
        // listener, photos(), videos(), onAlertTypeGET and clearData all compare against these
        // indices.
        List<Fragment> fraglist = new ArrayList<>();
        FragmentManager manager = getChildFragmentManager();
        VideoMemoryFragment videoMemoryFragment=new VideoMemoryFragment();
        PhotoMemoryFragment photoMemoryFragment=new PhotoMemoryFragment();

        fraglist.add(photoMemoryFragment);
        fraglist.add(videoMemoryFragment);

        menuPagerAdapter=new MenuPagerAdapter(manager,fraglist);
        menu_navi_view_pager.setAdapter(menuPagerAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views are attached
        // after this call rather than to the tabs added in initUI.
        my_memories_tab.setupWithViewPager(menu_navi_view_pager);
        menuPagerAdapter.notifyDataSetChanged();
        // consume all touches so the pager can only be changed via the tabs
        menu_navi_view_pager.setOnTouchListener(new View.OnTouchListener()    {
            @Override
            public boolean onTouch(View v, MotionEvent event)  {
                return true;
            }
        });
        // Each tab inflates its own copy of memories_tab because one view can have only one
        // parent. The starting backgrounds show photos as selected, matching page 0.
        LinearLayout tabiv1=(LinearLayout) inflater.inflate(R.layout.memories_tab,null);
        LinearLayout my_memories_ll1=(LinearLayout) tabiv1.findViewById(R.id.my_memories_ll);
        my_memories_ll1.setBackgroundDrawable(getResources().getDrawable(R.mipmap.photsselected));

        my_memories_tab.getTabAt(0).setCustomView(tabiv1);
        LinearLayout tabiv2=(LinearLayout) inflater.inflate(R.layout.memories_tab,null);
        LinearLayout my_memories_ll=(LinearLayout) tabiv2.findViewById(R.id.my_memories_ll);
        my_memories_ll.setBackgroundDrawable(getResources().getDrawable(R.mipmap.videos));

        my_memories_tab.getTabAt(1).setCustomView(tabiv2);

        // The initial value is set here because the listener below is attached only after the
        // first tab is already selected, so it does not fire for it.
        sm.setStringData("memo_sub_frag_name","PhotoMemoryFragment");

        my_memories_tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Passing false jumps straight to the page without a scroll animation.
                menu_navi_view_pager.setCurrentItem(tab.getPosition(),false);
                if(tab.getPosition()==0){
                    photos();
                    sm.setStringData("memo_sub_frag_name","PhotoMemoryFragment");
                }
                else {
                    videos();
                    sm.setStringData("memo_sub_frag_name","VideoMemoryFragment");
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
    public void photos()
    {
        // This assumes setTabview has already given tabs 0 and 1 their custom views; before that,
        // getCustomView() would return null.
        LinearLayout my_memories_ll1=(LinearLayout) my_memories_tab.getTabAt(0).getCustomView().findViewById(R.id.my_memories_ll);
        my_memories_ll1.setBackgroundDrawable(getResources().getDrawable(R.mipmap.photsselected));


        LinearLayout  my_memories_ll2=(LinearLayout) my_memories_tab.getTabAt(1).getCustomView().findViewById(R.id.my_memories_ll);
        my_memories_ll2.setBackgroundDrawable(getResources().getDrawable(R.mipmap.videos));
    }

    public void videos()
    {
        LinearLayout my_memories_ll1=(LinearLayout) my_memories_tab.getTabAt(0).getCustomView().findViewById(R.id.my_memories_ll);
        my_memories_ll1.setBackgroundDrawable(getResources().getDrawable(R.mipmap.photos));


        LinearLayout  my_memories_ll2=(LinearLayout) my_memories_tab.getTabAt(1).getCustomView().findViewById(R.id.my_memories_ll);
        my_memories_ll2.setBackgroundDrawable(getResources().getDrawable(R.mipmap.videosselected));
    }
    public void showDatePickerDialog()
    {
        AppAlertsDialog appAlertsDialog=new AppAlertsDialog(this);
        appAlertsDialog.showDatePickerAlert(this);
    }
    /**
     * The integer alert callback does nothing on this screen; only the date variant below acts.
     */
    @Override
    public void onAlertTypeGET(int type) throws Exception {

    }

    @Override
    public void onAlertTypeGET(String date) throws Exception
    {
        // Only the displayed label is reformatted, while the API calls receive the date exactly as
        // the dialog delivered it.
        my_memories_date_tv.setText(AppMethods.changeDateformatDDMMYY(date));

        if(menu_navi_view_pager.getCurrentItem()==0)
        {
            // Existing data is cleared before both the month and the all-items requests reload
            // with the same date, so the two result sets are not mixed.
            PhotoMemoryFragment.instance().clearAllData();

            PhotoMemoryFragment.instance().photoMemoryMonthApiCall(date);
            PhotoMemoryFragment.instance().photoMemoryAllApiCall(date);

        }
        else if(menu_navi_view_pager.getCurrentItem()==1)
        {
            VideoMemoryFragment.instance().clearAllData();

            VideoMemoryFragment.instance().videoMemoryMonthApiCall(date);
            VideoMemoryFragment.instance().videoMemoryAllApiCall(date);
        }

    }

    @Override
    public void onClick(View v)
    {
        // Both views are registered with this listener in initUI, so the view id decides the
        // action.
        switch (v.getId())
        {
            case R.id.my_memories_date_tv:
                showDatePickerDialog();
            break;
            case R.id.my_memories_date_clear_ll:
                clearData();
            break;
        }
    }
    public void clearData()
    {
        // Resets the label to the search prompt, then repeats the clear-and-reload sequence on the
        // current page, passing "" in place of a date.
        my_memories_date_tv.setText(getResources().getString(R.string.search_by_date));
        if(menu_navi_view_pager.getCurrentItem()==0)
        {
            PhotoMemoryFragment.instance().clearAllData();

            PhotoMemoryFragment.instance().photoMemoryMonthApiCall("");
            PhotoMemoryFragment.instance().photoMemoryAllApiCall("");

        }
        else if(menu_navi_view_pager.getCurrentItem()==1)
        {
            VideoMemoryFragment.instance().clearAllData();

            VideoMemoryFragment.instance().videoMemoryMonthApiCall("");
            VideoMemoryFragment.instance().videoMemoryAllApiCall("");
        }
    }
}
