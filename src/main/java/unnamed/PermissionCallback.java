package unnamed;

/**
 * Run by RootActivity.runWithPermissions once the requested permissions are granted.
 */
public abstract class PermissionCallback {

    public abstract void onGranted();
}
