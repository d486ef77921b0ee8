package opentools.codegen;

import com.borland.compiler.interfaces.ErrorInfo;
import com.borland.compiler.interfaces.Log;
import com.borland.compiler.interfaces.Storage;

/** 
 *  Implementation of {@link Log} that only counts errors and warnings
 *  and doesn't print them.
 */
class ErrorCountingLog implements Log {
  /**
   * Both counts start at zero and only ever grow. Nothing resets them, so use a new instance for
   * each run that needs its own totals.
   */
  private int warningCount;
  private int errorCount;
  /**
   *  Returns the number of warnings printed by this log.
   *
   *  @return The number of warnings printed by this log.
   */
  public int nwarnings() {
    return warningCount;
  }
  /**
   *  Returns the number of errors printed by this log.
   *
   *  @return The number of errors printed by this log.
   */
  public int nerrors() {
    return errorCount;
  }
  /**
   *  Does nothing.
   *
   *  @param storage Ignored.
   *  @param i Ignored.
   *  @param errorInfo Ignored.
   */
  public void printInfo(Storage storage, int i, ErrorInfo errorInfo) {
  }
  /**
   *  Counts the warning.
   *
   *  @param storage Ignored.
   *  @param i Ignored.
   *  @param errorInfo Ignored.
   */
  public void printWarning(Storage storage, int i, ErrorInfo errorInfo) {
    warningCount++;
  }
  /**
   *  Counts the error.
   *
   *  @param storage Ignored.
   *  @param i Ignored.
   *  @param errorInfo Ignored.
   */
  public void printError(Storage storage, int i, ErrorInfo errorInfo) {
    // Only the call is counted. The storage, position and error details are dropped, so nerrors()
    // gives a total with no way to tell errors apart.
    errorCount++;
  }
  /**
   *  Does nothing.
   *
   *  @param s Ignored.
   */
  public void println(String s) {
  }
  /**
   *  Does nothing.
   *
   *  @param s Ignored.
   */
  public void print(String s) {
  }
}
