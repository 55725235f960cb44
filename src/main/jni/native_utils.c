/*
 * NativeUtils of the library "jni": the first picture of a folder (nGetDirAnyFile) and file
 * sequences (nFileSeq*), lists of picture paths walked in a shuffled order, each file once per
 * round. When a round is over, HasCurrent is false and FileSequenceSource clears and refills.
 */
#include <dirent.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/stat.h>
#include <time.h>
#include "jni_util.h"

typedef struct {
	char **items;
	int count, cap;
	int pos;		/* the current item; count means the round is over */
	unsigned seed;
} file_seq;

/* True when name ends with one of the ';'-separated extensions (any case); NULL or "" = any. */
static int ext_matches(const char *name, const char *exts)
{
	size_t len = strlen(name);

	if (exts == NULL || *exts == 0)
		return 1;
	while (*exts) {
		size_t n = strcspn(exts, ";");

		if (n > 0 && n <= len && strncasecmp(name + len - n, exts, n) == 0)
			return 1;
		exts += n;
		if (*exts == ';')
			exts++;
	}
	return 0;
}

static int is_regular(const char *path)
{
	struct stat st;

	return stat(path, &st) == 0 && S_ISREG(st.st_mode);
}

/* dir + "/" + name, malloc'd. */
static char *join_path(const char *dir, const char *name)
{
	size_t n = strlen(dir);
	char *path = malloc(n + strlen(name) + 2);

	if (path)
		sprintf(path, "%s%s%s", dir, n && dir[n - 1] == '/' ? "" : "/", name);
	return path;
}

/*
 * Calls fn(path, arg) for each matching regular file directly inside dir, in name order.
 * Stops when fn returns non-zero; returns that value, 0 otherwise, -1 when dir can't be read.
 */
static int for_each_file(const char *dir, const char *exts, int (*fn)(char *, void *), void *arg)
{
	struct dirent **names;
	int i, n = scandir(dir, &names, NULL, alphasort);
	int stop = 0;

	if (n < 0)
		return -1;
	for (i = 0; i < n; i++) {
		char *path = NULL;

		if (!stop && names[i]->d_name[0] != '.' && ext_matches(names[i]->d_name, exts)) {
			path = join_path(dir, names[i]->d_name);
			if (path && is_regular(path))
				stop = fn(path, arg);
		}
		free(path);
		free(names[i]);
	}
	free(names);
	return stop;
}

static int keep_first(char *path, void *arg)
{
	*(char **)arg = strdup(path);
	return 1;
}

JNIEXPORT jstring JNICALL
Java_com_oblatia_wallpapers_base_NativeUtils_nGetDirAnyFile(JNIEnv *env, jclass cls,
		jstring jdir, jstring jexts)
{
	char *dir = jstr_dup(env, jdir), *exts = jstr_dup(env, jexts);
	char *found = NULL;
	jstring result = NULL;

	if (dir)
		for_each_file(dir, exts, keep_first, &found);
	if (found)
		result = (*env)->NewStringUTF(env, found);
	free(found);
	free(dir);
	free(exts);
	return result;
}

/* Adds a copy of path unless it is already in the sequence. */
static int seq_add(char *path, void *arg)
{
	file_seq *seq = arg;
	int i;

	for (i = 0; i < seq->count; i++)
		if (strcmp(seq->items[i], path) == 0)
			return 0;
	if (seq->count == seq->cap) {
		int cap = seq->cap ? seq->cap * 2 : 16;
		char **items = realloc(seq->items, cap * sizeof(char *));

		if (items == NULL)
			return 0;
		seq->items = items;
		seq->cap = cap;
	}
	if ((seq->items[seq->count] = strdup(path)) != NULL)
		seq->count++;
	return 0;
}

/* Shuffles the items not yet walked in this round (Fisher-Yates). */
static void seq_shuffle(file_seq *seq)
{
	int i;

	for (i = seq->count - 1; i > seq->pos; i--) {
		int j = seq->pos + rand_r(&seq->seed) % (i - seq->pos + 1);
		char *t = seq->items[i];

		seq->items[i] = seq->items[j];
		seq->items[j] = t;
	}
}

