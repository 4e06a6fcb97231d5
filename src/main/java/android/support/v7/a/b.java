package android.support.v7.a;

/**
 * Callback handed to the action bar adapter t.
 */
public interface b {
}
