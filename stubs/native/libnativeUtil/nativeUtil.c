/* Stands in for the app's native library nativeUtil (libnativeUtil.so), which hands the Realm key to
 * JNIDeclaration.getRealmValue(). This one makes a key of its own: 64 bytes drawn from a fixed seed with
 * splitmix64, the same on every run. */
#include <jni.h>
#include <stdint.h>

#define KEY_LENGTH 64

static uint64_t splitmix64(uint64_t *state) {
    uint64_t z = (*state += 0x9E3779B97F4A7C15ULL);
    z = (z ^ (z >> 30)) * 0xBF58476D1CE4E5B9ULL;
    z = (z ^ (z >> 27)) * 0x94D049BB133111EBULL;
    return z ^ (z >> 31);
}

JNIEXPORT jbyteArray JNICALL
Java_com_iflytek_medicalassistant_util_JNIDeclaration_getRealmValue(JNIEnv *env, jobject self) {
    jbyte key[KEY_LENGTH];
    uint64_t state = 0x5374616E64496E00ULL; /* fixed seed of this stand-in */
    for (int i = 0; i < KEY_LENGTH; i += 8) {
        uint64_t word = splitmix64(&state);
        for (int j = 0; j < 8; j++) {
            key[i + j] = (jbyte) (word >> (8 * j));
        }
    }
    jbyteArray result = (*env)->NewByteArray(env, KEY_LENGTH);
    if (result != NULL) {
        (*env)->SetByteArrayRegion(env, result, 0, KEY_LENGTH, key);
    }
    return result;
}
