/*
 * Holds the product name and version string; getCreationDay turns
 * ClassInsightSettings.FIRST_RUN_TIME into a local weekday, with 0 for Sunday.
 */
package opentools.productivity;

import java.util.Date;

public class ProductivityConstants {

    public static final String productName = "Productivity!";
    public static final String versionString = "1.25 ";

    public static int getCreationDay() {
        return new Date(ClassInsightSettings.FIRST_RUN_TIME).getDay(); 
    }
    
}
