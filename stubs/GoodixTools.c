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

/* Calls the next definition of an open function on the node's file. */
static int next_open(const char *symbol, const char *path, int flags, va_list ap) {
    int (*next)(const char *, int, ...) = dlsym(RTLD_NEXT, symbol);
    mode_t mode = (flags & (O_CREAT | O_TMPFILE)) ? va_arg(ap, mode_t) : 0;
    char buf[PATH_MAX];
    return next(panel_path(path, buf), flags, mode);
}

/* Calls the next definition of a stat function on the node's file. */
static int next_stat(const char *symbol, const char *path, void *st) {
    int (*next)(const char *, void *) = dlsym(RTLD_NEXT, symbol);
    char buf[PATH_MAX];
    return next(panel_path(path, buf), st);
}

int open(const char *path, int flags, ...) {
    va_list ap;
    va_start(ap, flags);
    int fd = next_open("open", path, flags, ap);
    va_end(ap);
    return fd;
}

int open64(const char *path, int flags, ...) {
    va_list ap;
    va_start(ap, flags);
    int fd = next_open("open64", path, flags, ap);
    va_end(ap);
    return fd;
}

int stat(const char *path, struct stat *st) {
    return next_stat("stat", path, st);
}

int stat64(const char *path, struct stat64 *st) {
    return next_stat("stat64", path, st);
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
