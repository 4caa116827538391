/* Stand-in for the outside native library libhdtk_socket: JNI for com.branodex.socket over POSIX TCP sockets. */
#include <jni.h>
#include <fcntl.h>
#include <netdb.h>
#include <poll.h>
#include <stdio.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

JNIEXPORT jint JNICALL Java_com_branodex_socket_Create(JNIEnv *env, jobject self) {
    return socket(AF_INET, SOCK_STREAM, 0);
}

/* Overtime in seconds; returns 0 when connected, -1 on failure or time-out. */
JNIEXPORT jint JNICALL Java_com_branodex_socket_connect(JNIEnv *env, jobject self, jint num, jstring ip, jint port, jint overtime) {
    struct addrinfo hints = {0}, *ai = NULL;
    char sport[16];
    int ret = -1, err = 0;
    socklen_t len = sizeof err;
    const char *host = (*env)->GetStringUTFChars(env, ip, NULL);
    hints.ai_family = AF_INET;
    hints.ai_socktype = SOCK_STREAM;
    snprintf(sport, sizeof sport, "%d", port);
    if (getaddrinfo(host, sport, &hints, &ai) == 0) {
        int fl = fcntl(num, F_GETFL);
        fcntl(num, F_SETFL, fl | O_NONBLOCK);
        if (connect(num, ai->ai_addr, ai->ai_addrlen) == 0) ret = 0;
        else {
            struct pollfd p = {num, POLLOUT, 0};
            if (poll(&p, 1, overtime * 1000) == 1 && getsockopt(num, SOL_SOCKET, SO_ERROR, &err, &len) == 0 && err == 0) ret = 0;
        }
        fcntl(num, F_SETFL, fl);
        freeaddrinfo(ai);
    }
    (*env)->ReleaseStringUTFChars(env, ip, host);
    return ret;
}

/* Sends all size bytes; returns size, or -1 on error. */
JNIEXPORT jint JNICALL Java_com_branodex_socket_send(JNIEnv *env, jobject self, jint num, jbyteArray buf, jint size) {
    jbyte *b = (*env)->GetByteArrayElements(env, buf, NULL);
    int done = 0;
    while (done < size) {
        ssize_t n = send(num, b + done, size - done, MSG_NOSIGNAL);
        if (n <= 0) { done = -1; break; }
        done += n;
    }
    (*env)->ReleaseByteArrayElements(env, buf, b, JNI_ABORT);
    return done;
}

/* One receive of up to size bytes; returns the count, 0 when the peer closed, -1 on error. */
JNIEXPORT jint JNICALL Java_com_branodex_socket_recv(JNIEnv *env, jobject self, jint num, jbyteArray buf, jint size) {
    jbyte *b = (*env)->GetByteArrayElements(env, buf, NULL);
    ssize_t n = recv(num, b, size, 0);
    (*env)->ReleaseByteArrayElements(env, buf, b, n > 0 ? 0 : JNI_ABORT);
    return (jint) (n < 0 ? -1 : n);
}

JNIEXPORT void JNICALL Java_com_branodex_socket_close(JNIEnv *env, jobject self, jint num) {
    shutdown(num, SHUT_RDWR);
    close(num);
}
