package com.branovia.live.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branovia.live.R;

/**
 * One guide page that shows a single image resource.
 */
public final class GuideFragment extends Fragment
{
    private int icon;
    
    private int mConut;
    
    /**
     * The icon also goes into arguments, so the system carries it over when it recreates the
     * fragment; the count is kept in a field only.
     */
    public static GuideFragment newInstance(int icon, int count)
    {
        GuideFragment mFragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt("icon", icon);
        mFragment.setArguments(args);
        mFragment.icon = icon;
        mFragment.mConut = count;
        return mFragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	View view = inflater.inflate(R.layout.adapter_home_item,null,true);
    	ImageView mImageView = (ImageView) view.findViewById(R.id.icon);
    	if (getArguments() != null)
    	{
    		icon = getArguments().getInt("icon", icon);
    	}
    	mImageView.setImageResource(icon);
		return view;
    }
}
