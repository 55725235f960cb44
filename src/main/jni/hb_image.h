/*
 * Pictures of the library "jni" (behind HbImage): a file or an "assets://" entry of the APK is read
 * into memory, its size known at open; pixels are decoded (stb_image) only when loaded.
 */
#ifndef HB_IMAGE_H
#define HB_IMAGE_H

#include <stddef.h>

typedef struct {
	char *spec;		/* the path or "assets://name" it was opened with */
	unsigned char *data;	/* the encoded file */
	size_t size;
	long mtime;		/* of the file (of the APK for an asset) */
	int w, h;		/* source size */
	unsigned char *pixels;	/* loaded RGBA pixels, pw x ph, or NULL */
	int pw, ph;
} hb_image;

/* Opens a plain path or "assets://name" (read from the zip at apk); NULL when unreadable. */
hb_image *hb_image_open(const char *apk, const char *spec);
void hb_image_free(hb_image *img);

/* Loads the source region (w, h = -1: whole picture) scaled to dw x dh into img->pixels. */
int hb_image_load(hb_image *img, int x, int y, int w, int h, int dw, int dh);

#endif
