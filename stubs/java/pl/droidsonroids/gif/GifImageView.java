// Replacement for the android-gif-drawable GifImageView: an ImageView that shows GIF bytes handed
// to it by FinalBitmap.displayGif, animated through ImageDecoder on API 28+, else as the first
// frame from BitmapFactory.
package pl.droidsonroids.gif;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.nio.ByteBuffer;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifBytes(byte[] data) {
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(data)));
                setImageDrawable(drawable);
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).start();
                }
                return;
            } catch (IOException e) {
            }
        }
        // Below API 28 only the first frame shows, while the library animates GIFs on every API
        // level.
        setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
    }
}
