/*
 * Publishes a fixed, read-only list of fourteen ShortcutBadger Badger classes for other code to
 * walk in list order. The list holds class objects rather than instances. The class has only this
 * static field and cannot be instantiated.
 */
package app.badge;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.leolin.shortcutbadger.Badger;
import me.leolin.shortcutbadger.impl.AdwHomeBadger;
import me.leolin.shortcutbadger.impl.ApexHomeBadger;
import me.leolin.shortcutbadger.impl.AsusHomeBadger;
import me.leolin.shortcutbadger.impl.DefaultBadger;
import me.leolin.shortcutbadger.impl.EverythingMeHomeBadger;
import me.leolin.shortcutbadger.impl.HuaweiHomeBadger;
import me.leolin.shortcutbadger.impl.NewHtcHomeBadger;
import me.leolin.shortcutbadger.impl.NovaHomeBadger;
import me.leolin.shortcutbadger.impl.OPPOHomeBader;
import me.leolin.shortcutbadger.impl.SamsungHomeBadger;
import me.leolin.shortcutbadger.impl.SonyHomeBadger;
import me.leolin.shortcutbadger.impl.VivoHomeBadger;
import me.leolin.shortcutbadger.impl.ZTEHomeBadger;
import me.leolin.shortcutbadger.impl.ZukHomeBadger;

/**
 * The launcher badgers known to ShortcutBadger, in the order its own (private) list holds them;
 * BadgeIntentService reads it where the library's applyNotification was inlined.
 */
public final class BadgeRegistry {

    /**
     * Arrays.asList fixes the size, and Collections.unmodifiableList rejects set, add and remove
     * with UnsupportedOperationException. So the order here, from AdwHomeBadger to
     * EverythingMeHomeBadger, is the order every reader iterates.
     */
    public static final List<Class<? extends Badger>> badgers = Collections.unmodifiableList(Arrays.asList(
            AdwHomeBadger.class, ApexHomeBadger.class, DefaultBadger.class, NewHtcHomeBadger.class,
            NovaHomeBadger.class, SonyHomeBadger.class, AsusHomeBadger.class, HuaweiHomeBadger.class,
            OPPOHomeBader.class, SamsungHomeBadger.class, ZukHomeBadger.class, VivoHomeBadger.class,
            ZTEHomeBadger.class, EverythingMeHomeBadger.class));

    /**
     * Private so that no instance is ever made; only the static list is used.
     */
    private BadgeRegistry() {
    }
}
