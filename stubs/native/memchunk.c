/*
 * Stand-in for Fresco 0.9.0's libmemchunk.so (the native side of
 * com.facebook.imagepipeline.memory.NativeMemoryChunk), whose builds in the AAR are for Android only.
 * Every encoded image the pipeline fetches (network or local file) is kept in such a chunk; without the
 * library NativeMemoryChunk fails to load on a background thread and the request never answers. Same
 * work as the original: a malloc'd block and copies in and out of it. Built for the host by the build
 * (pom.xml, exec step "native"); the tests find it through java.library.path.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define FN(name) Java_com_facebook_imagepipeline_memory_NativeMemoryChunk_##name

JNIEXPORT jlong JNICALL FN(nativeAllocate)(JNIEnv *env, jclass clazz, jint size) {
    void *p = malloc(size);
    if (!p) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/OutOfMemoryError"), "malloc failed");
    }
    return (jlong) (intptr_t) p;
}

JNIEXPORT void JNICALL FN(nativeFree)(JNIEnv *env, jclass clazz, jlong ptr) {
    free((void *) (intptr_t) ptr);
}

JNIEXPORT void JNICALL FN(nativeCopyToByteArray)(JNIEnv *env, jclass clazz, jlong ptr, jbyteArray array, jint offset, jint count) {
    (*env)->SetByteArrayRegion(env, array, offset, count, (jbyte *) (intptr_t) ptr);
}

JNIEXPORT void JNICALL FN(nativeCopyFromByteArray)(JNIEnv *env, jclass clazz, jlong ptr, jbyteArray array, jint offset, jint count) {
    (*env)->GetByteArrayRegion(env, array, offset, count, (jbyte *) (intptr_t) ptr);
}

JNIEXPORT void JNICALL FN(nativeMemcpy)(JNIEnv *env, jclass clazz, jlong dst, jlong src, jint count) {
    memcpy((void *) (intptr_t) dst, (void *) (intptr_t) src, count);
}

JNIEXPORT jbyte JNICALL FN(nativeReadByte)(JNIEnv *env, jclass clazz, jlong ptr) {
    return *(jbyte *) (intptr_t) ptr;
}
