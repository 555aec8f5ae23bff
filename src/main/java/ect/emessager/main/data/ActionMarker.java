/*
 * Empty marker type that declares no methods or constants.
 */
package ect.emessager.main.data;

public interface ActionMarker {
}
