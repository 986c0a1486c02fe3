/*
 * Checks how RemoteControlUtil.decode unpacks a stored code, picking the scheme from the remote's
 * zip value: 0 passes the text through, 1 reverses AdvCompressCrypt and 2 reverses
 * OrdyCompressCrypt. Each test asserts that the decoded text equals the input exactly. The last
 * test stores a server remote through BusinessRemoteControl, downloads its keys under the new rcId
 * and reads them back through BusinessRemoteControlData.
 */
package com.zalsatec.ykds.ctrl.driver.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.branovia.live.AppTestRunner;
import com.calvirio.crypt.AdvCompressCrypt;
import com.calvirio.crypt.OrdyCompressCrypt;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.ctrl.api.YkanSDKManager;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControl;
import com.zalsatec.ykds.ctrl.business.BusinessRemoteControlData;
import com.zalsatec.ykds.ctrl.model.RemoteControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Remotes and their codes as the kit stores them, and each kind of stored code unpacked for sending. */
@RunWith(AppTestRunner.class)
public class StoredCodeTest {

    /** header, then 8 pairs near the first reference, 8 near the second, a value over 255, then 130 irregular values */
    private static String code() {
        StringBuilder s = new StringBuilder("1,38000");
        for (int i = 0; i < 8; i++) {
            s.append(",21,21");
        }
        for (int i = 0; i < 8; i++) {
            s.append(",21,64");
        }
        s.append(",342");
        // Since % and * share a precedence and bind left to right, the value is 100 + (i % 7) *
        // 17, which cycles through 100, 117, 134, 151, 168, 185 and 202.
        for (int i = 0; i < 130; i++) {
            s.append(',').append(100 + i % 7 * 17);
        }
        return s.toString();
    }

    private static RemoteControl zip(int zip) {
        RemoteControl rc = new RemoteControl();
        rc.setZip(zip);
        return rc;
    }

    @Test
    public void plainCodePassesThroughTheCipher() {
        assertEquals("1,38000,342,171,21,64", RemoteControlUtil.decode(zip(0), "1,38000,342,171,21,64"));
    }

    @Test
    public void advancedCompressionWithALongRawBlock() {
        AdvCompressCrypt crypt = new AdvCompressCrypt();
        // The two pairs given here are the references that the 21,21 and 21,64 runs of code() are
        // built around.
        crypt.init("21,21,21,64");
        assertEquals(code(), RemoteControlUtil.decode(zip(1), crypt.encode(code())));
    }

    @Test
    public void ordinaryCompression() {
        assertEquals(code(), RemoteControlUtil.decode(zip(2), new OrdyCompressCrypt().encode(code())));
    }

    @Test
    public void remoteFromTheServerIsStoredWithItsKeys() {
        Context ctx = RuntimeEnvironment.getApplication();
        YkanSDKManager.init(ctx);
        // The remote is fetched from the server under id 1001 and is stored below from this
        // object.
        RemoteControl server = new YkanCtrlImpl(ctx).getRemoteControl("1001", 1);
        server.setRcNameCH(server.getRcName());

        // insertRemoteControl returns the stored remote, and its rcId is the key under which the
        // key data are downloaded and read back.
        String id = new BusinessRemoteControl(ctx).insertRemoteControl(server, "", true).getRcId();
        RemoteControlUtil.downLoadRemoteControlData(server, id, ctx);

        RemoteControl stored = new BusinessRemoteControl(ctx).getRemoteControl(id);
        assertEquals("海信电视", stored.getRcName());
        assertEquals("1001", stored.getServerId());
        assertEquals(server.getKeyValue("vol+"),
                new BusinessRemoteControlData(ctx).getRemoteControlDataByDeviceIdAndKey(id, "vol+").getRcdValue());
        // Every key of server remote 1001 gets its own row, and that remote yields nine of them.
        assertEquals(9, new BusinessRemoteControlData(ctx).getListRemoteControlDataByDeviceId(stored).size());
    }
}
