package unnamed;

/**
 * Module told when a device or channel list has been refreshed (refresh) and when a screen hands itself to it (attach).
 */
public abstract class ListRefreshModule extends ModuleFactory {
}
