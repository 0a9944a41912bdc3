package snownee.snow;

import java.util.List;

public final class SnowCommonConfig {
    /** Regexes over "namespace:path" block ids. */
    public static List<String> supportedBlockWhitelist = List.of(".*_leaves");
    public static List<String> supportedBlockBlacklist = List.of();
    public static boolean initialSnowOnLeaves = true;
    public static boolean worldGenSnowAndFreezeEverywhere = false;
    /** Ascending downfall thresholds, one a snow layer; at most 8 are used. */
    public static List<? extends Number> initialSnowDownfallThresholds = List.of(0.0, 0.3, 0.6);

    private SnowCommonConfig() {
    }
}
