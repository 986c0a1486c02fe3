/*
 * Stand-in for the native library ykancipher behind com.zalsatec.ykds.ctrl.utils.Ciphertext, which can't be had
 * here. It passes text through unchanged: codes from the stand-in server are stored plain.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_zalsatec_ykds_ctrl_utils_Ciphertext_encode(JNIEnv *env, jclass cls, jstring s) {
    return s;
}

JNIEXPORT jstring JNICALL Java_com_zalsatec_ykds_ctrl_utils_Ciphertext_decode(JNIEnv *env, jclass cls, jstring s) {
    return s;
}

JNIEXPORT jint JNICALL Java_com_zalsatec_ykds_ctrl_utils_Ciphertext_init(JNIEnv *env, jclass cls, jobject ctx) {
    return 0;
}
