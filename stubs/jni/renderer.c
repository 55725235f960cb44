/*
 * Stand-in for the native GL renderer of the library "jni" (WallpaperRenderer.n*,
 * HbImage.nUploadTexture). A renderer is not rebuilt here: this keeps its state and draws nothing.
 * Each state change is one line of the internal log ("renderer <id>: ..."); nSaveInternalLog adds
 * a summary of the live renderers ("live renderer <id>: ..."). Sensor and touch-move lines are
 * logged at most once a second per kind; the state always keeps the last values.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>
#include "app_env.h"
#include "hb_image.h"
#include "jni_log.h"
#include "jni_util.h"

#define SLOTS 8
#define TOUCH_MOVE 3

enum { ORIENTATION, ACCELERATION, GYROSCOPE, MOVE, THROTTLED };
enum { PAUSED, CONTEXT, SURFACE, GL_THREAD, FLAGS };

typedef struct texture {	/* a delayed texture: only its picture's size is read */
	struct texture *next;
	int renderer_id, slot, size_flags;
	char *path;
	int w, h, desired_w, desired_h;
} texture;

typedef struct renderer {
	struct renderer *next;
	int id;
	int secondary, high_res, preview, low_tier, prev_failure;
	int cpus;
	int w, h, desired_w, desired_h, portrait;
	float x_off, y_off, x_step, y_step;
	int x_px, y_px;
	int touch_action, touch_pointer, touch_x, touch_y;
	float touch_vx, touch_vy;
	float sensor[3][3];	/* ORIENTATION, ACCELERATION, GYROSCOPE */
	double last_logged[THROTTLED];
	int flag[FLAGS];	/* PAUSED, CONTEXT, SURFACE, GL_THREAD */
	long frames;
	texture *slots[SLOTS];
	char config[1024];
} renderer;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static renderer *renderers;	/* the live ones */
static texture *delayed;	/* loaded, not yet set nor released */
static int last_id;
static const char *sensor_names[] = { "orientation", "acceleration", "gyroscope" };

/* The live renderer of a handle (NULL for 0 or a released one); call under the lock. */
static renderer *find(jlong handle)
{
	renderer *r;

	for (r = renderers; r && r != FROM_HANDLE(renderer, handle); r = r->next)
		;
	return r;
}

/* Unlinks a delayed texture from its list; returns it, or NULL if it was not there. */
static texture *unlink_texture(texture **list, jlong handle)
{
	texture **p, *t;

	for (p = list; *p && *p != FROM_HANDLE(texture, handle); p = &(*p)->next)
		;
	t = *p;
	if (t)
		*p = t->next;
	return t;
}

static void free_texture(texture *t)
{
	if (t) {
		free(t->path);
		free(t);
	}
}

static double now(void)
{
	struct timespec ts;

	clock_gettime(CLOCK_MONOTONIC, &ts);
	return ts.tv_sec + ts.tv_nsec / 1e9;
}

/* True when a line of this kind may be logged (at most one a second). */
static int may_log(renderer *r, int kind)
{
	double t = now();

	if (r->last_logged[kind] && t - r->last_logged[kind] < 1.0)
		return 0;
	r->last_logged[kind] = t;
	return 1;
}

/* Appends " name=value" for a field of the config object, when the field exists. */
static void add_field(JNIEnv *env, jobject obj, const char *name, char sig, char *buf, size_t size)
{
	char type[2] = { sig, 0 };
	jclass cls = (*env)->GetObjectClass(env, obj);
	jfieldID f = (*env)->GetFieldID(env, cls, name, sig == 'S' ? "Ljava/lang/String;" : type);
	size_t len = strlen(buf);

	(*env)->DeleteLocalRef(env, cls);
	if (f == NULL) {
		(*env)->ExceptionClear(env);
		return;
	}
	if (sig == 'S') {
		jstring s = (*env)->GetObjectField(env, obj, f);
		char *value = jstr_dup(env, s);

		snprintf(buf + len, size - len, " %s=%s", name, value ? value : "null");
		free(value);
		(*env)->DeleteLocalRef(env, s);
	} else if (sig == 'Z') {
		snprintf(buf + len, size - len, " %s=%d", name, (*env)->GetBooleanField(env, obj, f));
	} else if (sig == 'I') {
		snprintf(buf + len, size - len, " %s=%d", name, (*env)->GetIntField(env, obj, f));
	} else {
		snprintf(buf + len, size - len, " %s=%.2f", name, (*env)->GetFloatField(env, obj, f));
	}
}

