/*
 * The native side of the application environment (library "jni"): App.nInitAppEnv,
 * App.nUpdateAppEnv and App.nReleaseThread. Every value is kept in one process-wide struct and
 * logged to the internal log.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include "app_env.h"
#include "jni_log.h"
#include "jni_util.h"

/* Named after what App really passes: cache_dir is getCacheDir(), files_dir getFilesDir(). */
static struct {
	int sdk;
	char *apk;
	char *cache_dir;
	char *crash_dir;
	int version;
	char *files_dir;
	char *ext_cache_dir;
	char *ext_cache_rel;
	int dpi;
	int screen_size;
	int status_bar;
	char *storages;		/* ';'-separated */
} env_values;

static pthread_mutex_t env_lock = PTHREAD_MUTEX_INITIALIZER;

#define STR(s) ((s) ? (s) : "null")

static void replace(char **field, char *value)
{
	free(*field);
	*field = value;
}

static char *copy_field(const char *value, const char *fallback, char *buf, size_t size)
{
	pthread_mutex_lock(&env_lock);
	snprintf(buf, size, "%s", value && *value ? value : fallback);
	pthread_mutex_unlock(&env_lock);
	return buf;
}

char *app_env_apk(char *buf, size_t size)
{
	return copy_field(env_values.apk, "", buf, size);
}

char *app_env_cache_dir(char *buf, size_t size)
{
	return copy_field(env_values.cache_dir, "/tmp", buf, size);
}

JNIEXPORT void JNICALL
Java_com_oblatia_wallpapers_base_App_nInitAppEnv(JNIEnv *env, jclass cls, jint sdk, jstring apk,
		jstring cPath, jstring nativeCrashDir, jint appVersion, jstring cacheDir,
		jstring extCacheDir, jstring extCacheRelativePath, jint screenDensityDpi,
		jint screenSize, jint statusBarHeight)
{
	pthread_mutex_lock(&env_lock);
	env_values.sdk = sdk;
	replace(&env_values.apk, jstr_dup(env, apk));
	replace(&env_values.cache_dir, jstr_dup(env, cPath));
	replace(&env_values.crash_dir, jstr_dup(env, nativeCrashDir));
	env_values.version = appVersion;
	replace(&env_values.files_dir, jstr_dup(env, cacheDir));
	replace(&env_values.ext_cache_dir, jstr_dup(env, extCacheDir));
	replace(&env_values.ext_cache_rel, jstr_dup(env, extCacheRelativePath));
	env_values.dpi = screenDensityDpi;
	env_values.screen_size = screenSize;
	env_values.status_bar = statusBarHeight;
	jni_log("app env: sdk=%d apk=%s cache=%s crash=%s version=%d files=%s extCache=%s "
		"extRel=%s dpi=%d screenSize=%d statusBar=%d",
		sdk, STR(env_values.apk), STR(env_values.cache_dir), STR(env_values.crash_dir),
		appVersion, STR(env_values.files_dir), STR(env_values.ext_cache_dir),
		STR(env_values.ext_cache_rel), screenDensityDpi, screenSize, statusBarHeight);
	pthread_mutex_unlock(&env_lock);
}

/* Joins the storages with ';' into a malloc'd string. */
static char *join_storages(JNIEnv *env, jobjectArray storages)
{
	jsize i, n = storages ? (*env)->GetArrayLength(env, storages) : 0;
	char *joined = calloc(1, 1);

	for (i = 0; i < n && joined; i++) {
		jstring s = (*env)->GetObjectArrayElement(env, storages, i);
		char *path = jstr_dup(env, s);
		size_t len = strlen(joined);
		char *next = path ? realloc(joined, len + strlen(path) + 2) : NULL;

		if (next) {
			joined = next;
			if (len)
				joined[len++] = ';';
			strcpy(joined + len, path);
		}
		free(path);
		(*env)->DeleteLocalRef(env, s);
	}
	return joined;
}

JNIEXPORT void JNICALL
Java_com_oblatia_wallpapers_base_App_nUpdateAppEnv(JNIEnv *env, jclass cls,
		jobjectArray externalStorages)
{
	char *joined = join_storages(env, externalStorages);

	pthread_mutex_lock(&env_lock);
	replace(&env_values.storages, joined);
	jni_log("storages: %s", STR(joined));
	pthread_mutex_unlock(&env_lock);
}

/* No per-thread native state is kept. */
JNIEXPORT void JNICALL
Java_com_oblatia_wallpapers_base_App_nReleaseThread(JNIEnv *env, jclass cls)
{
	jni_log("app: release thread");
}
