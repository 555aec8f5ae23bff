/*
 * Declares an empty interface with no methods.
 */
package ect.emessager.main.ui;

public interface ListItemCallback {
}
