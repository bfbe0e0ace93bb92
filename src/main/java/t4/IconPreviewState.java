package t4;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * The icon being designed, shared by the editor screens: a shape and four layers cut to it.
 * Positions are zero-based and drawable names one-based, so position 0 loads "shape_1".
 */
public class IconPreviewState {
    /**
     * Set in MyApplication.onCreate.
     */
    public static IconPreviewState instance;

    public Bitmap backgroundBitmap;
    public Bitmap frameBitmap;
    public Bitmap stickerBitmap;
    public Bitmap glowBitmap;

    private final Context context;
    /**
     * Every layer is cut to this bitmap, so it must be set before any layer setter. The
     * constructor loads position 0.
     */
    private Bitmap shapeBitmap;

    public IconPreviewState(Context context) {
        this.context = context;
        setShape(0);
    }

    /**
     * The four layers keep the old cut. They take on the new shape only when their setters run
     * again.
     */
    public void setShape(int position) {
        this.shapeBitmap = decode("shape_", position);
    }

    public void setBackground(int position) {
        this.backgroundBitmap = cutToShape("background_", position);
    }

    public void setFrame(int position) {
        this.frameBitmap = cutToShape("frame_", position);
    }

    public void setSticker(int position) {
        this.stickerBitmap = cutToShape("sticker_", position);
    }

    public void setGlow(int position) {
        this.glowBitmap = cutToShape("glow_", position);
    }

    private Bitmap decode(String prefix, int position) {
        Resources res = this.context.getResources();
        return BitmapFactory.decodeResource(res, res.getIdentifier(prefix + (position + 1), "drawable", this.context.getPackageName()));
    }

    /**
     * Draws the layer at the shape's size, then keeps its pixels only where the shape is opaque.
     */
    private Bitmap cutToShape(String prefix, int position) {
        int width = this.shapeBitmap.getWidth();
        int height = this.shapeBitmap.getHeight();
        // A new bitmap on every call, so anyone holding the previous one keeps it unchanged.
        Bitmap layer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(layer);
        // Stretched to the shape's size whatever its own size. For example, a 96 by 96 drawable
        // fills a 128 by 128 shape.
        canvas.drawBitmap(decode(prefix, position), null, new Rect(0, 0, width, height), null);
        Paint mask = new Paint();
        // DST_IN keeps what is already drawn and multiplies its alpha by the shape's. Pixels are
        // dropped where the shape is transparent and faded where it is part-transparent. For this
        // the shape must be drawn second.
        mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(this.shapeBitmap, 0, 0, mask);
        return layer;
    }
}
