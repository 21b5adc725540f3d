/*
 * Contract between a menu and its views: the view is initialized with the whole menu, and each
 * item view with its item data and a menu type.
 */
package unnamed;

import androidx.annotation.RestrictTo;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public interface MenuView {
  void initialize(MenuBuilder menu);

  interface ItemView {
    void initialize(MenuItemImpl itemData, int menuType);

    MenuItemImpl getItemData();

    boolean prefersCondensedTitle();
  }
}
