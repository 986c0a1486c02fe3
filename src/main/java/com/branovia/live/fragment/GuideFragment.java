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
     * Values go into fields, not into arguments, so the system does not carry them over when it
     * recreates the fragment.
     */
    public static GuideFragment newInstance(int icon, int count)
    {
        GuideFragment mFragment = new GuideFragment();
        mFragment.icon = icon;
        mFragment.mConut = count;
        return mFragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	View view = inflater.inflate(R.layout.adapter_home_item,null,true);
    	ImageView mImageView = (ImageView) view.findViewById(R.id.icon);
    	mImageView.setImageResource(icon);
		return view;
    }
}
