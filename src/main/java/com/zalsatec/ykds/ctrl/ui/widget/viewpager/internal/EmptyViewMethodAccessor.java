/*
 * Declares two setters through which a view receives an empty-state view.
 */
package com.zalsatec.ykds.ctrl.ui.widget.viewpager.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {
     void setEmptyView(View emptyView);
     void setEmptyViewInternal(View emptyView);
}
