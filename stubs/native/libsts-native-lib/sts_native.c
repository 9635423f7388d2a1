/* Stands in for the CA SDK's native library sts-native-lib (libsts-native-lib.so), which
 * com.ixnetia.sts.jni.NativeLoader binds: the secure keyboard's key encoding and the SDK's file
 * read, write and query. Keys encode to the character code of their digit, which the keyboard
 * appends to the PIN. Files are kept as plain text; each call answers in the JniModel it is given:
 * code 200 and the content (read) or a message, else an error code (404 absent, 500 failed). A file
 * that the SDK has emptied (its way of clearing a certificate) counts as absent to a query. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>

static jobject answer(JNIEnv *env, jobject model, int code, const char *msg) {
    jclass type = (*env)->GetObjectClass(env, model);
    (*env)->SetIntField(env, model, (*env)->GetFieldID(env, type, "code", "I"), code);
    (*env)->SetObjectField(env, model, (*env)->GetFieldID(env, type, "msg", "Ljava/lang/String;"),
                           (*env)->NewStringUTF(env, msg));
    return model;
}

JNIEXPORT jint JNICALL
Java_com_ixnetia_sts_jni_NativeLoader_encodeKeyValue(JNIEnv *env, jclass cls, jint key) {
    return '0' + key;
}

JNIEXPORT jobject JNICALL
Java_com_ixnetia_sts_jni_NativeLoader_queryFile(JNIEnv *env, jclass cls, jobject model, jstring path) {
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    struct stat info;
    int exists = stat(name, &info) == 0 && info.st_size > 0;
    (*env)->ReleaseStringUTFChars(env, path, name);
    return exists ? answer(env, model, 200, "file exists") : answer(env, model, 404, "file not found");
}

JNIEXPORT jobject JNICALL
Java_com_ixnetia_sts_jni_NativeLoader_readFile(JNIEnv *env, jclass cls, jobject model, jstring path) {
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *file = fopen(name, "rb");
    (*env)->ReleaseStringUTFChars(env, path, name);
    if (file == NULL) {
        return answer(env, model, 404, "file not found");
    }
    size_t size = 0, capacity = 4096;
    char *text = malloc(capacity);
    size_t n;
    while (text != NULL && (n = fread(text + size, 1, capacity - size - 1, file)) > 0) {
        size += n;
        if (capacity - size - 1 == 0) {
            char *bigger = realloc(text, capacity * 2);
            if (bigger == NULL) {
                free(text);
                text = NULL;
            } else {
                text = bigger;
                capacity *= 2;
            }
        }
    }
    fclose(file);
    if (text == NULL) {
        return answer(env, model, 500, "out of memory");
    }
    text[size] = '\0';
    answer(env, model, 200, text);
    free(text);
    return model;
}

JNIEXPORT jobject JNICALL
Java_com_ixnetia_sts_jni_NativeLoader_writeFile(JNIEnv *env, jclass cls, jobject model, jstring path, jstring content) {
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *file = fopen(name, "wb");
    (*env)->ReleaseStringUTFChars(env, path, name);
    if (file == NULL) {
        return answer(env, model, 500, "cannot open file");
    }
    const char *text = (*env)->GetStringUTFChars(env, content, NULL);
    size_t length = strlen(text);
    int ok = fwrite(text, 1, length, file) == length;
    (*env)->ReleaseStringUTFChars(env, content, text);
    ok = fclose(file) == 0 && ok;
    return ok ? answer(env, model, 200, "write succeeded") : answer(env, model, 500, "write failed");
}

JNIEXPORT jstring JNICALL
Java_com_ixnetia_sts_jni_NativeLoader_test(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "sts-native-lib");
}
