/*
 * Builds SysConfigManager for the Robolectric application and checks, by instanceof only, that its
 * user, statistics and system-server objects are the customize.impl classes.
 */
package com.zalsatec.ykds.sys.service.manager;

import static org.junit.Assert.assertTrue;

import com.branovia.live.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import pelvilix.live.customize.impl.CustSysServerImpl;
import pelvilix.live.customize.impl.CustomizeStatisticsImpl;
import pelvilix.live.customize.impl.CustomizeUserImpl;

/** The kit takes the app's customisation classes that its properties file names. */
@RunWith(AppTestRunner.class)
public class SysConfigManagerTest {

    @Test
    public void appCustomisationIsLoaded() {
        SysConfigManager config = SysConfigManager.instanceSysConfig(RuntimeEnvironment.getApplication());
        assertTrue(config.getUser() instanceof CustomizeUserImpl);
        assertTrue(config.getStatistics() instanceof CustomizeStatisticsImpl);
        assertTrue(config.getSysServer() instanceof CustSysServerImpl);
    }
}
