/*
 * Picks the on-screen control fragment for a remote control from its device-type code, so the
 * caller gets a newly built fragment bound to that RemoteControl. The type code comes from
 * getRcSBType through Utility.CInt with 0 as the fallback, and most codes map to a single fragment
 * class. Lighting devices (code 8) are split further by their UI variant. Codes with no case yield
 * null, which callers have to handle.
 */
package com.zalsatec.ykds.ctrl.utils;

import android.support.v4.app.Fragment;

import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.ui.fragment.AirConditionControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.AirPurifierControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.AudioControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.BoxControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.CameraControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.DVDControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.FannerControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.FootbathControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.LightControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.LightV1ControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.LightV2ControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.LightV3ControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.LightV4ControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.MultimediaControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.ProjectorControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.STBControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.SweeperControlFrament;
import com.zalsatec.ykds.ctrl.ui.fragment.TVControlFrament;
import com.zalsatec.ykds.sys.utils.Utility;

public class ControlUtils {


    /**
     * Builds a new fragment on each call and passes the given remoteControl to its constructor.
     * remoteControl must not be null, because its getters are called directly.
     */
    public static Fragment getControlFragment(RemoteControl remoteControl) {
        Fragment control = null;
        // 0 is passed as the fallback value, and 0 has no case below, so a type that falls back to
        // it ends in null.
        int sbType = Utility.CInt(remoteControl.getRcSBType(), 0);

        // Codes 1, 4 and 11 all open STBControlFrament. Code 9 has no case, so it returns null, as
        // do 0, negative values and anything above 17.
        switch (sbType) {
            case 1:
                control = new STBControlFrament(remoteControl);
                break;
            case 2:
                control = new TVControlFrament(remoteControl);
                break;
            case 3:
                control = new DVDControlFrament(remoteControl);
                break;
            case 4:
                control = new STBControlFrament(remoteControl);
                break;
            case 5:
                control = new ProjectorControlFrament(remoteControl);
                break;
            case 6:
                control = new FannerControlFrament(remoteControl);
                break;
            case 7:
                control = new AirConditionControlFrament(remoteControl);
                break;
            case 8:
                // Lights choose by getUi: values 1 to 4 pick the V1 to V4 fragments, and any other
                // value, 0 included, falls back to the plain LightControlFrament.
                int lightUi = remoteControl.getUi();
                if (lightUi == 1) {
                    control = new LightV1ControlFrament(remoteControl);
                } else if (lightUi == 2) {
                    control = new LightV2ControlFrament(remoteControl);
                } else if (lightUi == 3) {
                    control = new LightV3ControlFrament(remoteControl);
                } else if (lightUi == 4){
                    control = new LightV4ControlFrament(remoteControl);
                } else {
                    control = new LightControlFrament(remoteControl);
                }
                break;
            case 10:
                control = new BoxControlFrament(remoteControl);
                break;
            case 11:
                control = new STBControlFrament(remoteControl);
                break;
            case 12:
                control = new SweeperControlFrament(remoteControl);
                break;
            case 13:
                control = new AudioControlFrament(remoteControl);
                break;
            case 14:
                control = new CameraControlFrament(remoteControl);
                break;
            case 15:
                control = new AirPurifierControlFrament(remoteControl);
                break;
            case 16:
                control = new FootbathControlFrament(remoteControl);
                break;
            case 17:
                control = new MultimediaControlFrament(remoteControl);
                break;

        }
        // This is null whenever sbType matched none of the cases above.
        return control;
    }



}
