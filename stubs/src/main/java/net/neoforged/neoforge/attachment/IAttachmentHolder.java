// Stand-in for NeoForge's IAttachmentHolder.
package net.neoforged.neoforge.attachment;

import java.util.*;
import java.util.function.*;

@SuppressWarnings("unchecked")
public interface IAttachmentHolder {
    Map<AttachmentType<?>, Object> attachments();
    default <T> boolean hasData(Supplier<AttachmentType<T>> type) { return attachments().containsKey(type.get()); }
    default <T> T getExistingDataOrNull(Supplier<AttachmentType<T>> type) { return (T) attachments().get(type.get()); }
    /**
     * NeoForge's setData rejects null data; this stub stores it.
     */
    default <T> T setData(Supplier<AttachmentType<T>> type, T data) { return (T) attachments().put(type.get(), data); }
}
