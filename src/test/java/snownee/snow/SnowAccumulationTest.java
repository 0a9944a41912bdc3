/*
 * Starts the mod once, then runs SnowAccumulation on a small server level. Chunks are loaded
 * through the chunk cache, so each load posts ChunkEvent.Load, and level.tick() posts
 * LevelTickEvent.Post. Each test gets its own ServerLevel, but the config fields are shared
 * statics. restoreSettings puts the captured defaults back and drops the cached supported-block
 * set after every test.
 */
package snownee.snow;

import static org.junit.jupiter.api.Assertions.*;
import static snownee.snow.SnowAccumulation.*;
import static snownee.snow.SnowCommonConfig.*;

import io.netty.buffer.Unpooled;
import it.unimi.dsi.fastutil.longs.Long2ByteOpenHashMap;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome.ClimateSettings;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.*;

// The stand-in server's chunks: oak leaves at y 3 on the first 2x2 columns, over stone.
class SnowAccumulationTest {
    /**
     * Both climates rain with downfall 0.8, which reaches all three default thresholds (0.0, 0.3
     * and 0.6), so a seeded leaf starts at 3. A temperature of -0.5 is under 0.15 at every height
     * here; 0.8 never is.
     */
    static final ClimateSettings COLD = new ClimateSettings(true, -0.5F, 0.8F), WARM = new ClimateSettings(true, 0.8F, 0.8F);
    /**
     * Captured before any test changes them, so restoreSettings can put the same values back.
     */
    static final List<String> WHITELIST = supportedBlockWhitelist;
    static final List<? extends Number> THRESHOLDS = initialSnowDownfallThresholds;
    static final BlockPos LEAF = new BlockPos(0, 3, 0);
    final ServerLevel level = new ServerLevel();

    @BeforeAll
    static void startMod() throws Exception {
        // The mod's listeners go on the static NeoForge bus, so the mod is loaded once for the
        // whole class.
        Main.loadMod(SnowRealMagic.class.getName());
    }

    @AfterEach
    void restoreSettings() {
        supportedBlockWhitelist = WHITELIST;
        supportedBlockBlacklist = List.of();
        initialSnowDownfallThresholds = THRESHOLDS;
        initialSnowOnLeaves = true;
        worldGenSnowAndFreezeEverywhere = false;
        // Without this, the next test would get a set cached from this test's lists.
        invalidateSupportedBlocks();
    }

    LevelChunk load(int chunkX, ClimateSettings climate) {
        return level.getChunkSource().load(Main.chunk(level, chunkX, 0, climate));
    }

    @Test
    void startRegistersTheAttachmentAndMixesIntoServerLevel() {
        assertNotNull(CHUNK_DATA.get());
        assertInstanceOf(PendingHolder.class, level);
    }

    @Test
    void supportedBlocksFollowTheListsOnceInvalidated() {
        var leaves = supportedBlocks();
        assertEquals(Set.of(Blocks.OAK_LEAVES, Blocks.BIRCH_LEAVES), leaves);
        // The result asserted below shows three things: "air" does not pick minecraft:air, the
        // malformed "[" causes no exception, and the blacklist beats the whitelist for birch.
        supportedBlockWhitelist = List.of("air", "minecraft:.*_leaves", "[");
        supportedBlockBlacklist = List.of("minecraft:birch_leaves");
        // Changing the lists does not rebuild the cached set; only invalidateSupportedBlocks does.
        assertSame(leaves, supportedBlocks());
        invalidateSupportedBlocks();
        assertEquals(Set.of(Blocks.OAK_LEAVES), supportedBlocks());
    }

    @Test
    void editsAreStagedUntilTheTickFlushesThem() {
        // The warm climate seeds nothing on load, so the leaf starts at 0.
        LevelChunk chunk = load(0, WARM);
        set(chunk, LEAF, 2);
        increase(chunk, LEAF);
        // get already sees 2 + 1 = 3 from the staged edits, while the chunk still has no
        // attachment.
        assertEquals(3, get(chunk, LEAF));
        assertNull(getData(chunk));
        // The tick writes the staged level into the attachment and marks the chunk unsaved.
        level.tick();
        assertEquals(3, getData(chunk).states().get(LEAF.asLong()));
        assertTrue(chunk.isUnsaved());
        clear(chunk, LEAF);
        level.tick();
        // After the clear and the next flush, the chunk keeps an empty map attached rather than no
        // attachment.
        assertTrue(getData(chunk).states().isEmpty());
    }

    @Test
    void levelsAreClampedAndNoOpEditsStageNothing() {
        LevelChunk chunk = load(0, WARM);
        set(chunk, LEAF, 0);
        // Setting 0 where nothing is stored stages nothing, so this flush leaves the chunk
        // unmarked.
        level.tick();
        assertFalse(chunk.isUnsaved());
        set(chunk, LEAF, 12);
        increase(chunk, LEAF);
        // 12 is clamped to 8, and increasing at the top keeps 8.
        assertEquals(8, get(chunk, LEAF));
        set(chunk, LEAF, -1);
        // Setting -1 leaves the chunk without snow, and this shows before any tick.
        assertTrue(isEmpty(chunk));
    }

