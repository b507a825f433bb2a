package unnamed;

import java.util.List;

/**
 * A district of the address picker, with its streets (may be none).
 */
public class District {
    public String name;
    public List<Street> streets;
}
