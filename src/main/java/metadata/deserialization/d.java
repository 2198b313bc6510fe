package metadata.deserialization;

import java.util.List;

/**
 * Loads annotations and constant values.
 */
public interface d {
    List<e7.c_2> j(z_2 container, b8.p_2 proto, c_2 kind);

    Object b(z_2 container, v7.m_2 property, r8.b0_2 expectedType);
}
