/*
 * Stand-in for the native library libDDClassLoader.so of the poker game (not shipped).
 * DDClassLoader.loadAndDefineClass(classpath, className): reads <classpath><a/b/C>.class
 * and defines it through the loader it is called on; returns NULL when the file is not there.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT jclass JNICALL
Java_com_quavovex_classloader_DDClassLoader_loadAndDefineClass(JNIEnv *env, jobject loader,
                                                              jstring classpath, jstring className)
{
    const char *dir = (*env)->GetStringUTFChars(env, classpath, NULL);
    const char *name = (*env)->GetStringUTFChars(env, className, NULL);
    size_t dlen = strlen(dir), nlen = strlen(name);
    char *internal = malloc(nlen + 1);
    char *path = malloc(dlen + nlen + 7);
    jclass result = NULL;
    FILE *f;

    for (size_t i = 0; i <= nlen; i++)
        internal[i] = name[i] == '.' ? '/' : name[i];
    sprintf(path, "%s%s.class", dir, internal);
    (*env)->ReleaseStringUTFChars(env, classpath, dir);
    (*env)->ReleaseStringUTFChars(env, className, name);

    f = fopen(path, "rb");
    if (f != NULL) {
        long size;
        jbyte *buf;
        fseek(f, 0, SEEK_END);
        size = ftell(f);
        rewind(f);
        buf = malloc(size > 0 ? size : 1);
        if (size > 0 && fread(buf, 1, size, f) == (size_t) size)
            result = (*env)->DefineClass(env, internal, loader, buf, (jsize) size);
        free(buf);
        fclose(f);
    }
    free(path);
    free(internal);
    return result;
}
