package sylalio.games.reactor;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
