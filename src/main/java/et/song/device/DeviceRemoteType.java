/*
 * Six remote-device kinds as integer codes, each a small even number shifted left 12 bits; for
 * example, TV is 0x2<<12 = 0x2000.
 */
package et.song.device;

public final class DeviceRemoteType {

	public static final int DEVICE_REMOTE_TV = 0x2<<12;// 遥控电视
											    
	public static final int DEVICE_REMOTE_STB = 0x4<<12;// 遥控机顶盒
	
	public static final int DEVICE_REMOTE_DVD = 0x6<<12;// 遥控DVD
	
	public static final int DEVICE_REMOTE_FANS = 0x8<<12;// 遥控fans

	public static final int DEVICE_REMOTE_PJT = 0xA<<12;// 遥控pjt
	
	public static final int DEVICE_REMOTE_AIR = 0xC<<12;// 遥控air
	
}
