/*
 * Holds only a display name and has no lower level.
 */
package unnamed;

/**
 * A street, the last level of the address picker.
 */
public class Street {
    public String name;
}
