/*
 * Stand-in for the native library et_jni_usb behind et.song.jni.usb.ETUSB, which can't be had here. USBCheck hands
 * ETUSB the values of the USB chip's init control transfers (request type, request, value, index for each step);
 * they live only in that library, so this stand-in returns 0 for every one.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_et_song_jni_usb_ETUSB_USBCheck(JNIEnv *env, jclass cls, jint index, jlong time) {
    return 0;
}
