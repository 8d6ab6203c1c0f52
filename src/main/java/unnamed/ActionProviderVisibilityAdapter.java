/*
 * Passes an ActionProvider's visibility changes on to a menu presenter. While menuPresenterRef is
 * unset, changes are dropped. Once it is set, each change sets the presenter's visibilityChanged
 * flag and calls updateMenuView(true).
 */
package unnamed;

import android.view.ActionProvider;

public final class ActionProviderVisibilityAdapter implements ActionProvider.VisibilityListener {
  public final ActionProvider actionProvider;
  public TypedCallbackHandler menuPresenterRef;

  public ActionProviderVisibilityAdapter(MenuPresenterOwner owner, ActionProvider actionProvider) {
    this.actionProvider = actionProvider;
  }

  @Override
  public final void onActionProviderVisibilityChanged(boolean isVisible) {
    if (menuPresenterRef != null) {
      MenuHost menuHost = (MenuHost) menuPresenterRef.target;
      ActionMenuPresenter presenter = menuHost.presenter;
      presenter.visibilityChanged = true;
      presenter.updateMenuView(true);
    }
  }
}
