package com.pelmevex.app.ui.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A page of MaxDialScreen: the view inflated from the given layout, owned by an activity.
 */
public abstract class BaseView {
    protected Activity context;
    private final View rootView;

    protected BaseView(Activity context, int layoutId) {
        this.context = context;
        this.rootView = LayoutInflater.from(context).inflate(layoutId, null);
    }

    public View getRootView() {
        return rootView;
    }

    protected View findView(int id) {
        return rootView.findViewById(id);
    }

    protected void showViews(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    protected void hideViews(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
