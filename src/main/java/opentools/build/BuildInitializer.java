/*
 * Selects which ProjectBuilder implementation to load at OpenTool startup: an anonymous
 * OpenToolInitializer returns the old builder's class name for minor versions below 4 and the jb7
 * builder's otherwise, then initialize is called with the same version numbers.
 */
package opentools.build;

import opentools.codegen.OpenToolInitializer;

public class BuildInitializer {

  public static final String LISTENER_NAME = "BuildListener";

  public static void initOpenTool(byte major, byte minor) {
      new OpenToolInitializer() {
          protected String getToolClassName(byte major, byte minor) {
              String className = null;
              if (minor < 4) {
                  className = "opentools.build.old.ProjectBuilder";
              } else {
                  className = "opentools.build.jb7.ProjectBuilder";
              }
              
              return className;  
          }
      }.initialize(major, minor);

  }
}
