/*
 * Shows a web page inside a tab and links it to a JavaScript bridge, so the page can drive the
 * native UI through callJsObject. A "show" call stores share title, content, url and image, then
 * shows the share button. An empty key hides the button, and "open" starts GuessingActivity for a
 * URL. The share button packs the stored fields into a ShareObject for ShareActivity. onAttach
 * must create guessingWebView before onActivityCreated configures and loads it, and the page is
 * reloaded on the USER_EXIT broadcast or on resume when a callback URL is set and the user is
 * logged in.
 */
package com.branovia.live.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.branovia.live.R;
import com.branovia.live.activity.GuessingActivity;
import com.branovia.live.activity.ShareActivity;
import com.branovia.live.entities.ShareObject;
import com.zalsatec.ykds.statistics.StasContants;
import com.zalsatec.ykds.sys.service.manager.StasManager;
import com.branovia.live.utils.YKanDataUtils;
import com.branovia.live.utils.ScmUtility;
import com.branovia.live.utils.impl.HttpRequestImageUrl;
import com.branovia.live.utils.impl.SdcWithReadWrite;
import com.branovia.live.webview.GuessingWebView;
import com.branovia.live.webview.JSWebViewObject;
import com.zalsatec.ykds.ctrl.ui.widget.CustWebView;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

public class GuessingFragment extends TabFragment implements JSWebViewObject.CallBackJavaScript
{
    private String TAG = "GuessingFragment";
    
    /**
     * Static, so one value is shared by every instance; this class only ever resets it to empty,
     * in onPause.
     */
    public static String BACK_FIRST_URL = "";
    
    /**
     * Broadcast action this fragment listens for; receiving it reloads the page from its default
     * URL.
     */
    public static String USER_EXIT = "com.branovia.live.user_exit";
    
    private GuessingWebView guessingWebView;
    
    private WebView mWebView;
    
    /**
     * The four share fields stay null until the page sends a "show" call with a non-empty JSON
     * value, and the share click reads whatever they hold at that moment.
     */
    private String shareSubject;
    
    private String shareContent;
    
    private String shortUrl;
    
    private String imageUrl;
    
    private UpdateBroadcastReceiver updateReceiver;
    
