/* The app's native library: BaseVideoView loads it and calls play(path) before each play. */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_dianping_movieheaven_view_BaseVideoView_play(JNIEnv *env, jobject self, jstring path) {
    return path == NULL ? -1 : 0;
}
