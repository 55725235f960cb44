/*
 * Pictures of the library "jni" (see hb_image.h) and the HbImage natives, except nUploadTexture,
 * which belongs to the renderer stand-in. Decoding and JPEG writing are Debian's stb.
 */
#define STB_IMAGE_IMPLEMENTATION
#define STB_IMAGE_WRITE_IMPLEMENTATION
#include <stb_image.h>
#include <stb_image_write.h>

#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>
#include "app_env.h"
#include "hb_image.h"
#include "jni_util.h"

#define ASSETS "assets://"
#define JPEG_QUALITY 90

/*
 * Reads len bytes at off of f into a new buffer, followed by ZERO_PAD zero bytes (stb's inflate
 * reads ahead and fails on a raw deflate stream that ends exactly at the end of its input).
 */
#define ZERO_PAD 8
static unsigned char *read_at(FILE *f, long off, size_t len)
{
	unsigned char *buf = calloc(len + ZERO_PAD, 1);

	if (buf && (fseek(f, off, SEEK_SET) != 0 || fread(buf, 1, len, f) != len)) {
		free(buf);
		buf = NULL;
	}
	return buf;
}

static unsigned le16(const unsigned char *p) { return p[0] | p[1] << 8; }
static uint32_t le32(const unsigned char *p) { return le16(p) | (uint32_t)le16(p + 2) << 16; }

/* The central directory (offset, size) from the end record of the zip f; 0 on failure. */
static int zip_central_dir(FILE *f, long *off, size_t *size)
{
	long file_size, tail;
	unsigned char *buf;
	int i, found = 0;

	if (fseek(f, 0, SEEK_END) != 0 || (file_size = ftell(f)) < 22)
		return 0;
	tail = file_size < 22 + 65535 ? file_size : 22 + 65535;
	if ((buf = read_at(f, file_size - tail, tail)) == NULL)
		return 0;
	for (i = tail - 22; i >= 0 && !found; i--) {
		if (le32(buf + i) == 0x06054b50) {
			*size = le32(buf + i + 12);
			*off = le32(buf + i + 16);
			found = 1;
		}
	}
	free(buf);
	return found;
}

/* Reads a STORED or DEFLATED entry's data, given its central directory record. */
static unsigned char *zip_read_entry(FILE *f, const unsigned char *rec, size_t *len)
{
	unsigned method = le16(rec + 10);
	size_t csize = le32(rec + 20), usize = le32(rec + 24);
	unsigned char local[30], *packed, *data;

	if (fseek(f, le32(rec + 42), SEEK_SET) != 0 || fread(local, 1, 30, f) != 30
			|| le32(local) != 0x04034b50)
		return NULL;
	packed = read_at(f, le32(rec + 42) + 30 + le16(local + 26) + le16(local + 28), csize);
	if (packed == NULL || method == 0) {
		*len = csize;
		return method == 0 ? packed : NULL;
	}
	data = method == 8 ? malloc(usize ? usize : 1) : NULL;
	if (data && stbi_zlib_decode_noheader_buffer((char *)data, usize, (char *)packed,
			csize + ZERO_PAD) != (int)usize) {
		free(data);
		data = NULL;
	}
	free(packed);
	*len = usize;
	return data;
}

/* Reads the entry called name from the zip at path. */
static unsigned char *zip_read(const char *path, const char *name, size_t *len)
{
	FILE *f = fopen(path, "rb");
	unsigned char *dir = NULL, *data = NULL, *p;
	size_t dir_size = 0, name_len = strlen(name);
	long dir_off;

	if (f && zip_central_dir(f, &dir_off, &dir_size))
		dir = read_at(f, dir_off, dir_size);
	for (p = dir; dir && p + 46 <= dir + dir_size && le32(p) == 0x02014b50;
			p += 46 + le16(p + 28) + le16(p + 30) + le16(p + 32)) {
		if (le16(p + 28) == name_len && p + 46 + name_len <= dir + dir_size
				&& memcmp(p + 46, name, name_len) == 0) {
			data = zip_read_entry(f, p, len);
			break;
		}
	}
	free(dir);
	if (f)
		fclose(f);
	return data;
}

static unsigned char *file_read(const char *path, size_t *len)
{
	FILE *f = fopen(path, "rb");
	unsigned char *data = NULL;
	long size;

	if (f && fseek(f, 0, SEEK_END) == 0 && (size = ftell(f)) >= 0) {
		data = read_at(f, 0, size);
		*len = size;
	}
	if (f)
		fclose(f);
	return data;
}

