package app.legacy;

/**
 * Deprecated. It adds nothing beyond its own type name.
 */
@Deprecated
public final class LegacyStub {
}
