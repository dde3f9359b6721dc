/*
 * Turns navigation and menu clicks of a Toolbar into one event type, so both can go into a single
 * merged stream. A navigation click carries a null menu item, which lets filterMenuClick reject
 * it. filterMenuClick then keeps only the clicks of one menu id.
 */
package com.qualarel.rx.android.widget;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.jakewharton.rxbinding.support.v7.widget.RxToolbar;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import rx.Observable;
import rx.functions.Func1;

/**
 * Toolbar clicks as ToolbarMenuItemEvents, over rxbinding's RxToolbar.
 */
public class RxToolbarMore {

    private RxToolbarMore() {
    }

    /**
     * A click on the toolbar: the menu item, or none for the navigation icon.
     */
    public static class ToolbarMenuItemEvent {
        /**
         * Private with no getter, so only code inside RxToolbarMore, such as filterMenuClick,
         * reads it.
         */
        @Nullable
        private final MenuItem menuItem;

        /**
         * Package-private, so events are made only by this class and its package.
         */
        ToolbarMenuItemEvent(@Nullable MenuItem menuItem) {
            this.menuItem = menuItem;
        }
    }

    @Nonnull
    public static Observable<ToolbarMenuItemEvent> navigationClick(@Nonnull Toolbar toolbar) {
        // RxToolbar.navigationClicks emits a Void per click; it is replaced by an event with no
        // menu item.
        return RxToolbar.navigationClicks(toolbar).map(new Func1<Void, ToolbarMenuItemEvent>() {
            @Override
            public ToolbarMenuItemEvent call(Void ignore) {
                return new ToolbarMenuItemEvent(null);
            }
        });
    }

    @Nonnull
    public static Observable<ToolbarMenuItemEvent> menuClick(@Nonnull Toolbar toolbar) {
        // Each clicked MenuItem is kept in the event, so its id can be checked later.
        return RxToolbar.itemClicks(toolbar).map(new Func1<MenuItem, ToolbarMenuItemEvent>() {
            @Override
            public ToolbarMenuItemEvent call(MenuItem menuItem) {
                return new ToolbarMenuItemEvent(menuItem);
            }
        });
    }

    /**
     * True for clicks on the menu item with the given id.
     */
    @Nonnull
    public static Func1<ToolbarMenuItemEvent, Boolean> filterMenuClick(final int menuItemId) {
        return new Func1<ToolbarMenuItemEvent, Boolean>() {
            @Override
            public Boolean call(ToolbarMenuItemEvent event) {
                // Example: with menuItemId 5, a click on item 5 gives true, a click on item 7
                // gives false, and a navigation click gives false because its menu item is null.
                return event.menuItem != null && event.menuItem.getItemId() == menuItemId;
            }
        };
    }
}
