package app.build.config;

/**
 * The build's generated BuildConfig (absent from the tree; GAPS: one BuildConfig with both custom fields,
 * referenced as app.build.config.BuildConfig by AccountUtils and as app.base.core.BuildConfig by
 * LoginFragment). A release build carries no debug accounts: both lists are empty, so the login screen's
 * debug-account spinner stays hidden.
 */
public final class BuildConfig {
    /** space-separated entries that LoginFragment.DebugAccount parses; none in this build. */
    public static final String[] DEBUG_ACCOUNT = new String[0];
    /** The same list under the name LoginFragment reads. */
    public static final String[] ACCOUNT_INFO = DEBUG_ACCOUNT;

    private BuildConfig() {
    }
}
