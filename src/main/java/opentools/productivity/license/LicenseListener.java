/*
 * Callbacks that LicenseFileLoader makes when the license file fails its CRC check (onCorrupt) or
 * does not exist (onMissing).
 */
package opentools.productivity.license;

public interface LicenseListener {

  public void onCorrupt();

  public void onMissing();

}
