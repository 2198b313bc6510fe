/*
 * Empty marker interface with one shared, stateless implementation in Impl.INSTANCE.
 */
package markers;

public interface Marker {
    final class Impl implements Marker {
        public static final Marker.Impl INSTANCE = new Marker.Impl();
    }
}
