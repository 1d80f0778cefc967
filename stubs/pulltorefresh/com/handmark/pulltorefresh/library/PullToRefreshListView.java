// Stand-in for Android-PullToRefresh's com.handmark.pulltorefresh.library.PullToRefreshListView: pull to refresh around a ListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    /**
     * Only this constructor is given here, while the library also takes a Context alone, or with a
     * Mode and an AnimationStyle.
     */
    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return isListAtStart(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return isListAtEnd(getRefreshableView());
    }
}
