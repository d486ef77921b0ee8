package opentools.permission;

/**
 * Indicates a plugin class provides a permission that must be provided to
 * use the features.
 */
public interface PermissionProvider {
    /**
     * Returns the permission that must be held before this provider's features may be used.
     */
    public FeaturePermission getPermission();
}
