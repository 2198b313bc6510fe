/*
 * Stand-in for mobile-ffmpeg's Config.RETURN_CODE_CANCEL (com.arthenica.mobileffmpeg, not served),
 * under the name the app uses.
 */
package ffmpeg;

public final class ReturnCode {
    public static final int CANCEL = 255;
}
