/*
 * Stand-in for the touch panel, a device these machines lack: the panel maker's native library
 * libGoodixTools.so (com.rensabex.GoodixJNI) and the kernel nodes under /proc/touchpanel.
 *
 * The folder named by TOUCHPANEL_DIR plays the panel. I2CWriteRegister and I2CReadRegister work
 * on its file "registers", the controller's register image: the callers pass (data, byte count,
 * register address), and the bytes stand at that address in the file. Preloaded (LD_PRELOAD),
 * the library sends each open and stat of /proc/touchpanel/<node> to <folder>/<node>; every
 * other path passes through untouched.
 */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <fcntl.h>
#include <jni.h>
#include <limits.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

#define NODE_PREFIX "/proc/touchpanel/"

/* The folder's file for a touch panel node; any other path is returned as it is. */
static const char *panel_path(const char *path, char *buf) {
    const char *dir = getenv("TOUCHPANEL_DIR");
    size_t prefix = strlen(NODE_PREFIX);
    if (dir == NULL || path == NULL || strncmp(path, NODE_PREFIX, prefix) != 0) {
        return path;
    }
    snprintf(buf, PATH_MAX, "%s/%s", dir, path + prefix);
    return buf;
}

static mode_t open_mode(int flags, va_list ap) {
    return (flags & (O_CREAT | O_TMPFILE)) ? va_arg(ap, mode_t) : 0;
}

int open(const char *path, int flags, ...) {
    static int (*next)(const char *, int, ...);
    char buf[PATH_MAX];
    va_list ap;
    va_start(ap, flags);
    mode_t mode = open_mode(flags, ap);
    va_end(ap);
    if (next == NULL) {
        next = dlsym(RTLD_NEXT, "open");
    }
    return next(panel_path(path, buf), flags, mode);
}

int open64(const char *path, int flags, ...) {
    static int (*next)(const char *, int, ...);
    char buf[PATH_MAX];
    va_list ap;
    va_start(ap, flags);
    mode_t mode = open_mode(flags, ap);
    va_end(ap);
    if (next == NULL) {
        next = dlsym(RTLD_NEXT, "open64");
    }
    return next(panel_path(path, buf), flags, mode);
}

int stat(const char *path, struct stat *st) {
    static int (*next)(const char *, struct stat *);
    char buf[PATH_MAX];
    if (next == NULL) {
        next = dlsym(RTLD_NEXT, "stat");
    }
    return next(panel_path(path, buf), st);
}

int stat64(const char *path, struct stat64 *st) {
    static int (*next)(const char *, struct stat64 *);
    char buf[PATH_MAX];
    if (next == NULL) {
        next = dlsym(RTLD_NEXT, "stat64");
    }
    return next(panel_path(path, buf), st);
}

/* Writes count bytes of data at address in the register image, or reads them from there. */
static jint register_image(JNIEnv *env, jbyteArray data, jint count, jint address, int write) {
    const char *dir = getenv("TOUCHPANEL_DIR");
    char path[PATH_MAX];
    if (dir == NULL) {
        return -1;
    }
    snprintf(path, sizeof path, "%s/registers", dir);
    int fd = open(path, write ? (O_WRONLY | O_CREAT) : O_RDONLY, 0644);
    if (fd < 0) {
        return -1;
    }
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    ssize_t done = write ? pwrite(fd, bytes, count, address) : pread(fd, bytes, count, address);
    (*env)->ReleaseByteArrayElements(env, data, bytes, write ? JNI_ABORT : 0);
    close(fd);
    return (jint) done;
}

JNIEXPORT jint JNICALL Java_com_rensabex_GoodixJNI_I2CWriteRegister(
        JNIEnv *env, jclass cls, jbyteArray data, jint count, jint address) {
    return register_image(env, data, count, address, 1);
}

JNIEXPORT jint JNICALL Java_com_rensabex_GoodixJNI_I2CReadRegister(
        JNIEnv *env, jclass cls, jbyteArray data, jint count, jint address) {
    return register_image(env, data, count, address, 0);
}