/* Reads "assets://name" from the APK (a zip, or a folder holding assets/), else a plain path. */
static unsigned char *read_spec(const char *apk, const char *spec, size_t *len, long *mtime)
{
	char apk_buf[4096], path[4096];
	const char *name;
	struct stat st;

	if (strncmp(spec, "file://", 7) == 0)
		spec += 7;
	if (strncmp(spec, ASSETS, strlen(ASSETS)) != 0) {
		*mtime = stat(spec, &st) == 0 ? (long)st.st_mtime : 0;
		return file_read(spec, len);
	}
	name = spec + strlen(ASSETS);
	while (*name == '/')
		name++;
	if (apk == NULL || *apk == 0)
		apk = app_env_apk(apk_buf, sizeof(apk_buf));
	if (stat(apk, &st) != 0)
		return NULL;
	*mtime = (long)st.st_mtime;
	snprintf(path, sizeof(path), "%s%sassets/%s", S_ISDIR(st.st_mode) ? apk : "",
		S_ISDIR(st.st_mode) ? "/" : "", name);
	return S_ISDIR(st.st_mode) ? file_read(path, len) : zip_read(apk, path, len);
}

hb_image *hb_image_open(const char *apk, const char *spec)
{
	hb_image *img;
	int comp;

	if (spec == NULL || (img = calloc(1, sizeof(hb_image))) == NULL)
		return NULL;
	img->spec = strdup(spec);
	img->data = read_spec(apk, spec, &img->size, &img->mtime);
	if (img->spec == NULL || img->data == NULL || img->size > INT32_MAX
			|| !stbi_info_from_memory(img->data, img->size, &img->w, &img->h, &comp)) {
		hb_image_free(img);
		return NULL;
	}
	return img;
}

void hb_image_free(hb_image *img)
{
	if (img) {
		free(img->spec);
		free(img->data);
		free(img->pixels);
		free(img);
	}
}

/* Box filter: each output pixel averages the source pixels it covers (nearest when enlarging). */
static void scale_rgba(const unsigned char *src, int stride, int sw, int sh,
		unsigned char *dst, int dw, int dh)
{
	int x, y, c, sx, sy;

	for (y = 0; y < dh; y++) {
		int y0 = (int)((long)y * sh / dh), y1 = (int)((long)(y + 1) * sh / dh);

		if (y1 <= y0)
			y1 = y0 + 1;
		for (x = 0; x < dw; x++) {
			int x0 = (int)((long)x * sw / dw), x1 = (int)((long)(x + 1) * sw / dw);
			uint32_t sum[4] = { 0, 0, 0, 0 }, n;

			if (x1 <= x0)
				x1 = x0 + 1;
			for (sy = y0; sy < y1; sy++)
				for (sx = x0; sx < x1; sx++)
					for (c = 0; c < 4; c++)
						sum[c] += src[(size_t)sy * stride + sx * 4 + c];
			n = (uint32_t)(y1 - y0) * (x1 - x0);
			for (c = 0; c < 4; c++)
				*dst++ = (sum[c] + n / 2) / n;
		}
	}
}

/* The region scaled to dw x dh as a new RGBA buffer; NULL when the region is empty. */
static unsigned char *scaled_region(hb_image *img, int x, int y, int w, int h, int dw, int dh)
{
	unsigned char *src, *dst;
	int sw, sh, comp;

	if (w < 0 || h < 0) {
		x = y = 0;
		w = img->w;
		h = img->h;
	}
	if (x < 0) { w += x; x = 0; }
	if (y < 0) { h += y; y = 0; }
	if (w > img->w - x) w = img->w - x;
	if (h > img->h - y) h = img->h - y;
	if (w <= 0 || h <= 0 || dw <= 0 || dh <= 0)
		return NULL;
	src = stbi_load_from_memory(img->data, img->size, &sw, &sh, &comp, 4);
	dst = src ? malloc((size_t)dw * dh * 4) : NULL;
	if (dst)
		scale_rgba(src + ((size_t)y * sw + x) * 4, sw * 4, w, h, dst, dw, dh);
	stbi_image_free(src);
	return dst;
}

int hb_image_load(hb_image *img, int x, int y, int w, int h, int dw, int dh)
{
	unsigned char *pixels = scaled_region(img, x, y, w, h, dw, dh);

	if (pixels == NULL)
		return 0;
	free(img->pixels);
	img->pixels = pixels;
	img->pw = dw;
	img->ph = dh;
	return 1;
}

/* FNV-1a over the picture's name, size and date: the resized cache file's name. */
static uint32_t cache_key(const hb_image *img)
{
	char buf[4200];
	uint32_t hash = 2166136261u;
	const char *p;

	snprintf(buf, sizeof(buf), "%s|%zu|%ld", img->spec, img->size, img->mtime);
	for (p = buf; *p; p++)
		hash = (hash ^ (unsigned char)*p) * 16777619u;
	return hash;
}

