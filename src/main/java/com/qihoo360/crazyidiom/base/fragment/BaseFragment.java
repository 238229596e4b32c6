/*
 * Fragment base that turns lifecycle and pager visibility changes into paired onEnterImpl and
 * onLeaveImpl calls. The isEnter flag keeps each enter matched by at most one leave. onResume and
 * onPause drive the pair directly, except inside a pager, where they act only while
 * setUserVisibleHint last reported the page visible.
 */
package com.qihoo360.crazyidiom.base.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    protected boolean isVisible = false;
    protected boolean isEnter = false;
    protected boolean createViewProxyed;

    protected String getPageReferer() {
        return null;
    }

    protected String getPageField() {
        return getClass().getSimpleName();
    }

    protected boolean innerViewPager() {
        return false;
    }

    public void onEnterImpl() {
    }

    public void onLeaveImpl() {
    }

    protected <T extends View> T findViewById(int id) {
        if (getView() != null) {
            return getView().findViewById(id);
        }
        return null;
    }

    public void onEnter() {
        // An empty page field blocks both callbacks: an anonymous subclass, whose simple class
        // name is empty, never enters unless it overrides getPageField.
        if (!isEnter && !TextUtils.isEmpty(getPageField())) {
            isEnter = true;
            onEnterImpl();
        }
    }

    public void onLeave() {
        if (isEnter && !TextUtils.isEmpty(getPageField())) {
            isEnter = false;
            onLeaveImpl();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Clearing the bundle drops whatever the framework restored, so a recreated fragment
            // starts from scratch.
            savedInstanceState.clear();
        }
    }

    private View proxyCreateView(ViewGroup container, Bundle savedInstanceState) {
        createViewProxyed = true;
        return onCreateView(LayoutInflater.from(getActivity()), container, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The first call sets createViewProxyed and re-dispatches with an inflater from the
        // hosting activity; the flag is never reset, so that call and every later one reach
        // Fragment's default.
        return createViewProxyed ? super.onCreateView(inflater, container, savedInstanceState) : proxyCreateView(container, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Same as !innerViewPager() || isVisible: a hidden pager page that resumes stays unentered
        // until setUserVisibleHint(true).
        if ((innerViewPager() && isVisible) || !innerViewPager()) {
            onLeave();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if ((innerViewPager() && isVisible) || !innerViewPager()) {
            onEnter();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            onEnter();
        } else {
            onLeave();
        }
    }
}
