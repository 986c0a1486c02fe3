/*
 * Builds the on-screen remote for a sweeper: six fixed keys (four directions, pause/power and
 * charge) plus a grid of extra keys that ExpandAdapter supplies. onActivityCreated inflates the
 * layout into mLinearLayout, finds the views, attaches the adapter and binds the listeners, in
 * that order. A tap maps the pressed view to a SweeperRemoteControlDataKey code and sends it
 * through sendNormalCommand. A long press stores the code, a drawable tag and a label and passes
 * them to LongClik. The handlers write key, resText and tempBtn, which are not declared in this
 * class, right before the calls that read them.
 */
package com.zalsatec.ykds.ctrl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.branovia.live.R;
import com.zalsatec.ykds.ctrl.adapter.ExpandAdapter;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.RemoteControlData;
import com.zalsatec.ykds.ctrl.model.emuns.key.SweeperRemoteControlDataKey;
import com.zalsatec.ykds.ctrl.ui.widget.CustomButton;
import com.zalsatec.ykds.ctrl.ui.widget.NoScrollGridView;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.ResourceManager;
import com.zalsatec.ykds.sys.utils.Utility;

public class SweeperControlFrament extends ControlFragment {

    private static final String TAG = SweeperControlFrament.class.getSimpleName();

    /**
     * The six fixed keys are found by resource name in initView, all get both a tap and a
     * long-press listener in binderEvent, and setEnable switches them together.
     */
    private CustomButton pauseBtn;
    private CustomButton upBtn;
    private CustomButton leftBtn;
    private CustomButton downBtn;
    private CustomButton rightBtn;
    private CustomButton chargeBtn;

    /**
     * Grid of extra keys whose items come from mExpandAdapter; both grid listeners use the clicked
     * position as an index into getExpandKeys().
     */
    private NoScrollGridView expandGridView;
    private ExpandAdapter mExpandAdapter;

