/*
 * Permission set that silently drops anything other than a FeaturePermission.
 */
package opentools.permission;

import app.permission.PermissionSet;

import java.security.Permission;

public final class FeaturePermissionCollection extends PermissionSet {

	public final void add(Permission permission) {
		if( permission instanceof FeaturePermission ) {			
			super.add(permission);
		}
	}
}
