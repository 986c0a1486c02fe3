/*
 * Calls each YkanCtrlImpl method against replies from StandInServer and checks values read back
 * from the parsed models. The last test also reads the newest entry in StandInServer.posted to
 * check the form fields that the upload and the version request sent. The list is shared, so each
 * check takes its last element right after the call that posted it.
 */
package com.zalsatec.ykds.ctrl.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.branovia.live.AppTestRunner;
import com.zalsatec.ykds.ctrl.model.BrandnameRemoteControl;
import com.zalsatec.ykds.ctrl.model.DeviceType;
import com.zalsatec.ykds.ctrl.model.ModelParams;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.Results;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stub.StandInServer;

/** The cloud API's calls, answered by the stand-in server in its reply encoding and parsed into the kit's models. */
@RunWith(AppTestRunner.class)
public class YkanCtrlImplTest {

    /**
     * A new API object per test, built on the Robolectric application.
     */
    private final IYkanCtrl api = new YkanCtrlImpl(RuntimeEnvironment.getApplication());

    @Test
    public void deviceTypesAndBrands() {
        List<Integer> ids = new ArrayList<>();
        // The ids are collected in reply order, so the assertion also fixes their order.
        for (DeviceType t : api.getAllDeviceType().getAllType()) {
            ids.add(t.getId());
        }
        assertEquals("[1, 2, 7]", ids.toString());
        List<String> names = new ArrayList<>();
        // Brands of device type "2"; bid and name are joined with no separator, e.g. "1" and the
        // name give "1" followed by the name.
        for (Results r : api.getBrandname("2").getResults()) {
            names.add(r.getBid() + r.getName());
        }
        assertEquals("[1海信, 2Sony]", names.toString());
    }

    @Test
    public void remotesOfABrandByIdAndByShare() {
        BrandnameRemoteControl osm = api.getBrandnameOSMRemoteControl(1, "2", 1, 1);
        assertEquals(2, osm.getResults().size());
        // Only the start of the power code is checked: a leading 1 and the 38000 carrier, then the
        // first pulse counts.
        assertTrue(osm.getResults().get(0).getKeyValue("power").startsWith("1,38000,342,171,"));
        assertEquals("华为机顶盒", api.getBrandnameRemoteControl(3, "1", 1, 1).getResults().get(0).getRcName());
        RemoteControl one = api.getRemoteControl("2001", 1);
        assertEquals("1", one.getRcSBType());
        assertEquals("电源", one.getKey("power").getKn());
        assertEquals(2, api.getRemoteControls("101,102", 1).size());
    }

    @Test
    public void modulesConnectionsAndStartCalls() {
        List<Integer> types = new ArrayList<>();
        // The result map is keyed by the id that was asked for, so the same string reads the list
        // back.
        for (ModelParams m : api.getModelParams("0", "_rc@2@@1001").get("_rc@2@@1001")) {
            types.add(m.getMod_type());
        }
        assertEquals("[2, 3, 1, 1]", types.toString());
        assertEquals("手机红外", api.getAllConnect().getResult().get(0).getName());
        assertTrue(api.getEnterParams("0", "p").isEmpty());
        // Only checks that some token comes back for default AppParams.
        assertNotNull(api.getCalviRioToken(new com.zalsatec.ykds.ctrl.model.AppParams(), true));
        assertEquals("{}", api.getSystemInit());
    }

    @Test
    public void uploadAndVersion() {
        // The upload in this test runs with YkanSDKManager already initialised.
        YkanSDKManager.init(RuntimeEnvironment.getApplication());
        RemoteControl rc = api.getRemoteControl("1001", 1);
        rc.setRcId("local1");
        // a stored code may end in "=", which goes up whole
        assertTrue(api.updateRemoteControl("", rc, "{\"power\":\"AAE=\"}"));
        // The upload is the latest post; rname carries the fetched remote's name, not the local id
        // just set.
        assertEquals("海信电视", StandInServer.posted.get(StandInServer.posted.size() - 1).get("rname"));
        // The command JSON is posted unchanged, including the trailing "=" of the code.
        assertEquals("{\"power\":\"AAE=\"}", StandInServer.posted.get(StandInServer.posted.size() - 1).get("rc_command"));
        assertEquals("1.0", api.getVersionInfo().getVersion());
        // getVersionInfo posts after the upload, so the latest entry is now the version request.
        assertEquals("0", StandInServer.posted.get(StandInServer.posted.size() - 1).get("appid"));
    }
}
