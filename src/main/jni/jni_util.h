/*
 * Small JNI helpers shared by the C files of the library "jni".
 */
#ifndef JNI_UTIL_H
#define JNI_UTIL_H

#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

/* A malloc'd copy of a Java string (modified UTF-8), or NULL for a null string. */
static inline char *jstr_dup(JNIEnv *env, jstring s)
{
	const char *chars;
	char *copy;

	if (s == NULL)
		return NULL;
	chars = (*env)->GetStringUTFChars(env, s, NULL);
	if (chars == NULL)
		return NULL;
	copy = strdup(chars);
	(*env)->ReleaseStringUTFChars(env, s, chars);
	return copy;
}

/* Handles passed to Java as jlong are plain pointers. */
#define TO_HANDLE(p) ((jlong)(intptr_t)(p))
#define FROM_HANDLE(type, h) ((type *)(intptr_t)(h))

#endif
