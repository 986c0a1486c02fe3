/*
 * Plays infrared-style commands as audio through an FSK player, kept as a single instance created
 * with a Context. sendCMD decodes the command string and sets the system volume from the cached
 * strength. It then starts a HelloThread that turns the comma-separated values into sample lengths
 * at 44100 Hz and passes them to the shared fskPlayer. close stops that same player. Learning and
 * handler hooks do nothing here.
 */
package com.zalsatec.ykds.ctrl.driver;

import android.content.Context;
import android.os.Handler;

import com.zalsatec.ykds.ctrl.cache.CtrlDataUtils;
import com.zalsatec.ykds.ctrl.driver.fsk.FSKPlayer;
import com.zalsatec.ykds.ctrl.utils.AudioUtil;
import com.zalsatec.ykds.ctrl.utils.Ciphertext;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

public class DriverAudioTwo extends Devices {

	private static String TAG = DriverAudioTwo.class.getSimpleName();
	/**
	 * Holds the one instance; it is set only by the Context overload of instanceDriverAudioTwo.
	 */
	private static DriverAudioTwo driverAudio = null;
	/**
	 * Is the only input getConnStatus reads; the connStatus field written by setConnStatus is not
	 * consulted there.
	 */
	public static boolean CONN_STATUS = false;
	
	private Context mContext = null;
	private FSKPlayer fskPlayer = new FSKPlayer(); 
	private DriverAudioTwo(){
		// Runs before mContext is assigned by the Context constructor, which is harmless here
		// because bCanUse always returns true without using it.
		boolean canUse = bCanUse();
		Logger.i(TAG, "canUse : "+canUse);
	}
	
	private DriverAudioTwo(Context ct){		
		this();
		mContext = ct;
	}
	
	/**
	 * Only the first call creates the instance and keeps its Context; later calls return it and
	 * ignore their argument.
	 */
	public static DriverAudioTwo instanceDriverAudioTwo(Context ctx){
		if(driverAudio == null){
			driverAudio = new DriverAudioTwo(ctx);
		}
		return driverAudio;
	}
	
	/**
	 * Returns null, after logging, if the Context overload has not been called yet.
	 */
	public static DriverAudioTwo instanceDriverAudioTwo(){
		DriverAudioTwo driverAudio = null;
		if(DriverAudioTwo.driverAudio != null){
			driverAudio = DriverAudioTwo.driverAudio;
		} else {
			Logger.e(TAG, "Driver is null");
		}
		return driverAudio;
	}
	
	
	@Override
	public boolean sendCMD(byte[] aCMD) {
		return false;
	}

	@Override
	public boolean sendCMD(String sCMD) {
		// Every later step works on the decoded string, not on sCMD itself.
		String s = Ciphertext.d(sCMD);
		
		Logger.i(TAG, "sendCMD start");
		Logger.i(TAG, "sCMD:"+s);
		if(Utility.isEmpty(mContext)){
		    Logger.i(TAG, "mContext is null");
		}else{
			// Volume is only adjusted when a Context is present; without one, playback still
			// starts at the current volume.
			CtrlDataUtils cache = new CtrlDataUtils(mContext, "ykan_ctrl");
			AudioUtil.setSystemVolume(mContext,cache.getStrength());
			Logger.i(TAG, "mContext is not null");
		}
	    // Each call starts its own thread that uses the shared fskPlayer, and the method returns
	    // true without waiting for playback.
	    Thread wave = new HelloThread(s);
	    wave.start();
		return true;
	}

	@Override
	public boolean startLearn(String rc_id, String _key) {
		return false;
	}

	@Override
	public int learnStop() {
		return 0;
	}

	@Override
	public boolean bCanUse() {
		return true;
	}

	@Override
	public boolean close() {
		fskPlayer.stop();
		// 手动关闭
		return false;
	}

	@Override
	public void setHandler(Handler hadle) {
	}

	@Override
	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public int getStatus() {
		return this.status;
	}

	@Override
	public void setConnStatus(int connStatus) {
		this.connStatus = connStatus;
	}

	@Override
	public int getConnStatus() {
		if(CONN_STATUS){
			return 1;
		}else{
			return 0;
		}
	}

	@Override
	public void reqConnDevice(Handler handler) {
		
	}
	
	
	
	
    // 此类继承thread线程
    class HelloThread extends Thread {
		private String cmd = "";
		
		public HelloThread(String __cmd){
			cmd = __cmd;
		}
		
 
        /**
         * Example: values "x,38000,380,…" use 38000 as the divisor, so 380 becomes
         * round(380*44100/38000)=441 samples; index 0 is never read, and an empty list gives an
         * even length, so new int[-1] throws.
         */
        public void run() {
        	int[] intCmds = Utility.String2Int(cmd);
        	int[] shortCmds = null;
        	// 判断有多少段
        	if(intCmds.length%2 == 0){
        		// With an even count n the output has n-1 slots and the loop fills slots 1..n-2.
        		// With an odd count the last slot stays 0 and is then raised to the 400 minimum.
        		shortCmds = new int[intCmds.length-1];
        	} else {
        		shortCmds = new int[intCmds.length];
        	}
        	
        	// 把第一个值设为引导
        	shortCmds[0] = 260;
        	
        	// 按频率换算成44100采样率下的长度
        	for(int i=0; i< intCmds.length-2; i++){
        		int frequency = intCmds[1];
        		shortCmds[i+1] = Math.round(intCmds[i+2]*44100.0f/frequency);
        	}
        	// 如果最后一个值小于400设成个最小值
        	if(shortCmds[shortCmds.length-1] < 400){
        		// Raises only the final entry; earlier short values are left unchanged.
        		shortCmds[shortCmds.length-1] = 400;
        	}
        	fskPlayer.transmit(shortCmds);
        }
    }


	/**
	 * Splits on commas; each piece that does not parse as a short, including out-of-range or blank
	 * pieces, becomes 0.
	 */
	public static short[] String2Int(String _s) {
		String[] s = _s.split(",");
		int iLen = s.length;
		short[] aCMD = new short[iLen];
		for (int i = 0; i < s.length; i++) {
			aCMD[i] = CInt(s[i], (short) 0);
		}
		return aCMD;
	}

	/**
	 * Returns iDefault when parsing fails, for example "40000" exceeds the short range.
	 */
	public static short CInt(String str, short iDefault) {
		short iR = iDefault;
		try {
			iR = Short.parseShort(str);
		} catch (NumberFormatException ex) {
			iR = iDefault;
		}
		return iR;
	}
}
