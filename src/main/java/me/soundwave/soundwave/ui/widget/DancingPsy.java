/*
 * View that plays an animated Movie decoded once from a raw resource during construction. Each
 * draw fills a solid background, paints the current frame and invalidates the view again, so
 * frames keep advancing while it is shown.
 */
package me.soundwave.soundwave.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import me.soundwave.soundwave.R;

public class DancingPsy extends View {

    private InputStream inputStream;
    private Movie movie;
    /**
     * uptimeMillis of the first draw; 0 means playback has not started yet.
     */
    private long moviestart;

    public DancingPsy(Context context) {
        super(context);
        setupMovie(context);
    }

    public DancingPsy(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupMovie(context);
    }

    public DancingPsy(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupMovie(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(getResources().getColor(R.color.dipterix));
        long now = SystemClock.uptimeMillis();
        if (moviestart == 0) { // first time
            moviestart = now;
        }
        // Elapsed time wraps at the movie duration so playback loops. Example: 2500 ms elapsed on
        // a 1000 ms movie shows the frame at 500 ms.
        int relTime = (int)((now - moviestart) % movie.duration());
        movie.setTime(relTime);
        movie.draw(canvas, 10, 10);
        // Requesting another draw straight away keeps the animation running continuously.
        this.invalidate();
    }

    private void setupMovie(Context context) {
        inputStream = context.getResources().openRawResource(R.drawable.psy);
        movie = Movie.decodeStream(inputStream);
        try {
            // A failure to close is ignored because decoding has already consumed the stream.
            inputStream.close();
        } catch (IOException e) {
            // the movie is already decoded
        }
    }
}
