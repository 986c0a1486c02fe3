/*
 * Drives a device through a TCP socket to the device IP on the port field. connect opens the
 * socket on a new thread and sends a fixed 67-byte handshake. It keeps the first 8 reply bytes as
 * head, sends head plus a fixed 12-byte body, reads one more reply and marks the connection up.
 * sendKey builds each packet as head followed by the template bytes, with the key code at body
 * index 11, and writes it on the shared send executor. An IOException in connect, any exception in
 * a send, and every close report false through onConnectChange.
 */
package com.zalsatec.wifi.conn;

import android.annotation.SuppressLint;
import android.view.KeyEvent;

import com.zalsatec.wifi.model.EventKey;
import com.zalsatec.wifi.model.WifiDevice;
import com.zalsatec.wifi.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Date;

@SuppressLint("InlinedApi")
public class AliSocketClient extends Control {
    
    private static final String TAG = AliSocketClient.class.getSimpleName();

    private Socket clientSocket;
    /**
     * Read when the connect thread opens the socket; the constructor has already started that
     * thread.
     */
    public int port = 13510;
    /**
     * Volatile because the connect thread writes it and the send thread reads it. It is null from
     * the start of each connect until 8 reply bytes have arrived.
     */
    private volatile byte[] head;
    
    public AliSocketClient(WifiDevice device) {
        super(device);
        // Sixteen comma-separated hex bytes parsed on every key press. Each must fit
        // Byte.parseByte, so 00 to 7F, and index 11 is overwritten with the key code.
        template = "0x00,0x00,0x29,0x04,0x00,0x00,0x00,0x18,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00";
        connect();
    }

    @Override
    public void onConnectChange(boolean status) {
        connStatus = status;
    }

    @Override
    public void connect() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Cleared first, so until this attempt's reply arrives sendKey finds no head
                    // and fails instead of reusing an earlier one.
                    head = null;
                    // Blocks this thread until the TCP connection is made or refused; both failure
                    // types are caught below.
                    clientSocket = new Socket(device.getIp(), port);
                    Logger.i(TAG, "Client is created! site:" + device.getIp() + " port:" + port);

                    // Fixed handshake bytes; every index not set below stays 0.
                    byte[] data = new byte[67]; // 开始握手数据

                    data[1] = 0x01;
                    data[2] = (byte) 0xFD;
                    data[3] = 0x07;
                    data[4] = (byte) 0xFF;
                    data[5] = (byte) 0xFE;
                    data[6] = 0x02;
                    data[7] = (byte) 0xEC;
                    data[10] = 0x27;
                    data[11] = 0x10;
                    data[15] = 0x43;
                    data[19] = 0x2F;
                    data[20] = 0x7B;
                    data[21] = 0x22;
                    data[22] = 0x63;
                    data[23] = 0x6C;
                    data[24] = 0x69;
                    data[25] = 0x65;
                    data[26] = 0x6E;
                    data[27] = 0x74;
                    data[28] = 0x5F;
                    data[29] = 0x74;
                    data[30] = 0x79;
                    data[31] = 0x70;
                    data[32] = 0x65;
                    data[33] = 0x22;
                    data[34] = 0x3A;
                    data[35] = 0x22;
                    data[36] = 0x61;
                    data[37] = 0x6E;
                    data[38] = 0x64;
                    data[39] = 0x72;
                    data[40] = 0x6F;
                    data[41] = 0x69;
                    data[42] = 0x64;
                    data[43] = 0x22;
                    data[44] = 0x2C;
                    data[45] = 0x22;
                    data[46] = 0x6E;
                    data[47] = 0x61;
                    data[48] = 0x6D;
                    data[49] = 0x65;
                    data[50] = 0x22;
                    data[51] = 0x3A;
                    data[52] = 0x22;
                    data[53] = 0x61;
                    data[54] = 0x6C;
                    data[55] = 0x69;
                    data[56] = 0x2D;
                    data[57] = 0x74;
                    data[58] = 0x76;
                    data[59] = 0x68;
                    data[60] = 0x65;
                    data[61] = 0x6C;
                    data[62] = 0x70;
                    data[63] = 0x65;
                    data[64] = 0x72;
                    data[65] = 0x22;
                    data[66] = 0x7D;

                    OutputStream socketOut = clientSocket.getOutputStream();
                    socketOut.write(data);

