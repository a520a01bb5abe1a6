/*
 * Declares an empty settings type with no fields or methods.
 */
package gesture;

public class GestureSettings {
}
