/*
 * Stand-in for the game's own native library, cocos2dcpp (the native game is not part of this
 * project). It defines the VGApplicationManager natives that the Java side calls; each writes one
 * line, its name and arguments, to android.util.Log under the tag "cocos2dcpp", so the log shows
 * what the game was told. Nothing more.
 */
#include <jni.h>
#include <stdio.h>

static void logLine(JNIEnv *env, const char *line)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, "cocos2dcpp");
	jstring text = (*env)->NewStringUTF(env, line);
	(*env)->CallStaticIntMethod(env, log, info, tag, text);
	(*env)->DeleteLocalRef(env, text);
	(*env)->DeleteLocalRef(env, tag);
	(*env)->DeleteLocalRef(env, log);
}

/* Logs "name(first, second)"; a null string shows as null. */
static void logStrings(JNIEnv *env, const char *name, jstring first, jstring second)
{
	char line[4096];
	const char *a = first ? (*env)->GetStringUTFChars(env, first, NULL) : NULL;
	const char *b = second ? (*env)->GetStringUTFChars(env, second, NULL) : NULL;
	snprintf(line, sizeof line, "%s(%s, %s)", name, a ? a : "null", b ? b : "null");
	if (a)
		(*env)->ReleaseStringUTFChars(env, first, a);
	if (b)
		(*env)->ReleaseStringUTFChars(env, second, b);
	logLine(env, line);
}

static void logInt(JNIEnv *env, const char *name, jint value)
{
	char line[256];
	snprintf(line, sizeof line, "%s(%d)", name, (int) value);
	logLine(env, line);
}

#define NATIVE(name) JNIEXPORT void JNICALL Java_jp_co_bellatix_promise_VGApplicationManager_##name

NATIVE(ndkCheckReceipt)(JNIEnv *env, jobject self, jstring data, jstring signature)
{
	logStrings(env, "ndkCheckReceipt", data, signature);
}

NATIVE(ndkEndReSubmit)(JNIEnv *env, jobject self)
{
	logLine(env, "ndkEndReSubmit()");
}

NATIVE(ndkOnSignInSucceeded)(JNIEnv *env, jobject self)
{
	logLine(env, "ndkOnSignInSucceeded()");
}

NATIVE(ndkOnSignInFailed)(JNIEnv *env, jobject self)
{
	logLine(env, "ndkOnSignInFailed()");
}

NATIVE(ndkFinishMovie)(JNIEnv *env, jobject self, jint movieType)
{
	logInt(env, "ndkFinishMovie", movieType);
}

NATIVE(ndkEndGetProductList)(JNIEnv *env, jobject self, jint result)
{
	logInt(env, "ndkEndGetProductList", result);
}

NATIVE(ndkSetProductName)(JNIEnv *env, jobject self, jstring productId, jstring name)
{
	logStrings(env, "ndkSetProductName", productId, name);
}

NATIVE(ndkSetProductPrice)(JNIEnv *env, jobject self, jstring productId, jint price)
{
	char name[4096];
	const char *id = (*env)->GetStringUTFChars(env, productId, NULL);
	snprintf(name, sizeof name, "ndkSetProductPrice(%s, %d)", id, (int) price);
	(*env)->ReleaseStringUTFChars(env, productId, id);
	logLine(env, name);
}

NATIVE(ndkPurchaseSuccess)(JNIEnv *env, jobject self)
{
	logLine(env, "ndkPurchaseSuccess()");
}

NATIVE(ndkPurchaseError)(JNIEnv *env, jobject self, jint errorType)
{
	logInt(env, "ndkPurchaseError", errorType);
}