                    InputStream inputStream = clientSocket.getInputStream();
                    byte[] chars = new byte[1024];
                    // Read until at least 8 bytes have arrived; the first 8 become head.
                    int got = 0;
                    while (got < 8) {
                        int n = inputStream.read(chars, got, chars.length - got);
                        // A return of -1 means the peer closed the stream, and a read at end of
                        // stream keeps returning -1. Without this check got would shrink and the
                        // loop would never end.
                        if (n < 0) {
                            throw new IOException("stream ended before head");
                        }
                        got += n;
                    }

                    byte[] newHead = new byte[8];
                    for (int i = 0; i < 8; i++) {
                        newHead[i] = chars[i];
                    }
                    head = newHead;

                    byte[] body = new byte[12];
                    body[2] = 0x27;
                    body[3] = (byte) 0xD8;
                    body[7] = 0x14;
                    body[11] = 0x01;

                    // Second message: the saved 8-byte head followed by the 12-byte body, 20 bytes
                    // in all.
                    byte[] data2 = new byte[head.length + body.length];

                    for (int i = 0; i < 8; i++) {
                        data2[i] = head[i];
                    }
                    for (int i = 0; i < 12; i++) {
                        data2[i + 8] = body[i];
                    }

                    socketOut.write(data2);

                    byte[] chars2 = new byte[1024];
                    // One read of up to 1024 bytes; the content is only logged, and the connection
                    // is reported up whatever came back.
                    inputStream.read(chars2, 0, 1024);
                    Logger.i(TAG, "阿里云遥控连接成功"+new String(chars2));
                    onConnectChange(true);
                    // Returning skips the onConnectChange(false) after the catch blocks, which
                    // serves both exception paths.
                    return;
                } catch (UnknownHostException e) {
                    Logger.e(TAG, "UnknownHostException:" + e.getMessage());
                } catch (IOException e) {
                    Logger.e(TAG, "UnknownHostException:" + e.getMessage());
                }
                onConnectChange(false);
            }
        }).start();
    }

    /**
     * Closes the socket if it is open and always reports false, even with no socket; head is left
     * as it is.
     */
    @Override
    public void close() {
        if (clientSocket != null && !clientSocket.isClosed()) {
            try {
                clientSocket.close();
            } catch (IOException e) {
                Logger.e(TAG, "error:" + e.getMessage());
            }
        }
        onConnectChange(false);
    }

    /**
     * Set in sendKey to the current time in whole seconds since the epoch, narrowed to int.
     */
    private int lastUpdate = 0;

    /**
     * Writes on a background thread shared by all key presses, in order, and sets connStatus from
     * whether the write succeeded.
     */
    @Override
    public void sendKey(EventKey eventKey) {
        final int keyValue = getKeyValue(eventKey);

        lastUpdate = (int) (new Date().getTime() / 1000);

        sendExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OutputStream socketOut = null;
                    // Read once into a local so the whole packet uses one head even if connect
                    // clears the field meanwhile.
                    byte[] head = AliSocketClient.this.head;
                    String[] temp = template.split(",");
                    byte[] body = new byte[temp.length];

                    for (int i = 0; i < temp.length; i++) {
                        body[i] = Byte.parseByte(temp[i].replace("0x", ""), 16);
                    }

                    // Only the low 8 bits are sent, so code 166 goes out as byte 0xA6.
                    body[11] = (byte) keyValue;

                    // The packet is head then body, 8 + 16 = 24 bytes with the template set in the
                    // constructor.
                    byte[] data = new byte[head.length + body.length];

                    for (int i = 0; i < head.length; i++) {
                        data[i] = head[i];
                    }
                    for (int i = 0; i < body.length; i++) {
                        data[head.length + i] = body[i];
                    }
                    // Before the handshake has filled head, or connect has created the socket, this
                    // throws; the catch sets connStatus false.
                    socketOut = clientSocket.getOutputStream();
                    socketOut.write(data);
                    // A successful write marks the connection up even if the last connect attempt
                    // reported false.
                    onConnectChange(true);
                } catch (Exception e) {
                    Logger.e(TAG, "error:" + e.getMessage());
                    onConnectChange(false);
                }
            }
        });
    }

    /**
     * Same mapping as in AdbClient: null or any unlisted key gives 0, and the channel keys use 166
     * and 167.
     */
    private int getKeyValue(EventKey eventKey) {
        int value = 0;

        if (eventKey != null) {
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

}
