/*
 * The internal log of the library "jni" (see jni_log.h) and NativeLogCollector.nSaveInternalLog.
 * The first LOG_HEAD lines (the app environment) are kept for good; after them a ring keeps the
 * latest LOG_RING lines.
 */
#include <pthread.h>
#include <stdarg.h>
#include <stdlib.h>
#include <string.h>
#include "jni_log.h"
#include "jni_util.h"

#define LOG_HEAD 64
#define LOG_RING 2000
#define LOG_LINE_MAX 1024

static pthread_mutex_t log_lock = PTHREAD_MUTEX_INITIALIZER;
static char *head[LOG_HEAD];
static int head_count;
static char *ring[LOG_RING];
static int ring_start, ring_count;
static long dropped;
static jni_log_dumper log_dumper;

void jni_log(const char *fmt, ...)
{
	char buf[LOG_LINE_MAX];
	char *line;
	va_list ap;

	va_start(ap, fmt);
	vsnprintf(buf, sizeof(buf), fmt, ap);
	va_end(ap);
	buf[strcspn(buf, "\n")] = 0;
	line = strdup(buf);
	if (line == NULL)
		return;

	pthread_mutex_lock(&log_lock);
	if (head_count < LOG_HEAD) {
		head[head_count++] = line;
	} else if (ring_count < LOG_RING) {
		ring[(ring_start + ring_count++) % LOG_RING] = line;
	} else {
		free(ring[ring_start]);
		ring[ring_start] = line;
		ring_start = (ring_start + 1) % LOG_RING;
		dropped++;
	}
	pthread_mutex_unlock(&log_lock);
}

void jni_log_set_dumper(jni_log_dumper dumper)
{
	pthread_mutex_lock(&log_lock);
	log_dumper = dumper;
	pthread_mutex_unlock(&log_lock);
}

/* Writes the log lines under the lock; returns their count. */
static int write_lines(FILE *out, jni_log_dumper *dumper)
{
	int i, lines = 0;

	pthread_mutex_lock(&log_lock);
	for (i = 0; i < head_count; i++, lines++)
		fprintf(out, "%s\n", head[i]);
	if (dropped > 0) {
		fprintf(out, "... %ld lines dropped\n", dropped);
		lines++;
	}
	for (i = 0; i < ring_count; i++, lines++)
		fprintf(out, "%s\n", ring[(ring_start + i) % LOG_RING]);
	*dumper = log_dumper;
	pthread_mutex_unlock(&log_lock);
	return lines;
}

int jni_log_save(const char *path)
{
	jni_log_dumper dumper;
	FILE *out;
	int lines;

	if (path == NULL || (out = fopen(path, "w")) == NULL)
		return -1;
	lines = write_lines(out, &dumper);
	/* The dumper runs outside the log lock: it may take its own lock, under which it logs. */
	if (dumper != NULL)
		lines += dumper(out);
	if (ferror(out)) {
		fclose(out);
		return -1;
	}
	return fclose(out) == 0 ? lines : -1;
}

/* Returns the number of lines written (> 0 means the file is worth attaching), -1 on failure. */
JNIEXPORT jint JNICALL
Java_com_oblatia_wallpapers_utils_NativeLogCollector_nSaveInternalLog(JNIEnv *env, jclass cls,
		jstring path)
{
	char *p = jstr_dup(env, path);
	int lines = jni_log_save(p);

	free(p);
	return lines;
}
