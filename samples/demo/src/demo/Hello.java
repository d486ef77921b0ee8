/*
 * Collects each command-line argument into a list through add, then prints one greeting line per
 * name in argument order.
 */
package demo;

import java.util.ArrayList;
import java.util.List;

/** Greets the names given on the command line. */
public class Hello {
    private final List<String> names = new ArrayList<String>();

    public void add(String name) {
        names.add(name);
    }

    public static void main(String[] args) {
        Hello hello = new Hello();
        for (String arg : args) hello.add(arg);
        for (String name : hello.names) System.out.println("Hello, " + name);
    }
}
