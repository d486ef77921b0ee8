package opentools.codegen;

import java.lang.reflect.Method;

/** Loads an open tool class by name and calls its static initOpenTool method.
 */
public abstract class OpenToolInitializer
{

	/**
	 * Returning null skips initialization.
	 */
	protected abstract String getToolClassName(byte platform, byte majVersion);

	public void initialize(byte platform, byte majVersion)
	{
		String toolClassName = getToolClassName(platform, majVersion);

		if(toolClassName != null)
		{
			invokeInit(toolClassName, platform, majVersion);
		}
	}

	//Invoke the static initOpenTool on the class we specify.
	private static void invokeInit(String s, byte platform, byte majVersion)
	{
		try
		{
			Class toolClass = Class.forName(s);
			Method method;
			// The tool class must declare a public static initOpenTool(byte, byte). Any failure,
			// including an exception thrown by that method, is printed to System.out and not
			// rethrown.
			method = toolClass.getMethod("initOpenTool",
				new Class[] {
					java.lang.Byte.TYPE,
					java.lang.Byte.TYPE
				});
			method.invoke(null, new Object[] {
					new Byte(platform), new Byte(majVersion)});
		}
		catch(Exception exception)
		{
			exception.printStackTrace(System.out);
		}
	}

}
