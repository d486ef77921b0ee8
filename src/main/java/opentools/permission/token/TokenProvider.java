package opentools.permission.token;

/**
 * The class provides a permission token.
 */
public interface TokenProvider {

	/**
	 * Returns the PermissionToken this class provides.
	 */
	public PermissionToken getToken();
}
