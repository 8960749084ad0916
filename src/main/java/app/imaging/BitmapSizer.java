package app.imaging;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import app.image2.ImageTarget;

import android.opengl.GLES10;

public abstract class BitmapSizer {

    private static ImageSize maxBitmapSize;

    static {
        // The GL query gives the largest texture side. The limit is never below 2048 and is the
        // same value in both dimensions.
        int[] maxTextureSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);

        int max = Math.max(maxTextureSize[0], 2048);
        maxBitmapSize = new ImageSize(max, max);
    }

    /**
     * Computes sample size for downscaling image size ({@code srcSize}) to view size ({@code targetSize}).<br /> Sample
     * size is the number of pixels in either dimension that correspond to a single pixel in the resulting image. For
     * example, if sample size is 4 the decoder will make every fourth pixel from the original image appear in the
     * target image.<br />
     * <br />
     * <b>Examples:</b><br />
     * <p/>
     * <pre>
     *   srcSize(100x100), targetSize(10x10), powerOf2Scale = true -> sampleSize = 8
     *   srcSize(100x100), targetSize(10x10), powerOf2Scale = false -> sampleSize = 10
     *
     *   srcSize(10x10), targetSize(100x100), any powerOf2Scale parameter -> sampleSize = 1
     * </pre>
     *
     * @param srcSize       Original (image) size
     * @param targetSize    Target (view) size
     * @param viewScaleType {@linkplain ViewScaleType Scale type} for image
     * @param powerOf2Scale Whether we need to scale image as power of 2 or not
     * @return Computed sample size
     */
    public static int calculateInSampleSize(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean powerOf2Scale) {
        final int srcWidth = srcSize.getWidth();
        final int srcHeight = srcSize.getHeight();
        final int targetWidth = targetSize.getWidth();
        final int targetHeight = targetSize.getHeight();

        int scale = 1;
        // Any other scale type leaves the scale at 1.
        switch (viewScaleType) {
            case FIT_INSIDE:
                if (powerOf2Scale) {
                    final int halfWidth = srcWidth / 2;
                    final int halfHeight = srcHeight / 2;
                    // FIT_INSIDE doubles until both halves fit. For 100x100 to 10x10 the halves
                    // are 50: 50, 25 and 12 exceed 10, while 50/8 = 6 fits, so the result is 8.
                    while ((halfWidth / scale) > targetWidth || (halfHeight / scale) > targetHeight) {
                        scale *= 2;
                    }
                } else {
                    // Integer division: target dimensions must be non-zero. For 100x100 to 10x10
                    // this gives 10.
                    scale = Math.max(srcWidth / targetWidth, srcHeight / targetHeight);
                }
                break;
            case CROP:
                if (powerOf2Scale) {
                    final int halfWidth = srcWidth / 2;
                    final int halfHeight = srcHeight / 2;
                    // CROP stops as soon as either half fits, so the decoded image still covers
                    // the target.
                    while ((halfWidth / scale) > targetWidth && (halfHeight / scale) > targetHeight) {
                        scale *= 2;
                    }
                } else {
                    scale = Math.min(srcWidth / targetWidth, srcHeight / targetHeight);
                }
                break;
        }

        // A source smaller than the target gives 0 (10/100), raised to 1.
        if (scale < 1) {
            scale = 1;
        }
        // Grows the sample size further so the decoded bitmap never exceeds the GL limit.
        scale = adjustSampleSize(srcWidth, srcHeight, scale, powerOf2Scale);

        return scale;
    }

    /**
     * Computes scale of target image ({@code targetSize}) in comparison with source image ({@code srcSize}).
     * <br />
     * <b>Examples:</b><br />
     * <pre>
     *   srcSize(100x100), targetSize(10x10), powerOf2Scale = false -> scale = 0.1
     *   srcSize(10x10), targetSize(100x100), powerOf2Scale = false -> scale = 1
     *   srcSize(10x10), targetSize(100x100), powerOf2Scale = true -> scale = 10
     * </pre>
     *
     * @param srcSize       Original (image) size
     * @param targetSize    Target (view) size
     * @param viewScaleType {@linkplain ViewScaleType Scale type} for image
     * @param powerOf2Scale Whether we need to scale image as power of 2 or not
     * @return Computed scale
     */
    public static float computeScale(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean powerOf2Scale) {
        final int srcWidth = srcSize.getWidth();
        final int srcHeight = srcSize.getHeight();
        final int targetWidth = targetSize.getWidth();
        final int targetHeight = targetSize.getHeight();

        float widthScale = (float) srcWidth / targetWidth;
        float heightScale = (float) srcHeight / targetHeight;

        int destWidth;
        int destHeight;

        // The side that limits the fit is set to the target. For 100x100 to 10x10 FIT_INSIDE,
        // widthScale is 10, dest is 10x10 and the scale is 0.1.
        if ((viewScaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale)
                || (viewScaleType == ViewScaleType.CROP && widthScale < heightScale)) {
            destWidth = targetWidth;
            destHeight = (int) (srcHeight / widthScale);
        } else {
            destWidth = (int) (srcWidth / heightScale);
            destHeight = targetHeight;
        }

        float scale = 1;
        if ((powerOf2Scale == false && destWidth < srcWidth && destHeight < srcHeight)
                || (powerOf2Scale && destWidth != srcWidth && destHeight != srcHeight)) {
            // If powerOf2Scale we may get not exact equals of sizes, so we use `!=`
            // instead of `<`
            scale = (float) destWidth / srcWidth;
        }

        return scale;
    }

    /**
     * Computes maximum sample size value than can be used during image loading.
     *
     * @param srcSize Original (image) size
     * @return Computed maximum sample size
     */
    public static int computeMaxSampleSize(ImageSize srcSize) {
        final int width = srcSize.getWidth();
        final int height = srcSize.getHeight();
        final int maxWidth = maxBitmapSize.getWidth();
        final int maxHeight = maxBitmapSize.getHeight();

        // Rounds up. A 5000-pixel side with a 2048 limit gives ceil(2.44) = 3.
        int widthScale = (int) Math.ceil(width / (float) maxWidth);
        int heightScale = (int) Math.ceil(height / (float) maxHeight);
        int scale = Math.max(widthScale, heightScale);

        return scale;
    }

    /**
     * Doubles (power of 2) or adds 1 until both decoded sides fit the limit; callers pass a size
     * of at least 1.
     */
    private static int adjustSampleSize(int srcWidth, int srcHeight, int sampleSize, boolean powerOf2Scale) {
        final int maxWidth = maxBitmapSize.getWidth();
        final int maxHeight = maxBitmapSize.getHeight();

        while (true) {
            final int newWidth = srcWidth / sampleSize;
            final int newHeight = srcHeight / sampleSize;

            if (newWidth > maxWidth || newHeight > maxHeight) {
                if (powerOf2Scale) {
                    sampleSize = sampleSize * 2;
                } else {
                    sampleSize++;
                }
            } else {
                break;
            }
        }

        return sampleSize;
    }

    /**
     * A positive size from imageTarget wins per dimension; otherwise the view size is used.
     */
    public static ImageSize resolveTargetSize(ImageTarget imageTarget, ImageSize viewSize) {
        int imageTargetWidth = imageTarget.getMaxWidth();
        int width = imageTargetWidth > 0 ? imageTargetWidth : viewSize.getWidth();

        int imageTargetHeight = imageTarget.getMaxHeight();
        int height = imageTargetHeight > 0 ? imageTargetHeight : viewSize.getHeight();

        return new ImageSize(width, height);
    }
}
