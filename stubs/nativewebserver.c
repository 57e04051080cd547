/*
 * Stand-in for the native web server (a host that cannot be had here).
 *
 * It implements the four natives of com.sun.enterprise.web.HttpServiceVirtualServer,
 * decodes the counts, lengths and byte buffers that it receives and prints
 * what came through Java's System.out, one line per entry. It serves nothing.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

#define MAX_LINE 2048

/* Print one line through java.lang.System.out.println. */
static void say(JNIEnv *env, const char *fmt, ...)
{
    char line[MAX_LINE];
    va_list ap;
    jclass systemClass;
    jobject out;
    jstring text;

    va_start(ap, fmt);
    vsnprintf(line, sizeof(line), fmt, ap);
    va_end(ap);
    systemClass = (*env)->FindClass(env, "java/lang/System");
    out = (*env)->GetStaticObjectField(env, systemClass,
        (*env)->GetStaticFieldID(env, systemClass, "out", "Ljava/io/PrintStream;"));
    text = (*env)->NewStringUTF(env, line);
    (*env)->CallVoidMethod(env, out,
        (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out),
                            "println", "(Ljava/lang/String;)V"),
        text);
    (*env)->DeleteLocalRef(env, text);
    (*env)->DeleteLocalRef(env, out);
    (*env)->DeleteLocalRef(env, systemClass);
}

/* A flat byte buffer of strings, cut by their lengths. */
typedef struct {
    jintArray lengthArray;
    jbyteArray byteArray;
    jint *lengths;
    jbyte *bytes;
    jint count;
    jint index;
    jint offset;
    char value[MAX_LINE];
} StringList;

static void openList(JNIEnv *env, StringList *list, jintArray lengths, jbyteArray bytes)
{
    list->lengthArray = lengths;
    list->byteArray = bytes;
    list->lengths = (*env)->GetIntArrayElements(env, lengths, NULL);
    list->bytes = (*env)->GetByteArrayElements(env, bytes, NULL);
    list->count = (*env)->GetArrayLength(env, lengths);
    list->index = 0;
    list->offset = 0;
}

/* The next string of the list ("" past its end). */
static const char *next(StringList *list)
{
    jint length = 0;

    if (list->index < list->count) {
        length = list->lengths[list->index++];
    }
    snprintf(list->value, sizeof(list->value), "%.*s", (int) length,
             (const char *) list->bytes + list->offset);
    list->offset += length;
    return list->value;
}

static void closeList(JNIEnv *env, StringList *list)
{
    (*env)->ReleaseIntArrayElements(env, list->lengthArray, list->lengths, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, list->byteArray, list->bytes, JNI_ABORT);
}

/*
 * Print count entries: a list alone (no values), keys and values interleaved
 * in one list (the same arrays twice), or a list of keys and one of values.
 */
static void sayEntries(JNIEnv *env, const char *kind, jint count,
                       jintArray keyLengths, jbyteArray keyBytes,
                       jintArray valueLengths, jbyteArray valueBytes)
{
    StringList keys, others, *values = NULL;
    char key[MAX_LINE];
    jint i;

    openList(env, &keys, keyLengths, keyBytes);
    if (valueLengths != NULL) {
        values = &keys;
        if (!(*env)->IsSameObject(env, valueLengths, keyLengths)) {
            values = &others;
            openList(env, values, valueLengths, valueBytes);
        }
    }
    for (i = 0; i < count; i++) {
        strcpy(key, next(&keys));
        if (values == NULL) {
            say(env, "  %s %s", kind, key);
        } else {
            say(env, "  %s %s -> %s", kind, key, next(values));
        }
    }
    closeList(env, &keys);
    if (values == &others) {
        closeList(env, &others);
    }
}

/* Copy a Java string into value. */
static const char *chars(JNIEnv *env, jstring text, char *value)
{
    const char *utf;

    value[0] = '\0';
    if (text != NULL) {
        utf = (*env)->GetStringUTFChars(env, text, NULL);
        snprintf(value, MAX_LINE, "%s", utf);
        (*env)->ReleaseStringUTFChars(env, text, utf);
    }
    return value;
}

