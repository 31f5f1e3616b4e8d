/*
 * Empty marker interface with no methods; it contributes only a type.
 */
package app.base.presenter;

public interface PointQueryMarker {
}
