package opentools.codegen;

/**
 * This represents an interval. An interval is a continuous region of integers  that
 * range from a start to an end value, inclusive.  An empty interval has a start greater
 * than its end value. Use an empty interval to represent the case when a start or end value cannot
 * be defined.
 */

public class Interval {
  private int start, end;

  /**
   * Creates an empty interval.
   */

  public Interval () {
    // Extreme bounds make start greater than end, so isEmpty is true and size is 0.
    start = Integer.MAX_VALUE;
    end = Integer.MIN_VALUE;

  }

  /**
   * Creates an interval containing one integer value.
   *
   * @param val a value which defines an interval containing only that value
   */

  public Interval (int val) {

    this(val, val);

  }

  /**
   * Creates an interval, given a start and an end value.
   *
   * @param start a start value
   * @param end an end value
   */

  public Interval (int start, int end) {

    // The bounds are not checked. For example, new Interval(5, 3) is empty.
    this.setStart (start);
    this.setEnd (end);

  }

  /**
   * Gets the start of this interval.
   *
   * @return the start of this interval
   */

  public int getStart() {
    return start;
  }

  /**
   * Sets the start of this interval to a given value.
   *
   * @param val the value to set as start
   */

  public void setStart (int val) {
    start = val;
  }

  /**
   * Gets the end of this interval.
   *
   * @return the end of this interval
   */

  public int getEnd() {
    return end;
  }

  /**
   * Sets the end of this interval to a given value.
   *
   * @param val the value to set as end
   */

  public void setEnd (int val) {
    end = val;
  }

  /**
   * Tells if this interval is empty.
   *
   * @return true if the interval is empty, false otherwise
   */

  public boolean isEmpty() {

    return (start > end);

  }

  /**
   * Gets the size of this interval.
   *
   * @return the size of this interval
   */

  public int size() {

    // [3,7] has size 7 - 3 + 1 = 5. Spans of more than Integer.MAX_VALUE values overflow int.
    return (isEmpty() ? 0 : end - start + 1);

  }

  /**
   * Returns this interval written as a string.
   *
   * @return a string representation of this interval
   */

  public String toString() {

    StringBuffer sb = new StringBuffer ("Interval:");
    sb.append('[');
    if (isEmpty())
      sb.append ("Empty");
    else
      sb.append(start).append('-').append(end);
    sb.append(']');
    return sb.toString();

  }

  /**
   * Compares this interval with another for equality.
   * 
   * @param o interval to be compared
   * 
   * @return true if both are equivalent, false otherwise
   */
  
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Interval) {
      Interval i = (Interval)o;
      // Compares the raw bounds, so two empty intervals with different bounds, such as (5,3) and
      // new Interval(), are unequal.
      return getStart() == i.getStart() && getEnd() == i.getEnd();
    }
    return false;
  }
}
