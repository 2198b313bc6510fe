/*
 * Carries a numeric failure code; ProbeTask stores its last ping result here.
 */
package app.camera.http;

public final class StatusException extends Exception {
    public int code;

    public StatusException(int status) {
        this.code = status;
    }
}