    /**
     * All four direction keys get the "stand" drawable tag and the "flag" text. Pause and charge use
     * their own labels and are kept in tempBtn.
     */
    private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener()
    {

        // Long-press path: the view id picks the key code and the drawable set as the view's tag,
        // which LongClik receives along with the view.
        @Override
        public boolean onLongClick(View v)
        {
            Logger.i("wave", "onLongClick:v.getId():"+v.getId());
            int i = v.getId();
            if (i == R.id.up_btn)
            {
                key = SweeperRemoteControlDataKey.UP.getKey();
                v.setTag(drawabeSet.get("stand"));
                resText = "flag";
            }
            else if (i == R.id.left_btn)
	        	{
	            key = SweeperRemoteControlDataKey.LEFT.getKey();
	            v.setTag(drawabeSet.get("stand"));
	            resText = "flag";
	        }
            else if (i == R.id.down_btn)
	        	{
	            key = SweeperRemoteControlDataKey.DOWN.getKey();
	            v.setTag(drawabeSet.get("stand"));
	            resText = "flag";
	        }
            else if (i == R.id.right_btn)
	        	{
	            key = SweeperRemoteControlDataKey.RIGHT.getKey();
	            v.setTag(drawabeSet.get("stand"));
	            resText = "flag";
	        }
            else if (i == R.id.pause_btn)
        		{
	            key = SweeperRemoteControlDataKey.POWER.getKey();
	            v.setTag(drawabeSet.get("pause"));
	            resText = pauseBtn.getText().toString();
	            tempBtn = pauseBtn;
	        }
            else if (i == R.id.charge_btn)
	        	{
	            key = SweeperRemoteControlDataKey.CHARGE.getKey();
	            v.setTag(drawabeSet.get("homepage"));
	            resText = chargeBtn.getText().toString();
	            tempBtn = chargeBtn;
	        }
            // Only a non-empty code reaches onLongClickEvent and then LongClik, and both run after
            // the tag and label above are set.
            if (!Utility.isEmpty(key))
            {
                onLongClickEvent(key);
                LongClik(v, key, resText);
            }
        	// Returning true consumes the long press, so Android does not also deliver a click and
        	// send a normal command for the same touch.
        	return true;
       }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // Tap path: the code is resolved from the view id, reported to onClickEvent and then
            // sent at once with sendNormalCommand.
            int i = v.getId();
            if (i == R.id.up_btn)
            {
                key = SweeperRemoteControlDataKey.UP.getKey();
            }
            else if (i == R.id.left_btn)
	        	{
                key = SweeperRemoteControlDataKey.LEFT.getKey();
            }
            else if (i == R.id.down_btn)
	        	{
                key = SweeperRemoteControlDataKey.DOWN.getKey();
            }
            else if (i == R.id.right_btn)
	        	{
                key = SweeperRemoteControlDataKey.RIGHT.getKey();
            }
            else if (i == R.id.charge_btn)
	        	{
                key = SweeperRemoteControlDataKey.CHARGE.getKey();
            }
            else if (i == R.id.pause_btn)
	        	{
                key = SweeperRemoteControlDataKey.POWER.getKey();
                // fall back to the pause key when no power code is stored
                if(Utility.isEmpty(mControlUtil.getControlData().getData().get(key))){
                    key = SweeperRemoteControlDataKey.PAUSE.getKey();
                }
            }

            if (!Utility.isEmpty(key))
            {
                onClickEvent(key);
                sendNormalCommand(v,key);
            }
        }
    };

    /**
     * Builds the control fragment for the given remote, handing it to ControlFragment.
     */
    public SweeperControlFrament(RemoteControl mRemoteControl)
    {
        super(mRemoteControl);
    }

    /**
     * Public no-arg constructor, which Android uses when it recreates the fragment from saved
     * state.
     */
    public SweeperControlFrament()
    {
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        Logger.e(TAG, "onAttach");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        LayoutInflater inflater = mActivity.getLayoutInflater();
        // The layout is looked up by name and inflated with mLinearLayout as root, so the returned
        // view is that root and the lookups below search the whole remote layout.
        View view = inflater.inflate(
                ResourceManager.getIdByName(mActivity,
                        ResourceManager.layout, "yk_ctrl_sweeper_bluetooth_control_view"), mLinearLayout);

        // Views must be found before the adapter is set on the grid and before listeners are
        // bound, because both steps call methods on those fields.
        initView(view);
        initClass();
        binderEvent();

    }

    /**
     * Each widget is found by its resource name through ResourceManager and cast to the custom
     * widget type the layout must declare for it.
     */
    protected void initView(View view)
    {
        upBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(
                mActivity, ResourceManager.id, "up_btn"));

        leftBtn = (CustomButton) view.findViewById(ResourceManager
                .getIdByName(mActivity, ResourceManager.id, "left_btn"));

        downBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(
                mActivity, ResourceManager.id, "down_btn"));

        rightBtn = (CustomButton) view.findViewById(ResourceManager
                .getIdByName(mActivity, ResourceManager.id, "right_btn"));

        pauseBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(
                mActivity, ResourceManager.id, "pause_btn"));

        chargeBtn = (CustomButton) view.findViewById(ResourceManager.getIdByName(
                mActivity, ResourceManager.id, "charge_btn"));

        expandGridView = (NoScrollGridView) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "stb_gv"));
    }

    protected void initClass()
    {
        // The adapter is built from mControlUtil, and its key list is what the grid listeners read
        // when an item is tapped or held.
        mExpandAdapter = new ExpandAdapter(mActivity, mControlUtil);
        expandGridView.setAdapter(mExpandAdapter);
    }

    private void binderEvent()
    {
        // Pause and charge share the same tap listener as the arrows; the listener tells them
        // apart only by view id.
        pauseBtn.setOnClickListener(mOnClickListener);

        upBtn.setOnClickListener(mOnClickListener);
        leftBtn.setOnClickListener(mOnClickListener);
        downBtn.setOnClickListener(mOnClickListener);
        rightBtn.setOnClickListener(mOnClickListener);
        
        chargeBtn.setOnClickListener(mOnClickListener);

        upBtn.setOnLongClickListener(onLongClickListener);
        leftBtn.setOnLongClickListener(onLongClickListener);
        downBtn.setOnLongClickListener(onLongClickListener);
        rightBtn.setOnLongClickListener(onLongClickListener);
        pauseBtn.setOnLongClickListener(onLongClickListener);
        chargeBtn.setOnLongClickListener(onLongClickListener);
        
        // The grid gets its own listener pair, which sends the adapter's codes instead of the
        // fixed SweeperRemoteControlDataKey values.
        expandGridView.setOnItemClickListener(mExpandClickListener);
        expandGridView.setOnItemLongClickListener(mExpandLongClickListener);
    }

    @Override
    public void onStart()
    {
        super.onStart();

    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void setEnable(boolean flag)
    {
        // Only the six fixed keys are enabled or disabled; the expand grid is left as it is.
        upBtn.setEnabled(flag);
        leftBtn.setEnabled(flag);
        downBtn.setEnabled(flag);
        rightBtn.setEnabled(flag);

        pauseBtn.setEnabled(flag);
        chargeBtn.setEnabled(flag);
    }

    @Override
    public void initOSMViews()
    {
        // osmViews is cleared first so repeated calls do not add the pause button twice;
        // afterwards it holds only that button, tagged with the pause drawable.
        osmViews.clear();
        pauseBtn.setTag(drawabeSet.get("pause"));
        osmViews.add(pauseBtn);
    }

    private AdapterView.OnItemClickListener mExpandClickListener = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The item's rcd key is sent as a normal command directly; unlike the fixed keys,
            // onClickEvent is not called first.
            key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
            Logger.e(TAG, "key:" + key);
            sendNormalCommand(view, key);
        }
    };

    private AdapterView.OnItemLongClickListener mExpandLongClickListener = new AdapterView.OnItemLongClickListener()
    {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
        {
            key = mExpandAdapter.getExpandKeys().get(position).getRcdKey();
            // The held item's key_btn label becomes the view passed to LongClik, the label text
            // and tempBtn, just as pause and charge do in the fixed-key handler.
            TextView keyTv = (TextView) view.findViewById(ResourceManager.getIdByName(mActivity, ResourceManager.id, "key_btn"));
            keyTv.setTag(drawabeSet.get("small_square"));
            resText = keyTv.getText().toString();
            tempBtn = keyTv;
            LongClik(keyTv, key, resText);

            return true;
        }
    };

}
