/*
 * Gives every fragment the same creation order. onCreateView inflates the subclass layout, binds
 * its fields, and only then calls initViews before initData, so both hooks can use bound views.
 * onDestroyView releases the bindings, so subclasses must not touch bound views after it.
 */
package com.ixtavex.app.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;

/**
 * Base for the fragments: inflates getLayoutResID(), binds the views with ButterKnife, then runs
 * initViews() and initData(). The bound views are released in onDestroyView.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * One Gson instance per fragment, shared by subclasses instead of each creating its own.
     */
    protected Gson gson = new Gson();
    private Unbinder unbinder;

    protected abstract int getLayoutResID();

    protected abstract void initViews();

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; attaching it here too would give the view a second parent.
        View view = inflater.inflate(getLayoutResID(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset make a second onDestroyView, without a new onCreateView in
        // between, do nothing instead of unbinding twice.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
