/*
 * Drives an Android device through the adb command-line tool on port 5555. Each operation starts
 * one adb process, reads its standard output line by line and judges the outcome from keywords in
 * that text. connect and sendKey set connStatus through onConnectChange. EventKey values are
 * mapped to Android key codes, and the presses are queued on the inherited single-thread executor.
 * Each process is released in a finally block, so its streams are closed and it is destroyed even
 * when reading throws.
 */
package com.zalsatec.wifi.conn;

import android.annotation.SuppressLint;
import android.view.KeyEvent;

import com.zalsatec.wifi.model.EventKey;
import com.zalsatec.wifi.model.WifiDevice;
import com.zalsatec.wifi.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

@SuppressLint("InlinedApi")
public class AdbClient extends Control {
    
    private String TAG = AdbClient.class.getSimpleName();
    
    private String ip;
    
    /**
     * Connect, close and sendKey target this ip on port 5555, taken from the device at
     * construction. Connects at once, on a new thread as adb blocks; connStatus stays false until
     * adb reports the connection.
     */
    public AdbClient(WifiDevice device) {
        super(device);
        ip = device.getIp();
        new Thread() {
            @Override
            public void run() {
                connect();
            }
        }.start();
    }
    
    /**
     * Returns 0 at the first output line containing Success and 1 at one reporting
     * INSTALL_FAILED_INSUFFICIENT_STORAGE. It returns 4 on an exception or when output ends with
     * neither. It targets the ip argument, not the field.
     */
    public Integer installApp(String ip, String filePath) {
    	String cmd = "adb -s " + ip + ":5555 shell pm install -r " + filePath;
    	
        Logger.i("cmd", cmd);
        Process p = null;
        try {  
            // No local shell runs here, but adb shell hands the words to the device shell as one
            // command line, which is why filePath is quoted; cmd above is only logged.
            p = Runtime.getRuntime().exec(new String[] {
                    "adb", "-s", ip + ":5555", "shell", "pm", "install", "-r", shellQuote(filePath)});
            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            
        	String inline;  
        	while ((inline = br.readLine()) != null) {
            	System.out.println(inline);
            	Logger.i("installApp=", inline);
        		// Returning inside the loop still runs the finally, which destroys the process
        		// without reading the rest of its output.
        		if(inline.contains("Success")){
        			Logger.i("t=","成功安装！！！");
        			return 0;
        		}else if(inline.contains("INSTALL_FAILED_INSUFFICIENT_STORAGE")){
        			Logger.i("t=","内存不足！！！");
        			return 1;
        		}
            }
        } catch (Exception e) {
          Logger.e(TAG, "error:" + e.getMessage());
            
          return 4;
        } finally {
            release(p);
        }
        return 4;
    }
    
    
    /**
     * Collects all output before checking, so Success anywhere in it gives true, while an
     * exception or its absence gives false. Uses the ip argument, and a null packageName is sent
     * as the text null.
     */
    public boolean uninstallApp(String ip, String packageName) {
    	String cmd = "adb -s " + ip + ":5555  uninstall " + packageName;
        Logger.i("cmd", cmd);
        Process p = null;
        try {  
            p = Runtime.getRuntime().exec(new String[] {
                    "adb", "-s", ip + ":5555", "uninstall", String.valueOf(packageName)});
            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            
            String inline, result = "";  
            while ((inline = br.readLine()) != null) {
                System.out.println(inline);
                result += inline;
                Logger.i("t=", inline);
            }
            if(result.contains("Success")) {
                Logger.i("t=", "成功卸载！！！");
                return true;
            }
        } catch (Exception e) {
          Logger.e(TAG, "error:" + e.getMessage());
            
          return false;
        } finally {
            release(p);
        }
        return false;
    }

    
    /**
     * Runs close first, so each attempt starts with adb disconnect for this address. Any exception
     * reports false through onConnectChange.
     */
    @Override
    public void connect() {
        Process p = null;
        try {  
            close();
            // 连接ADB端口
            p = Runtime.getRuntime().exec(new String[] {"adb", "connect", ip + ":5555"});
            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));  
  
