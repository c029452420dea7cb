package com.ixvonix.lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.nio.ByteBuffer;

public class IconScaleCalculator {

  private static final float SLOPE_FACTOR = 0.040449437f;

  /**
   * Alpha above this, on a 0 to 255 scale, counts a pixel as part of the icon.
   */
  private static final int PIXEL_THRESHOLD = 40;

  // Share of its bounding square that a circle fills
  private static final float ANGLE_THRESHOLD = 0.7853982f;

  // Base of the largest allowed area share for shapes filling their bounds at least like a circle
  private static final float ALPHA_LOW_CONTRAST = 0.6510417f;

  // Largest allowed area share for shapes filling their bounds less than a circle
  private static final float ALPHA_HIGH_CONTRAST = 0.6597222f;

  private final int size;
  private final Bitmap bitmap;
  private final Canvas canvas;
  private final byte[] pixelBuffer;
  private final float[] leftExtents;
  private final float[] rightExtents;

  private static IconScaleCalculator sInstance;
  private static final Object sLock = new Object();

  /**
   * The work area is twice the icon bitmap size, and every call reuses these buffers.
   */
  private IconScaleCalculator() {
    size = 2 * LauncherAppState.getInstance().getDeviceProfile().iconBitmapSize;
    bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ALPHA_8);
    canvas = new Canvas(bitmap);
    pixelBuffer = new byte[size * size];
    leftExtents = new float[size];
    rightExtents = new float[size];
  }

  /**
   * Returns the factor, never above 1, that keeps the drawable's filled area within the allowed
   * share. Synchronized because all calls share one bitmap and its buffers.
   */
  public synchronized float computeScale(Drawable d) {
    // get icon intrinsic width/height
    int width = d.getIntrinsicWidth();
    int height = d.getIntrinsicHeight();

    if (width > 0 && height > 0) {
      if (width > size || height > size) {
        int max = Math.max(width, height);
        // Fit larger icons into the work area and keep their aspect ratio. Size 192 and a 400x200
        // icon give 192x96.
        width = size * width / max;
        height = size * height / max;
      }
    } else {
      // A non-positive intrinsic size takes the full work area.
      if (width <= 0 || width > size) {
        width = size;
      }
      if (height <= 0 || height > size) {
        height = size;
      }
    }

    // Clear the previous icon, whose pixels would otherwise be counted.
    bitmap.eraseColor(0);
    d.setBounds(0, 0, width, height);
    d.draw(canvas);

    ByteBuffer buffer = ByteBuffer.wrap(pixelBuffer);
    buffer.rewind();
    bitmap.copyPixelsToBuffer(buffer);

    // Calculate the bounds and the left and right extents of each row
    int topY = -1;
    int bottomY = -1;

    int leftX = size + 1;
    int rightX = -1;

    int index = 0;
    int rowPadding = size - width;
    for (int y = 0; y < height; y++) {
      int left = -1;
      int right = -1;

      for (int x = 0; x < width; x++, index++) {
        // ALPHA_8 stores one signed byte per pixel, so mask it to get 0 to 255.
        int alpha = pixelBuffer[index] & 0xFF;
        if (alpha > PIXEL_THRESHOLD) {
          if (left == -1) {
            left = x;
          }
          right = x;
        }
      }
      // Skip the bitmap columns past width to reach the start of the next row.
      index += rowPadding;

      leftExtents[y] = left;
      rightExtents[y] = right;

      if (left != -1) {
        if (topY == -1) {
          topY = y;
        }
        leftX = Math.min(leftX, left);
        rightX = Math.max(rightX, right);
        bottomY = y;
      }
    }

    if (topY == -1 || rightX == -1) {
      // Empty icon, scale is irrelevant
      return 1;
    }

    // Caculate the extent vectors at each y.
    smoothExtents(leftExtents, 1, topY, bottomY);
    smoothExtents(rightExtents, -1, topY, bottomY);

    // Calculate the area of the fragment
    float area = 0;
    for (int y = 0; y < height; y++) {
      if (leftExtents[y] <= -1) {
        // empty row
        continue;
      }
      float rowWidth = rightExtents[y] - leftExtents[y] + 1;
      area += rowWidth;
    }
    // Share of the visible pixels' bounding box that is filled. A circle gives about 0.785.
    float fragmentArea = area / ((1 + bottomY - topY) * (1 + rightX - leftX));

    float alpha;
    if (fragmentArea < ANGLE_THRESHOLD) {
      alpha = ALPHA_HIGH_CONTRAST;
    } else {
      alpha = ALPHA_LOW_CONTRAST + SLOPE_FACTOR * (1 - fragmentArea);
    }

    float area2 = area / (width * height);

    if (area2 > alpha) {
      // Area grows with the square of the scale. With area2 0.8 and alpha 0.65 this gives
      // sqrt(0.8125), about 0.90.
      return (float) Math.sqrt(alpha / area2);
    } else {
      return 1;
    }
  }

  /**
   * Rebuilds one edge from top to bottom as straight segments. It steps back when the slope turns
   * against dir (1 for left, -1 for right), so notches get filled, and empty rows in between get
   * interpolated values.
   */
  private static void smoothExtents(float[] extents, int dir, int top, int bottom) {
    float[] prevAngles = new float[extents.length - 1];
    float prevAngle = Float.MAX_VALUE;
    int prevY = -1;

    for (int y = top + 1; y <= bottom; y++) {
      if (extents[y] <= -1) {
        // Empty row, can not calculate angle
        continue;
      }
      if (prevAngle == Float.MAX_VALUE) {
        // First angle
        prevY = top;
      } else {
        float angle = ((extents[y] - extents[prevY]) / (y - prevY)) - prevAngle;
        float t = angle * dir;

        if (t < 0) {
          // Step back over earlier points until the angle turns the expected way.
          do {
            if (prevY <= top) {
              break;
            }
            prevY--;
          } while (!((((extents[y] - extents[prevY]) / (y - prevY)) - prevAngles[prevY]) * dir >= 0));
        }
      }

      prevAngle = (extents[y] - extents[prevY]) / (y - prevY);
      for (int i = prevY; i < y; i++) {
        prevAngles[i] = prevAngle;
        extents[i] = extents[prevY] + ((i - prevY) * prevAngle);
      }
      prevY = y;
    }
  }

  public static IconScaleCalculator getInstance() {
    synchronized (sLock) {
      if (sInstance == null) {
        sInstance = new IconScaleCalculator();
      }
    }
    return sInstance;
  }
}
