/*
 * Menu objects from the support library are handed to platform code as the framework MenuItem and
 * SubMenu types, each wrapped at most once per wrapper instance.
 */
package unnamed;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.collection.SimpleArrayMap;
import androidx.core.internal.view.SupportSubMenu;

/**
 * Wraps MenuItemImpl and SupportSubMenu objects, caching one wrapper per source so repeat calls
 * return the same instance. The maps are created on first use, and other menu objects pass through
 * unchanged.
 */
abstract class BaseMenuWrapper {
    final Context context;
    SimpleArrayMap<MenuItemImpl, MenuItem> menuItemMap;
    SimpleArrayMap<SupportSubMenu, SubMenu> subMenuMap;
    
    BaseMenuWrapper(final Context context) {
        this.context = context;
    }
    
    /**
     * Anything that is not a MenuItemImpl, including null, comes back as it was passed, so callers
     * can send any item through.
     */
    final MenuItem wrapMenuItem(final MenuItem menuItem) {
        if (menuItem instanceof MenuItemImpl) {
            final MenuItemImpl menuItemImpl2 = (MenuItemImpl)menuItem;
            if (this.menuItemMap == null) {
                this.menuItemMap = new SimpleArrayMap<MenuItemImpl, MenuItem>();
            }
            // The lookup keys on the source item, so the wrapper built on the first call for an
            // item is returned by every later call for that item, keeping its state consistent.
            MenuItem item = this.menuItemMap.get(menuItem);
            if (item == null) {
                item = new MenuItemWrapperICS(this.context, menuItemImpl2);
                this.menuItemMap.put(menuItemImpl2, item);
            }
            return item;
        }
        return menuItem;
    }
    
    /**
     * Same rule as wrapMenuItem: only SupportSubMenu instances are wrapped and cached, and
     * everything else, null included, is returned unchanged.
     */
    final SubMenu wrapSubMenu(final SubMenu subMenu) {
        if (subMenu instanceof SupportSubMenu) {
            final SupportSubMenu subMenuImpl2 = (SupportSubMenu)subMenu;
            if (this.subMenuMap == null) {
                this.subMenuMap = new SimpleArrayMap<SupportSubMenu, SubMenu>();
            }
            SubMenu subMenu2 = this.subMenuMap.get(subMenuImpl2);
            if (subMenu2 == null) {
                subMenu2 = new SubMenuWrapper(this.context, subMenuImpl2);
                this.subMenuMap.put(subMenuImpl2, subMenu2);
            }
            return subMenu2;
        }
        return subMenu;
    }
}
