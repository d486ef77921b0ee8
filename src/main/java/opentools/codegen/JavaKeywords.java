/*
 * Keeps a fixed set of reserved words, filled once by the static initializer when the class loads,
 * and answers membership questions through isKeyword.
 */
package opentools.codegen;

import java.util.HashSet;

public class JavaKeywords
{
	/**
	 * The set has package visibility, so other classes in this package can reach it directly.
	 * Lookups use String equality, so any matching is exact.
	 */
	static HashSet KEYWORDS = new HashSet();

	static {
		KEYWORDS.add("abstract");
		KEYWORDS.add("break");
		KEYWORDS.add("byte");
		KEYWORDS.add("boolean");
		KEYWORDS.add("catch");
		KEYWORDS.add("case");
		KEYWORDS.add("class");
		KEYWORDS.add("char");
		KEYWORDS.add("continue");
		KEYWORDS.add("default");
		KEYWORDS.add("double");
		KEYWORDS.add("do");
		KEYWORDS.add("else");
		KEYWORDS.add("extends");
		KEYWORDS.add("false");
		KEYWORDS.add("final");
		KEYWORDS.add("float");
		KEYWORDS.add("for");
		KEYWORDS.add("finally");
		KEYWORDS.add("if");
		KEYWORDS.add("import");
		KEYWORDS.add("implements");
		KEYWORDS.add("int");
		KEYWORDS.add("interface");
		KEYWORDS.add("instanceof");
		KEYWORDS.add("long");
		KEYWORDS.add("length");
		KEYWORDS.add("native");
		KEYWORDS.add("new");
		KEYWORDS.add("null");
		KEYWORDS.add("package");
		KEYWORDS.add("private");
		KEYWORDS.add("protected");
		KEYWORDS.add("public");
		// Modifier for fields that may be changed by other threads.
		KEYWORDS.add("volatile");
		KEYWORDS.add("return");
		KEYWORDS.add("switch");
		KEYWORDS.add("synchronized");
		KEYWORDS.add("short");
		KEYWORDS.add("static");
		KEYWORDS.add("super");
		KEYWORDS.add("try");
		KEYWORDS.add("true");
		KEYWORDS.add("this");
		KEYWORDS.add("throw");
		KEYWORDS.add("throws");
		KEYWORDS.add("threadsafe");
		KEYWORDS.add("transient");
		KEYWORDS.add("void");
		KEYWORDS.add("while");
	}

	/**
	 * The lookup is case-sensitive and exact, so "Class" or " class" returns false, and null
	 * returns false because null is never added.
	 */
	public static boolean isKeyword(String s) { return KEYWORDS.contains(s); }

	}
