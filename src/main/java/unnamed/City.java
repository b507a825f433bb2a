/*
 * Holds one picker city's name and its districts; it has no behaviour.
 */
package unnamed;

import java.util.List;

/**
 * A city of the address picker, with its districts.
 */
public class City {
    public String name;
    public List<District> districts;
}
