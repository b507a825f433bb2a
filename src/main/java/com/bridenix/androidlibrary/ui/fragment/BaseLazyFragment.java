/*
 * Lifecycle base for fragments. The view is inflated from the subclass's layout id and set up by
 * initView, then by initListeners. initData runs once per created view, and only when the view
 * exists and the fragment is visible; whichever of onViewCreated or setUserVisibleHint comes last
 * triggers it through lazyLoad.
 */
package com.bridenix.androidlibrary.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base fragment: inflates getLayoutId(), then runs initView and initListeners on the new view, and
 * initData once the fragment is first visible (in a pager, when its page is shown).
 */
public abstract class BaseLazyFragment extends Fragment {

    private boolean viewCreated;
    private boolean dataLoaded;

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment manager adds the view to the container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
        initListeners();
        viewCreated = true;
        // Reset so that a view recreated after onDestroyView loads its data again.
        dataLoaded = false;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    /**
     * All three conditions must hold. A hint that arrives before the view exists does nothing, and
     * the later onViewCreated call picks it up. Outside a pager the hint stays true, so data loads
     * as soon as the view is made.
     */
    private void lazyLoad() {
        if (viewCreated && !dataLoaded && getUserVisibleHint()) {
            // Set before initData, so a hint change during initData cannot start a second load.
            dataLoaded = true;
            initData();
        }
    }

    protected void initView(View view, Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    protected void initListeners() {
    }
}
