/*
 * The native side of the application environment (library "jni").
 */
#include <jni.h>
