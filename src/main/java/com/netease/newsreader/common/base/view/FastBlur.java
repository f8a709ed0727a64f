/*
 * Blurs a bitmap with a stack blur: each channel is smoothed by a triangular kernel along rows
 * into separate red, green and blue arrays, then along columns and written back into the pixel
 * array. Sliding sums over a circular stack give each output pixel constant work whatever the
 * radius, and a lookup table replaces the final division.
 */
package com.netease.newsreader.common.base.view;

import android.graphics.Bitmap;

/**
 * 快速模糊（栈模糊）实现。
 * 模糊原理 ：
 * 1.取出Bitmap的全部像素，先水平方向、再垂直方向采用加权平均算法进行扫描。
 * 2.将计算结果写回Bitmap的像素（保留原有透明度），从而实现模糊效果的展示。
 */

public class FastBlur {

    /**
     * @param original        需要模糊的图片
     * @param radius          模糊半径
     * @param canReuseInBitmap 是否复用原位图
     * @return 模糊效果的位图，半径小于1时返回null
     */
    public static Bitmap blur(Bitmap original, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        // With canReuseInBitmap true the input bitmap itself is overwritten; otherwise a mutable
        // copy is blurred and the input is left as it was.
        if (canReuseInBitmap) bitmap = original;
        else bitmap = original.copy(original.getConfig(), true);
        if (radius < 1) return (null);

        int heightLessOne, heightBlur, divide, widthLessOne, w, h;
        int x, y, i, p, yp, yi, yw, rSum, gSum, bSum, rOutSum, gOutSum, bOutSum, rInSum, gInSum, bInSum, pixel, radiusPlusOne, stackpointer, stackstart, widthHeight, rbs, di;
        w = bitmap.getWidth();
        h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        widthLessOne = w - 1;
        heightLessOne = h - 1;
        widthHeight = w * h;
        // divide is the window width; radius 2 gives a five-pixel window.
        divide = radius + radius + 1;
        int[] r1 = new int[widthHeight];
        int[] g1 = new int[widthHeight];
        int[] b1 = new int[widthHeight];

        // vmin caches, per column in the first pass and per row in the second, the clamped
        // position of the pixel entering the window; it is filled on the first row or column only
        // and reused after.
        int[] vmin = new int[Math.max(w, h)];
        // divsum reduces to radius + 1 and di to (radius + 1)², the sum of the triangular weights:
        // for radius 2 the weights 1, 2, 3, 2, 1 add up to 9.
        int divsum = (divide + 2) >> 1;
        di = divsum * divsum;
        // heightBlur is the table size, 256·di, so any weighted sum of 8-bit values (at most
        // 255·di) is a valid index; radius 150 needs 5,837,056 entries.
        heightBlur = di * 256;
        int[] dv = new int[heightBlur];

        // dv maps a weighted sum to its average by integer division, so each channel of each pixel
        // costs a lookup instead of a division.
        for (i = 0; i < heightBlur; i++) {
            dv[i] = (i / di);
        }

        // stack is a circular buffer of the window's RGB values; stackpointer marks the centre
        // slot.
        int[][] stack = new int[divide][3];
        yw = yi = 0;
        radiusPlusOne = radius + 1;

        //水平方向模糊
        for (y = 0; y < h; y++) {
            rInSum = gInSum = bInSum = rOutSum = gOutSum = bOutSum = rSum = gSum = bSum = 0;

            // Primes the window for the row's first pixel: offsets left of column 0 repeat column
            // 0, those past the edge repeat the last column, each weighted radius + 1 − |i|.
            for (i = -radius; i <= radius; i++) {
                pixel = pix[yi + Math.min(widthLessOne, Math.max(i, 0))];
                stack[i + radius][0] = (pixel & 0x00ff0000) >> 16;
                stack[i + radius][1] = (pixel & 0x0000ff00) >> 8;
                stack[i + radius][2] = (pixel & 0x000000ff);
                rbs = radiusPlusOne - Math.abs(i);
                rSum += stack[i + radius][0] * rbs;
                gSum += stack[i + radius][1] * rbs;
                bSum += stack[i + radius][2] * rbs;
                // Out sums hold the centre and left half, in sums the right half: the pixels whose
                // weights fall and rise as the window moves right.
                if (i > 0) {
                    rInSum += stack[i + radius][0];
                    gInSum += stack[i + radius][1];
                    bInSum += stack[i + radius][2];
                } else {
                    rOutSum += stack[i + radius][0];
                    gOutSum += stack[i + radius][1];
                    bOutSum += stack[i + radius][2];
                }
            }

            stackpointer = radius;

            // Results go to r1, g1 and b1 rather than pix so the vertical pass reads the
            // horizontally blurred values.
            for (x = 0; x < w; x++) {
                r1[yi] = dv[rSum];
                g1[yi] = dv[gSum];
                b1[yi] = dv[bSum];
                // Moving one step right lowers every left-half weight by one, which subtracting
                // the out sums does at once.
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                // Adding divide keeps the value non-negative before the modulo; the slot found is
                // the window's leftmost pixel, e.g. radius 2 with stackpointer 2 gives slot 0.
                stackstart = stackpointer - radius + divide;
                rOutSum -= stack[stackstart % divide][0];
                gOutSum -= stack[stackstart % divide][1];
                bOutSum -= stack[stackstart % divide][2];
                if (y == 0) {
                    // Index of the pixel entering on the right, clamped to the last column; it is
                    // the same for every row, so it is computed once.
                    vmin[x] = Math.min(x + radius + 1, widthLessOne);
                }
                pixel = pix[yw + vmin[x]];
                stack[stackstart % divide][0] = ((pixel & 0x00ff0000) >> 16);
                stack[stackstart % divide][1] = ((pixel & 0x0000ff00) >> 8);
                stack[stackstart % divide][2] = (pixel & 0x000000ff);
                rInSum += stack[stackstart % divide][0];
                gInSum += stack[stackstart % divide][1];
                bInSum += stack[stackstart % divide][2];
                // Adding the in sums, which now include the entering pixel, raises every
                // right-half weight by one.
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                // Advancing the centre moves the new centre pixel from the in half to the out
                // half.
                stackpointer = (stackpointer + 1) % divide;
                rOutSum += stack[(stackpointer) % divide][0];
                gOutSum += stack[(stackpointer) % divide][1];
                bOutSum += stack[(stackpointer) % divide][2];
                rInSum -= stack[(stackpointer) % divide][0];
                gInSum -= stack[(stackpointer) % divide][1];
                bInSum -= stack[(stackpointer) % divide][2];
                yi++;
            }
            yw += w;
        }

        //垂直方向模糊
        for (x = 0; x < w; x++) {
            rInSum = gInSum = bInSum = rOutSum = gOutSum = bOutSum = rSum = gSum = bSum = 0;
            // yp starts radius rows above the top; Math.max clamps those rows to row 0.
            yp = -radius * w;

            for (i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp) + x;
                stack[i + radius][0] = r1[yi];
                stack[i + radius][1] = g1[yi];
                stack[i + radius][2] = b1[yi];
                rbs = radiusPlusOne - Math.abs(i);
                rSum += r1[yi] * rbs;
                gSum += g1[yi] * rbs;
                bSum += b1[yi] * rbs;
                if (i > 0) {
                    rInSum += stack[i + radius][0];
                    gInSum += stack[i + radius][1];
                    bInSum += stack[i + radius][2];
                } else {
                    rOutSum += stack[i + radius][0];
                    gOutSum += stack[i + radius][1];
                    bOutSum += stack[i + radius][2];
                }
                // yp stops advancing at the last row, so for images shorter than the window the
                // bottom row is repeated.
                if (i < heightLessOne) {
                    yp += w;
                }
            }

            yi = x;
            stackpointer = radius;

            for (y = 0; y < h; y++) {
                // Writing into pix in place is sound here because this pass reads only from r1, g1
                // and b1.
                pix[yi] = (pix[yi] & 0xff000000) | (dv[rSum] << 16) | (dv[gSum] << 8) | dv[bSum];

                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                stackstart = stackpointer - radius + divide;
                rOutSum -= stack[stackstart % divide][0];
                gOutSum -= stack[stackstart % divide][1];
                bOutSum -= stack[stackstart % divide][2];
                if (x == 0) {
                    // Stores the pixel offset (row times w) of the row entering below the window,
                    // clamped to the last row.
                    vmin[y] = Math.min(y + radiusPlusOne, heightLessOne) * w;
                }
                p = x + vmin[y];
                stack[stackstart % divide][0] = r1[p];
                stack[stackstart % divide][1] = g1[p];
                stack[stackstart % divide][2] = b1[p];
                rInSum += stack[stackstart % divide][0];
                gInSum += stack[stackstart % divide][1];
                bInSum += stack[stackstart % divide][2];
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                stackpointer = (stackpointer + 1) % divide;
                rOutSum += stack[stackpointer][0];
                gOutSum += stack[stackpointer][1];
                bOutSum += stack[stackpointer][2];
                rInSum -= stack[stackpointer][0];
                gInSum -= stack[stackpointer][1];
                bInSum -= stack[stackpointer][2];
                yi+=w;
            }
        }

        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
