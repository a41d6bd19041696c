package com.dalbevex.view.index;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.dalbevex.tool.AppTools;
import com.dalbevex.view.index.account.AccountFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one fragment of the list in the container, the one at the index of the checked button of
 * the RadioGroup. Each fragment is added once, then shown or hidden.
 */
public class IndexAdapter implements RadioGroup.OnCheckedChangeListener {

    /** Index of the tab shown; callers set it to the target just before they click its button. */
    public static int currentTab = 0;

    private FragmentActivity mActivity;
    private List<Fragment> mFragments;
    private int mContainerId;
    private RadioGroup mRadioGroup;
    private List<Fragment> mAdded = new ArrayList<Fragment>();
    private int mShown = -1;

    public IndexAdapter(FragmentActivity activity, List<Fragment> fragments, int containerId, RadioGroup radioGroup, int index) {
        mActivity = activity;
        mFragments = fragments;
        mContainerId = containerId;
        mRadioGroup = radioGroup;
        mRadioGroup.check(mRadioGroup.getChildAt(index).getId());
        mRadioGroup.setOnCheckedChangeListener(this);
        showTab(index);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getId() == checkedId) {
                // The account tab needs a login: without one the login screen opens and the tab
                // shown before stays checked.
                if (mFragments.get(i) instanceof AccountFragment && !AppTools.isLogin(mActivity)) {
                    ((CompoundButton) group.getChildAt(mShown)).setChecked(true);
                    return;
                }
                showTab(i);
            }
        }
    }

    // A fragment shown again is resumed by hand, so it reloads its data as on coming back; the one
    // hidden is paused.
    private void showTab(int index) {
        setCurrentTab(index);
        if (mShown == index) {
            return;
        }
        FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment fragment = mFragments.get(i);
            if (i != index) {
                if (mAdded.contains(fragment)) {
                    ft.hide(fragment);
                }
            } else if (mAdded.contains(fragment)) {
                ft.show(fragment);
            } else {
                mAdded.add(fragment);
                ft.add(mContainerId, fragment);
            }
        }
        // The activity may be in the background when another screen switches its tab.
        ft.commitAllowingStateLoss();
        if (mShown >= 0 && mFragments.get(mShown).getView() != null) {
            mFragments.get(mShown).onPause();
        }
        if (mFragments.get(index).getView() != null) {
            mFragments.get(index).onResume();
        }
        mShown = index;
    }

    protected void setCurrentTab(int index) {
        currentTab = index;
    }
}
