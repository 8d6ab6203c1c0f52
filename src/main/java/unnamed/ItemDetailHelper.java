/*
 * Detail helper that passes all its providers and handlers to BaseDetailHelper and also keeps the
 * DetailHandler. reportFailure reports a failure by handing CONNECTION_FAILED_DUMMY to that
 * handler's handleStatus.
 */
package unnamed;

public final class ItemDetailHelper extends BaseDetailHelper {
  public ItemDetailHelper(FutureCallbackProvider futureCallback, CallbackProvider callback, PinnedHeaderProvider pinnedItemHeader, DraggableItemProvider draggableItem, SwipeableItemProvider swipeableItem, ExpandableItemProvider expandableItem, ExpandCollapseHandler generalItemExpandCollapseHandler, SensorManagerProvider sensorManager, RequestInterceptor requestInterceptor, SideShortcutManager sideShortcutManager, DetailHandler detailHandler) {
    super(futureCallback, callback, pinnedItemHeader, draggableItem, swipeableItem, expandableItem, generalItemExpandCollapseHandler, sensorManager, requestInterceptor, sideShortcutManager, detailHandler);
    // Stored here as well because reportFailure reads it from this field.
    this.detailHandler = detailHandler;
  }

  public final DetailHandler detailHandler;

  @Override
  public final void reportFailure() {
    this.detailHandler.handleStatus(DetailStatus.CONNECTION_FAILED_DUMMY);
  }
}
