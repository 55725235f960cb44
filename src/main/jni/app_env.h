/*
 * The application environment given by App.nInitAppEnv / nUpdateAppEnv, for the other C files.
 * The accessors copy into the caller's buffer, so a later nInitAppEnv cannot pull a string away.
 */
#ifndef APP_ENV_H
#define APP_ENV_H

#include <stddef.h>

/* The APK path; "" when not set. Returns buf. */
char *app_env_apk(char *buf, size_t size);

/* The app's cache dir (App passes getCacheDir() as cPath); "/tmp" when not set. Returns buf. */
char *app_env_cache_dir(char *buf, size_t size);

#endif
