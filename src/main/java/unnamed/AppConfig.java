/*
 * Build-time settings read as static constants: build type, debug flag, package name, distribution
 * channel, version code and name, and the API and image hosts.
 */
package unnamed;

public final class AppConfig {
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.example.app";

  public static final String CHANNEL = "anzhi";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.0.4";
  public static final String API_HOST = "manage.app.example";
  public static final String IMAGE_HOST = "image.app.example";

}