            String inline, result = "";  
            while ((inline = br.readLine()) != null) {  
                System.out.println(inline);
                result += inline;
                Logger.i(TAG, inline);
            }  
            if(!result.contains("unable")) {
                Logger.i(TAG, "成功连接ADB！！！");
            }  
            // Output without the word unable counts as connected, and that includes empty output.
            onConnectChange(!result.contains("unable"));
        } catch (Exception e) {  
            e.printStackTrace();  
            onConnectChange(false);
        } finally {
            release(p);
        }
    }
    
    /**
     * 断开ADB连接
     */
    @Override
    public void close() {
        Process p = null;
        try {  
            p = Runtime.getRuntime().exec(new String[] {"adb", "disconnect", ip + ":5555"});
            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            
            String inline, result = "";  
            while ((inline = br.readLine()) != null) {  
                System.out.println(inline);
                result += inline;
                Logger.i("adb=", inline);
            }
            // No such device in the output means nothing was connected; close never changes
            // connStatus.
            if(!result.contains("No such device")) {
                Logger.i("t=", "已断开ADB！！！");
            }
        } catch (Exception e) {  
          Logger.e(TAG, "error:" + e.getMessage());
        } finally {
            release(p);
        }
    }
    
    @Override
    public void sendKey(EventKey eventKey) {
        // Mapped before queuing, so a null or unmapped key gives 0, and that 0 is still sent.
        final int keyCode = getKeyValue(eventKey);
        
        // exec and reading block until adb exits, so the key presses run on a background thread
        // that they share, in order.
        sendExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String cmd = "adb -s " + ip + ":5555 shell input keyevent " + keyCode;
                Logger.i("cmd", cmd);
                Process p = null;
                try {  
                    p = Runtime.getRuntime().exec(new String[] {
                            "adb", "-s", ip + ":5555", "shell", "input", "keyevent", String.valueOf(keyCode)});
                    BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));  
                    
                    String inline, result = "";  
                    while ((inline = br.readLine()) != null) {  
                        System.out.println(inline);
                        result += inline;
                    }  
                    Logger.i("result=", result);
                    // Any output from input keyevent counts as failure and sets connStatus false,
                    // while silent completion sets it true. An IOException only logs and leaves
                    // connStatus unchanged.
                    if(!"".equals(result) && result.length() != 0) {
                        onConnectChange(false);
                    } else {
                        onConnectChange(true);
                    }
                } catch (IOException e) {
                    Logger.e(TAG, "error:" + e.getMessage());
                } finally {
                    release(p);
                }
            };
            
        });
    }
    
    /**
     * Wraps the value in single quotes and rewrites each embedded quote as '\'' so the device
     * shell reads one literal word. For example, a'b becomes 'a'\''b' and null becomes 'null'.
     */
    private static String shellQuote(String value) {
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }
    
    /**
     * Closes the process streams and destroys the process; null is ignored.
     */
    private static void release(Process p) {
        if (p == null) {
            return;
        }
        // Each close has its own try, so one failing stream does not stop the others or the
        // destroy.
        try { p.getOutputStream().close(); } catch (IOException ignored) { }
        try { p.getInputStream().close(); } catch (IOException ignored) { }
        try { p.getErrorStream().close(); } catch (IOException ignored) { }
        p.destroy();
    }
    
    /**
     * Maps an EventKey to an Android KeyEvent code. CHANNEL_UP and CHANNEL_DOWN use the literal
     * codes 166 and 167, and null or any unlisted key gives 0.
     */
    private int getKeyValue(EventKey eventKey) {
        int value = 0;
        
        if(eventKey != null) {
            switch (eventKey) {
            case POWER:
                value = KeyEvent.KEYCODE_POWER;
                break;
            case HOME:
                value = KeyEvent.KEYCODE_HOME;
                break;
            case MENU:
                value = KeyEvent.KEYCODE_MENU;
                break;
            case BACK:
                value = KeyEvent.KEYCODE_BACK;
                break;
            case MUTE:
                value = KeyEvent.KEYCODE_MUTE;
                break;
            case VOLUME_UP:
                value = KeyEvent.KEYCODE_VOLUME_UP;
                break;
            case VOLUME_DOWN:
                value = KeyEvent.KEYCODE_VOLUME_DOWN;
                break;
            case CHANNEL_UP:
                value = 166;
                break;
            case CHANNEL_DOWN:
                value = 167;
                break;
            case PAD_CENTER:
                value = KeyEvent.KEYCODE_DPAD_CENTER;
                break;
            case PAD_UP:
                value = KeyEvent.KEYCODE_DPAD_UP;
                break;
            case PAD_DOWN:
                value = KeyEvent.KEYCODE_DPAD_DOWN;
                break;
            case PAD_LEFT:
                value = KeyEvent.KEYCODE_DPAD_LEFT;
                break;
            case PAD_RIGHT:
                value = KeyEvent.KEYCODE_DPAD_RIGHT;
                break;

            default:
                break;
            }
        }
        
        return value;
    }

    /**
     * Only stores the flag for isConnStatus; nothing else is notified.
     */
    @Override
    public void onConnectChange(boolean status) {
        connStatus = status;
    }

}
