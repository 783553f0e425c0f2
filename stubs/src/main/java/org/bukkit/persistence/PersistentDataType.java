// Stand-in for the Bukkit API: how a value is stored in a persistent data container.
package org.bukkit.persistence;

import java.util.function.Function;

/**
 * Bukkit's PersistentDataType is an interface that plug-ins may implement; this final class allows
 * only these three types.
 */
public final class PersistentDataType<P, C> {

    public static final PersistentDataType<Byte, Byte> BYTE = new PersistentDataType<>(Byte.class, b -> b, b -> b);
    public static final PersistentDataType<Integer, Integer> INTEGER =
            new PersistentDataType<>(Integer.class, i -> i, i -> i);
    // Stored as a byte, 1 for true
    public static final PersistentDataType<Byte, Boolean> BOOLEAN =
            new PersistentDataType<>(Byte.class, b -> (byte) (b ? 1 : 0), b -> b != 0);

    private final Class<P> primitiveType;
    private final Function<C, P> toPrimitive;
    private final Function<P, C> fromPrimitive;

    private PersistentDataType(Class<P> primitiveType, Function<C, P> toPrimitive, Function<P, C> fromPrimitive) {
        this.primitiveType = primitiveType;
        this.toPrimitive = toPrimitive;
        this.fromPrimitive = fromPrimitive;
    }

    public Class<P> getPrimitiveType() { return primitiveType; }

    /**
     * Takes no adapter context, unlike Bukkit's toPrimitive.
     */
    public P toPrimitive(C value) { return toPrimitive.apply(value); }

    public C fromPrimitive(P value) { return fromPrimitive.apply(value); }
}
