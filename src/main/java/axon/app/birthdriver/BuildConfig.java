package axon.app.birthdriver;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
