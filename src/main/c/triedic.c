/*
 * libtriedic: the native key-value dictionary behind com.calrorix.sdk.dic.TedDic.
 *
 * A dictionary file is, in this order:
 *   4 bytes  its version, a little-endian int32 (AssetFileUpdater compares it with the asset's);
 *   the body one entry a line, "key<TAB>value\n", in UTF-8: a key holds no TAB and a value no
 *            newline; a line without a TAB is skipped;
 *   4 bytes  the magic 123456789, a little-endian int32: a file without it is refused.
 * The number dictionaries (*.mdic, *.edic) key formatted numbers to NumItem JSON, or to "d" for a
 * deleted number; parser.dic keys the standalone engine's settings to their values.
 * Made by hand: { printf '\001\0\0\0'; cat entries.tsv; printf '\025\315\133\007'; } > name.mdic
 *
 * initDic reads the whole file into memory and sorts its entries by key, queryDic finds a key by
 * binary search and gives its value ("" when the key is absent), releaseDic frees the dictionary.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    char *data;   /* the file; each key and value ends with a NUL, the value right after its key */
    char **keys;
    size_t count;
} Dic;

static int compareKeys(const void *a, const void *b) {
    return strcmp(*(char *const *) a, *(char *const *) b);
}

static jlong refuse(JNIEnv *env, char *data, const char *message) {
    free(data);
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/RuntimeException"), message);
    return 0;
}

JNIEXPORT jlong JNICALL Java_com_calrorix_sdk_dic_TedDic_initDic(JNIEnv *env, jobject self, jstring path) {
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *file = fopen(name, "rb");
    (*env)->ReleaseStringUTFChars(env, path, name);
    if (file == NULL) {
        return refuse(env, NULL, "cannot open the dictionary");
    }
    fseek(file, 0, SEEK_END);
    long size = ftell(file);
    rewind(file);
    char *data = size >= 8 ? malloc(size) : NULL;
    size_t read = data == NULL ? 0 : fread(data, 1, size, file);
    fclose(file);
    if (size < 8 || read != (size_t) size) {
        return refuse(env, data, "cannot read the dictionary");
    }
    const unsigned char *tail = (const unsigned char *) data + size - 4;
    if ((tail[0] | tail[1] << 8 | tail[2] << 16 | (uint32_t) tail[3] << 24) != 123456789u) {
        return refuse(env, data, "not a dictionary");
    }
    char *end = data + size - 4;
    *end = '\0';
    Dic *dic = calloc(1, sizeof(Dic));
    dic->data = data;
    dic->keys = malloc((size / 2 + 1) * sizeof(char *));
    for (char *line = data + 4; line < end; ) {
        char *next = memchr(line, '\n', end - line);
        next = next == NULL ? end : next;
        *next = '\0';
        char *tab = memchr(line, '\t', next - line);
        if (tab != NULL) {
            *tab = '\0';
            dic->keys[dic->count++] = line;
        }
        line = next + 1;
    }
    qsort(dic->keys, dic->count, sizeof(char *), compareKeys);
    return (jlong) (intptr_t) dic;
}

JNIEXPORT void JNICALL Java_com_calrorix_sdk_dic_TedDic_releaseDic(JNIEnv *env, jobject self, jlong handle) {
    Dic *dic = (Dic *) (intptr_t) handle;
    if (dic != NULL) {
        free(dic->keys);
        free(dic->data);
        free(dic);
    }
}

JNIEXPORT jstring JNICALL Java_com_calrorix_sdk_dic_TedDic_queryDic(JNIEnv *env, jobject self, jlong handle, jstring key) {
    Dic *dic = (Dic *) (intptr_t) handle;
    const char *wanted = (*env)->GetStringUTFChars(env, key, NULL);
    char **found = dic == NULL ? NULL : bsearch(&wanted, dic->keys, dic->count, sizeof(char *), compareKeys);
    (*env)->ReleaseStringUTFChars(env, key, wanted);
    return (*env)->NewStringUTF(env, found == NULL ? "" : *found + strlen(*found) + 1);
}
