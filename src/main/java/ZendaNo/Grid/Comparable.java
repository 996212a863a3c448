/*
 * Declares a single compareTo(Object) ordering method in this package, separate from
 * java.lang.Comparable.
 */
package ZendaNo.Grid;

public interface Comparable
{
    int compareTo(Object object);
}
