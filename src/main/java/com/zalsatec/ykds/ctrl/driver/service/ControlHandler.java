/*
 * Receives messages on its Looper's thread and forwards each recognised what code to the
 * registered HandlerServer through showContent. Code 0 carries a byte array that is converted to a
 * string and stored in CtrlContants.dataByte; the listener then receives null and must read that
 * field. Code 1002 stores its String object in the same field and also passes it along. Codes 0xff
 * and 1003 are both reported as ANGDA_TIME_OUT. setHandlerServer must run before any handled
 * message arrives, or showContent throws NullPointerException.
 */
package com.zalsatec.ykds.ctrl.driver.service;

import android.os.Handler;
import android.os.Message;

import com.zalsatec.ykds.ctrl.CtrlContants;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

/**
 * 用于控制主板手机 -----主板返回的信息时收数据Handler
 */
public class ControlHandler extends Handler {
    /**
     * I2cControlService posts this code with the 110-byte buffer it has read.
     */
    public final static int ANGDA_GETED_MESSAGE = 0;


    // 学习超时
    public final static int ANGDA_TIME_OUT = 0xff;




    private HandlerServer handlerServer;

    public void setHandlerServer(HandlerServer handlerServer) {
        this.handlerServer = handlerServer;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.i("wave", "ControlHandler:msg.what" + msg.what);

        switch (msg.what) {

            case ANGDA_GETED_MESSAGE:// 获取数据
                byte[] readBuf3 = (byte[]) msg.obj;
                // The text form is kept in a shared static field, not passed on to the listener.
                CtrlContants.dataByte = Utility.byte2Str(readBuf3);

                handlerServer.showContent(ANGDA_GETED_MESSAGE, null);

                break;
            case 1:
                handlerServer.showContent(1, null);
                break;
            case 2:
                byte[] readBuf2 = (byte[]) msg.obj;
                handlerServer.showContent(2, readBuf2);
                break;
            case 5:
                handlerServer.showContent(5, null);
                break;
            case ANGDA_TIME_OUT: // 学习超时
            case 1003:
                handlerServer.showContent(ANGDA_TIME_OUT, null);

                break;
            case 1002:
                CtrlContants.dataByte = (String) msg.obj;
                handlerServer.showContent(1002, msg.obj);

                break;

            // Unknown codes are dropped without calling the listener.
            default:
                break;
        }
    }

    /**
     * 内部类接口，用于把收到的消息交给界面处理
     */
    public interface HandlerServer {


        public void showContent(int type, Object obj);
    }
}