    /**
     * Share button visibility changes are posted here, so callJsObject can send them from whatever
     * thread the bridge uses. The no-argument Handler binds to the looper of the thread that
     * constructs the fragment. what 1 shows the button, 2 hides it, and other values are ignored.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    shareButton.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    shareButton.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        };
    };
    
    public WebView getmWebView()
    {
        return mWebView;
    }
    
    public Handler getmHandler()
    {
        return mHandler;
    }
    
    public GuessingWebView getGuessingWebView()
    {
        return guessingWebView;
    }
    
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	// Built in onAttach from the application context, so it already exists when
    	// onActivityCreated hands it the WebView.
    	guessingWebView = new GuessingWebView(activity.getApplicationContext());
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        
        updateReceiver = new UpdateBroadcastReceiver();
        // Registered on the host activity, not the fragment; onDestroy removes it.
        mActivity.registerReceiver(updateReceiver, new IntentFilter(USER_EXIT));
        
        mTextViewNavigationCenter.setVisibility(View.VISIBLE);
        mTextViewNavigationCenter.setText(R.string.interact);
        
        LayoutInflater inflater = mActivity.getLayoutInflater();
        // With attachToRoot true, inflate returns mViewpage_linear itself, so the lookup below
        // searches the whole container.
        View layout = inflater.inflate(R.layout.yk_ctrl_fragment_webview, mViewpage_linear, true);
        
        CustWebView custWebView = (CustWebView)layout.findViewById(R.id.webview);
        mWebView = custWebView.getWebView();
        // The WebView is attached and configured before the URL is set, and this fragment is set
        // as the JS callback before loadUrl, so calls from the first page load already reach
        // callJsObject.
        guessingWebView.setWebView(mWebView);
        guessingWebView.setWebViewPara();
        guessingWebView.setWebViewURL(null, null);
        guessingWebView.getJsWebViewObject().setBackJavaScript(this);
        guessingWebView.loadUrl();
        
        shareButton.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // The callback URL is shortUrl with the literal "false" appended, as stored before
                // leaving for the share screen.
                YKanDataUtils.setCallBackUrl(mActivity, shortUrl + "false");
                StasManager.addActionLog(StasContants.MODULE_M_GUESS, "m_guess_share", "" + shortUrl);
                Intent i = new Intent(mActivity, ShareActivity.class);
                // CLEAR_TOP brings an existing ShareActivity instance forward instead of stacking
                // a new one above it.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ShareObject shareObject = new ShareObject();
                shareObject.setTitle(shareSubject);
                shareObject.setContent(shareContent);
                shareObject.setUrl(shortUrl);
                shareObject.setImgUrl(imageUrl);
                Logger.i(TAG, "shareObject:" + shareObject);
                i.putExtra(ShareActivity.SHARE_OBJECT, shareObject);
                mActivity.startActivity(i);
            }
        });
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The check skips unregistering when onActivityCreated never ran and no receiver was
        // created.
        if (!Utility.isEmpty(updateReceiver))
        {
            mActivity.unregisterReceiver(updateReceiver);
        }
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        Logger.i(TAG, "onResume()");
        // Reloads only when the web view holds a callback URL and the user is logged in; otherwise
        // the current page stays as it is.
        if (!Utility.isEmpty(guessingWebView.getCallBackUrl()) && ScmUtility.isLogin(mActivity))
        {
            Logger.i("wave", "guessingWebview: url" + guessingWebView.getCallBackUrl());
            guessingWebView.setWebViewURL(null, null);
            guessingWebView.loadUrl();
        }
    }
    
    public void onPause()
    {
        BACK_FIRST_URL = "";
        super.onPause();
    }
    
    @Override
    public void callJsObject(String key, String value)
    {
        Logger.i("wave", " key:" + key + " value:" + value);
        // A call with an empty key hides the share button.
        if (Utility.isEmpty(key))
        {
            mHandler.sendEmptyMessage(2);
        }
        else if ("show".equals(key))
        {
            mHandler.sendEmptyMessage(1);
            // If the value is empty, the button is still shown, but the share fields keep their
            // earlier values.
            if (!Utility.isEmpty(value))
            {
                shareSubject = Utility.getStringFromJsonObj(value, "title");
                shareContent = Utility.getStringFromJsonObj(value, "content");
                shortUrl = Utility.getStringFromJsonObj(value, "url");
                imageUrl = Utility.getStringFromJsonObj(value, "img");
                if (!Utility.isEmpty(imageUrl))
                {
                    // The image download runs on a new thread so the network request stays off the
                    // calling thread; the returned bitmap is not kept here.
                    new Thread()
                    {
                        public void run()
                        {
                            new HttpRequestImageUrl(SdcWithReadWrite.EnumImageType.Face).downloadBitmap(imageUrl);
                        }
                    }.start();
                }
            }
        }
        else if ("setReturnUrl".equals(key))
        {
        }
        else if ("open".equals(key))
        {
            // An empty value is ignored. Otherwise the "url" field of the JSON is logged and
            // passed on, with topShow set to true.
            if(!Utility.isEmpty(value)) {
                Intent intent = new Intent(mActivity, GuessingActivity.class);
                String url = Utility.getStringFromJsonObj(value, "url");
                StasManager.addActionLog(StasContants.MODULE_M_GUESS, "m_guess_item", url);
                intent.putExtra("topShow", true);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        }
    }
    
    /**
     * Any broadcast matching USER_EXIT resets the web view to its default URL and reloads it.
     */
    class UpdateBroadcastReceiver extends BroadcastReceiver
    {
        
        @Override
        public void onReceive(Context context, Intent intent)
        {
            guessingWebView.setWebViewURL(null, null);
            guessingWebView.loadUrl();
        }
        
    }
}
