/* Stand-in for the app's native library movieheaven (its source is not available): BaseVideoView loads it and
   calls play(path) before each play; this answers that call (0, or -1 for no path) and does nothing else. */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_dianping_movieheaven_view_BaseVideoView_play(JNIEnv *env, jobject self, jstring path) {
    return path == NULL ? -1 : 0;
}
