/*
 * Stand-in for the USB-UIRT driver and device (neither is here): the JNI library uuirtwrap
 * behind com.zalsalin.unirem.modules.usbuirt.UUIRTNative.
 *
 * The device it plays has driver version 0x100 and opens as one handle at a time.
 * learnIRCode returns the next line of the file named by UUIRT_LEARN_FILE, the IR code the
 * device hears, or null when there is none. sendIRCode appends "<repeat count> <code>" to the
 * file named by UUIRT_SEND_FILE, or prints it when that is unset. A handle that is not open gets
 * false or null and sets the last error; a null code gets false.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define UUIRTDRV_ERR_NO_DEVICE 0x20000001

static int openHandle = -1;
static int nextHandle = 1;
static int lastError = 0;
static long learnOffset = 0;

static int isOpen(jint handle)
{
    if (handle != -1 && handle == openHandle)
        return 1;
    lastError = UUIRTDRV_ERR_NO_DEVICE;
    return 0;
}

static void setField(JNIEnv *env, jobject obj, const char *name, const char *sig, jlong value)
{
    jfieldID id = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, sig);
    if (sig[0] == 'J')
        (*env)->SetLongField(env, obj, id, value);
    else if (sig[0] == 'S')
        (*env)->SetShortField(env, obj, id, (jshort) value);
    else
        (*env)->SetBooleanField(env, obj, id, value ? JNI_TRUE : JNI_FALSE);
}

JNIEXPORT jboolean JNICALL Java_com_zalsalin_unirem_modules_usbuirt_UUIRTNative_init(JNIEnv *env, jclass cls)
{
    return JNI_TRUE;
}

JNIEXPORT jlong JNICALL Java_com_zalsalin_unirem_modules_usbuirt_UUIRTNative_getDriverVersion(JNIEnv *env, jclass cls)
{
    return 0x100;
}

JNIEXPORT jint JNICALL Java_com_zalsalin_unirem_modules_usbuirt_UUIRTNative_open(JNIEnv *env, jclass cls)
{
    openHandle = nextHandle++;
    return openHandle;
}

JNIEXPORT jboolean JNICALL Java_com_zalsalin_unirem_modules_usbuirt_UUIRTNative_close(JNIEnv *env, jclass cls, jint handle)
{
    if (!isOpen(handle))
        return JNI_FALSE;
    openHandle = -1;
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_zalsalin_unirem_modules_usbuirt_UUIRTNative_shutdown(JNIEnv *env, jclass cls)
{
    openHandle = -1;
}

JNIEXPORT jint JNICALL Java_com_zalsalin_unirem_modules_usbuirt_UUIRTNative_getLastError(JNIEnv *env, jclass cls)
{
    return lastError;
}

/* Firmware 1.2 of 15/3/2008 speaking protocol 1.1; the year is kept as an offset from 2000. */
JNIEXPORT jboolean JNICALL Java_com_zalsalin_unirem_modules_usbuirt_UUIRTNative_getInfo(JNIEnv *env, jclass cls, jint handle, jobject info)
{
    if (!isOpen(handle) || info == NULL)
        return JNI_FALSE;
    setField(env, info, "protocolVersion", "J", 0x0101);
    setField(env, info, "firmwareVersion", "J", 0x0102);
    setField(env, info, "firmwareDateDay", "S", 15);
    setField(env, info, "firmwareDateMonth", "S", 3);
    setField(env, info, "firmwareDateYear", "S", 8);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_zalsalin_unirem_modules_usbuirt_UUIRTNative_getConfig(JNIEnv *env, jclass cls, jint handle, jobject config)
{
    if (!isOpen(handle) || config == NULL)
        return JNI_FALSE;
    setField(env, config, "ledRx", "Z", 1);
    setField(env, config, "ledTx", "Z", 1);
    setField(env, config, "legacyRx", "Z", 0);
    return JNI_TRUE;
}

JNIEXPORT jstring JNICALL Java_com_zalsalin_unirem_modules_usbuirt_UUIRTNative_learnIRCode(JNIEnv *env, jclass cls, jint handle)
{
    const char *name = getenv("UUIRT_LEARN_FILE");
    char line[4096];
    FILE *f;
    size_t len;

    if (!isOpen(handle) || name == NULL || (f = fopen(name, "r")) == NULL)
        return NULL;
    fseek(f, learnOffset, SEEK_SET);
    if (fgets(line, sizeof line, f) == NULL) {
        fclose(f);
        return NULL;
    }
    learnOffset = ftell(f);
    fclose(f);
    len = strcspn(line, "\r\n");
    line[len] = '\0';
    return len ? (*env)->NewStringUTF(env, line) : NULL;
}

JNIEXPORT jboolean JNICALL Java_com_zalsalin_unirem_modules_usbuirt_UUIRTNative_sendIRCode(JNIEnv *env, jclass cls, jint handle, jstring code, jint repeatCount)
{
    const char *name = getenv("UUIRT_SEND_FILE");
    const char *text;
    FILE *f = stdout;

    if (!isOpen(handle) || code == NULL)
        return JNI_FALSE;
    if (name != NULL && (f = fopen(name, "a")) == NULL)
        return JNI_FALSE;
    text = (*env)->GetStringUTFChars(env, code, NULL);
    fprintf(f, "%d %s\n", (int) repeatCount, text);
    (*env)->ReleaseStringUTFChars(env, code, text);
    if (f == stdout)
        fflush(f);
    else
        fclose(f);
    return JNI_TRUE;
}
