/*
 * Turns text into a QR code image: ZXing encodes the text into a square BitMatrix, cropToContent
 * trims it to the bounding box of its dark modules, and each bit becomes one pixel of an RGB_565
 * Bitmap. setQrImage runs this encoding on a background thread through TaskRunner, then posts the
 * finished bitmap to the main thread for the ImageView. The two encoders share that path but
 * differ: encodeQrBitmap takes custom colours and fails silently, while createQrBitmap rejects
 * blank content, draws black on white and prints its failure.
 */
package com.app.live.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.Hashtable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

public class QrImageUtils {

    /**
     * Returns without doing anything for a null view, empty content or a width of zero or less.
     * Any exception thrown while encoding or posting is caught and ignored, so the view just keeps
     * its old image.
     */
    public static void setQrImage(final ImageView imageView, final String content, final int width, final int margin, final int fgColor, final int bgColor) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (width <= 0) {
            return;
        }
        TaskRunner.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = encodeQrBitmap(content, width, margin, fgColor, bgColor);
                    if (bitmap == null) {
                        return;
                    }
                    // Android views may only be changed on the main thread, so the bitmap is
                    // handed back there instead of being set from the worker.
                    TaskRunner.getInstance().postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (imageView == null) {
                                return;
                            }
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception ex) {

                }
            }
        });
    }

    public static void setQrImageDefault(final ImageView imageView, final String content, final int width, final int margin) {
        setQrImage(imageView, content, width, margin, Color.BLACK, Color.WHITE);
    }

    // Crops the matrix to the enclosing rectangle of its set bits.
    public static BitMatrix cropToContent(BitMatrix input) {
        int[] rec = input.getEnclosingRectangle();

        // The result matches the rectangle in size. For example, rec {4, 4, 25, 25}
        // gives a 25 by 25 matrix copied from input columns 4 to 28.
        int resWidth = rec[2];

        int resHeight = rec[3];

        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);

        resMatrix.clear();

        // Each output cell (i, j) reads input cell (rec[0] + i, rec[1] + j), so the rectangle's
        // top-left corner becomes the origin of the new matrix.
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (input.get(rec[0] + i, rec[1] + j)) {
                    resMatrix.set(i, j);
                }
            }
        }
        return resMatrix;
    }


    public static Bitmap encodeQrBitmap(String input, int width, int margin, int fgColor, int bgColor) {
        Bitmap bitmap = null;
        // 图像数据转换，使用了矩阵转换
        try {
            // UTF-8 lets non-ASCII text be encoded. Level Q lets a reader recover the code with
            // roughly a quarter of it damaged.
            Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hst.put(EncodeHintType.MARGIN, margin);
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            // The crop keeps only the bounding box of dark modules, so it removes the white border
            // that the margin hint adds. The bitmap can therefore come out smaller than width.
            BitMatrix bitMatrix = multiFormatWriter.encode(input, BarcodeFormat.QR_CODE, width, width, hst);
            bitMatrix = cropToContent(bitMatrix);
            if (bitMatrix == null) {
                return null;
            }

            // Pixels are stored row by row. With a cropped width of 25, the cell at x = 3, y = 2
            // lands at index 25 * 2 + 3 = 53.
            int pixel[] = new int[bitMatrix.getWidth() * bitMatrix.getHeight()];
            for (int y = 0; y < bitMatrix.getHeight(); y++) {
                for (int x = 0; x < bitMatrix.getWidth(); x++) {
                    if (bitMatrix.get(x, y)) {
                        pixel[bitMatrix.getWidth() * y + x] = fgColor;
                    } else {
                        pixel[bitMatrix.getWidth() * y + x] = bgColor;
                    }
                }
            }

            // RGB_565 stores no alpha channel, so any transparency in fgColor or bgColor is
            // dropped.
            bitmap = Bitmap.createBitmap(bitMatrix.getWidth(), bitMatrix.getHeight(), Bitmap.Config.RGB_565);

            bitmap.setPixels(pixel, 0, bitMatrix.getWidth(), 0, 0, bitMatrix.getWidth(), bitMatrix.getHeight());
        } catch (Throwable e) {
            return null;
        }
        return bitmap;
    }

    /**
     * Returns null when StringUtils.isBlank reports the content as blank. Otherwise it encodes the
     * same way as encodeQrBitmap, but in fixed black on white.
     */
    public static Bitmap createQrBitmap(String content, int width, int margin) {
        if (StringUtils.isBlank(content)) {
            return null;
        }
        Bitmap bitmap = null;
        try
        {
            Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
            hst.put(EncodeHintType.MARGIN, margin);
            hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.Q);
            BitMatrix bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width,
                    width, hst);
            bitMatrix = cropToContent(bitMatrix);
            int[] pixels = new int[bitMatrix.getWidth() * bitMatrix.getHeight()];
            for (int y = 0; y < bitMatrix.getHeight(); y++)
            {
                for (int x = 0; x < bitMatrix.getWidth(); x++)
                {
                    if (bitMatrix.get(x, y))
                    {
                        pixels[x + y * bitMatrix.getWidth()] = Color.BLACK;
                    } else
                    {
                        pixels[x + y * bitMatrix.getWidth()] = Color.WHITE;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(bitMatrix.getWidth(), bitMatrix.getHeight(), Bitmap.Config.RGB_565);
            bitmap.setPixels(pixels, 0, bitMatrix.getWidth(), 0, 0, bitMatrix.getWidth(), bitMatrix.getHeight());
        }catch (Throwable e){
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }
    
}
