package app.gesture;

import android.view.MotionEvent;

/**
 * One point of a touch gesture (screen coordinates and time), with the movement since the point it
 * was moved from. A new gesture starts without movement; moveTo gives the next point.
 */
public class Gesture {

    public final float x;
    public final float y;
    public final long time;

    /**
     * Movement since the previous point, in pixels.
     */
    public final float deltaX;
    public final float deltaY;

    /**
     * Speed since the previous point, in pixels per second (0 when no time has passed).
     */
    public final float velocityX;
    public final float velocityY;

    /**
     * Starts a gesture at the event's point.
     */
    public Gesture(MotionEvent event) {
        this(event.getRawX(), event.getRawY(), event.getEventTime(), 0f, 0f, 0f, 0f);
    }

    private Gesture(float x, float y, long time, float deltaX, float deltaY, float velocityX, float velocityY) {
        this.x = x;
        this.y = y;
        this.time = time;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.velocityX = velocityX;
        this.velocityY = velocityY;
    }

    /**
     * @return the gesture at the event's point, with the movement from this point
     */
    public Gesture moveTo(MotionEvent event) {
        float newX = event.getRawX();
        float newY = event.getRawY();
        long newTime = event.getEventTime();
        float dx = newX - x;
        float dy = newY - y;
        long dt = newTime - time;
        float vx = dt > 0 ? dx * 1000f / dt : 0f;
        float vy = dt > 0 ? dy * 1000f / dt : 0f;
        return new Gesture(newX, newY, newTime, dx, dy, vx, vy);
    }
}
