/*
 * Declares setters for a loading layout's labels for each pull stage, its last-updated label,
 * loading drawable and text typeface.
 */
package com.zalsatec.ykds.ctrl.ui.widget.viewpager;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

    public void setLastUpdatedLabel(CharSequence label);

    public void setLoadingDrawable(Drawable drawable);

    public void setPullLabel(CharSequence pullLabel);

    public void setRefreshingLabel(CharSequence refreshingLabel);

    public void setReleaseLabel(CharSequence releaseLabel);

    public void setTextTypeface(Typeface tf);

}
