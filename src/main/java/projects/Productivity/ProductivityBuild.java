/*
 * Loads the build tools. initOpenTool prints its own banner, then calls
 * BuildInitializer.initOpenTool with the version bytes and catches any Throwable, so a failure is
 * printed instead of reaching the caller. Unlike Productivity, it sets no start time and does not
 * run ProductivityCore.
 */
package projects.Productivity;

public class ProductivityBuild {
    public static void initOpenTool( byte major, byte minor ) {
        showLegend();

        try {
            opentools.build.BuildInitializer.initOpenTool( major, minor );
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    protected static void showLegend() {
	    System.out.print( "**********************************************************************\n" );
	    System.out.print( "**                Productivity! for JBuilder v 1.25                 **\n" );
	    System.out.print( "**                   Build related tools loading                    **\n" );
	    System.out.print( "** Copyright (c) 2001-2002, Vendor Labs (http://www.vendor.example) **\n" );
        
	    System.out.println( "**     please send your feedback to productivity@vendor.example     **\n**********************************************************************" );
    }
}
