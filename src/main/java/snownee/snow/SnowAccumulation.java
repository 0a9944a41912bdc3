/*
 * Tracks a snow layer count of 1 to MAX_STATE for individual blocks. Each chunk keeps a map from
 * packed block position to count in a NeoForge chunk attachment that is saved with the chunk and
 * synced to clients. Edits to level chunks go into a per-level staging map that the level exposes
 * through PendingHolder, and reads on server chunks check that staged copy first. flushPending
 * copies the staged maps into the attachments, so a change persists only after a flush. The blocks
 * that can hold snow come from regex whitelist and blacklist checks on block registry ids, cached
 * lazily; initializeChunk seeds a new chunk from its biomes, and clearAround removes layers inside
 * a sphere.
 */
package snownee.snow;

import it.unimi.dsi.fastutil.longs.Long2ByteMap;
import it.unimi.dsi.fastutil.longs.Long2ByteOpenHashMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.jspecify.annotations.Nullable;

import snownee.snow.util.CommonProxy;

/**
 * Per-block snow layers. Stored as a chunk attachment keyed by packed block position,
 * so only blocks with snow use any space. State range is [1..MAX_STATE].
 */
public final class SnowAccumulation {
    /**
     * Upper bound for a stored count: set clamps to it, and layerForDownfall reads at most this
     * many thresholds.
     */
    public static final int MAX_STATE = 8;