JNIEXPORT void JNICALL
Java_com_sun_enterprise_web_HttpServiceVirtualServer_jniSetContextMapping(
    JNIEnv *env, jobject self, jlong jniVS, jobject context,
    jstring ctxName, jstring contextPath, jstring docBase,
    jint servletCount, jintArray servletLengths, jbyteArray servletBytes,
    jobjectArray wrappers,
    jint mimeCount, jintArray mimeLengths, jbyteArray mimeBytes,
    jint welcomeCount, jintArray welcomeLengths, jbyteArray welcomeBytes,
    jint statusCount, jintArray statusCodes, jintArray errorLengths, jbyteArray errorBytes,
    jint securityCount, jintArray securityPatternLengths,
    jintArray securityLengths, jbyteArray securityBytes,
    jint filterCount, jintArray filterLengths, jbyteArray filterBytes,
    jint resourceCount, jintArray resourceLengths, jbyteArray resourceBytes,
    jboolean formLogin, jboolean allowRelativeRedirect)
{
    StringList list;
    char name[MAX_LINE], line[MAX_LINE], path[MAX_LINE];
    jint i, j, *codes, *patterns;
    jobject wrapper;

    say(env, "setContextMapping vs=%lld name=%s path=%s docBase=%s", (long long) jniVS,
        chars(env, ctxName, name), chars(env, contextPath, line), chars(env, docBase, path));

    /* servlet name and URL pattern pairs, each with its wrapper or null */
    openList(env, &list, servletLengths, servletBytes);
    for (i = 0; i < servletCount / 2; i++) {
        strcpy(name, next(&list));
        wrapper = (*env)->GetObjectArrayElement(env, wrappers, i);
        say(env, "  servlet %s -> %s wrapper=%s", next(&list), name,
            wrapper == NULL ? "no" : "yes");
    }
    closeList(env, &list);

    sayEntries(env, "mime", mimeCount / 2, mimeLengths, mimeBytes,
               mimeLengths, mimeBytes);
    sayEntries(env, "welcome", welcomeCount, welcomeLengths, welcomeBytes, NULL, NULL);

    codes = (*env)->GetIntArrayElements(env, statusCodes, NULL);
    openList(env, &list, errorLengths, errorBytes);
    for (i = 0; i < statusCount; i++) {
        say(env, "  error %d -> %s", (int) codes[i], next(&list));
    }
    closeList(env, &list);
    (*env)->ReleaseIntArrayElements(env, statusCodes, codes, JNI_ABORT);

    /* each collection's name, then its URL patterns */
    patterns = (*env)->GetIntArrayElements(env, securityPatternLengths, NULL);
    openList(env, &list, securityLengths, securityBytes);
    for (i = 0; i < securityCount; i++) {
        snprintf(line, sizeof(line), "  security %s:", next(&list));
        for (j = 0; j < patterns[i]; j++) {
            strncat(line, " ", sizeof(line) - strlen(line) - 1);
            strncat(line, next(&list), sizeof(line) - strlen(line) - 1);
        }
        say(env, "%s", line);
    }
    closeList(env, &list);
    (*env)->ReleaseIntArrayElements(env, securityPatternLengths, patterns, JNI_ABORT);

    sayEntries(env, "filter", filterCount / 2, filterLengths, filterBytes,
               filterLengths, filterBytes);
    sayEntries(env, "resource", resourceCount, resourceLengths, resourceBytes, NULL, NULL);
    say(env, "  formLogin=%s allowRelativeRedirect=%s",
        formLogin ? "true" : "false", allowRelativeRedirect ? "true" : "false");
}

JNIEXPORT void JNICALL
Java_com_sun_enterprise_web_HttpServiceVirtualServer_jniRemoveContextMapping(
    JNIEnv *env, jobject self, jlong jniVS, jstring contextPath)
{
    char path[MAX_LINE];

    say(env, "removeContextMapping vs=%lld path=%s", (long long) jniVS,
        chars(env, contextPath, path));
}

JNIEXPORT void JNICALL
Java_com_sun_enterprise_web_HttpServiceVirtualServer_jniSetContextAvailable(
    JNIEnv *env, jobject self, jlong jniVS, jstring contextPath, jboolean available)
{
    char path[MAX_LINE];

    say(env, "setContextAvailable vs=%lld path=%s available=%s", (long long) jniVS,
        chars(env, contextPath, path), available ? "true" : "false");
}

JNIEXPORT void JNICALL
Java_com_sun_enterprise_web_HttpServiceVirtualServer_jniSetObjConfValues(
    JNIEnv *env, jobject self, jlong jniVS,
    jbyteArray urlPatternBytes, jintArray urlPatternLengths, jint urlPatternCount,
    jbyteArray urlPrefixBytes, jintArray urlPrefixLengths,
    jbyteArray fixedURLBytes, jintArray fixedURLLengths, jint fixedURLPatternCount,
    jbyteArray fixedURLPatternBytes, jintArray fixedURLPatternLengths,
    jbyteArray docURLPatternBytes, jintArray docURLPatternLengths, jint docURLPatternCount,
    jbyteArray docPathBytes, jintArray docPathLengths,
    jbyteArray errorCodeBytes, jintArray errorCodeLengths, jint errorCodeCount,
    jbyteArray errorPageBytes, jintArray errorPageLengths)
{
    say(env, "setObjConfValues vs=%lld", (long long) jniVS);
    sayEntries(env, "redirect", urlPatternCount, urlPatternLengths, urlPatternBytes,
             urlPrefixLengths, urlPrefixBytes);
    sayEntries(env, "fixedURL", fixedURLPatternCount, fixedURLPatternLengths,
             fixedURLPatternBytes, fixedURLLengths, fixedURLBytes);
    sayEntries(env, "docPath", docURLPatternCount, docURLPatternLengths,
             docURLPatternBytes, docPathLengths, docPathBytes);
    sayEntries(env, "errorPage", errorCodeCount, errorCodeLengths, errorCodeBytes,
             errorPageLengths, errorPageBytes);
}
