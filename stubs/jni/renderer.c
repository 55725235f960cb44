/*
 * Stand-in for the native GL renderer of the library "jni" (WallpaperRenderer.n*, HbImage.nUploadTexture).
 * A renderer is not rebuilt here: this keeps its state and draws nothing.
 */
#include <jni.h>
