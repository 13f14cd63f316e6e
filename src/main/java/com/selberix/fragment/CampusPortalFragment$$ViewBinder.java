/*
 * Binds CampusPortalFragment's list view: findRequiredView looks up R.id.listview in source,
 * castView assigns it to listview, and unbind sets the field back to null.
 */
package com.selberix.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.selberix.hwzx.R;

public class CampusPortalFragment$$ViewBinder<T extends com.selberix.fragment.CampusPortalFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
        target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    }

    @Override
    public void unbind(T target) {
        target.listview = null;
    }
}
