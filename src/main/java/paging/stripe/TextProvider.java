/*
 * Indexed text source: a count, the text at an index, and a filter setter.
 */
package paging.stripe;

public interface TextProvider {
    public int getCount();

    public String getTextAt(int index);

    public void setFilter(String filter);
}
