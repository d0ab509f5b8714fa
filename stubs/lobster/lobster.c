/*
 * Stand-in for the native media library liblobster (lb.lobster.LobsterAPI's external functions).
 * Each function hands on to lb.lobster.standin.LobsterClient, which does the library's work; the
 * class is found through the class loader of LobsterAPI (Robolectric loads the app's classes with its
 * own loader). The handle is a global reference to the client, freed by stopFinalize.
 */
#include <jni.h>
#include <stdint.h>

#define CLIENT(h) ((jobject)(intptr_t)(h))

static jmethodID method(JNIEnv *env, jobject obj, const char *name, const char *sig) {
	return (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), name, sig);
}

JNIEXPORT jlong JNICALL Java_lb_lobster_LobsterAPI_createDormammu(JNIEnv *env, jobject thiz,
		jobject callbacks, jstring host, jint port, jstring room, jboolean forceCameraTimestampFixup,
		jfloat maxAutoGain, jboolean enableNoiseSupression, jstring videoEncoderOverride, jstring tmpDataPath) {
	jclass cls = (*env)->GetObjectClass(env, thiz);
	jobject loader = (*env)->CallObjectMethod(env, cls, method(env, cls, "getClassLoader", "()Ljava/lang/ClassLoader;"));
	if ((*env)->ExceptionCheck(env)) return 0;
	jstring name = (*env)->NewStringUTF(env, "lb.lobster.standin.LobsterClient");
	jclass client = (*env)->CallObjectMethod(env, loader,
		method(env, loader, "loadClass", "(Ljava/lang/String;)Ljava/lang/Class;"), name);
	if ((*env)->ExceptionCheck(env)) return 0;
	jmethodID init = (*env)->GetMethodID(env, client, "<init>",
		"(Llb/lobster/LobsterAPI$ApiCallbacks;Ljava/lang/String;ILjava/lang/String;)V");
	if (init == NULL) return 0;
	jobject obj = (*env)->NewObject(env, client, init, callbacks, host, port, room);
	if (obj == NULL) return 0;
	return (jlong)(intptr_t)(*env)->NewGlobalRef(env, obj);
}

JNIEXPORT void JNICALL Java_lb_lobster_LobsterAPI_start(JNIEnv *env, jobject thiz, jlong h) {
	(*env)->CallVoidMethod(env, CLIENT(h), method(env, CLIENT(h), "start", "()V"));
}

JNIEXPORT void JNICALL Java_lb_lobster_LobsterAPI_stop(JNIEnv *env, jobject thiz, jlong h) {
	(*env)->CallVoidMethod(env, CLIENT(h), method(env, CLIENT(h), "stop", "()V"));
}

JNIEXPORT void JNICALL Java_lb_lobster_LobsterAPI_stopFinalize(JNIEnv *env, jobject thiz, jlong h) {
	if (h == 0) return;
	(*env)->CallVoidMethod(env, CLIENT(h), method(env, CLIENT(h), "stop", "()V"));
	(*env)->DeleteGlobalRef(env, CLIENT(h));
}

JNIEXPORT void JNICALL Java_lb_lobster_LobsterAPI_jsonSend(JNIEnv *env, jobject thiz, jlong h, jstring json) {
	(*env)->CallVoidMethod(env, CLIENT(h), method(env, CLIENT(h), "jsonSend", "(Ljava/lang/String;)V"), json);
}

JNIEXPORT void JNICALL Java_lb_lobster_LobsterAPI_bwTest(JNIEnv *env, jobject thiz, jlong h, jlong seconds) {
	(*env)->CallVoidMethod(env, CLIENT(h), method(env, CLIENT(h), "bwTest", "(J)V"), seconds);
}

JNIEXPORT void JNICALL Java_lb_lobster_LobsterAPI_videoSend(JNIEnv *env, jobject thiz, jlong h,
		jstring trackId, jlong hostTime, jint rotation, jobject image) {
	(*env)->CallVoidMethod(env, CLIENT(h), method(env, CLIENT(h), "videoSend",
		"(Ljava/lang/String;JILandroid/media/Image;)V"), trackId, hostTime, rotation, image);
}