static void seq_clear(file_seq *seq)
{
	int i;

	for (i = 0; i < seq->count; i++)
		free(seq->items[i]);
	seq->count = seq->pos = 0;
}

JNIEXPORT jlong JNICALL
Java_com_oblatia_wallpapers_base_NativeUtils_nFileSeqInit(JNIEnv *env, jclass cls)
{
	file_seq *seq = calloc(1, sizeof(file_seq));

	if (seq)
		seq->seed = (unsigned)time(NULL) ^ (unsigned)(intptr_t)seq;
	return TO_HANDLE(seq);
}

JNIEXPORT void JNICALL
Java_com_oblatia_wallpapers_base_NativeUtils_nFileSeqRelease(JNIEnv *env, jclass cls, jlong h)
{
	file_seq *seq = FROM_HANDLE(file_seq, h);

	if (seq) {
		seq_clear(seq);
		free(seq->items);
		free(seq);
	}
}

JNIEXPORT jint JNICALL
Java_com_oblatia_wallpapers_base_NativeUtils_nFileSeqSize(JNIEnv *env, jclass cls, jlong h)
{
	file_seq *seq = FROM_HANDLE(file_seq, h);

	return seq ? seq->count : 0;
}

JNIEXPORT void JNICALL
Java_com_oblatia_wallpapers_base_NativeUtils_nFileSeqClear(JNIEnv *env, jclass cls, jlong h)
{
	file_seq *seq = FROM_HANDLE(file_seq, h);

	if (seq)
		seq_clear(seq);
}

/* Adds path if it is a matching file, or the matching files directly inside it if a folder. */
JNIEXPORT void JNICALL
Java_com_oblatia_wallpapers_base_NativeUtils_nFileSeqFill(JNIEnv *env, jclass cls, jlong h,
		jstring jpath, jstring jexts)
{
	file_seq *seq = FROM_HANDLE(file_seq, h);
	char *path = jstr_dup(env, jpath), *exts = jstr_dup(env, jexts);
	struct stat st;

	if (seq && path && stat(path, &st) == 0) {
		if (S_ISDIR(st.st_mode))
			for_each_file(path, exts, seq_add, seq);
		else if (S_ISREG(st.st_mode) && ext_matches(path, exts))
			seq_add(path, seq);
		seq_shuffle(seq);
	}
	free(path);
	free(exts);
}

JNIEXPORT jstring JNICALL
Java_com_oblatia_wallpapers_base_NativeUtils_nFileSeqCurrent(JNIEnv *env, jclass cls, jlong h)
{
	file_seq *seq = FROM_HANDLE(file_seq, h);
	int has = seq && seq->pos < seq->count;

	return (*env)->NewStringUTF(env, has ? seq->items[seq->pos] : "");
}

JNIEXPORT jboolean JNICALL
Java_com_oblatia_wallpapers_base_NativeUtils_nFileSeqHasCurrent(JNIEnv *env, jclass cls, jlong h)
{
	file_seq *seq = FROM_HANDLE(file_seq, h);

	return seq && seq->pos < seq->count;
}

/* Moves to the next item; returns whether there is one. */
JNIEXPORT jboolean JNICALL
Java_com_oblatia_wallpapers_base_NativeUtils_nFileSeqNext(JNIEnv *env, jclass cls, jlong h)
{
	file_seq *seq = FROM_HANDLE(file_seq, h);

	if (seq == NULL)
		return JNI_FALSE;
	if (seq->pos < seq->count)
		seq->pos++;
	return seq->pos < seq->count;
}

JNIEXPORT jboolean JNICALL
Java_com_oblatia_wallpapers_base_NativeUtils_nFileSeqIsEmpty(JNIEnv *env, jclass cls, jlong h)
{
	file_seq *seq = FROM_HANDLE(file_seq, h);

	return seq == NULL || seq->count == 0;
}
