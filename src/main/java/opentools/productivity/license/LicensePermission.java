/*
 * Feature permission built from a license token. The constructor lowers the action bits to 1
 * depending on a system property, the token's presence, its expiry and its type, then calls
 * makeReadOnly. implies first needs the parent check to pass. When
 * ClassInsightSettings.isLshEnabled is false, it then grants any FeaturePermission whose action
 * bits are not 4. If anything in implies throws, it falls back to an equality test passed through
 * ClassInsightSettings.disableCorrection.
 */
package opentools.productivity.license;

import java.security.Permission;

import opentools.productivity.ClassInsightSettings;
import opentools.productivity.ProductivityActions;

public final class LicensePermission extends opentools.permission.FeaturePermission {

	private static final String YES_VALUE = "yes";
	private static final String NO_VALUE = "no";

	private long expiryTime;

	private byte type;

	private byte flags;

	private String propertyName = null;

	/**
	 * With no property and no token, this form always ends with action bits 1.
	 */
	public LicensePermission(String featureName, long actionLevel, byte flags, byte type) {
		this(featureName, actionLevel, flags, type, null, null);

	}

	public LicensePermission(String featureName, long actionLevel, byte flagB, byte typeB,
			String property, opentools.permission.token.PermissionToken token) {
		super(featureName, actionLevel);

		if (token != null) {
			expiryTime = token.getExpires();
		}

		this.type = typeB;

		this.flags = flagB;

		this.propertyName = property;

		long currTime = ProductivityActions.getCurrentTime();

		if (this.propertyName != null) {
			// A system property whose value is exactly "no" forces action bits to 1, for example
			// -Dname=no when propertyName is "name".
			if (NO_VALUE.equals(System.getProperty(this.propertyName))) {
				setActionBits(1L);
			}
		}

		if (token == null) {

			setActionBits(1L);

		} else {

			long endTime = token.getExpires();

			// An expiry of zero or less skips every expiry and type check, leaving the action
			// level given to super unless the property check lowered it.
			if (endTime > 0) {

				long actualExpires = ClassInsightSettings.resolveTimestamp(endTime);

				// The raw expiry is compared with the current time here. The resolved timestamp is
				// compared separately below, only for tokens that are not TYPE_REGISTER.
				if (endTime < currTime) {

					setActionBits(1L);

				} else {

					// registered tokens skip the additional checks

					if (token.getType() == opentools.permission.token.PermissionToken.TYPE_REGISTER) {

					} else {

						if (ClassInsightSettings.getCorrectionMode() != 5) {
							setActionBits(1L);
						}

						if (actualExpires < currTime) {
							setActionBits(1L);
						}

					}
				}
			}

		}

		makeReadOnly();

	}

	private final boolean verifyPermission(Permission permission) {

		boolean ok = false;

		if (permission != null) {
			ok = permission.equals(this);
		}

		ok = ClassInsightSettings.disableCorrection(ok);

		return ok;

	}

	public boolean implies(Permission permission) {

		try {

			boolean result = super.implies(permission);

			if (result == false) {
				return result;
			}

			ClassInsightSettings.initHelpers();

			if (ClassInsightSettings.isLshEnabled() == false) {

				if (permission instanceof opentools.permission.FeaturePermission) {

					long actionLevel = ((opentools.permission.FeaturePermission) permission)
							.getActionBits();

					if (actionLevel == 4L) {
						result = false;
					} else {
						result = true;
					}

				}
			}

			return result;

		} catch (Throwable exc) {

			// fall back to a plain equality check
			return verifyPermission(permission);

		}

	}
}
