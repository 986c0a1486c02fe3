/*
 * Exposes two static entry points that forward their arguments unchanged to native routines in the
 * et_jni_ir library, which is loaded once when the class is first initialized.
 */
package et.song.jni.ir;

public final class ETIR{
    private static final String libSoName = "et_jni_ir";

    static {
        System.loadLibrary(libSoName);
    }

    /**
     * The private constructor stops instantiation, so callers use only the static methods.
     */
    private ETIR(){}

    public static byte[] StudyCode(byte[] data,int len){
        return StudyKeyCode(data, len);
    }

	public static byte[] SearchCode(int ypos,int xpos,int funcnum){
        return SearchKeyData(ypos, xpos, funcnum);
    }
	
    private static native byte[] StudyKeyCode(byte[] data,int len);

	private static native byte[] SearchKeyData(int ypos,int xpos, int funcnum);

}
