package app.legacy;

/**
 * Deprecated. It adds nothing to p1.c_2 beyond its own type name.
 */
@Deprecated
public final class LegacyStub extends p1.c_2 {
}
