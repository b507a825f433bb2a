/*
 * Plain data holder: a name and the list of its cities, both public and mutable.
 */
package unnamed;

import java.util.List;

/**
 * A province of the address picker, with its cities, as read from assets/address.json.
 */
public class Province {
    public String name;
    public List<City> cities;
}
