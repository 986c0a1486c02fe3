package et.song.network.face;

/**
 * A network link to a TG device (TCP or UDP). Every call returns an int status and may throw; what
 * the status means is left to each implementation.
 */
public interface INetClient {

    /* Open the link. */
    public int open() throws Exception;

    /* Close the link. */
    public int close() throws Exception;

    /* True when the link is not open. */
    public boolean isClosed() throws Exception;

    /* Write len bytes of buf. */
    public int write(byte[] buf, int len) throws Exception;

    /* Read up to len bytes into buf. */
    public int read(byte[] buf, int len) throws Exception;

    /* Write length bytes of buf starting at offset. */
    public int Write(byte[] buf, int offset, int length) throws Exception;

    /* Read up to length bytes into buf starting at offset. */
    public int Read(byte[] buf, int offset, int length) throws Exception;

    /* Operate the link with a specific command. */
    public int ioctl(int cmd) throws Exception;
}
