/*
 * STAND-IN for the native video player libtutorial02.so (FFmpeg based, not in the tree); it is not
 * part of the app. It only lets the app's own code run: naInit connects to the camera's video port
 * (MainProtocol.SERVER_IP and VIDEO_PORT, read through JNI) and returns 0, or -1 when it can't;
 * renderFrame reads the next chunk of the stream and returns its size, or -1 at the end (or after
 * 5 s without data); naGetVideoRes returns the size naSetup was given; naStop closes. It decodes
 * nothing and leaves the bitmap as it is. One player each for MainFreeView and MainFileFreeView.
 * Built with the five empty FFmpeg libraries by build.sh.
 */
#include <jni.h>
#include <unistd.h>
#include <arpa/inet.h>
#include <sys/socket.h>
#include <sys/time.h>

struct player { int fd, width, height; };

static jint player_init(JNIEnv *env, struct player *p) {
    jclass c = (*env)->FindClass(env, "com/drasalin/MainProtocol");
    if (c == NULL) return -1;
    jstring ip = (*env)->GetStaticObjectField(env, c, (*env)->GetStaticFieldID(env, c, "SERVER_IP", "Ljava/lang/String;"));
    jint port = (*env)->GetStaticIntField(env, c, (*env)->GetStaticFieldID(env, c, "VIDEO_PORT", "I"));
    const char *s = (*env)->GetStringUTFChars(env, ip, NULL);
    struct sockaddr_in a = { .sin_family = AF_INET, .sin_port = htons(port) };
    int ok = inet_pton(AF_INET, s, &a.sin_addr) == 1;
    (*env)->ReleaseStringUTFChars(env, ip, s);
    if (p->fd >= 0) close(p->fd);
    p->fd = socket(AF_INET, SOCK_STREAM, 0);
    struct timeval tv = { 5, 0 };
    setsockopt(p->fd, SOL_SOCKET, SO_RCVTIMEO, &tv, sizeof tv);
    setsockopt(p->fd, SOL_SOCKET, SO_SNDTIMEO, &tv, sizeof tv); /* also bounds connect */
    if (!ok || connect(p->fd, (struct sockaddr *) &a, sizeof a) < 0) {
        close(p->fd);
        p->fd = -1;
        return -1;
    }
    return 0;
}

static jint player_render(struct player *p) {
    char buf[4096];
    ssize_t n = p->fd < 0 ? -1 : recv(p->fd, buf, sizeof buf, 0);
    return n > 0 ? (jint) n : -1;
}

static jintArray player_res(JNIEnv *env, struct player *p) {
    jint wh[2] = { p->width, p->height };
    jintArray r = (*env)->NewIntArray(env, 2);
    (*env)->SetIntArrayRegion(env, r, 0, 2, wh);
    return r;
}

static void player_stop(struct player *p) {
    if (p->fd >= 0) {
        shutdown(p->fd, SHUT_RDWR);
        close(p->fd);
        p->fd = -1;
    }
}

#define PLAYER(C) \
    static struct player C = { -1, 640, 480 }; \
    JNIEXPORT jint JNICALL Java_com_drasalin_##C##_naInit(JNIEnv *env, jclass c, jstring a, jstring b, jstring d, jint t) { return player_init(env, &C); } \
    JNIEXPORT jint JNICALL Java_com_drasalin_##C##_naSetup(JNIEnv *env, jclass c, jint w, jint h) { C.width = w; C.height = h; return 0; } \
    JNIEXPORT jint JNICALL Java_com_drasalin_##C##_renderFrame(JNIEnv *env, jclass c, jobject bitmap) { return player_render(&C); } \
    JNIEXPORT jintArray JNICALL Java_com_drasalin_##C##_naGetVideoRes(JNIEnv *env, jclass c) { return player_res(env, &C); } \
    JNIEXPORT void JNICALL Java_com_drasalin_##C##_naStop(JNIEnv *env, jclass c) { player_stop(&C); }

PLAYER(MainFreeView)
PLAYER(MainFileFreeView)