/* Writes a copy fitting maxW x maxH (aspect kept, never enlarged) to the cache dir; its path. */
static char *resized_cached_file(hb_image *img, int max_w, int max_h)
{
	char dir[4096], path[4200];
	double scale = 1.0;
	unsigned char *pixels;
	int dw, dh, ok;

	if (max_w <= 0 || max_h <= 0)
		return NULL;
	if (img->w > max_w)
		scale = (double)max_w / img->w;
	if (img->h * scale > max_h)
		scale = (double)max_h / img->h;
	dw = (int)(img->w * scale + 0.5);
	dh = (int)(img->h * scale + 0.5);
	dw = dw < 1 ? 1 : dw;
	dh = dh < 1 ? 1 : dh;
	app_env_cache_dir(dir, sizeof(dir));
	mkdir(dir, 0700);
	snprintf(path, sizeof(path), "%s/hbimage-%08x-%dx%d.jpg", dir, cache_key(img), dw, dh);
	if (access(path, R_OK) == 0)
		return strdup(path);
	if ((pixels = scaled_region(img, 0, 0, -1, -1, dw, dh)) == NULL)
		return NULL;
	ok = stbi_write_jpg(path, dw, dh, 4, pixels, JPEG_QUALITY);
	free(pixels);
	if (!ok)
		unlink(path);
	return ok ? strdup(path) : NULL;
}

JNIEXPORT jlong JNICALL
Java_com_pelmetix_lib_utils_HbImage_nOpenFile(JNIEnv *env, jclass cls, jstring userPath,
		jstring fileSpec)
{
	char *apk = jstr_dup(env, userPath), *spec = jstr_dup(env, fileSpec);
	hb_image *img = hb_image_open(apk, spec);

	free(apk);
	free(spec);
	return TO_HANDLE(img);
}

JNIEXPORT jint JNICALL
Java_com_pelmetix_lib_utils_HbImage_nGetSrcWidth(JNIEnv *env, jclass cls, jlong h)
{
	hb_image *img = FROM_HANDLE(hb_image, h);

	return img ? img->w : 0;
}

JNIEXPORT jint JNICALL
Java_com_pelmetix_lib_utils_HbImage_nGetSrcHeight(JNIEnv *env, jclass cls, jlong h)
{
	hb_image *img = FROM_HANDLE(hb_image, h);

	return img ? img->h : 0;
}

JNIEXPORT jstring JNICALL
Java_com_pelmetix_lib_utils_HbImage_nGetResizedCachedFile(JNIEnv *env, jclass cls, jlong h,
		jint maxW, jint maxH)
{
	hb_image *img = FROM_HANDLE(hb_image, h);
	char *path = img ? resized_cached_file(img, maxW, maxH) : NULL;
	jstring result = path ? (*env)->NewStringUTF(env, path) : NULL;

	free(path);
	return result;
}

JNIEXPORT jboolean JNICALL
Java_com_pelmetix_lib_utils_HbImage_nLoadPixels(JNIEnv *env, jclass cls, jlong h, jint x, jint y,
		jint w, jint hh, jint dw, jint dh)
{
	hb_image *img = FROM_HANDLE(hb_image, h);

	return img && hb_image_load(img, x, y, w, hh, dw, dh);
}

/* Copies the loaded pixels as R,G,B,A bytes (alpha premultiplied, as ARGB_8888 bitmaps hold). */
JNIEXPORT jboolean JNICALL
Java_com_pelmetix_lib_utils_HbImage_nCopyBitsToBuffer(JNIEnv *env, jclass cls, jlong h,
		jobject buffer)
{
	hb_image *img = FROM_HANDLE(hb_image, h);
	unsigned char *dst = buffer ? (*env)->GetDirectBufferAddress(env, buffer) : NULL;
	size_t i, n = img ? (size_t)img->pw * img->ph * 4 : 0;

	if (!img || !img->pixels || !dst || (*env)->GetDirectBufferCapacity(env, buffer) < (jlong)n)
		return JNI_FALSE;
	memcpy(dst, img->pixels, n);
	for (i = 0; i < n; i += 4) {
		if (dst[i + 3] != 255) {
			dst[i] = (dst[i] * dst[i + 3] + 127) / 255;
			dst[i + 1] = (dst[i + 1] * dst[i + 3] + 127) / 255;
			dst[i + 2] = (dst[i + 2] * dst[i + 3] + 127) / 255;
		}
	}
	return JNI_TRUE;
}

/* Handle 0 is a harmless no-op: Java calls nRelease(0) to probe for the library. */
JNIEXPORT void JNICALL
Java_com_pelmetix_lib_utils_HbImage_nRelease(JNIEnv *env, jclass cls, jlong h)
{
	hb_image_free(FROM_HANDLE(hb_image, h));
}

/* Writes the loaded pixels (the whole picture if none are loaded) as a JPEG. */
JNIEXPORT jboolean JNICALL
Java_com_pelmetix_lib_utils_HbImage_nSaveToJpeg(JNIEnv *env, jclass cls, jlong h, jstring dst)
{
	hb_image *img = FROM_HANDLE(hb_image, h);
	char *path = jstr_dup(env, dst);
	int ok = img && path && (img->pixels || hb_image_load(img, 0, 0, -1, -1, img->w, img->h));

	ok = ok && stbi_write_jpg(path, img->pw, img->ph, 4, img->pixels, JPEG_QUALITY);
	free(path);
	return ok ? JNI_TRUE : JNI_FALSE;
}
