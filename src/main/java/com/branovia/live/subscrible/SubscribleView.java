/*
 * Builds the subscription list for one program inside the detail_subscribe container, one row per
 * channel airing that has not started yet, each with a toggle. Construction clears the container,
 * then merges the program's remote channel list with the rows stored locally for the same program
 * id and marks each match as subscribed. Tapping a row's toggle flips its state, writes or deletes
 * the stored row, and adds or removes a JPush local notification keyed by the channel id, so the
 * stored row and the scheduled reminder change together.
 */
package com.branovia.live.subscrible;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.branovia.live.R;
import com.branovia.live.dal.SQLiteDALProgramChannel;
import com.branovia.live.entities.ProgramChannel;
import com.branovia.live.entities.ProgramDetails;
import com.branovia.live.services.MyReceiver;
import com.branovia.live.utils.ImgLoader;
import com.zalsatec.ykds.sys.utils.DateTools;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SubscribleView {
    private Activity act;
    private ViewGroup root;
    private SQLiteDALProgramChannel dalProgramChannel;
    private List<ProgramChannel> localChannels;
    private List<ProgramChannel> remoteChannels = new ArrayList<ProgramChannel>();
    /**
     * Program whose airings are listed; its id links remote entries to stored rows, and its name
     * goes into the reminder text.
     */
    private ProgramDetails details;

    private ImgLoader mImgLoader;

    public SubscribleView(Activity act, ProgramDetails details) {
        this.act = act;
        this.details = details;
        this.dalProgramChannel = new SQLiteDALProgramChannel(act.getApplicationContext());
        mImgLoader = new ImgLoader(act);
        // initView must run first, because it finds and empties the container that initData fills
        // through initItemView.
        initView();
        initData();
    }

    public void initView() {
        root = (ViewGroup) act.findViewById(R.id.detail_subscribe);
        // Removing old rows keeps a second construction on the same activity from stacking
        // duplicate rows.
        if (!Utility.isEmpty(root)) {
            root.removeAllViews();
        }
    }

    public void initData() {
        // With no details the field keeps its initial empty list, so the else branch below hides
        // the container.
        if (!Utility.isEmpty(details)) {
            remoteChannels.clear();
            remoteChannels = details.getChannelInfo();
        }
        if (!Utility.isEmpty(remoteChannels)) {
            // Stored subscriptions for this program; a remote airing counts as subscribed when a
            // stored row has the same channel id and the same time string.
            localChannels = dalProgramChannel.getListChannelByPID(details.getPId());
            for (ProgramChannel remote : remoteChannels) {
                // The program id is stamped on each remote entry so that a later insert and the
                // reminder extras carry it.
                remote.setPid(details.getPId());
                if (!Utility.isEmpty(localChannels)) {
                    for (ProgramChannel local : localChannels) {
                        if ((local.getCid() == remote.getCid()) && (local.getTime().equals(remote.getTime()))) {
                            remote.setStatus(remote.STATUS_YES);
                            // Copying the stored row's id lets an unsubscribe delete that row and
                            // remove the notification scheduled under that id.
                            remote.setId(local.getId());
                        }
                    }
                }
                //时间过滤
                if (Long.parseLong(remote.getTime()) * 1000L > System.currentTimeMillis()) {
                    // Times are epoch seconds held as strings and are scaled to milliseconds
                    // before comparing with the clock; past airings still take part in matching
                    // above but get no row.
                    initItemView(remote);
                }
            }
        } else {
            // No remote airings, so the whole subscription area is hidden.
            root.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one row, fills time, channel name and icon, and wires the toggle; rows are appended
     * to root in the order initData visits the channels.
     */
    protected void initItemView(final ProgramChannel remote) {
        View view = View.inflate(act, R.layout.subscrible_listitem, null);

        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView time = (TextView) view.findViewById(R.id.time);
        TextView name = (TextView) view.findViewById(R.id.name);
        ImageView status = (ImageView) view.findViewById(R.id.status);

        time.setText(DateTools.format(remote.getTime(), act));
        name.setText(remote.getCname());

        Logger.e("SubscribleView", "time:" + remote.getTime());

        // Any positive status counts as subscribed; initData sets STATUS_YES on a stored match.
        if (remote.getStatus() > 0) {
            status.setImageResource(R.drawable.subscribe_selected);
        } else {
            status.setImageResource(R.drawable.subscribe_unselected);
        }
        // The tag carries this same channel object, so the listener reads and edits the instance
        // whose status initData set.
        status.setTag(remote);
        status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView iv = (ImageView) v;
                ProgramChannel channel = (ProgramChannel) iv.getTag();
                if (channel.getStatus() > 0) {
                    channel.setStatus(channel.STATUS_NO);
                    iv.setImageResource(R.drawable.subscribe_unselected);
                    // Unsubscribe deletes the stored row, then cancels the reminder using the id
                    // copied from it; the id is reset to 0 afterwards.
                    dalProgramChannel.deleteProgramChannel(channel);
                    // 删除预约
                    JPushInterface.removeLocalNotification(act.getApplicationContext(), channel.getId());
                    channel.setId(0);
                } else {
                    channel.setStatus(channel.STATUS_YES);
                    iv.setImageResource(R.drawable.subscribe_selected);
                    // The notification id is read from the channel after the insert, and it is the
                    // same id a later unsubscribe passes to removeLocalNotification.
                    dalProgramChannel.insertProgramChannel(channel);
                    JPushLocalNotification jPush = new JPushLocalNotification();
                    jPush.setBuilderId(0); // 推送样式
                    jPush.setNotificationId(channel.getId());
                    // Fires two minutes before the start: a time of "3600" seconds gives 3,600,000
                    // - 120,000 = 3,480,000 ms.
                    jPush.setBroadcastTime(Long.parseLong(channel.getTime()) * 1000 - 2 * 60 * 1000);
                    Map<String, Object> map = new HashMap<>();
                    // The receiver's key and value entries are sent as one JSON string, with the
                    // program id converted to text.
                    map.put(MyReceiver.PUSH_KEY, 9);
                    map.put(MyReceiver.PUSH_VALUE, channel.getPid() + "");
                    JSONObject json = new JSONObject(map);
                    jPush.setExtras(json.toString());
                    jPush.setContent("您预约" + channel.getCname() + details.getProgramName() + "的节目" + DateTools.formatHHMM(remote.getTime(), act) + "即将播放！");
                    JPushInterface.addLocalNotification(act.getApplicationContext(), jPush);
                }
            }
        });
        // A null bitmap from the loader falls back to the app logo.
        mImgLoader.loadImgNoZoom(remote.getImgUrl(),
                icon, new ImgLoader.ImgCallback() {
                    @Override
                    public void refresh(Object view, Bitmap bitmap) {
                        if (null != bitmap) {
                            ((ImageView) view).setImageBitmap(bitmap);
                        } else {
                            ((ImageView) view).setImageResource(R.drawable.logo);
                        }
                    }
                });

        root.addView(view);
    }
}