/* Reads the config fields it knows into text such as "texBg=x trackOrientation=1". */
static void read_config(JNIEnv *env, jobject config, char *buf, size_t size)
{
	buf[0] = 0;
	if (config == NULL) {
		snprintf(buf, size, " null");
	} else {
		add_field(env, config, "texBg", 'S', buf, size);
		add_field(env, config, "texBgRandom", 'S', buf, size);
		add_field(env, config, "trackOrientation", 'Z', buf, size);
		add_field(env, config, "panorama", 'Z', buf, size);
		add_field(env, config, "waves", 'Z', buf, size);
		add_field(env, config, "texBgRotateInterval", 'I', buf, size);
		add_field(env, config, "panoramaFov", 'F', buf, size);
	}
	memmove(buf, buf + (buf[0] == ' '), strlen(buf) + 1);
}

static int dump_renderer(FILE *out, renderer *r)
{
	int i, lines = 1;

	fprintf(out, "live renderer %d: secondary=%d highRes=%d preview=%d lowTier=%d "
		"prevFailure=%d cpus=%d size=%dx%d desired=%dx%d portrait=%d "
		"offsets=%.2f,%.2f,%.2f,%.2f,%d,%d touch=%d,%d,%d,%d,%.1f,%.1f "
		"orientation=%.3f,%.3f,%.3f acceleration=%.3f,%.3f,%.3f gyroscope=%.3f,%.3f,%.3f "
		"paused=%d context=%d surface=%d glThread=%d frames=%ld\n",
		r->id, r->secondary, r->high_res, r->preview, r->low_tier, r->prev_failure,
		r->cpus, r->w, r->h, r->desired_w, r->desired_h, r->portrait,
		r->x_off, r->y_off, r->x_step, r->y_step, r->x_px, r->y_px,
		r->touch_action, r->touch_pointer, r->touch_x, r->touch_y, r->touch_vx, r->touch_vy,
		r->sensor[0][0], r->sensor[0][1], r->sensor[0][2],
		r->sensor[1][0], r->sensor[1][1], r->sensor[1][2],
		r->sensor[2][0], r->sensor[2][1], r->sensor[2][2],
		r->flag[PAUSED], r->flag[CONTEXT], r->flag[SURFACE], r->flag[GL_THREAD], r->frames);
	for (i = 0; i < SLOTS; i++) {
		texture *t = r->slots[i];

		if (t) {
			fprintf(out, "live renderer %d: texture slot %d %s %dx%d desired %dx%d\n",
				r->id, i, t->path, t->w, t->h, t->desired_w, t->desired_h);
			lines++;
		}
	}
	fprintf(out, "live renderer %d: config %s\n", r->id, r->config);
	return lines + 1;
}

/* The dumper of the internal log: a summary of every live renderer. */
static int dump_renderers(FILE *out)
{
	renderer *r;
	int count = 0, lines = 1;

	pthread_mutex_lock(&lock);
	for (r = renderers; r; r = r->next)
		count++;
	fprintf(out, "--- live renderers: %d ---\n", count);
	for (r = renderers; r; r = r->next)
		lines += dump_renderer(out, r);
	pthread_mutex_unlock(&lock);
	return lines;
}

/* Takes the lock and returns the live renderer of handle, or NULL; always call unlock(). */
static renderer *lock_renderer(jlong handle)
{
	pthread_mutex_lock(&lock);
	return find(handle);
}

static void unlock(void)
{
	pthread_mutex_unlock(&lock);
}

/* The delayed texture of a handle (NULL if set or released); call under the lock. */
static texture *find_texture(jlong handle)
{
	texture *t;

	for (t = delayed; t && t != FROM_HANDLE(texture, handle); t = t->next)
		;
	return t;
}

