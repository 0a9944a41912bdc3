/*
 * Static settings that can be reassigned: regex lists for supported block ids, whether leaves get
 * snow when a chunk loads, and the downfall thresholds used for initial snow levels.
 */
package snownee.snow;

import java.util.List;

public final class SnowCommonConfig {
    public static List<String> supportedBlockWhitelist = List.of(".*_leaves");
    public static List<String> supportedBlockBlacklist = List.of();
    public static boolean initialSnowOnLeaves = true;
    public static boolean worldGenSnowAndFreezeEverywhere;
    public static List<? extends Number> initialSnowDownfallThresholds = List.of(0.0, 0.3, 0.6);

    private SnowCommonConfig() {
    }
}
