package com.branovia.live;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import stub.StandInServer;

/**
 * Robolectric with the stand-in server started and the app pointed at it. Apache httpclient comes from its own jar
 * (android-all holds a few of its classes), and the server's classes are shared with the tests. The classes that load
 * native libraries stay uninstrumented, so that their System.loadLibrary really loads the stand-ins in target/native.
 * Each test starts as a fresh process would: the app's singletons are cleared, and the app is signed, as an installed
 * app is.
 */
public class AppTestRunner extends RobolectricTestRunner {

    /** the app's singletons that keep a context or state from one start to the next */
    private static final String[] SINGLETONS = {
            "com.zalsatec.ykds.ctrl.api.YkanSDKManager", "com.zalsatec.ykds.ctrl.driver.DeviceDriverManager",
            "com.zalsatec.ykds.sys.db.SQLiteHelper", "com.zalsatec.ykds.sys.db.SQLiteDateBaseConfig",
            "com.zalsatec.ykds.statistics.db.LogSQLiteHelper", "com.zalsatec.ykds.sys.service.manager.SysConfigManager",
            "com.zalsatec.ykds.sys.service.manager.StasManager", "com.zalsatec.ykds.sys.SysActivityManager",
            "com.zalsatec.ykds.ctrl.driver.service.RemoteControlUtil", "com.zalsatec.ykds.ctrl.driver.embed.StandardSource",
            "com.zalsatec.ykds.ctrl.driver.DriverAudio", "com.zalsatec.ykds.ctrl.driver.DriverAudioTwo",
            "com.zalsatec.ykds.ctrl.driver.DriverBlueTooth", "com.zalsatec.ykds.ctrl.driver.DriverUSB",
            "com.zalsatec.ykds.ctrl.driver.bluetooth.BluetoothControlService", "com.branovia.live.cache.ContextData",
            "com.branovia.live.Contants", "com.branovia.live.update.UpdateAPK",
            "com.zalsatec.ykds.ctrl.driver.embed.HTCONE", "com.zalsatec.ykds.ctrl.driver.embed.HUAWEI",
            "com.zalsatec.ykds.ctrl.driver.embed.GIONEEF303", "com.zalsatec.ykds.ctrl.driver.embed.Above",
            "com.zalsatec.ykds.ctrl.driver.embed.UEI", "com.zalsatec.ykds.ctrl.driver.embed.YkanDriver",
            "com.zalsatec.ykds.ctrl.driver.quickset.UEIQuicksetAppManager",
            "com.zalsatec.ykds.ctrl.driver.quickset.UEIQuicksetAppServer",
            "com.zalsatec.ykds.ctrl.driver.service.I2cControlService"};

    /** static times that a fresh process starts at 0: the last pass of Utility.isFastDoubleClick, shared by all its callers */
    private static final String[][] TIMES = {{"com.zalsatec.ykds.sys.utils.Utility", "lastClickTime"}};

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            StandInServer.start();
        } catch (java.io.IOException e) {
            throw new InitializationError(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquirePackage("stub.")
                .doNotInstrumentClass("com.zalsatec.ykds.ctrl.utils.Ciphertext")
                .doNotInstrumentClass("et.song.jni.usb.ETUSB")
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        ClassLoader loader = sandbox.getRobolectricClassLoader();
        for (String name : SINGLETONS) {
            for (Field f : Class.forName(name, true, loader).getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive() && f.getType() != String.class) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        for (String[] time : TIMES) {
            Field f = Class.forName(time[0], true, loader).getDeclaredField(time[1]);
            f.setAccessible(true);
            f.setLong(null, 0);
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
        sandbox.bootstrappedClass(AppTestRunner.class).getMethod("sign").invoke(null);
    }

    /** runs in the sandbox: gives the installed app a signature */
    public static void sign() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        PackageInfo info = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg);
        info.signatures = new Signature[] {new Signature("0123456789abcdef")};
    }
}
