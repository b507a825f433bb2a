// Stand-in for the JPush push SDK: the result of an alias or tag operation.
package cn.jpush.android.api;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushMessage implements Serializable {

    private final int sequence;
    private final int errorCode;
    private final String alias;
    private final Set<String> tags;

    JPushMessage(int sequence, int errorCode, String alias, Set<String> tags) {
        this.sequence = sequence;
        this.errorCode = errorCode;
        this.alias = alias;
        this.tags = tags == null ? null : new LinkedHashSet<>(tags);
    }

    /** The sequence number the operation was started with. */
    public int getSequence() {
        return sequence;
    }

    /** 0 when the operation succeeded. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getAlias() {
        return alias;
    }

    public Set<String> getTags() {
        return tags;
    }
}
