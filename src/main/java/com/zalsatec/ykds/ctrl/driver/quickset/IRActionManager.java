package com.zalsatec.ykds.ctrl.driver.quickset;

import android.os.RemoteException;

import com.uei.control.IRAction;
import com.uei.control.ISetup;
import com.uei.control.ResultCode;
import com.uei.encryption.helpers.CallerHelper;
import com.zalsatec.ykds.sys.utils.Logger;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class IRActionManager {

	// / <summary>
	// / Sigleton instance
	// / </summary>
	private static IRActionManager _Singleton = null;
	// / <summary>
	// / Contain the IR commands in order to execute them sequentially
	// / </summary>
	private ArrayList<IRCommand> _commandQueue;
	// / <summary>
	// / Used to synchronize access to the command queue across multiple
	// threads
	// / </summary>
	private final Lock _commandQueueLock;
	// / <summary>
	// / The caller helper is used to calculate the encryption key on each
	// / session passed into the testFunction... methods
	// / </summary>
	private CallerHelper _authenticator;
	// / <summary>
	// / The encrption key used by the caller helper to calculate the
	// encryption key
	// / </summary>
	private byte[] _encryptionKey = null;
	// / <summary>
	// / True if the thread is running
	// / </summary>
	private volatile boolean _working = false;
	// / <summary>
	// / Thread that executes the command queue
	// / </summary>
	private volatile CommandThread _commandThread;

	/**
	 * Every construction replaces the static singleton. Commands are not run until startManager()
	 * is called.
	 */
	public IRActionManager(byte[] key) {
		_commandQueue = new ArrayList<IRCommand>();
		_commandQueueLock = new ReentrantLock();
		_authenticator = new CallerHelper();
		_commandThread = null;
		this._encryptionKey = key;
		_Singleton = this;
	}

	public static IRActionManager getSingleton() {
		return _Singleton;
	}

	// / <summary>
	// / Get the next IR command in the queue.
	// / </summary>
	// / <returns>The next IR command in the queue</returns>
	private IRCommand getNextIRCommand() {
		// FIFO: the oldest command is taken first. Returns null when the queue is empty.
		IRCommand irc = null;
		_commandQueueLock.lock();
		try {
			if (_commandQueue.size() > 0) {
				irc = _commandQueue.remove(0);
			}
		} catch (Exception er) {
			er.printStackTrace();
		} finally {
			_commandQueueLock.unlock();
		}
		return irc;
	}

	// / <summary>
	// / Add/queue an IR command
	// / </summary>
	// / <param name="command">An IR command</param>
	// / <returns>True if the command was queued; false if
	// <paramref name="command"/> equals the previous command
	// queued</returns>
	public boolean addIRCommand(IRCommand command) {
		boolean res = false;
		// Check for a new command
		if (command != null) {
			_commandQueueLock.lock();
			try {
				// Queue the new command
				boolean addCommand = false;

				// Queue the command only if the queue is empty or the
				// command is different from the command on top of the
				// queue
				if (_commandQueue.size() == 1) { // _commandQueue has 1
													// element
					addCommand = command.IsStopIR != _commandQueue.get(
							_commandQueue.size() - 1).IsStopIR;
				} else if (_commandQueue.size() == 2) { // _commandQueue
														// has 2 elements
					addCommand = (command.IsStopIR == true)
							&& (_commandQueue.get(_commandQueue.size() - 1).IsStopIR == false);
				} else if (_commandQueue.size() == 0) { // _commandQueue is
														// empty
					addCommand = true;
				}
				if (addCommand) {
					_commandQueue.add(command);
					res = true;
				}
			} catch (Exception er) {
				er.printStackTrace();
			} finally {
				_commandQueueLock.unlock();
			}
		}
		return res;

	}

	// / <summary>
	// / Starts the command queue thread
	// / </summary>
	public void startManager() {
		startThread();
	}

	// / <summary>
	// / Stops the command queue thread
	// / </summary>
	public void stopManager() {
		stopThread();
	}

	// / <summary>
	// / Power on the command queue thread
	// / </summary>
	private void startThread() {
		try {
			// Clears any previous thread's flag and reference before _working is set true for the
			// new thread.
			stopThread();
			_working = true;
			_commandThread = new CommandThread();
			_commandThread.start();
		} catch (Exception er) {
			Logger.e("QuicksetSampleApplication", "startThread: " + er.toString());
		}
	}

	// / <summary>
	// / Power off the command queue thread
	// / </summary>
	private void stopThread() {
		try {
			// The thread is neither interrupted nor joined. It leaves its loop the next time it
			// reads _working as false.
			if (_commandThread != null) {
				_working = false;
				_commandThread = null;
			}
		} catch (Exception er) {
			Logger.e("QuicksetSampleApplication", "stopThread: " + er.toString());
		}
	}

	// / <summary>
	// / Return the differentialy encrypted key string
	// / </summary>
	// / <returns>The differentially encrypted key in base64 string
	// format</returns>
	private String getAuthenticationKey() {
		return _authenticator.getEncryptedStringBase64(this._encryptionKey);
	}

	// / <summary>
	// / Thread that executes the command queue
	// / </summary>
	private class CommandThread extends Thread {
		@Override
		public void run() {
			super.run();
			Exception exception = null;
			// Polls the queue every 10 ms. The loop only ends when _working is false, when this is
			// no longer the current command thread, or when logging itself throws.
			while (true) {
				try {
					// Exit when manager is stopped
					if (!_working || _commandThread != this)
						return;
				} catch (Exception er) {
					exception = er;
					break;
				}

				try {
					// / Get the next IR command
					IRCommand command = getNextIRCommand();

					// Get default setup
					ISetup setup = UEIQuicksetAppManager.getSetup();

					 // Result code
					int result = 0;
					if (command != null && setup != null) {
						if (command.IsStopIR == false) { // If it is start IR
							try {
								// Execute the IR command
								if (command.DeviceId <= 0) {
									// For macros, digits, etc. call the
									// ISetup.testFunctionStartIR() method
									Logger.d("QuicksetSampleApplication", " -- testStartIrFunction: Id = "
											+ command.KeyId + " ByKeyId=" + command.IsKeyId);
									
									// Use testFunctionByKeyIdStartIR when the id is a key id
									if (command.IsKeyId) {
										result = UEIQuicksetAppManager.getSetup().testFunctionByKeyIdStartIR(
												UEIQuicksetAppManager.getSession(),
												getAuthenticationKey(), command.KeyId);
									} else {
										result = UEIQuicksetAppManager.getSetup().testFunctionStartIR(
												UEIQuicksetAppManager.getSession(),
												getAuthenticationKey(), command.KeyId);
									}
								} else {
									// For ordinary keys, call
									// IControl.sendIR() method
									Logger.d("QuicksetSampleApplication", " -- Send IR: Id = "
											+ command.KeyId);
									IRAction ir = new IRAction(command.DeviceId,
											command.KeyId, 0);
									result = UEIQuicksetAppManager.getControl().sendIR(ir);
								}
							} catch (RemoteException er) {
								er.printStackTrace();
								Logger.d("QuicksetSampleApplication", "Send IR failed: "
										+ er.getMessage());
							}
						} else {
							// Stop the IR command
							try {
								Logger.d("QuicksetSampleApplication", " -- testStopIrFunction");
								if (command.DeviceId <= 0)
									// Use the ISetup.testFunctionStopIR() method
									// for digits, macros, etc.
									result = UEIQuicksetAppManager.getSetup().testFunctionStopIR(
											UEIQuicksetAppManager.getSession(),
											getAuthenticationKey());
								else
									// Use the IControl.stopIR() method for
									// ordinary keys
									result = UEIQuicksetAppManager.getControl().stopIR();
							} catch (RemoteException er) {
								er.printStackTrace();
								Logger.d("QuicksetSampleApplication", "Stop IR failed: "
										+ er.getMessage());
							}
						}

						if (result != 0) {
							Logger.e("QuicksetSampleApplication", "Result =  "
									+ ResultCode.getString(result));

							// Renew the session on result code 6
							if (result == 6) {
								UEIQuicksetAppManager.renewSession();
							}
						}
					}
				} catch (Exception er) {
					try {
						Logger.e("QuicksetSampleApplication", "IR execution: " + er.toString());
					} catch (Exception e) {
						exception = e;
						break;
					}
				}
				// Sleep for 10 ms before continuing
				try {
					Thread.sleep(10);
				} catch (Exception er) {
					try {
						Logger.e("QuicksetSampleApplication", er.toString());
					} catch (Exception e) {
						exception = e;
						break;
					}
				}
			}
			// Only reached through a break, so exception is non-null here. The _working exit
			// returns before this line.
			Logger.e("QuicksetSampleApplication", exception.toString());
		}
	}
}