JNIEXPORT jlong JNICALL
Java_com_oblatia_wallpapers_base_WallpaperRenderer_nInit(JNIEnv *env, jobject self,
		jboolean isSecondary, jboolean highRes, jboolean isPreview, jboolean lowTier,
		jboolean prevFailure, jobject wallpaper)
{
	renderer *r = calloc(1, sizeof(renderer)), **p;

	if (r == NULL)
		return 0;
	r->secondary = isSecondary;
	r->high_res = highRes;
	r->preview = isPreview;
	r->low_tier = lowTier;
	r->prev_failure = prevFailure;
	r->cpus = (int)sysconf(_SC_NPROCESSORS_ONLN);
	r->cpus = r->cpus > 0 ? r->cpus : 1;
	read_config(env, wallpaper, r->config, sizeof(r->config));
	jni_log_set_dumper(dump_renderers);

	pthread_mutex_lock(&lock);
	r->id = ++last_id;
	for (p = &renderers; *p; p = &(*p)->next)
		;
	*p = r;
	jni_log("renderer %d: init secondary=%d highRes=%d preview=%d lowTier=%d prevFailure=%d "
		"cpus=%d", r->id, r->secondary, r->high_res, r->preview, r->low_tier,
		r->prev_failure, r->cpus);
	jni_log("renderer %d: config %s", r->id, r->config);
	unlock();
	return TO_HANDLE(r);
}

JNIEXPORT void JNICALL
Java_com_oblatia_wallpapers_base_WallpaperRenderer_nRelease(JNIEnv *env, jobject self,
		jlong handle)
{
	renderer **p, *r;
	int i;

	pthread_mutex_lock(&lock);
	for (p = &renderers; *p && *p != FROM_HANDLE(renderer, handle); p = &(*p)->next)
		;
	if ((r = *p) != NULL) {
		*p = r->next;
		jni_log("renderer %d: released after %ld frames", r->id, r->frames);
		for (i = 0; i < SLOTS; i++)
			free_texture(r->slots[i]);
		free(r);
	}
	unlock();
}

JNIEXPORT jint JNICALL
Java_com_oblatia_wallpapers_base_WallpaperRenderer_nGetCpuCores(JNIEnv *env, jobject self,
		jlong handle)
{
	renderer *r = lock_renderer(handle);
	int cpus = r ? r->cpus : 1;

	unlock();
	return cpus;
}

/* Sets one of the renderer's flags and logs "renderer <id>: <what>". */
static void set_flag(jlong handle, int flag, int value, const char *what)
{
	renderer *r = lock_renderer(handle);

	if (r) {
		r->flag[flag] = value;
		jni_log("renderer %d: %s", r->id, what);
	}
	unlock();
}

JNIEXPORT void JNICALL
Java_com_oblatia_wallpapers_base_WallpaperRenderer_nMarkThreadAsGl(JNIEnv *env, jobject self,
		jlong handle)
{
	set_flag(handle, GL_THREAD, 1, "gl thread");
}

JNIEXPORT void JNICALL
Java_com_oblatia_wallpapers_base_WallpaperRenderer_nEGLContextCreated(JNIEnv *env, jobject self,
		jlong handle)
{
	set_flag(handle, CONTEXT, 1, "context created");
}

JNIEXPORT void JNICALL
Java_com_oblatia_wallpapers_base_WallpaperRenderer_nEGLContextDestroy(JNIEnv *env, jobject self,
		jlong handle, jboolean flag)
{
	set_flag(handle, CONTEXT, 0, "context destroyed");
}

JNIEXPORT void JNICALL
Java_com_oblatia_wallpapers_base_WallpaperRenderer_nEGLSurfaceCreated(JNIEnv *env, jobject self,
		jlong handle)
{
	set_flag(handle, SURFACE, 1, "surface created");
}

JNIEXPORT void JNICALL
Java_com_oblatia_wallpapers_base_WallpaperRenderer_nEGLSurfaceDestroy(JNIEnv *env, jobject self,
		jlong handle)
{
	set_flag(handle, SURFACE, 0, "surface destroyed");
}

JNIEXPORT void JNICALL
Java_com_oblatia_wallpapers_base_WallpaperRenderer_nPause(JNIEnv *env, jobject self,
		jlong handle)
{
	set_flag(handle, PAUSED, 1, "paused");
}

JNIEXPORT void JNICALL
Java_com_oblatia_wallpapers_base_WallpaperRenderer_nResume(JNIEnv *env, jobject self,
		jlong handle)
{
	set_flag(handle, PAUSED, 0, "resumed");
}

/*
 * True as soon as the renderer exists: the stand-in has no shaders or textures to set up, and
 * under Robolectric no GL thread may ever create a context, which would hold the wallpaper swap
 * (WaitForReadyRunnable) until its deadline.
 */
JNIEXPORT jboolean JNICALL
Java_com_oblatia_wallpapers_base_WallpaperRenderer_nIsEGLStuffLoaded(JNIEnv *env, jobject self,
		jlong handle)
{
	jboolean loaded = lock_renderer(handle) != NULL;

	unlock();
	return loaded;
}

