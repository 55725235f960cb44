/*
 * The internal log of the library "jni": a process-wide, thread-safe, bounded list of text lines
 * that NativeLogCollector.nSaveInternalLog writes to a file.
 */
#ifndef JNI_LOG_H
#define JNI_LOG_H

#include <stdio.h>

/* Appends one line (printf-style, no trailing newline needed). */
void jni_log(const char *fmt, ...) __attribute__((format(printf, 1, 2)));

/* Writes the log, then the dumper's section; returns the number of lines written, -1 on failure. */
int jni_log_save(const char *path);

/* A function that writes extra state (e.g. the renderers) after the log; returns its line count. */
typedef int (*jni_log_dumper)(FILE *out);
void jni_log_set_dumper(jni_log_dumper dumper);

#endif
