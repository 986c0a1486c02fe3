/*
 * Creates one server lazily. The constructor gets the UEIQuicksetAppManager singleton, rebinds its
 * services only if an earlier instance called disconnected, and starts an IRActionManager command
 * queue. sendIR queues commands; startLearn calls ISetup directly. disconnected stops the queue,
 * terminates the manager and clears the singleton, so the next getInstance builds a new instance
 * that binds again.
 */
package com.zalsatec.ykds.ctrl.driver.quickset;

import android.content.Context;
import android.os.RemoteException;

import com.uei.encryption.helpers.CallerHelper;

/**
 * UEI Quickset 服务的入口：绑定服务（UEIQuicksetAppManager），按键经 IRActionManager 的命令队列发出，学习经 ISetup。
 */
public class UEIQuicksetAppServer {

	private static UEIQuicksetAppServer server;
	/** disconnected() 解除了服务绑定，下一个实例重新绑定 */
	private static boolean unbound = false;

	/** 应用没有 UEI 的调用方密钥，用的是空密钥 */
	private static final byte[] CALLER_KEY = new byte[0];

	private Context ctx;
	private IRActionManager irActionManager;

	private UEIQuicksetAppServer(Context ctx) {
		this.ctx = ctx;
		UEIQuicksetAppManager manager = UEIQuicksetAppManager.getSingleton(ctx);
		// The first instance does not call bindServices. Only after disconnected has set the flag
		// does a new instance bind again, and it then clears the flag.
		if (unbound) {
			manager.bindServices();
			unbound = false;
		}
		irActionManager = new IRActionManager(CALLER_KEY);
		irActionManager.startManager();
	}

	/** 只有第一次调用的 ctx 被保留 */
	public static UEIQuicksetAppServer getInstance(Context ctx) {
		if (server == null) {
			server = new UEIQuicksetAppServer(ctx);
		}
		return server;
	}

	/** 发出 deviceId 设备的 keyId 键：排入一条开始和一条停止 */
	public void sendIR(int deviceId, int keyId) {
		// The two commands are queued in order: first the one with false, then the one with true.
		irActionManager.addIRCommand(new IRCommand(deviceId, keyId, false));
		irActionManager.addIRCommand(new IRCommand(deviceId, keyId, true));
	}

	/** 开始学习，结果经注册到 ISetup 的 ILearnIRStatusCallback 返回 */
	public void startLearn() throws RemoteException {
		UEIQuicksetAppManager.getSetup().startLearnIR(UEIQuicksetAppManager.getSession(),
				new CallerHelper().getEncryptedStringBase64(CALLER_KEY));
	}

	/** 停止命令队列并解除服务绑定 */
	public void disconnected() {
		irActionManager.stopManager();
		UEIQuicksetAppManager.getSingleton(ctx).onTerminate();
		unbound = true;
		// The singleton is cleared only when it is this instance, so disconnected on an older
		// server leaves a newer one in place.
		if (server == this) {
			server = null;
		}
	}
}