/* Counts the frame; returns the frame count (-1 for a released handle). */
JNIEXPORT jint JNICALL
Java_com_oblatia_wallpapers_base_WallpaperRenderer_nRender(JNIEnv *env, jobject self,
		jlong handle)
{
	renderer *r = lock_renderer(handle);
	jint frames = r ? (jint)(++r->frames & 0x7fffffff) : -1;

	unlock();
	return frames;
}

JNIEXPORT void JNICALL
Java_com_oblatia_wallpapers_base_WallpaperRenderer_nResize(JNIEnv *env, jobject self,
		jlong handle, jint w, jint h, jint desiredW, jint desiredH, jboolean portrait)
{
	renderer *r = lock_renderer(handle);

	if (r) {
		r->w = w;
		r->h = h;
		r->desired_w = desiredW;
		r->desired_h = desiredH;
		r->portrait = portrait;
		jni_log("renderer %d: resize %dx%d desired %dx%d portrait=%d", r->id, w, h,
			desiredW, desiredH, portrait);
	}
	unlock();
}

JNIEXPORT void JNICALL
Java_com_oblatia_wallpapers_base_WallpaperRenderer_nOffsetsChanged(JNIEnv *env, jobject self,
		jlong handle, jfloat xOff, jfloat yOff, jfloat xStep, jfloat yStep, jint xPx, jint yPx)
{
	renderer *r = lock_renderer(handle);

	if (r) {
		r->x_off = xOff;
		r->y_off = yOff;
		r->x_step = xStep;
		r->y_step = yStep;
		r->x_px = xPx;
		r->y_px = yPx;
		jni_log("renderer %d: offsets %.2f %.2f %.2f %.2f %d %d", r->id, xOff, yOff,
			xStep, yStep, xPx, yPx);
	}
	unlock();
}

JNIEXPORT void JNICALL
Java_com_oblatia_wallpapers_base_WallpaperRenderer_nTouchEvent(JNIEnv *env, jobject self,
		jlong handle, jint action, jint pointer, jint x, jint y, jfloat vx, jfloat vy)
{
	renderer *r = lock_renderer(handle);

	if (r) {
		r->touch_action = action;
		r->touch_pointer = pointer;
		r->touch_x = x;
		r->touch_y = y;
		r->touch_vx = vx;
		r->touch_vy = vy;
		if (action != TOUCH_MOVE || may_log(r, MOVE))
			jni_log("renderer %d: touch action=%d pointer=%d x=%d y=%d vx=%.1f vy=%.1f",
				r->id, action, pointer, x, y, vx, vy);
	}
	unlock();
}

static void sensor_changed(jlong handle, int kind, float x, float y, float z)
{
	renderer *r = lock_renderer(handle);

	if (r) {
		r->sensor[kind][0] = x;
		r->sensor[kind][1] = y;
		r->sensor[kind][2] = z;
		if (may_log(r, kind))
			jni_log("renderer %d: %s %.3f %.3f %.3f", r->id, sensor_names[kind], x, y, z);
	}
	unlock();
}

JNIEXPORT void JNICALL
Java_com_oblatia_wallpapers_base_WallpaperRenderer_nOrientationChanged(JNIEnv *env, jobject self,
		jlong handle, jfloat x, jfloat y, jfloat z)
{
	sensor_changed(handle, ORIENTATION, x, y, z);
}

JNIEXPORT void JNICALL
Java_com_oblatia_wallpapers_base_WallpaperRenderer_nAccelerationChanged(JNIEnv *env,
		jobject self, jlong handle, jfloat x, jfloat y, jfloat z)
{
	sensor_changed(handle, ACCELERATION, x, y, z);
}

JNIEXPORT void JNICALL
Java_com_oblatia_wallpapers_base_WallpaperRenderer_nGyroscopeChanged(JNIEnv *env, jobject self,
		jlong handle, jfloat x, jfloat y, jfloat z)
{
	sensor_changed(handle, GYROSCOPE, x, y, z);
}

JNIEXPORT void JNICALL
Java_com_oblatia_wallpapers_base_WallpaperRenderer_nConfigChanged(JNIEnv *env, jobject self,
		jlong handle, jobject config)
{
	char text[1024];
	renderer *r;

	read_config(env, config, text, sizeof(text));
	if ((r = lock_renderer(handle)) != NULL) {
		snprintf(r->config, sizeof(r->config), "%s", text);
		jni_log("renderer %d: config %s", r->id, text);
	}
	unlock();
}

