package home;

/**
 * Posted one second after each status update; it changes nothing.
 */
public final class RefreshRunnable implements Runnable {
    @Override
    public final void run() {
        // intentionally empty
    }
}