    /**
     * Its entries exist only after register(IEventBus) has attached this register to the mod event
     * bus.
     */
    private static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
        DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "snowrealmagic");
    /**
     * Whether a chunk has this attachment at all is what initializeChunk uses to tell that the
     * chunk was already seeded or written.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<SnowAccumulationData>> CHUNK_DATA =
        ATTACHMENTS.register("snow_accumulation", () -> AttachmentType
            .builder(() -> SnowAccumulationData.EMPTY)
            .serialize(SnowAccumulationData.CODEC.fieldOf("states"))
            .sync(SnowAccumulationData.STREAM_CODEC)
            .build());

    // Resolved lazily on first use. Use {@link #invalidateSupportedBlocks()} if the config
    // lists change at runtime.
    private static volatile @Nullable Set<Block> supportedBlocksCache;

    private SnowAccumulation() {
    }

    /**
     * The body is empty; calling it loads the class, so the static fields, including the
     * CHUNK_DATA registration, are initialized before registration runs.
     */
    public static void init() {
    }

    public static void register(IEventBus modEventBus) {
        ATTACHMENTS.register(modEventBus);
    }

    /**
     * Returns null instead of creating the default, so a read never adds an attachment and never
     * marks a chunk as seeded.
     */
    public static @Nullable SnowAccumulationData getData(ChunkAccess chunk) {
        return chunk.getExistingDataOrNull(CHUNK_DATA);
    }

    /**
     * Blocks eligible for snow accumulation: those matching
     * {@link SnowCommonConfig#supportedBlockWhitelist} and not
     * {@link SnowCommonConfig#supportedBlockBlacklist}. Cached on first use; invalidate with
     * {@link #invalidateSupportedBlocks()} if the lists change at runtime.
     */
    public static Set<Block> supportedBlocks() {
        // Double-checked locking: the volatile read is the fast path, and the second read under
        // the lock stops two threads from both building the set.
        Set<Block> cache = supportedBlocksCache;
        if (cache != null) {
            return cache;
        }
        synchronized (SnowAccumulation.class) {
            cache = supportedBlocksCache;
            if (cache == null) {
                cache = buildSupportedBlocks();
                supportedBlocksCache = cache;
            }
        }
        return cache;
    }

    /**
     * Forces {@link #supportedBlocks()} to be recomputed from the current config on next access.
     */
    public static void invalidateSupportedBlocks() {
        // The next supportedBlocks call rebuilds the set; callers that already hold the old set
        // keep using it.
        supportedBlocksCache = null;
    }

    private static Set<Block> buildSupportedBlocks() {
        List<Pattern> whitelist = compilePatterns(SnowCommonConfig.supportedBlockWhitelist);
        List<Pattern> blacklist = compilePatterns(SnowCommonConfig.supportedBlockBlacklist);
        Set<Block> blocks = new HashSet<>();
        // Scan the whole registry; a block must match the whitelist and not the blacklist.
        for (Block block : BuiltInRegistries.BLOCK) {
            // Each block is tested by its full registry id, so both lists apply to every
            // namespace.
            Identifier id = BuiltInRegistries.BLOCK.getKey(block);
            if (matches(whitelist, id) && !matches(blacklist, id)) {
                blocks.add(block);
            }
        }
        // The returned set is immutable.
        return Set.copyOf(blocks);
    }

    /**
     * Blank entries are skipped and invalid ones are logged and dropped, so one bad regex does not
     * stop the build; an empty whitelist matches nothing, which leaves no block supported.
     */
    private static List<Pattern> compilePatterns(List<String> regexes) {
        List<Pattern> patterns = new ArrayList<>(regexes.size());
        for (String regex : regexes) {
            if (regex.isBlank()) {
                continue;
            }
            try {
                patterns.add(Pattern.compile(regex));
            } catch (PatternSyntaxException e) {
                SnowRealMagic.LOGGER.warn("Invalid block regex '{}' in config", regex, e);
            }
        }
        return patterns;
    }

    // fullmatch semantics: a pattern must match the entire "namespace:path" id.
    private static boolean matches(List<Pattern> patterns, Identifier id) {
        // For "minecraft:oak_leaves" the pattern "oak_leaves" fails because it covers only part of
        // the id, while ".*_leaves" matches.
        String value = id.toString();
        for (Pattern pattern : patterns) {
            if (pattern.matcher(value).matches()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first call builds the cache from the block registry, so the registry must already be
     * filled.
     */
    public static boolean isSupported(BlockState state) {
        return supportedBlocks().contains(state.getBlock());
    }

    /**
     * Maps a snow level, clamped to 0..MAX_STATE, onto the intensity scale (0–100):
     * 8 → 100%, 4 → 50%.
     */
    public static int defaultIntensityForLevel(int level) {
        // Level 3 gives 3 * 100 / 8 = 37.5, which rounds to 38; level 12 is clamped to 8 and gives
        // 100; -1 gives 0.
        return Math.round(Mth.clamp(level, 0, MAX_STATE) * 100F / MAX_STATE);
    }

    public static int get(ChunkAccess chunk, BlockPos pos) {
        Long2ByteMap states = states(chunk);
        // A position with no entry reads as 0, the map's default return value, which is the same
        // as having no snow.
        return states == null ? 0 : states.get(pos.asLong());
    }

    public static boolean isEmpty(LevelChunk chunk) {
        Long2ByteMap states = states(chunk);
        // On server chunks this reflects staged edits too, so a chunk whose staged map was emptied
        // counts as empty before any flush.
        return states == null || states.isEmpty();
    }

    // Edits to a live chunk are staged here, keyed by chunk position, and written back to the
    // chunk attachment by flushPending.
    public record Pending(LevelChunk chunk, Long2ByteOpenHashMap states) {
    }

    /**
     * The level is cast to this interface, and its map is keyed by the packed chunk position.
     */
    public interface PendingHolder {
        Long2ObjectMap<@Nullable Pending> srm$pendingSnow();
    }

    /**
     * Returns the live staged map or the attachment's own map; callers here only read from it.
     */
    private static @Nullable Long2ByteMap states(ChunkAccess chunk) {
        // Staged edits of a server-side level chunk take priority over the stored attachment.
        if (chunk instanceof LevelChunk levelChunk
                && levelChunk.getLevel() instanceof ServerLevel level) {
            // The key is the packed chunk position, the same key pending() uses when it stages a
            // chunk.
            Pending pending = ((PendingHolder) level).srm$pendingSnow().get(levelChunk.getPos().pack());
            if (pending != null) {
                return pending.states();
            }
        }
        SnowAccumulationData data = getData(chunk);
        return data == null ? null : data.states();
    }

    public static void set(LevelChunk chunk, BlockPos pos, int state) {
        // A request for 9 becomes 8. If the block already holds 8, the method returns before
        // anything is staged, so a write that changes nothing never stages the chunk.
        state = Mth.clamp(state, 0, MAX_STATE);
        if (get(chunk, pos) == state) {
            return;
        }
        Pending pending = pending(chunk);
        // A count of 0 removes the key, so the maps only ever hold values from 1 to MAX_STATE.
        if (state <= 0) {
            pending.states.remove(pos.asLong());
        } else {
            pending.states.put(pos.asLong(), (byte) state);
        }
    }

    private static Pending pending(LevelChunk chunk) {
        // This cast requires the chunk's level to implement PendingHolder.
        var pending = ((PendingHolder) chunk.getLevel()).srm$pendingSnow();
        long chunkPos = chunk.getPos().pack();
        Pending entry = pending.get(chunkPos);
        if (entry == null) {
            SnowAccumulationData data = getData(chunk);
            // The first edit copies the whole current map, so later reads of the staged entry see
            // every block in the chunk, and the attachment's map is left alone until flush.
            entry = new Pending(chunk, data == null ? new Long2ByteOpenHashMap() : new Long2ByteOpenHashMap(data.states()));
            pending.put(chunkPos, entry);
        }
        return entry;
    }

    /** Writes every staged edit back into its chunk attachment. */
    public static void flushPending(ServerLevel level) {
        var pending = ((PendingHolder) level).srm$pendingSnow();
        if (pending.isEmpty()) {
            return;
        }
        for (var it = pending.long2ObjectEntrySet().iterator(); it.hasNext(); ) {
            var entry = it.next();
            Pending chunkData = entry.getValue();
            Long2ByteOpenHashMap states = chunkData.states();
            LevelChunk chunk = chunkData.chunk();
            // An empty staged map stores EMPTY, so the chunk keeps its attachment and is not seeded
            // again.
            if (states.isEmpty()) {
                // Storing EMPTY instead of removing the data keeps hasData true, so
                // initializeChunk will not seed the chunk again.
                chunk.setData(CHUNK_DATA, SnowAccumulationData.EMPTY);
            } else {
                // The staged map itself becomes the attachment's data; clearing the pending map
                // afterwards drops the staging reference to it.
                chunk.setData(CHUNK_DATA, SnowAccumulationData.wrap(states));
            }
            // Without this the new attachment data would not count as a change to be saved.
            chunk.markUnsaved();
        }
        // After the clear, reads fall back to the attachments that were just written.
        pending.clear();
    }

    public static void increase(LevelChunk chunk, BlockPos pos) {
        set(chunk, pos, get(chunk, pos) + 1);
    }

    public static void clear(LevelChunk chunk, BlockPos pos) {
        set(chunk, pos, 0);
    }

    /**
     * Removes snow layers from supported blocks inside the given sphere.
     */
    public static void clearAround(ServerLevel level, Vec3 center, double radius) {
        // blockToSectionCoord shifts right by 4: a sphere spanning x -3 to 20 covers chunk columns
        // -1 through 1.
        int minChunkX = SectionPos.blockToSectionCoord(Mth.floor(center.x - radius));
        int maxChunkX = SectionPos.blockToSectionCoord(Mth.floor(center.x + radius));
        int minChunkZ = SectionPos.blockToSectionCoord(Mth.floor(center.z - radius));
        int maxChunkZ = SectionPos.blockToSectionCoord(Mth.floor(center.z + radius));
        // The Y range is not clamped to the level height; get simply reports 0 for positions out
        // of range.
        int minY = Mth.floor(center.y - radius);
        int maxY = Mth.floor(center.y + radius);
        double radiusSq = radius * radius;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                // getChunkNow returns only chunks already loaded; unloaded chunks are skipped, not
                // loaded.
                LevelChunk chunk = level.getChunkSource().getChunkNow(chunkX, chunkZ);
                if (chunk == null || isEmpty(chunk)) {
                    continue;
                }
                // Limit the block scan to the intersection of the clearing box and this chunk.
                ChunkPos chunkPos = chunk.getPos();
                int minX = Math.max(Mth.floor(center.x - radius), chunkPos.getMinBlockX());
                int maxX = Math.min(Mth.floor(center.x + radius), chunkPos.getMaxBlockX());
                int minZ = Math.max(Mth.floor(center.z - radius), chunkPos.getMinBlockZ());
                int maxZ = Math.min(Mth.floor(center.z + radius), chunkPos.getMaxBlockZ());
                for (int x = minX; x <= maxX; x++) {
                    for (int y = minY; y <= maxY; y++) {
                        for (int z = minZ; z <= maxZ; z++) {
                            pos.set(x, y, z);
                            // Distance is measured to the block centre: with the centre at (0.5,
                            // 64.5, 0.5) and radius 1, block (1, 64, 0) is at distance 1 and is
                            // cleared, while (1, 64, 1) is at about 1.41 and is kept.
                            if (center.distanceToSqr(x + 0.5D, y + 0.5D, z + 0.5D) > radiusSq) {
                                continue;
                            }
                            // Positions whose current block is outside the supported set are left
                            // as they are.
                            if (!isSupported(level.getBlockState(pos))) {
                                continue;
                            }
                            // The change is only staged; it is written to the chunk at the next
                            // flushPending.
                            clear(chunk, pos);
                        }
                    }
                }
            }
        }
    }

    /**
     * Seeds a chunk with snow layers on its supported blocks. Chunks are initialized at most once
     * (guarded by the attachment's presence). Disabled when
     * {@link SnowCommonConfig#initialSnowOnLeaves} is off.
     */
    public static void initializeChunk(LevelChunk chunk) {
        Level level = chunk.getLevel();
        // Seeding runs only on the server and only when the config option is on.
        if (level.isClientSide() || !SnowCommonConfig.initialSnowOnLeaves) {
            return;
        }
        // After a flush a chunk always has data, even EMPTY. A seeding pass that finds nothing
        // stores nothing, so such a chunk is scanned again the next time this runs.
        if (chunk.hasData(CHUNK_DATA)) {
            return;
        }
        ChunkPos chunkPos = chunk.getPos();

        // Only columns that actually contain a supported block can collect snow; if there are
        // none we bail out early.
        boolean[] columnsWithBlocks = new boolean[16 * 16];
        boolean found = false;
        for (int sectionIndex = 0; sectionIndex < chunk.getSectionsCount(); ++sectionIndex) {
            LevelChunkSection section = chunk.getSection(sectionIndex);
            // maybeHas checks the section's palette, which skips sections that cannot contain a
            // supported block without visiting their 4096 states.
            if (!section.maybeHas(SnowAccumulation::isSupported)) {
                continue;
            }
            for (int y = 0; y < 16; ++y) {
                for (int z = 0; z < 16; ++z) {
                    for (int x = 0; x < 16; ++x) {
                        if (isSupported(section.getBlockState(x, y, z))) {
                            // Columns are indexed x | (z << 4), so x = 3, z = 2 maps to 35.
                            columnsWithBlocks[x | (z << 4)] = true;
                            found = true;
                        }
                    }
                }
            }
        }
        if (!found) {
            return;
        }

        // The biome/downfall roll is per column, not per block; compute it once and reuse.
        int minY = chunk.getMinY();
        int maxY = chunk.getMaxY();
        int[] columnStates = new int[16 * 16];
        for (int z = 0; z < 16; ++z) {
            for (int x = 0; x < 16; ++x) {
                if (!columnsWithBlocks[x | (z << 4)]) {
                    continue;
                }
                int worldX = chunkPos.getMinBlockX() + x;
                int worldZ = chunkPos.getMinBlockZ() + z;
                // The heightmap ignores leaves, so the biome is sampled at the ground beneath a
                // canopy; the clamp keeps the sample inside the chunk's height range.
                int surfaceY = Mth.clamp(chunk.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, worldX, worldZ), minY, maxY);
                // getNoiseBiome takes quarter-block coordinates, so each block coordinate is
                // converted with QuartPos.fromBlock.
                Holder<Biome> biome = chunk.getNoiseBiome(
                    QuartPos.fromBlock(worldX),
                    QuartPos.fromBlock(surfaceY),
                    QuartPos.fromBlock(worldZ)
                );
                // One count per column, later given to every supported block in that column
                // whatever its height.
                columnStates[x | (z << 4)] = initialSnowState(level, biome, worldX, surfaceY, worldZ);
            }
        }

        Long2ByteOpenHashMap states = new Long2ByteOpenHashMap();
        for (int sectionIndex = 0; sectionIndex < chunk.getSectionsCount(); ++sectionIndex) {
            LevelChunkSection section = chunk.getSection(sectionIndex);
            if (!section.maybeHas(SnowAccumulation::isSupported)) {
                continue;
            }
            // Converts the section index to a section Y and then to a block Y: section Y -4 starts
            // at block Y -64.
            int baseY = SectionPos.sectionToBlockCoord(chunk.getSectionYFromSectionIndex(sectionIndex));
            for (int y = 0; y < 16; ++y) {
                for (int z = 0; z < 16; ++z) {
                    for (int x = 0; x < 16; ++x) {
                        if (!isSupported(section.getBlockState(x, y, z))) {
                            continue;
                        }
                        int state = columnStates[x | (z << 4)];
                        if (state > 0) {
                            states.put(BlockPos.asLong(chunkPos.getMinBlockX() + x, baseY + y, chunkPos.getMinBlockZ() + z), (byte) state);
                        }
                    }
                }
            }
        }

        // When no column gets snow, no attachment is set, so the chunk stays unseeded.
        if (!states.isEmpty()) {
            chunk.setData(CHUNK_DATA, SnowAccumulationData.wrap(states));
            chunk.markUnsaved();
        }
    }

    private static int initialSnowState(Level level, Holder<Biome> biome, int x, int y, int z) {
        // Returns 0 when the biome has no precipitation or, unless snow and freezing are forced
        // everywhere by config, when the position is not cold enough to snow.
        if (!biome.value().hasPrecipitation()) {
            return 0;
        }
        BlockPos pos = new BlockPos(x, y, z);
        if (!SnowCommonConfig.worldGenSnowAndFreezeEverywhere && !CommonProxy.coldEnoughToSnow(level, pos, biome)) {
            return 0;
        }
        // Downfall is clamped to 0..1 before it is compared with the thresholds.
        float downfall = Mth.clamp(biome.value().getModifiedClimateSettings().downfall(), 0F, 1F);
        return layerForDownfall(downfall);
    }

    private static int layerForDownfall(float downfall) {
        List<? extends Number> thresholds = SnowCommonConfig.initialSnowDownfallThresholds;
        int layer = 0;
        // Counts the leading thresholds that the downfall reaches and stops at the first miss.
        // With thresholds [0.2, 0.4, 0.6] and downfall 0.5 the result is 2; an empty list gives 0,
        // and entries past MAX_STATE are ignored.
        for (int i = 0, max = Math.min(thresholds.size(), MAX_STATE); i < max; i++) {
            if (downfall >= thresholds.get(i).floatValue()) {
                layer = i + 1;
            } else {
                break;
            }
        }
        return layer;
    }

    /**
     * The snow state that initial generation would give the column at {@code pos}, based on the
     * biome at its surface.
     */
    public static int maxSnowState(Level level, BlockPos pos) {
        // Uses the same heightmap type as seeding, but the biome comes from Level.getBiome rather
        // than the chunk's noise biome lookup.
        BlockPos top = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos);
        Holder<Biome> biome = level.getBiome(top);
        return initialSnowState(level, biome, top.getX(), top.getY(), top.getZ());
    }
}
