/*
 * Base fragment that builds its root view through the subclass's initView in onCreateView and
 * keeps it for getRootView. It reports fragment creation, resume and pause to CountManager only
 * while App.isAllGrant is true. The attaching Context is stored in mContext from onAttach, which
 * runs before onCreateView.
 */
package com.quadarex.driver.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadarex.driver.count.CountManager;

public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    private View view;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // getRootView returns null until this has run, and the view returned here is the one the
        // framework attaches.
        view = initView(inflater, savedInstanceState);
        if (App.isAllGrant) {
            CountManager.onFragmentCreate();
        }
        return view;
    }


    public abstract View initView(LayoutInflater inflater, Bundle savedInstanceState);


    public View getRootView() {
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (App.isAllGrant) {
            CountManager.onPageStart(getContext(), getClass().getName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (App.isAllGrant) {
            CountManager.onPageEnd(getContext(), getClass().getName());
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