/* "file://" and "pack://" are stripped; "assets://" is read from the APK by hb_image_open. */
static int picture_size(const char *path, int *w, int *h)
{
	char apk[4096];
	hb_image *img;

	if (strncmp(path, "file://", 7) == 0 || strncmp(path, "pack://", 7) == 0)
		path += 7;
	if ((img = hb_image_open(app_env_apk(apk, sizeof(apk)), path)) == NULL)
		return 0;
	*w = img->w;
	*h = img->h;
	hb_image_free(img);
	return 1;
}

/* A delayed texture holding the picture's real size, or 0 when it can't be read. */
JNIEXPORT jlong JNICALL
Java_com_oblatia_wallpapers_base_WallpaperRenderer_nLoadTexture(JNIEnv *env, jobject self,
		jlong handle, jint slot, jint sizeFlags, jstring jpath)
{
	char *path = jstr_dup(env, jpath);
	texture *t = path ? calloc(1, sizeof(texture)) : NULL;
	int ok = t && picture_size(path, &t->w, &t->h);
	renderer *r = lock_renderer(handle);

	if (r && ok) {
		t->renderer_id = r->id;
		t->slot = slot;
		t->size_flags = sizeFlags;
		t->path = path;
		t->desired_w = t->desired_h = -1;
		t->next = delayed;
		delayed = t;
		jni_log("renderer %d: load slot %d %s %dx%d", r->id, slot, path, t->w, t->h);
	} else if (r) {
		jni_log("renderer %d: load slot %d %s failed", r->id, slot, path ? path : "null");
	}
	unlock();
	if (r && ok)
		return TO_HANDLE(t);
	free(path);
	free(t);
	return 0;
}

JNIEXPORT jint JNICALL
Java_com_oblatia_wallpapers_base_WallpaperRenderer_nGetDelayedTexSize(JNIEnv *env, jclass cls,
		jlong tex)
{
	texture *t;
	jint size = 0;

	pthread_mutex_lock(&lock);
	if ((t = find_texture(tex)) != NULL)
		size = (jint)((uint32_t)(t->w & 0xffff) << 16 | (t->h & 0xffff));
	unlock();
	return size;
}

/* (-1, -1) leaves the desired size unchanged. */
JNIEXPORT void JNICALL
Java_com_oblatia_wallpapers_base_WallpaperRenderer_nSetDelayedTexDesiredWH(JNIEnv *env,
		jclass cls, jlong tex, jint w, jint h)
{
	texture *t;

	pthread_mutex_lock(&lock);
	if ((t = find_texture(tex)) != NULL && (w != -1 || h != -1)) {
		t->desired_w = w;
		t->desired_h = h;
		jni_log("renderer %d: desired slot %d %dx%d", t->renderer_id, t->slot, w, h);
	}
	unlock();
}

JNIEXPORT void JNICALL
Java_com_oblatia_wallpapers_base_WallpaperRenderer_nReleaseDelayedTex(JNIEnv *env, jclass cls,
		jlong tex)
{
	texture *t;

	pthread_mutex_lock(&lock);
	if ((t = unlink_texture(&delayed, tex)) != NULL)
		jni_log("renderer %d: dropped slot %d %s", t->renderer_id, t->slot, t->path);
	free_texture(t);
	unlock();
}

/* Takes ownership of the delayed texture: it becomes its slot's texture. */
JNIEXPORT void JNICALL
Java_com_oblatia_wallpapers_base_WallpaperRenderer_nSetTexture(JNIEnv *env, jobject self,
		jlong handle, jlong tex)
{
	renderer *r = lock_renderer(handle);
	texture *t = unlink_texture(&delayed, tex);

	if (r && t && t->slot >= 0 && t->slot < SLOTS) {
		free_texture(r->slots[t->slot]);
		r->slots[t->slot] = t;
		jni_log("renderer %d: texture slot %d %s %dx%d", r->id, t->slot, t->path, t->w, t->h);
	} else {
		free_texture(t);
	}
	unlock();
}

/* Uploads nothing: true when the picture has loaded pixels. */
JNIEXPORT jboolean JNICALL
Java_com_pelmetix_lib_utils_HbImage_nUploadTexture(JNIEnv *env, jclass cls, jlong h,
		jint target, jint level, jint internalFmt)
{
	hb_image *img = FROM_HANDLE(hb_image, h);

	return img && img->pixels;
}
