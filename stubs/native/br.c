/*
 * Stand-in for the native blur library "br" that com.obtetix.lib.blur.MBBlurUtil loads: the two native
 * methods, blurring with a box blur run three times (close to a Gaussian). The build compiles it with gcc
 * into target/native/libbr.so for the JVM that runs the app.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define PASSES 3

static int clamp(int i, int size) {
    return i < 0 ? 0 : (i >= size ? size - 1 : i);
}

/* Averages each row of src (channels bytes a pixel) over 2 * radius + 1 pixels into a column of dst. */
static void blur_rows(const unsigned char *src, unsigned char *dst, int width, int height, int channels, int radius) {
    int window = 2 * radius + 1;
    for (int y = 0; y < height; y++) {
        const unsigned char *row = src + (size_t) y * width * channels;
        int sum[4] = {0, 0, 0, 0};
        for (int i = -radius; i <= radius; i++) {
            for (int c = 0; c < channels; c++) sum[c] += row[clamp(i, width) * channels + c];
        }
        for (int x = 0; x < width; x++) {
            unsigned char *out = dst + ((size_t) x * height + y) * channels;
            for (int c = 0; c < channels; c++) {
                out[c] = (unsigned char) (sum[c] / window);
                sum[c] += row[clamp(x + radius + 1, width) * channels + c] - row[clamp(x - radius, width) * channels + c];
            }
        }
    }
}

static void blur(unsigned char *pixels, int width, int height, int channels, int radius) {
    if (radius < 1 || width < 1 || height < 1) return;
    unsigned char *turned = malloc((size_t) width * height * channels);
    if (turned == NULL) return;
    for (int pass = 0; pass < PASSES; pass++) {
        blur_rows(pixels, turned, width, height, channels, radius);
        blur_rows(turned, pixels, height, width, channels, radius);
    }
    free(turned);
}

JNIEXPORT void JNICALL Java_com_obtetix_lib_blur_MBBlurUtil_blurPixels(JNIEnv *env, jclass type, jbyteArray pixels,
        jint width, jint height, jint radius) {
    jbyte *bytes = (*env)->GetByteArrayElements(env, pixels, NULL);
    blur((unsigned char *) bytes, width, height, 4, radius);
    (*env)->ReleaseByteArrayElements(env, pixels, bytes, 0);
}

/* The bitmap's pixels are read and written through its own getPixels and setPixels. */
JNIEXPORT void JNICALL Java_com_obtetix_lib_blur_MBBlurUtil_blurBitmap(JNIEnv *env, jclass type, jobject bitmap, jint radius) {
    jclass bitmapClass = (*env)->GetObjectClass(env, bitmap);
    jint width = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getWidth", "()I"));
    jint height = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getHeight", "()I"));
    jintArray array = (*env)->NewIntArray(env, width * height);
    if (array == NULL) return;
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "getPixels", "([IIIIIII)V"),
            array, 0, width, 0, 0, width, height);
    jint *argb = (*env)->GetIntArrayElements(env, array, NULL);
    blur((unsigned char *) argb, width, height, 4, radius);
    (*env)->ReleaseIntArrayElements(env, array, argb, 0);
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "setPixels", "([IIIIIII)V"),
            array, 0, width, 0, 0, width, height);
}