    @Test
    void clearAroundClearsSupportedBlockCentresInsideTheSphere() {
        // Chunk -1 covers x -16 to -1. Loading it seeds its leaves at x -16 and -15, z 0 and 1, y
        // 3 to level 3.
        LevelChunk chunk = load(-1, COLD);
        BlockPos air = new BlockPos(-16, 4, 0);
        set(chunk, air, 2);
        // The sphere reaches into chunk -2, which is not loaded.
        clearAround(level, new Vec3(-15.5, 3.5, 0.5), 1);
        // Block centres are tested against the sphere. (-16,3,0) sits at its centre, and (-15,3,0)
        // is exactly 1 away, so a distance equal to the radius counts as inside.
        assertEquals(0, get(chunk, new BlockPos(-16, 3, 0)));
        assertEquals(0, get(chunk, new BlockPos(-15, 3, 0)));
        // This centre is √2 ≈ 1.41 away, outside the sphere, so it keeps its seeded 3.
        assertEquals(3, get(chunk, new BlockPos(-15, 3, 1)));
        // Air lies 1 away, inside the sphere, but it is not a supported block, so its 2 survives.
        assertEquals(2, get(chunk, air));
    }

    @Test
    void loadingAColdChunkSeedsItsLeavesOnce() {
        LevelChunk chunk = load(0, COLD);
        // Seeding on load shows in the attachment at once, one entry per leaf, with no tick
        // needed.
        assertEquals(4, getData(chunk).states().size());
        // Each leaf centre, such as (0.5, 3.5, 0.5), is √0.5 ≈ 0.71 from (1, 3.5, 1), so all four
        // leaves are cleared.
        clearAround(level, new Vec3(1, 3.5, 1), 1);
        level.tick();
        // A chunk that already has its attachment, even an empty one, is not seeded again.
        initializeChunk(chunk);
        assertEquals(0, get(chunk, LEAF));
    }

    @Test
    void initialSnowNeedsTheSettingAServerLevelAndSnowfall() {
        // This client-side chunk is built outside the chunk cache and gets nothing, even when
        // cold.
        LevelChunk clientChunk = Main.chunk(new Level(true), 0, 0, COLD);
        initializeChunk(clientChunk);
        assertTrue(isEmpty(clientChunk));
        assertTrue(isEmpty(load(0, WARM)));
        worldGenSnowAndFreezeEverywhere = true;
        // With the setting on, a warm chunk is still seeded, at 3 from downfall 0.8.
        assertEquals(3, get(load(1, WARM), new BlockPos(16, 3, 0)));
        // No precipitation still means no snow, even with the setting on.
        assertTrue(isEmpty(load(2, new ClimateSettings(false, -0.5F, 0.8F))));
        initialSnowOnLeaves = false;
        assertTrue(isEmpty(load(3, COLD)));
    }

    @Test
    void maxSnowStateTakesTheLeadingThresholdsReached() {
        // Downfall 0.5 reaches the leading thresholds 0.0 and 0.3 but not 0.6, giving 2. The
        // position need not hold a leaf.
        load(0, new ClimateSettings(true, -0.5F, 0.5F));
        BlockPos pos = new BlockPos(5, 9, 5);
        assertEquals(2, maxSnowState(level, pos));
        initialSnowDownfallThresholds = Collections.nCopies(9, 0);
        // Nine thresholds of 0 are all reached, yet the result stops at MAX_STATE.
        assertEquals(MAX_STATE, maxSnowState(level, pos));
    }

    @Test
    void intensityRoundsHalfUpAndClamps() {
        assertEquals(38, defaultIntensityForLevel(3));
        // Levels outside the range give intensities clamped to 0 and 100.
        assertEquals(0, defaultIntensityForLevel(-1));
        assertEquals(100, defaultIntensityForLevel(9));
    }

    @Test
    void savedAndSyncedDataGiveBackTheSameMap() {
        // The negative x and y check that packed keys survive both paths.
        var data = SnowAccumulationData.wrap(new Long2ByteOpenHashMap(new long[] {new BlockPos(-5, -9, 7).asLong()}, new byte[] {8}));
        var type = CHUNK_DATA.get();
        // The serializer wraps the saved map as one field named states, which CODEC then decodes.
        // Records and fastutil maps compare by content, so a faithful copy is equal.
        assertEquals(data, SnowAccumulationData.CODEC.decode().apply(type.serializer().encode(data).get("states")));
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        type.streamCodec().encode(buf, data);
        assertEquals(data, type.streamCodec().decode(buf));
    }
}
