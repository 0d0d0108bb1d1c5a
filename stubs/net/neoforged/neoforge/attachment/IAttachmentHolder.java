// Stand-in for NeoForge's IAttachmentHolder: only what EvmeLia calls, plain but working.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;

/** Something that carries attachments (entities here). */
public interface IAttachmentHolder {
    /** The attached value, created from the type's default (and kept) when absent. */
    <T> T getData(AttachmentType<T> type);

    /** Sets the value and returns the previous one (null if none). */
    <T> T setData(AttachmentType<T> type, T value);

    default <T> T getData(Supplier<AttachmentType<T>> type) {
        return getData(type.get());
    }

    default <T> T setData(Supplier<AttachmentType<T>> type, T value) {
        return setData(type.get(), value);
    }
}
