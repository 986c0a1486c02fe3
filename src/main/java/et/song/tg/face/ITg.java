package et.song.tg.face;

/**
 * Every call returns an int status and may throw; what the status means is left to each
 * implementation.
 */
public interface ITg {

    /* Open TG device. */
    public int open() throws Exception;

    /* Close TG device. */
    public int close() throws Exception;

    /* Write data to TG device. */
    public int write(byte[] buf, int len) throws Exception;

    /* Read data from TG device. */
    public int read(byte[] buf, int len) throws Exception;

    /* Operate TG device with specific command. */
    public int ioctl(int cmd) throws Exception;
}
