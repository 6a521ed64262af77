/*
 * Stand-in for the native game's SDK bridge (libsfunityoffline), which this build cannot have.
 * Each native method of SFNativeAdapter logs its name and arguments through android.util.Log
 * under the tag "SFNative", e.g. "onFailed(gold_10)".
 */
#include <jni.h>
#include <stdio.h>

#define FN(name) Java_com_belsanex_cn_ganga_offline_basic_SFNativeAdapter_##name

static void logLine(JNIEnv *env, const char *line)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "SFNative");
    jstring msg = (*env)->NewStringUTF(env, line);
    (*env)->CallStaticIntMethod(env, log, i, tag, msg);
}

/* Copies s into buf as UTF-8, or "null". */
static const char *text(JNIEnv *env, jstring s, char *buf, size_t size)
{
    const char *chars;
    if (s == NULL) {
        return "null";
    }
    chars = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(buf, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return buf;
}

JNIEXPORT void JNICALL FN(initNative)(JNIEnv *env, jclass cls)
{
    logLine(env, "initNative()");
}

JNIEXPORT void JNICALL FN(onCanceled)(JNIEnv *env, jclass cls, jstring productId)
{
    char a[256], line[300];
    snprintf(line, sizeof line, "onCanceled(%s)", text(env, productId, a, sizeof a));
    logLine(env, line);
}

JNIEXPORT void JNICALL FN(onFailed)(JNIEnv *env, jclass cls, jstring productId)
{
    char a[256], line[300];
    snprintf(line, sizeof line, "onFailed(%s)", text(env, productId, a, sizeof a));
    logLine(env, line);
}

JNIEXPORT void JNICALL FN(onSuccess)(JNIEnv *env, jclass cls, jstring productId)
{
    char a[256], line[300];
    snprintf(line, sizeof line, "onSuccess(%s)", text(env, productId, a, sizeof a));
    logLine(env, line);
}

JNIEXPORT void JNICALL FN(onGameExit)(JNIEnv *env, jclass cls, jboolean success)
{
    logLine(env, success ? "onGameExit(true)" : "onGameExit(false)");
}

JNIEXPORT void JNICALL FN(onInitResponse)(JNIEnv *env, jclass cls, jstring channelId, jstring data)
{
    char a[256], b[256], line[600];
    snprintf(line, sizeof line, "onInitResponse(%s, %s)", text(env, channelId, a, sizeof a),
             text(env, data, b, sizeof b));
    logLine(env, line);
}

JNIEXPORT void JNICALL FN(onExtendResponse)(JNIEnv *env, jclass cls, jint type, jstring className,
                                             jstring data)
{
    char a[256], b[256], line[600];
    snprintf(line, sizeof line, "onExtendResponse(%d, %s, %s)", (int) type,
             text(env, className, a, sizeof a), text(env, data, b, sizeof b));
    logLine(env, line);
}

JNIEXPORT void JNICALL FN(onCodeCallback)(JNIEnv *env, jclass cls, jint reqId, jstring paraId,
                                           jstring price, jint result, jstring response)
{
    char a[256], b[256], c[256], line[900];
    snprintf(line, sizeof line, "onCodeCallback(%d, %s, %s, %d, %s)", (int) reqId,
             text(env, paraId, a, sizeof a), text(env, price, b, sizeof b), (int) result,
             text(env, response, c, sizeof c));
    logLine(env, line);
}
