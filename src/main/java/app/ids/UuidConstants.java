package app.ids;

import java.util.UUID;

public class UuidConstants {
    /**
     * The maximum value of the {@code UUID}
     */
    public static final UUID UUID_MAX = new UUID(0xffffffffffffffffL, 0xffffffffffffffffL);
    /**
     * The nil of the {@code UUID}
     */
    public static final UUID UUID_NIL = new UUID(0, 0);
    /**
     * UUID_ONE to UUID_FOUR keep the high 64 bits zero, e.g. UUID_TWO prints as
     * 00000000-0000-0000-0000-000000000002.
     */
    public static final UUID UUID_ONE = new UUID(0L, 1L);
    public static final UUID UUID_TWO = new UUID(0L, 2L);
    public static final UUID UUID_THREE = new UUID(0L, 3L);
    public static final UUID UUID_FOUR = new UUID(0L, 4L);
}
