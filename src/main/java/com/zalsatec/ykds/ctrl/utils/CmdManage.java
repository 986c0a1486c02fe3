/*
 * Builds and strips a semicolon-separated prefix on remote-control command strings. codecmd
 * prepends fields chosen by the control's encode value, and encode splits such a string and hands
 * back its third field.
 */
package com.zalsatec.ykds.ctrl.utils;

import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.sys.utils.Utility;

public class CmdManage {

    /**
     * 编码
     * @param cmd
     * @return
     */
    public static String codecmd(String cmd, RemoteControl mRemoteControl){

        // When Utility.isEmpty reports the control as empty, cmd is returned unchanged with no
        // prefix.
        if(!Utility.isEmpty(mRemoteControl)){

            int en = mRemoteControl.getEncode();

            //第一个字段
            String first = "";
            // Encode 2 gets no first field, so 0 yields "0;0;", 1 yields "1;1;", 2 yields only
            // "2;", and any other value adds nothing.
            switch (en){

                case 0:
                    first = "0;";
                    break;
                case 1:
                    first = "1;";
                    break;
                case 2:
                    break;

            }

            //第二个字段
            String second = "";
            switch (en){
                case 0:
                    second = "0;";
                    break;
                case 1:
                    second = "1;";
                    break;
                case 2:
                    second = "2;";
                    break;
            }

            // Example: encode 1 and cmd "A" give "1;1;A".
            cmd = first + second + cmd;

        }

        return cmd;

    }

    /**
     * 解码
     * @param cmd
     * @return
     */
    public String encode(String cmd){

        if(!Utility.isEmpty(cmd)){

            // At least three fields are required; with fewer, cmds[1] or cmds[2] throws
            // ArrayIndexOutOfBoundsException. For "1;1;A" this gives ctrl "1", befmt "1" and cmds0
            // "A".
            String[] cmds = cmd.split(";");
            String ctrl = cmds[0];
            String befmt = cmds[1];
            String cmds0 = cmds[2];

            //分析第一个命令
            if(ctrl.equals(1)){

            }

            //分析第二个命令
            if(befmt.equals(1)){


            }else if(befmt.equals(2)){


            }

            // Only the third field is returned, so anything after a further semicolon is dropped:
            // "0;0;A;B" returns "A".
            return cmds0;

        }

        return cmd;

    }

}
