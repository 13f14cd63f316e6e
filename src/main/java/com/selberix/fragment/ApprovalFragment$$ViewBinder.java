/*
 * Binds the two views ApprovalFragment needs from its inflated layout. findRequiredView looks up
 * each id in source, and castView assigns the view to the matching field. unbind clears both
 * fields, so the fragment holds no view references after its view is destroyed.
 */
package com.selberix.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.selberix.hwzx.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ApprovalFragment$$ViewBinder<T extends com.selberix.fragment.ApprovalFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = finder.castView(view, R.id.listView, "field 'listView'");
        view = finder.findRequiredView(source, R.id.mPtrFrame, "field 'mPtrFrame'");
        target.mPtrFrame = finder.castView(view, R.id.mPtrFrame, "field 'mPtrFrame'");
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
        target.mPtrFrame = null;
    }
}
