/*
 * Holds a device's body and panel colour plus coating, with codecs for saving and for network
 * sync. of resolves the paint of a device stack in a fixed order, and the with methods return
 * changed copies because the record is immutable. hex and parseHex convert between the stored int
 * and text such as "#1A2B3C".
 */
package com.evmelia.customization;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.evmelia.device.DeviceLogic;
import com.evmelia.device.DeviceSpec;
import com.evmelia.registry.ModDataComponents;

import io.netty.buffer.ByteBuf;

import java.util.Locale;
import java.util.Optional;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;

/**
 * A device's paint: body and panel colours as 0xRRGGBB, plus a coating.
 */
public record DevicePaint(int body, int panel, Coating coating) {

    public static final Codec<DevicePaint> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("body").forGetter(DevicePaint::body),
            Codec.INT.fieldOf("panel").forGetter(DevicePaint::panel),
            Coating.CODEC.fieldOf("coating").forGetter(DevicePaint::coating)
    ).apply(i, DevicePaint::new));

    public static final StreamCodec<ByteBuf, DevicePaint> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, DevicePaint::body,
            ByteBufCodecs.INT, DevicePaint::panel,
            Coating.STREAM_CODEC, DevicePaint::coating,
            DevicePaint::new);

    /**
     * Masks off everything above the low 24 bits, so 0xFF112233 is stored as 0x112233 and paints
     * differing only in the top byte compare equal.
     */
    public DevicePaint {
        body &= 0xFFFFFF;
        panel &= 0xFFFFFF;
    }

    /**
     * The paint on this device, or empty if it is not a device.
     *
     * Falls back to the legacy finish name, then to the spec's default paint.
     */
    public static Optional<DevicePaint> of(ItemStack device) {
        Optional<DeviceSpec> spec = DeviceLogic.spec(device);
        if (spec.isEmpty()) return Optional.empty();

        DevicePaint explicit = device.get(ModDataComponents.PAINT.get());
        if (explicit != null) return Optional.of(explicit);

        // Only reached when no explicit paint is set; an explicit PAINT component always wins over
        // a stored finish name.
        String legacy = device.get(ModDataComponents.FINISH.get());
        return Optional.of(legacy == null
                ? spec.get().defaultPaint()
                : LegacyFinishes.paint(spec.get(), legacy));
    }

    public DevicePaint withBody(int rgb) {
        return new DevicePaint(rgb, panel, coating);
    }

    public DevicePaint withPanel(int rgb) {
        return new DevicePaint(body, rgb, coating);
    }

    public DevicePaint withCoating(Coating coating) {
        return new DevicePaint(body, panel, coating);
    }

    public static String hex(int rgb) {
        // Masked and zero-padded to six upper-case digits: 0xAB gives "#0000AB".
        return String.format(Locale.ROOT, "#%06X", rgb & 0xFFFFFF);
    }

    /**
     * Parses "RGB" or "RRGGBB", with or without a leading '#'; anything else
     * gives empty.
     */
    public static Optional<Integer> parseHex(String raw) {
        String text = raw == null ? "" : raw.strip();
        if (text.startsWith("#")) text = text.substring(1);
        if (text.length() == 3) {
            // The short form doubles each digit, so "#f0a" becomes "ff00aa" and parses to
            // 0xFF00AA.
            text = "" + text.charAt(0) + text.charAt(0)
                    + text.charAt(1) + text.charAt(1)
                    + text.charAt(2) + text.charAt(2);
        }
        // Null and blank input end here as a length-0 string; the digit check rejects text like
        // "12345G" before parseInt could throw.
        if (text.length() != 6 || !text.chars().allMatch(c -> Character.digit(c, 16) >= 0)) {
            return Optional.empty();
        }
        return Optional.of(Integer.parseInt(text, 16));
    }
}
